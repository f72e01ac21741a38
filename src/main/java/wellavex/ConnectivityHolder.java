/*
 * Fetches the system ConnectivityManager from the given context once and keeps it for the holder's
 * lifetime.
 */
package wellavex;

import android.content.Context;
import android.net.ConnectivityManager;

public final class ConnectivityHolder {
    public final ConnectivityManager connectivityManager;

    public ConnectivityHolder(Context applicationContext) {
        this.connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}

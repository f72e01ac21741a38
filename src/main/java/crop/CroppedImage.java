/*
 * Holds a bitmap together with its bounds rectangle; subclass constructors set both final fields
 * once.
 */
package crop;

import android.graphics.Bitmap;
import android.graphics.Rect;

public abstract class CroppedImage {

    public final Bitmap bitmap;
    public final Rect bounds;

    public CroppedImage(Bitmap bitmap, Rect bounds) {
        this.bitmap = bitmap;
        this.bounds = bounds;
    }
}

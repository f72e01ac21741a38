package io.bradenex.bradenex_library.bradenex;

import android.content.Context;

public class Bradenex extends BradenexSession {

    private static Bradenex bradenex;

    private Bradenex(Context context, String baseUrl, String apiKey) {
        super(context, baseUrl, apiKey);
    }

    /**
     * Create an instance of the Bradenex SDK, from here on you will be able to call any of the
     * other Bradenex SDK functions
     *
     * @param context the context of the Android app
     * @return the instance of the Bradenex SDK
     */
    public static Bradenex getInstance(Context context, String baseUrl, String apiKey) {

        // Only the first call's context, base URL and API key are used; later calls return the
        // same instance even when they pass different arguments.
        if (bradenex == null) {
            bradenex = new Bradenex(context, baseUrl, apiKey);
        }
        return bradenex;
    }

}

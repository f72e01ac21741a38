/*
 * Decodes an HTTP response body into an Android Bitmap once, in the constructor, and exposes that
 * bitmap.
 */
package io.bradenex.bradenex_library.api.result;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class BradenexBitmapResult extends BaseBradenexResult {

    private final Bitmap downloadedBitmap;

    public BradenexBitmapResult(ResponseBody responseBody) {
        // Wraps the body's byte stream in an 8192-byte buffer before decoding.
        InputStream inputStream = new BufferedInputStream(responseBody.byteStream(), 8192);
        // decodeStream returns null when the bytes cannot be decoded, so getDownloadedBitmap may
        // return null.
        downloadedBitmap = BitmapFactory.decodeStream(inputStream);
    }

    public Bitmap getDownloadedBitmap() {
        return downloadedBitmap;
    }
}

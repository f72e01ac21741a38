/*
 * Pairs a capture type code with the list of captured frames; it keeps the list reference it is
 * given rather than a copy.
 */
package io.bradenex.bradenex_library.capture;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class CaptureResult {

    private final int captureType;
    private final ArrayList<Bitmap> capturedFramesArrayList;

    public CaptureResult(int captureType, ArrayList<Bitmap> capturedFramesArrayList) {
        this.captureType = captureType;
        this.capturedFramesArrayList = capturedFramesArrayList;
    }

    public int getCaptureType() {
        return captureType;
    }

    /**
     * Returns the last frame in the list. An empty list throws IndexOutOfBoundsException because
     * size() - 1 is -1, and a null list throws NullPointerException.
     */
    public Bitmap getCapturedBitmap() {
        return capturedFramesArrayList.get(capturedFramesArrayList.size() - 1);
    }

    public ArrayList<Bitmap> getCapturedFramesArrayList() {
        return capturedFramesArrayList;
    }
}

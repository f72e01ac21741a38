/*
 * Holds a captured Bitmap, its frame index and a bounds Rect, in final fields set once by the
 * constructor.
 */
package gartalin;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class CapturedFrame {
    public final int frameIndex;

    public final Bitmap bitmap;

    public final Rect bounds;

    public CapturedFrame(Rect bounds, int frameIndex, Bitmap bmp) {
        this.frameIndex = frameIndex;
        this.bitmap = bmp;
        this.bounds = bounds;
    }
}

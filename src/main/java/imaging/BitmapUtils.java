/*
 * Turns a raw NV21 frame buffer into an upright bitmap by going through JPEG. The buffer is copied
 * out, the full frame is compressed at quality 80 and decoded, and the result is rotated by the
 * frame metadata's rotation.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public final class BitmapUtils {

    /**
     * Converts an NV21 frame to a bitmap rotated by the frame's rotation, or returns null on failure.
     */
    @Nullable
    public static Bitmap yuv2bmp(ByteBuffer imgByte, FrameMetadata imgSize) {
        // Rewinding first means the copy always spans the whole buffer up to its limit, wherever
        // earlier reads left the position.
        imgByte.rewind();
        byte[] byteArray = new byte[imgByte.limit()];
        imgByte.get(byteArray, 0, byteArray.length);
        try {
            YuvImage yuv = new YuvImage(byteArray, ImageFormat.NV21, imgSize.width, imgSize.height, null);
            Bitmap bitmap;
            try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                yuv.compressToJpeg(new Rect(0, 0, imgSize.width, imgSize.height), 80, out);
                bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
            }
            int previewDegree = imgSize.rotation;
            Matrix matrix = new Matrix();
            matrix.postRotate(previewDegree);
            matrix.postScale(1, 1);
            Bitmap mutableBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may hand back the source itself, for example at rotation 0. Recycling
            // it in that case would give the caller a dead bitmap.
            if (mutableBitmap != bitmap) {
                bitmap.recycle();
            }
            return mutableBitmap;
        } catch (Exception e) {
            Log.e("BitmapUtils", "Error: " + e.getMessage());
            return null;
        }
    }
}

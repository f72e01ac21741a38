package drasalia;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public final class ImageEncoder {

    /**
     * Resizes and compresses a Bitmap, then encodes it to a Base64 string
     *
     * @param image     The original Bitmap to be processed.
     * @param maxWidth  The maximum desired width for the output image.
     * @param maxHeight The maximum desired height for the output image.
     * @return A Base64 encoded string representation of the processed PNG image.
     */
    public static String encodeToBase64(Bitmap image, int maxWidth, int maxHeight) {
        int width = image.getWidth();
        int height = image.getHeight();

        // Width is fitted first and height second, which keeps the aspect ratio. For example,
        // 2000x1000 with limits 1000x400 becomes 1000x500 and then 800x400.
        if (width > maxWidth || height > maxHeight) {

            if (width > maxWidth) {
                // The scaled size is computed with integer division, so it truncates.
                height = (height * maxWidth) / width;
                width = maxWidth;
            }

            if (height > maxHeight) {
                width = (width * maxHeight) / height;
                height = maxHeight;
            }

            // Scale the image based on the calculated dimensions
            image = Bitmap.createScaledBitmap(image, width, height, true);
        }

        // Convert the scaled Bitmap to a PNG byte array
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 has no effect on the output.
        image.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        // Encode the byte array to a Base64 string and remove newline characters
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        // DEFAULT inserts line breaks, and they are removed so the result is a single line.
        return encodedImage.replace("\n", "");
    }
}

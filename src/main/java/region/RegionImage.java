/*
 * A CroppedImage subtype that adds nothing and passes the bitmap and rectangle straight up.
 */
package region;

import android.graphics.Bitmap;
import android.graphics.Rect;

import crop.CroppedImage;

public final class RegionImage extends CroppedImage {

    public RegionImage(Bitmap bitmap, Rect rect) {
        super(bitmap, rect);
    }
}

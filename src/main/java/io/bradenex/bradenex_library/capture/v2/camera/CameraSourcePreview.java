/*
 * Shows a camera source's preview on a SurfaceView and starts or restarts the source as the
 * drawing surface comes and goes. The constructor registers the view as its own holder callback
 * and gives the holder to the source. On surface creation the source starts. On the first size
 * change after that, the view is laid out to the preview's aspect ratio and the source is stopped
 * and started again. Destroying the surface clears both flags, so the next surface repeats this
 * sequence.
 */
package io.bradenex.bradenex_library.capture.v2.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

public final class CameraSourcePreview extends SurfaceView implements SurfaceHolder.Callback {
    public final SurfaceHolder holder;
    public final Context context;
    /**
     * True from surfaceCreated until surfaceDestroyed.
     */
    public boolean surfaceAvailable;
    /**
     * Makes surfaceChanged resize and restart only once per surface lifetime; surfaceDestroyed
     * clears it.
     */
    public boolean layoutDone;
    public CameraSource source;

    public CameraSourcePreview(Activity activity, CameraSource cameraSource) {
        super(activity);
        context = activity;
        source = cameraSource;
        layoutDone = false;

        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The surface does not exist yet; surfaceCreated passes the holder again once it does.
        cameraSource.setSurfaceHolder(holder);
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surfaceAvailable = true;
        try {

            // With no source, nothing starts and only the flag changes.
            if (source != null) {
                source.setSurfaceHolder(holder);
                source.start();
            }
        } catch (IOException e) {
            Log.e("CameraSourcePreview", "surfaceCreated: error setting camera preview: ", e);
        }
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        if (!layoutDone) {
            layoutDone = true;
            try {
                if (source != null) {
                    int w = 0;
                    int h = 0;
                    Size size = source.getPreviewSize();
                    if (size != null) {
                        w = size.getWidth();
                        h = size.getHeight();
                    }

                    // Swap width and height when in portrait
                    boolean isPortrait = context.getResources().getConfiguration().orientation ==
                            Configuration.ORIENTATION_PORTRAIT;
                    if (isPortrait) {
                        int tmp = w;
                        w = h;
                        h = tmp;
                    }
                    // A preview size of null leaves both sides at zero, giving a ratio of NaN, so
                    // the view then keeps its bounds.
                    float previewRatio = (float) w / h;
                    // From here on, w and h hold the view's current pixel size, not the preview's.
                    w = getRight() - getLeft();
                    h = getBottom() - getTop();

                    // Enlarge the view to the preview's aspect ratio, centred, so the preview fills it
                    int left;
                    int top;
                    int right;
                    int bottom;
                    // Example: a 1280x720 preview in portrait gives a ratio of 0.5625; a 1080x2000
                    // view gives 0.54, so the wider branch runs with newW 1125, padding 22 and
                    // bounds -22..1102.
                    if (previewRatio > (float) w / h) {
                        int newW = (int) (previewRatio * h);
                        int hPadding = (newW - w) / 2;
                        left = -hPadding;
                        top = 0;
                        right = w + hPadding;
                        bottom = h;
                    } else {
                        int newH = (int) ((float) w / previewRatio);
                        int vPadding = (newH - h) / 2;
                        left = 0;
                        top = -vPadding;
                        right = w;
                        bottom = h + vPadding;
                    }
                    if (size != null) {
                        layout(left, top, right, bottom);
                    }

                    // Restarts the camera on the resized surface; any failure is caught below and
                    // only logged.
                    source.stop();
                    source.setSurfaceHolder(holder);
                    source.start();
                }
            } catch (Exception e) {
                Log.e("CameraSourcePreview", "surfaceCreated: error setting camera preview: ", e);
            }
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surfaceAvailable = false;
        // Lets the next surface run the layout and restart in surfaceChanged again.
        layoutDone = false;
    }
}

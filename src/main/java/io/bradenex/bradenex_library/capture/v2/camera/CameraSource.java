package io.bradenex.bradenex_library.capture.v2.camera;

import android.Manifest;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.images.Size;

import imaging.FrameMetadata;
import region.RegionDetector;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The camera behind CameraSourcePreview: previews into the given holder at the camera's largest
 * preview size and hands each NV21 preview frame to the current frame processor.
 */
public final class CameraSource implements Camera.PreviewCallback {
    public final int facing;
    public SurfaceHolder surfaceHolder;
    public RegionDetector frameProcessor;
    public Camera camera;
    public Size previewSize;
    public int rotation;

    public CameraSource(int facing) {
        this.facing = facing;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public void setFrameProcessor(RegionDetector frameProcessor) {
        this.frameProcessor = frameProcessor;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    /**
     * Opens the camera on the first call; later calls only move the preview to the current holder.
     * A camera that is missing or cannot be opened is reported as an IOException.
     */
    @RequiresPermission(Manifest.permission.CAMERA)
    public synchronized void start() throws IOException {
        // The loop stops at the first camera with the wanted facing, so info still holds that
        // camera's data when rotation is read below. With no cameras at all, id stays -1.
        if (camera == null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int id = -1;
            for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) id = i;
            }
            if (id < 0) throw new IOException("No camera facing " + facing);
            try {
                // Camera.open throws a RuntimeException when the camera is in use or fails to
                // open; it is rethrown as the IOException that start declares.
                camera = Camera.open(id);
            } catch (RuntimeException e) {
                throw new IOException(e);
            }
            // The frame must be turned by the sensor's orientation to stand upright.
            rotation = info.orientation;
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size largest = parameters.getPreviewSize();
            // Sizes are compared by pixel count, and ties keep the earlier size. The search starts
            // from the current size, so largest always has a value.
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                if (size.width * size.height > largest.width * largest.height) largest = size;
            }
            parameters.setPreviewSize(largest.width, largest.height);
            // onPreviewFrame passes the bytes on as NV21 of previewSize, so format and size must
            // match what is set here.
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            previewSize = new Size(largest.width, largest.height);
            camera.setPreviewCallback(this);
        } else {
            // The preview is stopped before setPreviewDisplay so it can move to the new holder.
            camera.stopPreview();
        }
        camera.setPreviewDisplay(surfaceHolder);
        camera.startPreview();
    }

    public synchronized void stop() {
        if (camera != null) {
            // The callback is cleared before release so no frame is delivered for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // onPreviewFrame is not synchronized, so the field is read once. A setFrameProcessor(null)
        // between the check and the call then cannot cause a null dereference.
        RegionDetector processor = frameProcessor;
        if (processor != null) {
            // ByteBuffer.wrap does not copy, so the processor sees the camera's own array.
            processor.submit(ByteBuffer.wrap(data),
                    new FrameMetadata(previewSize.getWidth(), previewSize.getHeight(), rotation));
        }
    }
}

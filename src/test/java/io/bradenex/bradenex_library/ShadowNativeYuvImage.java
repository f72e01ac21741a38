package io.bradenex.bradenex_library;

import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;

import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * The host's part, as a device's runtime would do it: Robolectric has no YuvImage shadow, so JPEG
 * compression is handed to the real native binding of its native runtime.
 */
@Implements(YuvImage.class)
public class ShadowNativeYuvImage {

    @Implementation
    protected static boolean nativeCompressToJpeg(byte[] yuv, int format, int width, int height,
            int[] offsets, int[] strides, int quality, OutputStream stream, byte[] tempStorage) throws Exception {
        // The native runtime must be loaded before the binding is called, or the binding has no
        // native code behind it.
        DefaultNativeRuntimeLoader.injectAndLoad();
        // The binding is private to the instrumented class, so it is found by reflection under
        // this name.
        Method binding = YuvImage.class.getDeclaredMethod("$$robo$$nativeCompressToJpeg$nativeBinding",
                byte[].class, int.class, int.class, int.class, int[].class, int[].class, int.class,
                OutputStream.class, byte[].class);
        binding.setAccessible(true);
        // The binding is static, so it is invoked with a null receiver.
        return (boolean) binding.invoke(null, yuv, format, width, height, offsets, strides, quality, stream, tempStorage);
    }
}

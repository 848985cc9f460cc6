package com.talsarex;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.hardware.HardwareBuffer;
import android.os.SystemClock;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowNativeBitmap;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part for accessibility screenshots: on a device takeScreenshot hands back a
 * GPU-sampled HardwareBuffer holding the display, and Bitmap.wrapHardwareBuffer reads it.
 * Robolectric's service gives a 1x1 buffer without USAGE_GPU_SAMPLED_IMAGE, and its native
 * runtime keeps no pixels in a buffer. This one captures {@link #display} (what the test puts on
 * the screen) into a buffer, and {@link Wrap} gives those pixels back when the buffer is wrapped.
 */
@Implements(AccessibilityService.class)
public class ShadowScreenshotBuffer extends ShadowAccessibilityService {
    /** What the display shows; null leaves Robolectric's own screenshot. */
    public static Bitmap display;
    private static final Map<HardwareBuffer, Bitmap> PIXELS = Collections.synchronizedMap(new WeakHashMap<>());

    @Implementation(minSdk = 30)
    @Override
    protected void takeScreenshot(int displayId, Executor executor, AccessibilityService.TakeScreenshotCallback callback) {
        Bitmap screen = display;
        if (screen == null) {
            super.takeScreenshot(displayId, executor, callback);
            return;
        }
        HardwareBuffer buffer = HardwareBuffer.create(screen.getWidth(), screen.getHeight(), HardwareBuffer.RGBA_8888, 1,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
        PIXELS.put(buffer, screen.copy(Bitmap.Config.ARGB_8888, false));
        AccessibilityService.ScreenshotResult result = ReflectionHelpers.callConstructor(
                AccessibilityService.ScreenshotResult.class,
                ClassParameter.from(HardwareBuffer.class, buffer),
                ClassParameter.from(ColorSpace.class, ColorSpace.get(ColorSpace.Named.SRGB)),
                ClassParameter.from(long.class, SystemClock.elapsedRealtimeNanos()));
        executor.execute(() -> callback.onSuccess(result));
    }

    /** Bitmap's side: a buffer filled above wraps into its pixels. */
    @Implements(value = Bitmap.class, minSdk = 26, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class Wrap extends ShadowNativeBitmap {
        @Implementation(minSdk = 29)
        protected static Bitmap nativeWrapHardwareBufferBitmap(HardwareBuffer buffer, long colorSpace) {
            Bitmap pixels = PIXELS.get(buffer);
            return pixels != null ? pixels.copy(Bitmap.Config.ARGB_8888, false)
                    : ShadowNativeBitmap.nativeWrapHardwareBufferBitmap(buffer, colorSpace);
        }
    }
}

package com.talsarex;

import android.webkit.WebSettings;

import androidx.webkit.WebSettingsCompat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: on a device the WebView APK carries the androidx.webkit features; from Android 13
 * it has algorithmic darkening, which the library then reports as supported. Robolectric has no
 * WebView APK, so the library reports the feature and then refuses the call. Here the call goes to
 * the framework's WebSettings, as the WebView APK does.
 */
@Implements(WebSettingsCompat.class)
public class ShadowWebViewSupport {
    @Implementation
    protected static void setAlgorithmicDarkeningAllowed(WebSettings settings, boolean allow) {
        settings.setAlgorithmicDarkeningAllowed(allow);
    }
}

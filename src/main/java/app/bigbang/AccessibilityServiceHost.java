/*
 * Tells BigBangApi whether AitoService is switched on in the system accessibility settings, and
 * hands it the service's static instance for screenshots.
 */
package app.bigbang;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import com.ralderel.talsarex.bigbang.BigBangApi;
import com.talsarex.service.AitoService;

public final class AccessibilityServiceHost implements BigBangApi.HostAccessibilityScreenshotService {

    @Override
    public boolean isEnabledInSettings(Context context) {
        // The setting is a colon-separated list of flattened component names, and null or empty
        // means no service is enabled.
        String enabledServices = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabledServices == null || enabledServices.isEmpty()) {
            return false;
        }
        ComponentName componentName = new ComponentName(context, AitoService.class);
        String fullName = componentName.flattenToString();
        String shortName = componentName.flattenToShortString();
        // Each entry is trimmed and compared case-insensitively with both flattened forms, so an
        // entry written in either the short form or the full form matches.
        for (String entry : enabledServices.split(":")) {
            String trimmed = entry.trim();
            if (trimmed.equalsIgnoreCase(fullName) || trimmed.equalsIgnoreCase(shortName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public AccessibilityService currentService() {
        return AitoService.instance;
    }
}

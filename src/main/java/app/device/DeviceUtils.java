package app.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.blur.BlurParams;
import app.callback2.DefaultEntryModeListener;

import java.lang.reflect.Method;

import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;

/**
 * Device and entry-mode helpers. The default entry mode is stored under "default_entry_mode" as
 * FLOAT_ENTRY, HOME_PANEL or SYSTEM_MENU; callers use its ordinal 0, 1 or 2. The view helpers give
 * panels their rounded, tinted (or system-blurred) backgrounds.
 */
public final class DeviceUtils {
    public static final String[] ENTRY_MODES = {"FLOAT_ENTRY", "HOME_PANEL", "SYSTEM_MENU"};

    private DeviceUtils() {
    }

    /** Ordinal of the stored entry mode; HOME_PANEL (1) while none is stored. */
    public static int getEntryMode(Context context) {
        String mode = SettingsStore.getInstance(context).getString("default_entry_mode", null);
        for (int i = 0; i < ENTRY_MODES.length; i++) {
            if (ENTRY_MODES[i].equals(mode)) {
                return i;
            }
        }
        return 1;
    }

    /** Asks for the default entry mode; a choice is stored and then next is posted. */
    public static Dialog showEntryModeDialog(Context context, Runnable next) {
        String stored = SettingsStore.getInstance(context).getString("default_entry_mode", null);
        int checked = stored == null ? -1 : getEntryMode(context);
        String[] labels = {
                context.getString(R.string.default_entry_float),
                context.getString(R.string.default_entry_home_panel),
                context.getString(R.string.default_entry_system_menu)};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.default_entry_title)
                .setSingleChoiceItems(labels, checked, (d, which) -> {
                    // DefaultEntryModeListener stores the mode (1-based) and posts next
                    new DefaultEntryModeListener(context, which + 1, next).onItemSelected(which);
                    d.dismiss();
                })
                .create();
        dialog.show();
        return dialog;
    }

    /** Settings entry: same choice, cancelable. */
    public static Dialog pickDefaultEntry(Context context, Runnable next) {
        return showEntryModeDialog(context, next);
    }

    /** A rounded background of one colour. */
    public static void setRoundedBackground(int color, float radius, View view) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(radius);
        view.setBackground(background);
    }

    /** Initial background of a blur layout before any blur is attached. */
    public static void applyBackground(int color, float radius, View view) {
        setRoundedBackground(color, radius, view);
    }

    /** Clips the view to a rounded outline. */
    public static void setCornerRadius(View view, float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * Applies colour and corner radius to the view's system blur background (API 31 window
     * blur). Without one, or with blur disabled, a plain rounded tint is used instead.
     */
    public static void setBlurParams(View view, BlurParams params) {
        Drawable background = view.getBackground();
        if (params.enabled && background != null
                && background.getClass().getName().contains("BackgroundBlurDrawable")) {
            try {
                Method setColor = background.getClass().getMethod("setColor", int.class);
                setColor.invoke(background, params.color);
                Method setCornerRadius = background.getClass().getMethod("setCornerRadius", float.class);
                setCornerRadius.invoke(background, params.cornerRadius);
                return;
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
        setRoundedBackground(params.color, params.cornerRadius, view);
    }

    /** Layout callbacks that touch the preview must run on the main thread. */
    public static void refreshDisplay() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}

package app.calc;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Objects;

/**
 * Small view helpers shared by the panels: show/hide, resetting transforms, marking icons active
 * (full colour) or inactive (dimmed grey), loading an icon from whatever PanelUtils returned, a
 * bitmap of a view, and the widget host's click forwarding.
 */
public final class CalcErrorState {
    private CalcErrorState() {
    }

    public static void checkView(Object view) {
        Objects.requireNonNull(view);
    }

    public static void show(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    /** Clears translation, scale and alpha left by an animation. */
    public static void resetView(View view) {
        if (view == null) return;
        view.animate().cancel();
        view.clearAnimation();
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
    }

    /**
     * Runs an alpha animation from one value to another after a delay; the view's own alpha is
     * left as it was, so it shows normally again once the animation ends.
     */
    public static void animateAlpha(View view, float from, float to, long duration, long delay) {
        if (view == null) return;
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setStartOffset(delay);
        view.startAnimation(animation);
    }

    /** Puts a view at rest and visible. */
    public static void settleView(View view) {
        if (view == null) return;
        resetView(view);
        view.setVisibility(View.VISIBLE);
    }

    /** Active icons show in full colour; inactive ones are grey and dimmed. */
    public static void setActive(ImageView view, boolean active) {
        if (view == null) return;
        if (active) {
            view.setColorFilter(null);
            view.setAlpha(1f);
        } else {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0f);
            view.setColorFilter(new ColorMatrixColorFilter(matrix));
            view.setAlpha(0.5f);
        }
    }

    public static void setIconActive(ImageView view, boolean active) {
        setActive(view, active);
    }

    public static void setIconSelected(ImageView view, boolean selected) {
        if (view == null) return;
        view.setSelected(selected);
        setActive(view, selected);
    }

    /** Sets an icon given as a resource id, Drawable, Bitmap, Uri or file path; false if none. */
    public static boolean applyIcon(ImageView view, Object icon) {
        if (view == null || icon == null) return false;
        if (icon instanceof Integer) {
            view.setImageResource((Integer) icon);
        } else if (icon instanceof Drawable) {
            view.setImageDrawable((Drawable) icon);
        } else if (icon instanceof Bitmap) {
            view.setImageBitmap((Bitmap) icon);
        } else if (icon instanceof Uri) {
            view.setImageURI((Uri) icon);
        } else if (icon instanceof String && !((String) icon).isEmpty()) {
            String text = (String) icon;
            view.setImageURI(text.contains("://") ? Uri.parse(text) : Uri.fromFile(new File(text)));
        } else {
            return false;
        }
        return true;
    }

    public static void loadIcon(ImageView view, Object icon) {
        applyIcon(view, icon);
    }

    public static void setImage(ImageView view, Object icon) {
        applyIcon(view, icon);
    }

    public static void bindText(TextView view, String text, String tag) {
        if (view == null) return;
        view.setText(text);
        view.setTag(tag);
    }

    /** The view drawn into a new bitmap of its size, or null when it has no size. */
    public static Bitmap captureBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void schedule(View view, Runnable runnable) {
        if (view != null) view.post(runnable);
    }

    /** A widget click that opens an activity lets the host act first (e.g. close the panel). */
    public static boolean shouldRunAction(PendingIntent intent) {
        if (intent == null) return false;
        return Build.VERSION.SDK_INT < 31 || intent.isActivity();
    }

    /** Sends the widget's PendingIntent the way the default interaction handler does. */
    public static Object handleInteraction(View view, PendingIntent intent, Object options) {
        Intent fillIn = null;
        Bundle bundle = null;
        if (options instanceof Pair) {
            Pair pair = (Pair) options;
            if (pair.first instanceof Intent) fillIn = (Intent) pair.first;
            if (pair.second instanceof ActivityOptions) bundle = ((ActivityOptions) pair.second).toBundle();
        }
        try {
            intent.send(view.getContext(), 0, fillIn, null, null, null, bundle);
            return Boolean.TRUE;
        } catch (PendingIntent.CanceledException e) {
            return Boolean.FALSE;
        }
    }

    public static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return Boolean.FALSE;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == char.class) return (char) 0;
        return null;
    }
}

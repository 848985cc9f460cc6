package app.panda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts an effect skin into the ball (or the tray toggle) and feeds it the ball's motion: flings go
 * through data, touches through dispatchTouchEvent with the last velocity.
 */
public final class EffectController {
    public final FeatureLayer skin;
    public final FeatureLayer layer;
    public final FeatureData data;
    /** The layer's view inside the host. */
    public View view;
    public boolean released;
    public float lastVelocityX;
    public float lastVelocityY;
    public long lastEventTime;

    private EffectController(FeatureLayer layer) {
        this.skin = layer;
        this.layer = layer;
        this.data = new FeatureData(layer);
    }

    /**
     * Null when skinName is no registered effect skin, so callers fall back to the image skin. The
     * effect fills host at any size, so grid and small (tray toggle rather than ball) change nothing.
     */
    public static EffectController create(Context context, String skinName, ViewGroup host, GridSpec grid, boolean small) {
        if (!EffectSkinRegistry.isRegistered(skinName) || host == null) {
            return null;
        }
        FeatureLayer layer = EffectSkinRegistry.getSkin(skinName).createEffect();
        View view = layer.createView(context);
        host.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.setActive(true);
        EffectController controller = new EffectController(layer);
        controller.view = view;
        return controller;
    }

    /** Takes the layer out of its host and releases it, once. */
    public final void release() {
        if (released) {
            return;
        }
        released = true;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        layer.release();
    }

    /** Velocity in pixels per second. */
    public final void updateVelocity(float velocityX, float velocityY) {
        lastVelocityX = velocityX;
        lastVelocityY = velocityY;
        lastEventTime = System.nanoTime() / 1000000L;
    }

    /** A touch at x, y inside a host of width by height. */
    public final void dispatchTouchEvent(float x, float y, int width, int height) {
        if (released) {
            return;
        }
        float relX = width > 0 ? x / width : 0.0f;
        float relY = height > 0 ? y / height : 0.0f;
        long now = System.nanoTime() / 1000000L;
        layer.pushEvent(new FeatureEvent(x, y, lastVelocityX, lastVelocityY, relX, relY, now));
    }
}

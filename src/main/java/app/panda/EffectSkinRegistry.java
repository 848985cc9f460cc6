package app.panda;

import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The effect skins by id, in registration order, and the one shared live layer per skin that the
 * tray animation drives. Access is synchronized on this class.
 */
public final class EffectSkinRegistry {
    public static final LinkedHashMap<String, Effect> effects = new LinkedHashMap<>();
    /** Live layers by skin id, created on first getInstance. */
    public static final HashMap<String, FeatureLayer> skins = new HashMap<>();

    static {
        // EffectKind numbers its ten effects 0 to 9, in the order of their ids.
        for (int kind = 0; kind < 10; kind++) {
            register(new EffectKind(kind));
        }
    }

    private EffectSkinRegistry() {
    }

    public static synchronized void register(Effect effect) {
        effects.put(effect.getDescriptor().id, effect);
    }

    public static synchronized boolean isRegistered(String key) {
        return key != null && effects.containsKey(key);
    }

    /** The effect of a registered id; throws for an unknown one. */
    public static synchronized Effect getSkin(String id) {
        Effect effect = id == null ? null : effects.get(id);
        if (effect == null) {
            throw new IllegalArgumentException("Unknown effect skin: " + id);
        }
        return effect;
    }

    public static synchronized FeatureLayer getInstance(String key) {
        FeatureLayer layer = skins.get(key);
        if (layer == null) {
            layer = getSkin(key).createEffect();
            skins.put(key, layer);
        }
        return layer;
    }

    /** Starts or pauses the effect shown in view; other views are left alone. */
    public static void setActive(View view, boolean active) {
        if (view instanceof FlashView) {
            ((FlashView) view).setActive(active);
        }
    }
}

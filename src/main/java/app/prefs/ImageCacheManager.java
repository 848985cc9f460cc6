package app.prefs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;


import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talsarex.SoftApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import app.floatmenu.FloatMenuView;
import app.floatmenu.FloatWindowManager;
import app.panda.EffectController;
import app.prefs2.SettingsStore;

/**
 * The skin manager: the current ball skin ("skin"), the user's own skin images ("diyskinpaths"),
 * the random-skin switch ("random_skin_switch") with its set ("randomskins"), and loading skin and
 * icon images into views.
 */
public final class ImageCacheManager {
    public static final String DEFAULT_SKIN = "file:///android_asset/skin/skin001.png";

    public static ImageCacheManager instance;

    public final Context context;
    /** The user's own skin images, in the order added. */
    public final LinkedHashSet<String> skinPaths = new LinkedHashSet<>();
    /** The skins the random switch picks from. */
    public final Set<String> randomSkinPaths = new LinkedHashSet<>();
    public boolean randomSwitchOpen;
    /** The skin in use. */
    public String currentSkinPath;
    /** The last skin picked by randomize. */
    public Object selected;
    public final Random random = new Random();

    public ImageCacheManager(Context context) {
        this.context = context;
        SettingsStore store = SettingsStore.getInstance(context);
        skinPaths.addAll(store.getStringSet("diyskinpaths", new HashSet()));
        randomSkinPaths.addAll(store.getStringSet("randomskins", new HashSet()));
        randomSwitchOpen = store.getBoolean("random_skin_switch", false);
        currentSkinPath = store.getString("skin", DEFAULT_SKIN);
    }

    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager(SoftApplication.appContext);
        }
        return instance;
    }

    /** The skin in use, read from the settings so changes made elsewhere are seen. */
    public String getCurrentSkin() {
        currentSkinPath = SettingsStore.getInstance(context).getString("skin", DEFAULT_SKIN);
        return currentSkinPath;
    }

    /** The skin in use; effect skins have "effect://" ids. */
    public String getCurrentEffectSkin() {
        return getCurrentSkin();
    }

    public String currentSkinKey() {
        return getCurrentSkin();
    }

    /**
     * Makes path the skin in use; null or empty goes back to the default skin. A shown ball takes
     * the new skin at once (its effect layer, if any, is dropped first).
     */
    public void applySkin(String path) {
        currentSkinPath = TextUtils.isEmpty(path) ? DEFAULT_SKIN : path;
        SettingsStore.getInstance(context).put(currentSkinPath, "skin");
        FloatMenuView ball = FloatWindowManager.ballWindow;
        if (ball != null) {
            EffectController old = ball.skinRenderer;
            if (old != null) {
                ball.skinRenderer = null;
                old.release();
            }
            ball.refreshSkin();
        }
    }

    /**
     * Recomputes the skin in use: with random skins on, the current skin stays if it is still in
     * the random set, else the first of the set is taken; otherwise the stored skin is kept.
     */
    public void updateCurrentSkin() {
        String stored = SettingsStore.getInstance(context).getString("skin", DEFAULT_SKIN);
        if (randomSwitchOpen && !randomSkinPaths.isEmpty() && !randomSkinPaths.contains(stored)) {
            currentSkinPath = randomSkinPaths.iterator().next();
        } else {
            currentSkinPath = stored;
        }
    }

    /** Picks a random skin from the random set (or keeps the current one) into selected. */
    public void randomize() {
        String current = getCurrentSkin();
        if (randomSkinPaths.isEmpty()) {
            selected = current;
            return;
        }
        ArrayList<String> choices = new ArrayList<>(randomSkinPaths);
        if (choices.size() > 1) choices.remove(current);
        selected = choices.get(random.nextInt(choices.size()));
        currentSkinPath = (String) selected;
    }

    /** Turns random skins on; the set starts with the current skin when empty. */
    public void enable() {
        randomSwitchOpen = true;
        SettingsStore store = SettingsStore.getInstance(context);
        store.put(true, "random_skin_switch");
        if (randomSkinPaths.isEmpty()) {
            String current = getCurrentSkin();
            randomSkinPaths.add(current);
            store.addToStringSet("randomskins", current);
        }
    }

    public void disable() {
        randomSwitchOpen = false;
        SettingsStore.getInstance(context).put(false, "random_skin_switch");
    }

    /**
     * With random skins on, adds path to the random set or takes it out (the last skin of the set
     * stays); with them off, makes path the skin in use. False means nothing changed.
     */
    public boolean toggleRandomSkin(String path) {
        if (TextUtils.isEmpty(path)) return false;
        if (!randomSwitchOpen) return select(path);
        SettingsStore store = SettingsStore.getInstance(context);
        if (randomSkinPaths.contains(path)) {
            if (randomSkinPaths.size() <= 1) return false;
            randomSkinPaths.remove(path);
            store.removeFromStringSet("randomskins", path);
        } else {
            randomSkinPaths.add(path);
            store.addToStringSet("randomskins", path);
        }
        return true;
    }

    /** Makes path the skin in use; false when there is none to select. */
    public boolean select(String path) {
        if (TextUtils.isEmpty(path)) return false;
        applySkin(path);
        return true;
    }

    /** Loads an image (URL, file or asset path) into view, with placeholderRes until it arrives. */
    public void load(String path, ImageView view, int placeholderRes) {
        if (view == null) return;
        if (TextUtils.isEmpty(path)) {
            view.setImageResource(placeholderRes);
            return;
        }
        Glide.with(view).load(path).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    public void loadIcon(String path, ImageView view, int placeholderRes) {
        load(path, view, placeholderRes);
    }

    /** Shows the skin in use as the image of view. */
    public void showSkinOn(ImageView view) {
        if (view == null) return;
        Glide.with(view).load(getCurrentSkin()).into(view);
    }

    public void bind(ImageView view) {
        showSkinOn(view);
    }

    /** Sets the skin in use as the background of view. */
    public void applyTo(View view) {
        if (view == null) return;
        Glide.with(view).load(getCurrentSkin()).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                getView().setBackground(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
            }
        });
    }

    public void applyBackground(View view) {
        applyTo(view);
    }
}

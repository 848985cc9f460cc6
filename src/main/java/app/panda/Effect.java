package app.panda;

/**
 * An animated ball skin: describes itself and makes a fresh layer that draws it.
 */
public interface Effect {
    FeatureLayer createEffect();

    SkinDescriptor getDescriptor();
}

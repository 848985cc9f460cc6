package app.panda;

import com.ralderel.talsarex.R;

/**
 * How PlanetDrawer shades its sphere: the texture, how much of the light is kept at the silhouette
 * (blend), the ambient and diffuse light, the highlight strength and sharpness, and the outline
 * colour.
 */
public final class PlanetParams {
    /** The globe the feature views draw. */
    public static final PlanetParams standard = new PlanetParams(R.drawable.planet_texture, 0.55f, 0.35f, 0.8f, 0.3f, 12f, 0xFFFFFFFF);
    /** The mars ball: a rust placeholder surface. */
    public static final PlanetParams mars = new PlanetParams(R.drawable.mars_texture, 0.55f, 0.35f, 0.8f, 0.18f, 14f, 0xFFFFD8C0);
    /** The moon ball: a grey placeholder surface, dimmer highlight. */
    public static final PlanetParams moon = new PlanetParams(R.drawable.moon_texture, 0.55f, 0.3f, 0.85f, 0.12f, 16f, 0xFFE0E0E0);

    public final int textureId;
    public final float blend;
    public final float ambient;
    public final float contrast;
    public final float gain;
    public final float power;
    public final int rimColor;

    public PlanetParams(int textureId, float blend, float ambient, float contrast, float gain, float power, int rimColor) {
        this.textureId = textureId;
        this.blend = blend;
        this.ambient = ambient;
        this.contrast = contrast;
        this.gain = gain;
        this.power = power;
        this.rimColor = rimColor;
    }
}

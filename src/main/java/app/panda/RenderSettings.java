package app.panda;

/**
 * Which ball a BallView shows (kind is the ordinal): the basketball wireframe, the dragon-ball
 * globe, the poke ball, the soccer ball, the earth, mars, the moon and the solar marble. The moon
 * (6) idles slower and keeps rolling from the start.
 */
public enum RenderSettings {
    WIREFRAME,
    PLANET,
    TIMED,
    FALLBACK,
    CAMERA,
    OBJECT,
    SCROLL,
    SPHERE;

    public final int kind = ordinal();
}

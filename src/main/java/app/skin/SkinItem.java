package app.skin;

/**
 * One skin in the skin lists: its image path (asset, file or URL; also its key), its shown name,
 * and its random-skin state (0: random skins off, 1: not in the random set, 2: in it).
 */
public class SkinItem {
    public String path;
    public String name;
    public int state;
}

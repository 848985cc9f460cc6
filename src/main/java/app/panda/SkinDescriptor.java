package app.panda;

/**
 * Names one effect skin: its id ("effect://panda-face", also the skin key), display name and
 * description.
 */
public final class SkinDescriptor {
    public final String id;
    public final String name;
    public final String description;

    public SkinDescriptor(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }
}

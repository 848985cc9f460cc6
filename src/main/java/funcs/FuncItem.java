package funcs;

/**
 * A function or web page picked in SelectApp and waiting for the user to confirm adding it to the
 * current target: its label, its function key, its package, and whether it is a web page.
 */
public final class FuncItem {
    public final String name;
    public final String key;
    public final String packageName;
    public final boolean isWeb;

    public FuncItem(String name, String key, String packageName, boolean isWeb) {
        this.name = name;
        this.key = key;
        this.packageName = packageName;
        this.isWeb = isWeb;
    }
}

/*
 * Holds an item's name and path; clone copies both fields shallowly.
 */
package app.model2;

public final class ItemInfo implements Cloneable {
    public String name;
    public String path;
    
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

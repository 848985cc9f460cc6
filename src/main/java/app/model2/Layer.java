/*
 * Holds a layer's lock flag, id and list of ItemInfo entries. Cloning gives the copy its own list
 * of cloned items, so changes to one layer's item list or item fields do not affect the other.
 */
package app.model2;

import java.util.ArrayList;

public final class Layer implements Cloneable {
    public boolean locked;
    public int layerId;
    public ArrayList items;

    public Layer() {
        locked = false;
        layerId = -1;
        items = new ArrayList();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // super.clone shares the items list, so a new list is built before copying.
        Layer layer = (Layer)super.clone();
        layer.items = new ArrayList();

        for(Object item : items) {
            ItemInfo info = ((ItemInfo)item);
            layer.items.add(info.clone());
        }

        return layer;
    }
}

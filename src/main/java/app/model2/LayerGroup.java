/*
 * Names a group of Layer objects, with notes. Its clone deep-copies the layers list by cloning
 * each Layer, while name and notes are copied by reference from super.clone.
 */
package app.model2;

import java.util.ArrayList;

public final class LayerGroup implements Cloneable {
    public String name;
    public StringBuffer notes;
    public ArrayList layers;

    @Override
    public final Object clone() throws CloneNotSupportedException {
        LayerGroup layerGroup = (LayerGroup)super.clone();
        layerGroup.layers = new ArrayList();

        for(Object layer : layers) {
            layerGroup.layers.add(((Layer)layer).clone());
        }

        return layerGroup;
    }
}

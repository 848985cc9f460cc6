/*
 * Mutable holder pairing a label, a value of any type, a key and a tag. clone is Object.clone, so
 * it makes a shallow copy that shares value.
 */
package com.talsarex.data.bean;

public class ConfigEntry implements Cloneable {
    public String label;
    public Object value;
    public String key;
    public String tag;

    public ConfigEntry(String label, Object value, String key, String tag) {
        this.label = label;
        this.value = value;
        this.key = key;
        this.tag = tag;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public ConfigEntry() {
    }
}

/*
 * Groups items under a kind, key and label, and its hash depends only on those three; items and
 * weight have no effect on it.
 */
package app.composition;

import app.hashing.KeyUtils;

import java.util.ArrayList;

public final class HashKey {
    public final String label;
    public final double weight;
    public final char kind;
    public final String key;
    public final ArrayList items;

    public HashKey(ArrayList items, char kind, double weight, String label, String key) {
        this.items = items;
        this.kind = kind;
        this.weight = weight;
        this.label = label;
        this.key = key;
    }

    /**
     * The char is widened to int before multiplying, so kind 'a' (97) enters the mix as 3007; str2
     * must not be null.
     */
    public static int combineHash(char c, String str, String str2) {
        return str2.hashCode() + (KeyUtils.mixHash(c * 31, 31, str));
    }

    @Override
    public final int hashCode() {
        return combineHash(this.kind, this.key, this.label);
    }
}

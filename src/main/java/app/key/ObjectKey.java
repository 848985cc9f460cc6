/*
 * Glide cache key around a required non-null object. The object's toString bytes feed the disk
 * cache digest, while equals and hashCode delegate to the object itself.
 */
package app.key;

import com.bumptech.glide.load.Key;
import app.checks.Checks;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
    
    public final Object object;
    
    public ObjectKey(Object object) {
        Checks.checkNotNull(object, "Argument must not be null");
        this.object = object;
    }
    
    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
        // Two objects with equal toString text produce the same disk digest even when they are not
        // equal.
        digest.update(this.object.toString().getBytes(Key.CHARSET));
    }
    
    @Override
    public final boolean equals(Object other) {
        if (other instanceof ObjectKey) {
            ObjectKey otherKey = (ObjectKey)other;
            return this.object.equals(otherKey.object);
        } 
        return false;
    }
    
    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }
    
    @Override
    public final String toString() {
        return "ObjectKey{object=" + this.object + "}";
    }
}

package app.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A BaseArrayMap that implements the Map interface, with cached entry, key and value views.
 */
public class ArrayMap extends BaseArrayMap implements Map {
  /**
   * Views are created on first use and reused. All of them read and write this map directly.
   */
  public EntrySet entrySetCache;
  public KeySet keySetCache;
  public ValuesCollection valuesCache;


  public ArrayMap(int capacity) {
    super(capacity);
  }


  /**
   * Create a new ArrayMap with the mappings from the given ArrayMap.
   */
  public ArrayMap(ArrayMap map) {
    // Starts at capacity 0, so copyFrom alone sizes the map.
    super(0);
    copyFrom(map);
  }


  @Override
  public final Set entrySet() {
    if (entrySetCache == null) {
      entrySetCache = new EntrySet(this);
    }
    return entrySetCache;
  }

  @Override
  public final Set keySet() {
    if (keySetCache == null) {
      keySetCache = new KeySet(this);
    }
    return keySetCache;
  }

  @Override
  public final Collection values() {
    if (valuesCache == null) {
      valuesCache = new ValuesCollection(this);
    }
    return valuesCache;
  }


  /**
   * Copy all mappings of a given map into this ArrayMap.
   * 
   * @param map
   *          A given map
   */
  @Override
  public final void putAll(Map map) {
    // Reserves room for the worst case once. Keys already present are overwritten, so count can
    // end below the reserved size.
    ensureCapacity(count + map.size());
    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
      put(entry.getKey(), entry.getValue());
    }
  }


  /**
   * Check whether the ArrayMap contains all keys in a given collection.
   * 
   * @param collection
   *          A given collection
   * @return True: if the map contains all keys<br>
   *         False otherwise
   */
  public final boolean containsAllKeys(Collection collection) {
    // An empty collection returns true.
    final Iterator it = collection.iterator();
    while (it.hasNext()) {
      if (!super.containsKey(it.next())) {
        return false;
      }
    }
    return true;
  }


  /**
   * Remove all mappings with keys in a given collection and corresponding values.
   * 
   * @param collection
   *          A given collection
   * @return True: if the map has been changed<br>
   *         False otherwise
   */
  public final boolean removeAllKeys(Collection collection) {
    // The result compares counts, so duplicates or absent keys in the collection do no harm.
    final int oldSize = count;
    final Iterator it = collection.iterator();
    while (it.hasNext()) {
      super.remove(it.next());
    }
    return oldSize != count;
  }


  /**
   * Retain only entries with the key in a given collection.
   * 
   * @param collection
   *          A given collection
   * @return True: if the map has been changed<br>
   *         False otherwise
   */
  public final boolean retainAllKeys(Collection collection) {
    final int oldSize = count;
    // Walking from the end means a removal never shifts entries that have not been checked yet.
    for (int i = oldSize - 1; i >= 0; --i) {
      final Object key = keyAt(i);
      if (!collection.contains(key)) {
        removeAt(i);
      }
    }
    return oldSize != count;
  }
}

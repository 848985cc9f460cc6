package loading;

import app.collections.ArrayMap;
import app.entry.LoadPath;
import app.entry.LoadPathGroup;
import app.transform.Transformation;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class LoadRegistry
{
     public final ArrayMap loaders = new ArrayMap(0);
     
     public final AtomicReference cachedRef = new AtomicReference();
     
     
     
     /**
      * Shared placeholder group that uses Object for every type. It has a single path with an
      * empty list and Transformation(0).
      */
     public static final LoadPathGroup EMPTY_ENTRY = new LoadPathGroup(Object.class, Object.class, Object.class, Collections.singletonList(new LoadPath(Object.class, Object.class, Object.class, Collections.EMPTY_LIST, new Transformation(0), null)), null);
}

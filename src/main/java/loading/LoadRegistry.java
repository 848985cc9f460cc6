package loading;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class LoadRegistry
{
     public final ArrayMap loaders = new ArrayMap(0);
     
     public final AtomicReference cachedRef = new AtomicReference();
     
     
     
     /**
      * Shared placeholder load path that uses Object for every type. It has a single decode path
      * with an empty decoder list and a UnitTranscoder.
      */
     public static final LoadPath EMPTY_ENTRY = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.EMPTY_LIST, new UnitTranscoder(), null)), null);
}

/*
 * Immutable record pairing a data class with the Loader used for it.
 */
package loading;

import app.codec.Loader;

public final class ModelEntry 
{
     public final Loader loader;
     
     public final Class dataClass;

     
     public ModelEntry(Class dataType,  Loader loaderFactory) 
     {
          this.dataClass = dataType;
          this.loader = loaderFactory;
     }
}

/*
 * Immutable record pairing a data class and a resource class with the Glide ResourceDecoder that
 * handles that pair.
 */
package loading;

import com.bumptech.glide.load.ResourceDecoder;

public final class DecoderEntry
{
     public final Class dataClass;
     
     public final Class resourceClass;
     
     public final ResourceDecoder factory;

     
     public DecoderEntry(Class dataClass, Class resourceClass, ResourceDecoder factory) 
     {
          this.dataClass = dataClass;
          this.resourceClass = resourceClass;
          this.factory = factory;
     }
}

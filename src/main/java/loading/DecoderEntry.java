package loading;

import app.codec.Decoder;

/**
 * Immutable triple of a data class, a resource class and the decoder for that pair.
 */
public final class DecoderEntry
{
     public final Class dataClass;
     
     public final Class resourceClass;
     
     public final Decoder factory;

     
     public DecoderEntry(Class dataClass, Class resourceClass, Decoder factory) 
     {
          this.dataClass = dataClass;
          this.resourceClass = resourceClass;
          this.factory = factory;
     }
}

/*
 * Immutable record pairing a data class with the Glide Encoder used for it.
 */
package loading;

import com.bumptech.glide.load.Encoder;

public final class EncoderEntry
{
     public final Class dataClass;
     
     public final Encoder encoder;

     public EncoderEntry(Class dataType, Encoder encoder)
     {
          this.dataClass = dataType;
          this.encoder = encoder;
     }
}

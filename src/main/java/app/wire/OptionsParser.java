/*
 * Parses a PrecisionConfig by running the default instance's builder's parseFields loop over the
 * stream and returning buildPartial, which skips the required-field check. On a caught stream,
 * parse or uninitialized-message error, the exception carries the partly built message. Whatever
 * mode or level was read before the failure therefore remains available.
 */
package app.wire;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class OptionsParser extends AbstractParser {
   /**
    * Each catch converts its error to InvalidProtocolBufferException and attaches the partial
    * result. The outer catch then rethrows that exception undeclared.
    */
   public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) {
      try {
         OptionsBuilder builder = PrecisionConfig.DEFAULT_INSTANCE.toBuilder();

         try {
            // the builder rethrows parse errors unchecked; this keeps the checked catches below legal
            if (false) {
               throw (InvalidProtocolBufferException)null;
            }
            builder.parseFields(input, registry);
            PrecisionConfig result = builder.buildPartial();
            return result;
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(builder.buildPartial());
         } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Erasure makes the cast unchecked, so the throwable escapes unchanged without a throws clause.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}

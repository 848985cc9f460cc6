/*
 * Parses a Contact2 from a protobuf stream. It reads into a builder taken from the default
 * instance with mergeFromStream, then returns buildPartial, which skips the required-field check.
 * Stream, parse and uninitialized errors leave as InvalidProtocolBufferException carrying the
 * partial message; any other throwable passes through unchanged.
 */
package app.wire;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class ProfileParser extends AbstractParser {
   public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) {
      try {
         ContactBuilder builder = Contact2.DEFAULT_INSTANCE.toBuilder();

         try {
            // the builder rethrows parse errors unchecked; this keeps the checked catches below legal
            if (false) {
               throw (InvalidProtocolBufferException)null;
            }
            builder.mergeFromStream(input, registry);
            Contact2 result = builder.buildPartial();
            return result;
         } catch (InvalidProtocolBufferException e) {
            // buildPartial is called again here, so the attached message holds every field read
            // before the failure.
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
    * Erasure makes the cast unchecked, so the caught throwable is rethrown as is without being
    * declared.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}

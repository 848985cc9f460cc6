/*
 * Parses a Metrics message by filling the RecordBuilder obtained from its default instance through
 * mergeFromStream, and returns buildPartial. IOException, UninitializedMessageException and parse
 * errors are all turned into an InvalidProtocolBufferException carrying the partly merged message
 * as its unfinished message. rethrowUnchecked then lets it leave without a throws clause.
 */
package app.wire;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class HeaderParser extends AbstractParser {
   public final Object parsePartialFrom(CodedInputStream stream, ExtensionRegistryLite registry) {
      try {
         RecordBuilder builder = Metrics.DEFAULT_INSTANCE.toBuilder();

         try {
            // Keeps the checked catch clauses below legal.
            if (false) {
               throw (InvalidProtocolBufferException) null;
            }
            builder.mergeFromStream(stream, registry);
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(builder.buildPartial());
         } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
         } catch (IOException e) {
            // A bare stream failure is wrapped, so callers can still read the partly merged
            // message from the exception.
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
         }

         return builder.buildPartial();
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

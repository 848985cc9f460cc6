/*
 * Parses an ExtraConfig from a protobuf stream. It starts from the default instance's builder,
 * lets that builder read every field, and returns buildPartial without checking required fields.
 * When a stream, parse or uninitialized-message error is caught, it leaves as an
 * InvalidProtocolBufferException carrying the partly built message, so callers can inspect what
 * was read before the failure.
 */
package app.wire;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class ConfigParser extends AbstractParser {
   /**
    * IOException from the stream is wrapped and an uninitialized-message error is converted, so
    * callers see one exception type. The outer catch then rethrows it without declaring it.
    */
   public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) {
      try {
         SyncBuilder builder = ExtraConfig.DEFAULT_INSTANCE.toBuilder();

         try {
            // the builder rethrows parse errors unchecked; this keeps the checked catches below legal
            if (false) {
               throw (InvalidProtocolBufferException)null;
            }
            builder.parseFromStream(input, registry);
            ExtraConfig result = builder.buildPartial();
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
    * Erasure makes the cast to T unchecked, so the original throwable propagates unchanged while
    * no checked exception is declared.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}

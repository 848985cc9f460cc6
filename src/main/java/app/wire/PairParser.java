/*
 * Parses wire bytes into the message type of Settings2 by merging them into a builder taken from
 * its default instance. Any protocol, initialization or I/O failure is rethrown as an
 * InvalidProtocolBufferException that carries the partial message built so far. A successful parse
 * returns buildPartial's result without an initialization check.
 */
package app.wire;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class PairParser extends AbstractParser {
   public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
         throws InvalidProtocolBufferException {
      NestedMessageBuilder builder = Settings2.DEFAULT_INSTANCE.toBuilder();

      try {
         // The merge rethrows I/O failures unchecked; this keeps the catches below legal.
         if (false) {
            throw (InvalidProtocolBufferException) null;
         }
         builder.mergeFromStream(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
         throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (UninitializedMessageException e) {
         throw e.asInvalidProtocolBufferException()
            .setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
         throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
      }

      // Only reached when mergeFromStream finished without throwing.
      return builder.buildPartial();
   }
}

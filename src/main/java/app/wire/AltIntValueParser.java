/*
 * Parses an IntMessage by merging the input into a builder taken from the default instance. If
 * parsing fails with an InvalidProtocolBufferException, an UninitializedMessageException or an
 * IOException, it throws an InvalidProtocolBufferException carrying the partial message built from
 * what was read so far. On success it returns the partial build without checking initialization.
 */
package app.wire;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class AltIntValueParser extends AbstractParser {
   public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
         throws InvalidProtocolBufferException {
      AltIntValueBuilder builder = IntMessage.DEFAULT_INSTANCE.toBuilder();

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

      // Returned even if fields are unset, because buildPartial never checks initialization.
      return builder.buildPartial();
   }
}

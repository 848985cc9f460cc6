/*
 * Parses wire bytes into an IntBytesMessage by merging them into a builder taken from that type's
 * default instance. When a protocol, initialization or I/O error occurs, the error is reported as
 * an InvalidProtocolBufferException whose unfinished message is the partial build of what was
 * read. A successful parse returns buildPartial's result, leaving any initialization check to the
 * caller.
 */
package app.wire;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class ThirdIntValueParser extends AbstractParser {
   public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
         throws InvalidProtocolBufferException {
      IntBytesMessageBuilder builder = IntBytesMessage.DEFAULT_INSTANCE.toBuilder();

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

      // Returned without an initialization check; only mergeFromStream errors turn into exceptions
      // here.
      return builder.buildPartial();
   }
}

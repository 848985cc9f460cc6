/*
 * Parser that reads wire data into a builder taken from Empty's default instance and returns the
 * result of buildPartial. On a parse, initialization or I/O failure it still calls buildPartial
 * and attaches that partial message to the thrown InvalidProtocolBufferException, so callers can
 * see what was read before the error.
 */
package app.wire;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class OuterMessageParser extends AbstractParser {
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        EmptyBuilder builder = Empty.DEFAULT_INSTANCE.toBuilder();
        try {
            builder.mergeFieldsFrom(input, extensionRegistry);
            return builder.buildPartial();
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
            // An initialization failure is converted into the same exception type so that callers
            // handle a single kind of error.
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
        }
    }

}

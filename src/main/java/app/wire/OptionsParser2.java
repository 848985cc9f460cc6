/*
 * Decodes an Address from a CodedInputStream by filling a fresh builder taken from the default
 * instance and returning buildPartial, which skips the initialization check. On a parse error, a
 * failed initialization check or an I/O failure, the thrown InvalidProtocolBufferException carries
 * the fields read so far as its unfinished message.
 */
package app.wire;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class OptionsParser2 extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite context) {
        try {
            OptionsBuilder2 builder = Address.DEFAULT_INSTANCE
                    .toBuilder();
            try {
                // lets the checked catch clauses below compile
                if (false) {
                    throw (InvalidProtocolBufferException) null;
                }
                // Any exception from mergeFieldsFrom, including a checked one it rethrows
                // unchecked, reaches the catch clauses below.
                builder.mergeFieldsFrom(input, context);
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                // An initialization failure is turned into a parse error so callers handle one
                // exception type.
                throw e.asInvalidProtocolBufferException()
                        .setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        } catch (Throwable e) {
            // Rethrows the exception as it is, whether checked or not.
            throw rethrowUnchecked(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

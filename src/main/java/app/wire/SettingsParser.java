/*
 * Parses a FlagMessage from a coded stream by feeding a fresh FlagBuilder through parseFromStream
 * and returning buildPartial, without checking initialization. On failure it attaches the partly
 * read message to an InvalidProtocolBufferException, so callers can still see the fields read
 * before the error.
 */
package app.wire;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class SettingsParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        try {
            // The builder starts from the default instance, so only fields present in the input
            // are set.
            FlagBuilder builder = FlagMessage.DEFAULT_INSTANCE.toBuilder();
            try {
                // Lets the checked catch clauses below compile; parseFromStream throws undeclared.
                if (false) {
                    throw (InvalidProtocolBufferException) null;
                }
                builder.parseFromStream(codedInputStream, extensionRegistryLite);
            }
            catch (InvalidProtocolBufferException iPBE) {
                throw iPBE.setUnfinishedMessage(builder.buildPartial());
            }
            catch (UninitializedMessageException e) {
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            }
            catch (IOException e) {
                // Plain I/O errors are wrapped, so every failure leaves as an
                // InvalidProtocolBufferException that carries the partial message.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

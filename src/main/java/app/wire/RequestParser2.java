/*
 * Decodes a Contact from a CodedInputStream by filling a fresh ValueBuilder from the default
 * instance and returning buildPartial, with no initialization check. Parse errors, initialization
 * failures and I/O failures all surface as InvalidProtocolBufferException, each carrying the
 * partly read message so callers can inspect what was decoded before the failure.
 */
package app.wire;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class RequestParser2 extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite context) {
        try {
            ValueBuilder builder = Contact.DEFAULT_INSTANCE
                    .toBuilder();
            try {
                // lets the checked catch clauses below compile
                if (false) {
                    throw (InvalidProtocolBufferException) null;
                }
                // parseFields can throw checked exceptions without declaring them, and those still
                // land in the catch clauses below.
                builder.parseFields(input, context);
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                throw e.asInvalidProtocolBufferException()
                        .setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                // A plain I/O failure is wrapped so the unfinished message can travel with it.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        } catch (Throwable e) {
            // Rethrows the exception unchanged, without wrapping.
            throw rethrowUnchecked(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

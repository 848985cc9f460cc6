package app.wire;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

/**
 * Parses a StringRecord through a StringRecordBuilder seeded from the default instance; on failure the exception carries
 * what was read so far.
 */
public final class StringRecordParser extends AbstractParser<StringRecord> {
    @Override
    public StringRecord parsePartialFrom(CodedInputStream stream, ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        StringRecordBuilder builder = StringRecord.DEFAULT_INSTANCE.toBuilder();
        try {
            builder.mergeFromStream(stream, registry);
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (Exception e) {
            if (e instanceof InvalidProtocolBufferException) {
                throw ((InvalidProtocolBufferException) e).setUnfinishedMessage(builder.buildPartial());
            }
            if (e instanceof IOException) {
                throw new InvalidProtocolBufferException((IOException) e).setUnfinishedMessage(builder.buildPartial());
            }
            throw (RuntimeException) e;
        }
        return builder.buildPartial();
    }
}

package app.response;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Configuration acknowledgement (Response2 field 31): has no fields of its own, only the unknown
 * fields it was read with.
 */
public final class Extra extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final Extra DEFAULT_INSTANCE = new Extra();
    public static final ParsedRecordParser PARSER = new ParsedRecordParser();
    /** -1 means not yet checked; isInitialized then stores 1 (no field is required). */
    public byte memoizedInit = -1;

    public Extra() {
    }

    public Extra(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    public Extra(CodedInputStream input, ExtensionRegistryLite registry) {
        this();
        UnknownFieldSet.Builder unknown = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                if (tag == 0) {
                    done = true;
                } else if (!parseUnknownField(input, unknown, registry, tag)) {
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly read message travels on the exception so callers can merge it.
            throw rethrow(e.setUnfinishedMessage(this));
        } catch (IOException e) {
            throw rethrow(new InvalidProtocolBufferException(e).setUnfinishedMessage(this));
        } finally {
            this.unknownFields = unknown.build();
            makeExtensionsImmutable();
        }
    }

    public static UnknownFieldSet unknownFieldsOf(Extra extra) {
        return extra.unknownFields;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Extra)) {
            return super.equals(obj);
        }
        Extra other = (Extra) obj;
        return unknownFields.equals(other.unknownFields);
    }

    @Override
    public final int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779 + ResponseProto.extraDescriptor.hashCode();
        hash = 29 * hash + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    @Override
    public final boolean isInitialized() {
        memoizedInit = 1;
        return true;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ResponseProto.extraAccessorTable.ensureFieldAccessorsInitialized(Extra.class, (Class) ExtraBuilder.class);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final ExtraBuilder toBuilder() {
        ExtraBuilder builder = new ExtraBuilder();
        if (this != DEFAULT_INSTANCE) {
            builder.mergeOther(this);
        }
        return builder;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new ExtraBuilder(parent);
    }

    @Override
    public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Extra();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

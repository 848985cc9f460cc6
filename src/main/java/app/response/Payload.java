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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pairing options (Response2 field 20): the encodings offered (messages, repeated ModelSpec, field
 * 1) and the preferred role (roleType, a RoleType number, field 3; 0 is not written).
 */
public final class Payload extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final Payload DEFAULT_INSTANCE = new Payload();
    public static final PayloadParser PARSER = new PayloadParser();
    /** Unmodifiable once built. */
    public List<ModelSpec> messages = Collections.emptyList();
    public int roleType;

    public Payload() {
    }

    public Payload(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    public Payload(CodedInputStream input, ExtensionRegistryLite registry) {
        this();
        UnknownFieldSet.Builder unknown = UnknownFieldSet.newBuilder();
        List<ModelSpec> read = new ArrayList<>();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                if (tag == 0) {
                    done = true;
                } else if (tag == 10) {
                    read.add((ModelSpec) input.readMessage(ModelSpec.PARSER, registry));
                } else if (tag == 24) {
                    roleType = input.readEnum();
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
            if (!read.isEmpty()) {
                messages = Collections.unmodifiableList(read);
            }
            this.unknownFields = unknown.build();
            makeExtensionsImmutable();
        }
    }

    public static UnknownFieldSet unknownFieldsOf(Payload payload) {
        return payload.unknownFields;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        for (ModelSpec spec : messages) {
            output.writeMessage(1, spec);
        }
        if (roleType != 0) {
            output.writeEnum(3, roleType);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (ModelSpec spec : messages) {
            size += CodedOutputStream.computeMessageSize(1, spec);
        }
        if (roleType != 0) {
            size += CodedOutputStream.computeEnumSize(3, roleType);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Payload)) {
            return super.equals(obj);
        }
        Payload other = (Payload) obj;
        return messages.equals(other.messages) && roleType == other.roleType && unknownFields.equals(other.unknownFields);
    }

    @Override
    public final int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779 + ResponseProto.descriptor.hashCode();
        if (!messages.isEmpty()) {
            hash = (37 * hash + 1) * 53 + messages.hashCode();
        }
        hash = (37 * hash + 3) * 53 + roleType;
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
        return true;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ResponseProto.payloadAccessorTable.ensureFieldAccessorsInitialized(Payload.class, (Class) PayloadBuilder.class);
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
    public final PayloadBuilder toBuilder() {
        PayloadBuilder builder = new PayloadBuilder();
        if (this != DEFAULT_INSTANCE) {
            builder.mergePayload(this);
        }
        return builder;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new PayloadBuilder(parent);
    }

    @Override
    public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Payload();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

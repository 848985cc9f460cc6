package app.response;

import com.google.protobuf.AbstractParser;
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
 * Pairing request acknowledgement (Response2 field 11): the server's name as field 1, a string
 * that is not written when empty.
 */
public final class Body extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final Body DEFAULT_INSTANCE = new Body();
    public static final Parser<Body> PARSER = new AbstractParser<Body>() {
        @Override
        public Body parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
                throws InvalidProtocolBufferException {
            return new Body(input, registry);
        }
    };
    public String serverName = "";

    public Body() {
    }

    public Body(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    public Body(CodedInputStream input, ExtensionRegistryLite registry) {
        this();
        UnknownFieldSet.Builder unknown = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                if (tag == 0) {
                    done = true;
                } else if (tag == 10) {
                    serverName = input.readStringRequireUtf8();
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

    public static UnknownFieldSet unknownFieldsOf(Body body) {
        return body.unknownFields;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (!serverName.isEmpty()) {
            output.writeString(1, serverName);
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
        if (!serverName.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, serverName);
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
        if (!(obj instanceof Body)) {
            return super.equals(obj);
        }
        Body other = (Body) obj;
        return serverName.equals(other.serverName) && unknownFields.equals(other.unknownFields);
    }

    @Override
    public final int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779 + ResponseProto.bodyDescriptor.hashCode();
        hash = (37 * hash + 1) * 53 + serverName.hashCode();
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
        return ResponseProto.bodyAccessorTable.ensureFieldAccessorsInitialized(Body.class, (Class) BodyBuilder.class);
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
    public final BodyBuilder toBuilder() {
        BodyBuilder builder = new BodyBuilder();
        if (this != DEFAULT_INSTANCE) {
            builder.mergeBody(this);
        }
        return builder;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new BodyBuilder(parent);
    }

    @Override
    public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Body();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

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
 * Encoding of a pairing code: encodingType (field 1, a TouchDispatcher number) and bits (field 2,
 * the code's symbol length). Zero values are not written.
 */
public final class ModelSpec extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final ModelSpec DEFAULT_INSTANCE = new ModelSpec();
    public static final Parser<ModelSpec> PARSER = new AbstractParser<ModelSpec>() {
        @Override
        public ModelSpec parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
                throws InvalidProtocolBufferException {
            return new ModelSpec(input, registry);
        }
    };
    public int encodingType;
    public int bits;

    public ModelSpec() {
    }

    public ModelSpec(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    public ModelSpec(CodedInputStream input, ExtensionRegistryLite registry) {
        this();
        UnknownFieldSet.Builder unknown = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                if (tag == 0) {
                    done = true;
                } else if (tag == 8) {
                    encodingType = input.readEnum();
                } else if (tag == 16) {
                    bits = input.readUInt32();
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

    public static UnknownFieldSet unknownFieldsOf(ModelSpec spec) {
        return spec.unknownFields;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (encodingType != 0) {
            output.writeEnum(1, encodingType);
        }
        if (bits != 0) {
            output.writeUInt32(2, bits);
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
        if (encodingType != 0) {
            size += CodedOutputStream.computeEnumSize(1, encodingType);
        }
        if (bits != 0) {
            size += CodedOutputStream.computeUInt32Size(2, bits);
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
        if (!(obj instanceof ModelSpec)) {
            return super.equals(obj);
        }
        ModelSpec other = (ModelSpec) obj;
        return encodingType == other.encodingType && bits == other.bits && unknownFields.equals(other.unknownFields);
    }

    @Override
    public final int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779 + ResponseProto.modelSpecDescriptor.hashCode();
        hash = (37 * hash + 1) * 53 + encodingType;
        hash = (37 * hash + 2) * 53 + bits;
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
        return ResponseProto.modelSpecAccessorTable.ensureFieldAccessorsInitialized(ModelSpec.class, (Class) ModelSpecBuilder.class);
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
    public final ModelSpecBuilder toBuilder() {
        ModelSpecBuilder builder = new ModelSpecBuilder();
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
        return new ModelSpecBuilder(parent);
    }

    @Override
    public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new ModelSpec();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

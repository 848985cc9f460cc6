package app.response;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireParents;

import java.io.IOException;

/**
 * Builder for ModelSpec. Callers set encodingType and bits directly; buildPartial copies them.
 */
public final class ModelSpecBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    public int encodingType;
    public int bits;

    public ModelSpecBuilder() {
    }

    public ModelSpecBuilder(Object parent) {
        super(WireParents.of(parent));
    }

    @Override
    public final ModelSpec build() {
        ModelSpec result = buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final ModelSpec buildPartial() {
        ModelSpec result = new ModelSpec(this);
        result.encodingType = encodingType;
        result.bits = bits;
        onBuilt();
        return result;
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        super.clear();
        encodingType = 0;
        bits = 0;
        return this;
    }

    /** Non-zero values of other replace this builder's, and its unknown fields are added. */
    public final void mergeOther(ModelSpec other) {
        if (other == ModelSpec.DEFAULT_INSTANCE) {
            return;
        }
        if (other.encodingType != 0) {
            encodingType = other.encodingType;
        }
        if (other.bits != 0) {
            bits = other.bits;
        }
        super.mergeUnknownFields(ModelSpec.unknownFieldsOf(other));
        onChanged();
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message message) {
        if (message instanceof ModelSpec) {
            mergeOther((ModelSpec) message);
            return this;
        }
        return super.mergeFrom(message);
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        try {
            Parser parser = ModelSpec.PARSER;
            mergeOther((ModelSpec) parser.parsePartialFrom(input, registry));
        } catch (InvalidProtocolBufferException e) {
            // Fields read before the error are kept.
            ModelSpec partial = (ModelSpec) e.getUnfinishedMessage();
            if (partial != null) {
                mergeOther(partial);
            }
            throw e.unwrapIOException();
        }
        return this;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return ModelSpec.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ResponseProto.modelSpecDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ResponseProto.modelSpecAccessorTable.ensureFieldAccessorsInitialized(ModelSpec.class, (Class) ModelSpecBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }
}

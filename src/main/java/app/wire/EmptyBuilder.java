/*
 * Mutable builder for Empty that only collects unknown fields, either from a wire stream or from
 * another message, and turns them into an Empty through build or buildPartial. Parsing reads tags
 * until end of input or an end-group tag and keeps every field as an unknown field. Merging the
 * default instance is a no-op, while any other Empty adds its unknown fields. The setField, clear
 * and similar overrides just call the base builder and cast the result so chained calls keep this
 * type.
 */
package app.wire;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class EmptyBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {

    public EmptyBuilder() {

    }

    public EmptyBuilder(Object parent) {
        // The parent is passed through WireParents.of before it reaches the base builder, which
        // uses it to report changes to an enclosing builder.
        super(com.google.protobuf.WireParents.of(parent));

    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ProtoDescriptors.emptyDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.emptyAccessorTable
                .ensureFieldAccessorsInitialized(Empty.class, (Class) EmptyBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        mergeFieldsFrom(input, extensionRegistry);
        return this;
    }

    public final void mergeFieldsFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        try {
            // A null registry is rejected up front with a NullPointerException instead of failing
            // part way through the loop.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    // Tag 0 marks the end of input, and parseUnknownField returns false on an
                    // end-group tag, which also ends this message; every other field is stored as
                    // unknown.
                    if (tag == 0 || !super.parseUnknownField(input, extensionRegistry, tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // unwrapIOException hands back the underlying IOException when the parse error
                // only wrapped one.
                throw e.unwrapIOException();
            } finally {
                // Runs on success and on failure, so listeners learn about fields merged before an
                // error.
                onChanged();
            }
        } catch (Throwable e) {
            // Rethrows the original exception as it is, checked or not, without wrapping it.
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Empty.DEFAULT_INSTANCE;
    }

    @Override
    public final Message build() {
        Empty result = buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final Empty buildPartial() {
        Empty result = new Empty(this);
        // The new message starts with its initialized cache at -1, so isInitialized recomputes it
        // on first use.
        result.memoizedIsInitialized = -1;
        onBuilt();
        return result;
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        super.clear();
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder clone() {
        return (EmptyBuilder) super.clone();
    }

    @Override
    public final GeneratedMessageV3.Builder setField(
            Descriptors.FieldDescriptor field,
            Object value) {
        return (EmptyBuilder) super.setField(field, value);
    }

    @Override
    public final GeneratedMessageV3.Builder clearField(
            Descriptors.FieldDescriptor field) {
        return (EmptyBuilder) super.clearField(field);
    }

    @Override
    public final GeneratedMessageV3.Builder clearOneof(
            Descriptors.OneofDescriptor oneof) {
        return (EmptyBuilder) super.clearOneof(oneof);
    }

    @Override
    public final GeneratedMessageV3.Builder setRepeatedField(
            Descriptors.FieldDescriptor field,
            int index, Object value) {
        return (EmptyBuilder) super.setRepeatedField(field, index, value);
    }

    @Override
    public final GeneratedMessageV3.Builder addRepeatedField(
            Descriptors.FieldDescriptor field,
            Object value) {
        return (EmptyBuilder) super.addRepeatedField(field, value);
    }

    @Override
    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return (EmptyBuilder) super.setUnknownFields(unknownFields);
    }

    @Override
    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return (EmptyBuilder) super.mergeUnknownFields(unknownFields);
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message other) {
        if (other instanceof Empty) {
            mergeFrom((Empty) other);
            return this;
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public final void mergeFrom(Empty other) {
        // The default instance carries nothing, so merging it returns before the builder is marked
        // changed.
        if (other == Empty.DEFAULT_INSTANCE) return;

        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

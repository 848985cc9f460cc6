/*
 * Mutable builder for IntBytesMessage. Values arrive in three ways: mergeMessage copies them from
 * another message, mergeFromStream reads them from protobuf wire data, and the inherited
 * descriptor-based setters set them directly. bitField records which of the two fields have been
 * set, and buildPartial copies only those into a new message, leaving the rest at 0 or empty.
 * build adds an initialization check, which passes for every result of buildPartial because that
 * result starts with an unknown state and its first isInitialized call returns true.
 */
package app.wire;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class IntBytesMessageBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    // bit 1: value set, bit 2: bytesValue set
    public int bitField;
    public int value;
    public ByteString bytesValue;

    public IntBytesMessageBuilder() {
        bytesValue = ByteString.EMPTY;
    }

    /**
     * Child-builder constructor. Unlike the no-argument one, it leaves bytesValue null, so
     * IntBytesMessage.newBuilderForType assigns it afterwards.
     */
    public IntBytesMessageBuilder(Object parent) {
        super(com.google.protobuf.WireParents.of(parent));
    }

    public final boolean isInitialized() {
        return true;
    }

    /**
     * Clears the base state and the presence bits, so the next buildPartial produces default
     * values.
     */
    public final void clearFields() {
        super.clear();
        bitField = 0;
        value = 0;
        bytesValue = ByteString.EMPTY;
    }

    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.intBytesMessageAccessorTable
                .ensureFieldAccessorsInitialized(IntBytesMessage.class,
                        (Class) IntBytesMessageBuilder.class);
    }

    public final GeneratedMessageV3.Builder clear() {
        this.clearFields();
        return this;
    }

    public final Descriptors.Descriptor getDescriptorForType() {
        return ProtoDescriptors.intBytesMessageDescriptor;
    }

    public final Message getDefaultInstanceForType() {
        return IntBytesMessage.DEFAULT_INSTANCE;
    }

    public final Message build() {
        IntBytesMessage result = this.buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        } else {
            return result;
        }
    }

    public final IntBytesMessage buildPartial() {
        // Passing the builder lets the base message take the builder's unknown fields.
        IntBytesMessage result = new IntBytesMessage(this);

        // The builder-taking constructor leaves the fields unset, so defaults are written before
        // the masked copy below.
        result.value = 0;

        result.bytesValue = ByteString.EMPTY;

        result.memoizedIsInitialized = -1;

        int from_bitField = this.bitField;

        // With no bits set the result keeps its defaults. For example, bitField 2 copies only
        // bytesValue and leaves value at 0.
        if (from_bitField != 0) {
            if ((bitField & 1) != 0) {
                result.value = value;
            }

            if ((bitField & 2) != 0) {
                // ByteString is immutable, so sharing the reference is enough.
                result.bytesValue = bytesValue;
            }
        }

        this.onBuilt();
        return result;
    }

    public final GeneratedMessageV3.Builder clone() {
        return super.clone();
    }

    public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return (IntBytesMessageBuilder) super.setField(field, value);
    }

    public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor field) {
        return (IntBytesMessageBuilder) super.clearField(field);
    }

    public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return (IntBytesMessageBuilder) super.clearOneof(oneof);
    }

    public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return (IntBytesMessageBuilder) super.setRepeatedField(field, index, value);
    }

    public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return (IntBytesMessageBuilder) super.addRepeatedField(field, value);
    }

    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return (IntBytesMessageBuilder) super.setUnknownFields(unknownFields);
    }

    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return (IntBytesMessageBuilder) super.mergeUnknownFields(unknownFields);
    }

    public final AbstractMessage.Builder mergeFrom(Message other) {
        if (other instanceof IntBytesMessage) {
            mergeMessage((IntBytesMessage) other);
            return this;
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public final void mergeMessage(IntBytesMessage other) {
        // Merging the default instance would change nothing, so the method returns early.
        if (other == IntBytesMessage.DEFAULT_INSTANCE) {
            return;
        } else {
            int otherValue = other.value;
            // A zero in other counts as unset and leaves this builder's value alone; a nonzero
            // value overwrites it and marks bit 1.
            if (otherValue != 0) {
                value = otherValue;
                bitField |= 1;
                onChanged();
            }

            ByteString otherBytes = other.bytesValue;
            // Compares by reference with the shared empty ByteString: other's bytes replace this
            // builder's unless they are that exact instance.
            if (otherBytes != ByteString.EMPTY) {
                // getClass() throws NullPointerException if the bytes are null.
                otherBytes.getClass();
                bytesValue = otherBytes;
                bitField |= 2;
                onChanged();
            }

            // Unknown fields are merged into this builder's set rather than replacing it.
            mergeUnknownFields(other.getUnknownFields());
            this.onChanged();
        }
    }

    public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        mergeFromStream(input, extensionRegistry);
        return this;
    }

    public final void mergeFromStream(CodedInputStream in, ExtensionRegistryLite extReg) throws IOException {
        // A null registry throws NullPointerException before any input is read.
        extReg.getClass();

        try {
            boolean end = false;

            while (!end) {
                try {
                    // readTag returns 0 at the end of the input, which ends the loop.
                    int tag = in.readTag();

                    switch (tag) {
                        case 0:
                            end = true;
                            break;
                        // Tag 8 is field 1 with varint wire type (1 << 3 | 0).
                        case 8:
                            value = in.readInt32();

                            bitField |= 1;
                            break;
                        // Tag 18 is field 2 with length-delimited wire type (2 << 3 | 2).
                        // readBytes reads the length prefix and then that many bytes.
                        case 18:
                            bytesValue = in.readBytes();

                            bitField |= 2;
                            break;
                        default:
                            // Other tags are kept as unknown fields. A false return signals an
                            // end-group tag, which also stops the loop.
                            if (!super.parseUnknownField(in, extReg, tag)) {
                                end = true;
                            }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Rethrows the underlying IOException if the protobuf exception wraps one;
                    // otherwise rethrows the protobuf exception itself.
                    throw e.unwrapIOException();
                }
            }
        } finally {
            // Runs even when parsing fails, so the builder is marked changed after a partial read
            // as well.
            onChanged();
        }
    }

}

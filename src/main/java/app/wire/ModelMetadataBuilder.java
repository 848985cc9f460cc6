/*
 * Accumulates the values of a Device message, an int32 version as field 1 and a string label as
 * field 2, and turns them into a Device in buildPartial. Values arrive either by merging another
 * Device or by reading wire data in readFrom. Each path sets the matching bit in bitField0, and
 * buildPartial copies only the flagged values, leaving the others at 0 and the empty string. Every
 * change calls onChanged so that any parent builder is told.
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

public final class ModelMetadataBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    // Bit 1: version set, bit 2: label set
    public int bitField0;
    public int version;
    /**
     * Starts as the empty string in the no-arg constructor, so reading an unflagged label never
     * yields null on that path.
     */
    public String label;

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return AcceleratorProtos.deviceDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AcceleratorProtos.deviceAccessors.ensureFieldAccessorsInitialized(Device.class, (Class) ModelMetadataBuilder.class);
    }

    public ModelMetadataBuilder() {
        this.label = "";
    }

    public ModelMetadataBuilder(Object parent) {
        super(com.google.protobuf.WireParents.of(parent));
    }

    /**
     * super.clear discards builder state held by the superclass, such as unknown fields. The
     * values are then reset so that a reused builder produces a default Device.
     */
    public final void resetFields() {
        super.clear();
        bitField0 = 0;
        version = 0;
        label = "";
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        resetFields();
        return this;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Device.DEFAULT_INSTANCE;
    }

    @Override
    public final Message build() {
        // Builds without checks first, then throws the library's uninitialized-message exception
        // if the resulting Device reports itself not initialized.
        Device Device = this.buildPartial();
        if (!Device.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(Device);
        }
        return Device;
    }

    @Override
    public final Device buildPartial() {
        // Every Device starts from version 0, label "" and cachedSize -1, and only the values
        // whose bits are set overwrite them. For example, after readFrom consumes the bytes 0x08
        // 0x05, bitField0 is 1, the Device gets version 5, and label stays "".
        Device Device = new Device(this);
        Device.version = 0;
        Device.label = "";
        Device.cachedSize = -1;
        int bitField0;
        bitField0 = this.bitField0;
        if (bitField0 != 0) {
            if ((bitField0 & 0x00000001) != 0) {
                Device.version = version;
            }
            if ((bitField0 & 0x00000002) != 0) {
                Device.label = label;
            }
        }
        onBuilt();
        return Device;
    }

    @Override
    public final GeneratedMessageV3.Builder clone() {
        return (ModelMetadataBuilder) super.clone();
    }

    @Override
    public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object object) {
        return (ModelMetadataBuilder) super.setField(fieldDescriptor, object);
    }

    @Override
    public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
        return (ModelMetadataBuilder) super.clearField(fieldDescriptor);
    }

    @Override
    public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
        return (ModelMetadataBuilder) super.clearOneof(oneofDescriptor);
    }

    @Override
    public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int index, Object object) {
        return (ModelMetadataBuilder) super.setRepeatedField(fieldDescriptor, index, object);
    }

    @Override
    public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object object) {
        return (ModelMetadataBuilder) super.addRepeatedField(fieldDescriptor, object);
    }

    @Override
    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return (ModelMetadataBuilder) super.setUnknownFields(unknownFields);
    }

    @Override
    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return (ModelMetadataBuilder) super.mergeUnknownFields(unknownFields);
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message message) {
        // A Device takes the typed merge below. Any other message falls back to the superclass's
        // descriptor-based merge.
        if (message instanceof Device) {
            this.mergeFrom((Device) message);
            return this;
        }
        super.mergeFrom(message);
        return this;
    }

    public final void mergeFrom(Device device) {
        // The default instance carries no values, so merging it changes nothing and does not call
        // onChanged.
        if (device == Device.DEFAULT_INSTANCE) {
            return;
        }
        // A zero version and an empty label count as unset, so a merge can never overwrite a value
        // in this builder with 0 or "". For example, a builder holding version 7 keeps 7 after
        // merging a Device whose version is 0.
        int otherVersion = device.version;
        if (otherVersion != 0) {
            version = otherVersion;
            this.bitField0 |= 0x1;
            this.onChanged();
        }
        if (!device.getLabel().isEmpty()) {
            label = device.label;
            this.bitField0 |= 0x2;
            this.onChanged();
        }
        // Unknown fields are merged in even when neither value changed.
        super.mergeUnknownFields(device.getUnknownFields());
        this.onChanged();
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        readFrom(codedInputStream, extensionRegistryLite);
        return this;
    }

    public final void readFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        // A null registry is rejected before any input is consumed.
        if (extensionRegistryLite == null) {
            throw new NullPointerException();
        }
        try {
            boolean done = false;
            while (!done) {
                // Each tag is fieldNumber<<3 | wireType: 8 is field 1 as a varint and 18 is field
                // 2 as length-delimited data. A tag of 0 means the end of input. Field 1 or 2
                // arriving with another wire type goes to parseUnknownField instead.
                // readStringRequireUtf8 throws InvalidProtocolBufferException on invalid UTF-8.
                int readTag = codedInputStream.readTag();
                if (readTag == 0) {
                    done = true;
                } else if (readTag == 8) {
                    version = codedInputStream.readInt32();
                    this.bitField0 |= 0x00000001;
                } else if (readTag == 18) {
                    this.label = codedInputStream.readStringRequireUtf8();
                    this.bitField0 |= 0x00000002;
                } else if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
            // When the protocol exception wraps an underlying IOException, that IOException is
            // rethrown instead.
            throw invalidProtocolBufferException.unwrapIOException();
        } finally {
            // Runs on success and on failure. Values read before an exception stay in the builder
            // with their bits set, so a failed read leaves a partly filled builder.
            this.onChanged();
        }
    }
}

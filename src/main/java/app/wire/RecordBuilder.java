/*
 * A mutable builder for the eight-field Metrics message. Values arrive from mergeFrom of another
 * Metrics or from mergeFromStream reading the wire format, and both record presence in
 * presenceBits. buildPartial copies only marked fields into a new Metrics, and four of them change
 * names on the way. build adds the initialization check, and RecordParser drives mergeFromStream
 * and buildPartial to decode bytes. Most remaining overrides delegate to the base class and cast
 * the result back to RecordBuilder.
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

/**
 * Builds Metrics messages (Record is the same message). Each of the eight fields has one bit in presenceBits: 1 count, 2 limit,
 * 4 label, 8 size, 0x10 start, 0x20 end, 0x40 step, 0x80 enabled. A field reaches the built
 * message only when its bit is set.
 */
public final class RecordBuilder
extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    public int presenceBits;
    public int count;
    public int limit;
    public String label;
    public int size;
    public int start;
    public int end;
    public int step;
    public boolean enabled;

    /**
     * Gives label the same empty-string default that buildPartial and clearFields use.
     */
    public RecordBuilder() {
        label = "";
    }

    public RecordBuilder(Object parent) {
        super(com.google.protobuf.WireParents.of(parent));
    }

    @Override
    public final Metrics buildPartial() {
        Metrics result = new Metrics(this);
        // start from default values; only fields marked as set are copied over
        result.count = 0;
        result.limit = 0;
        result.label = "";
        result.retries = 0;
        result.timeoutMs = 0;
        result.priority = 0;
        result.batchSize = 0;
        result.enabled = false;
        result.memoizedIsInitialized = -1;
        // Example: presenceBits 0x05 copies count and label, while the other six keep their
        // defaults even if the builder holds non-zero values for them.
        int fromBits = this.presenceBits;
        if (fromBits != 0) {
            if ((fromBits & 1) != 0) {
                result.count = count;
            }
            if ((fromBits & 2) != 0) {
                result.limit = limit;
            }
            if ((fromBits & 4) != 0) {
                result.label = label;
            }
            if ((fromBits & 8) != 0) {
                // Builder field size feeds message field retries, and the next three bits map
                // start, end and step onto timeoutMs, priority and batchSize in the same way.
                result.retries = size;
            }
            if ((fromBits & 0x10) != 0) {
                result.timeoutMs = start;
            }
            if ((fromBits & 0x20) != 0) {
                result.priority = end;
            }
            if ((fromBits & 0x40) != 0) {
                result.batchSize = step;
            }
            if ((fromBits & 0x80) != 0) {
                result.enabled = enabled;
            }
        }
        onBuilt();
        return result;
    }

    @Override
    public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object object) {
        return (RecordBuilder)super.addRepeatedField(fieldDescriptor, object);
    }

    /**
     * Lets the base class drop unknown fields, then resets every field and every presence bit to
     * the message defaults; clear() routes here.
     */
    public final void clearFields() {
        super.clear();
        presenceBits = 0;
        count = 0;
        limit = 0;
        label = "";
        size = 0;
        start = 0;
        end = 0;
        step = 0;
        enabled = false;
    }

    @Override
    public final Message build() {
        Metrics result = buildPartial();
        // Unlike buildPartial, this rejects a result that reports itself uninitialized and throws
        // the library's UninitializedMessageException.
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * A field of other overwrites this builder only when it differs from its default (0, empty
     * label, false), so defaults never erase existing values. Example: a builder with count 5
     * merged with count 0 keeps 5, while a merge with count 7 sets 7 and bit 1.
     */
    public final void mergeFrom(Metrics other) {
        // The default instance holds only defaults, so merging it would change nothing.
        if (other == Metrics.DEFAULT_INSTANCE) {
            return;
        }
        if (other.count != 0) {
            count = other.count;
            presenceBits |= 1;
            onChanged();
        }
        if (other.limit != 0) {
            limit = other.limit;
            presenceBits |= 2;
            onChanged();
        }
        if (!other.getLabel().isEmpty()) {
            label = other.label;
            presenceBits |= 4;
            onChanged();
        }
        if (other.retries != 0) {
            size = other.retries;
            presenceBits |= 8;
            onChanged();
        }
        if (other.timeoutMs != 0) {
            start = other.timeoutMs;
            presenceBits |= 0x10;
            onChanged();
        }
        if (other.priority != 0) {
            end = other.priority;
            presenceBits |= 0x20;
            onChanged();
        }
        if (other.batchSize != 0) {
            step = other.batchSize;
            presenceBits |= 0x40;
            onChanged();
        }
        if (other.enabled) {
            enabled = other.enabled;
            presenceBits |= 0x80;
            onChanged();
        }
        // Unknown fields from other are merged in, so data under unrecognised tags survives the
        // merge.
        super.mergeUnknownFields(other.getUnknownFields());
        onChanged();
    }

    @Override
    public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor field) {
        return (RecordBuilder)super.clearField(field);
    }

    /**
     * Reads tag/value pairs until end of input or an end-group tag. Each pair overwrites the
     * matching field and sets its presence bit, so a field seen twice keeps its last value. A tag
     * is the field number shifted left 3 plus the wire type: 8 is field 1 varint, 26 is field 3
     * length-delimited and 64 is field 8 varint.
     */
    public final void mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // A null registry is rejected before any bytes are consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        done = true;
                        break;
                    }
                    case 8: {
                        // readUInt32 returns the raw 32 bits, so values above 2147483647 land in
                        // the int field as negative numbers.
                        count = input.readUInt32();
                        presenceBits |= 1;
                        break;
                    }
                    case 16: {
                        limit = input.readUInt32();
                        presenceBits |= 2;
                        break;
                    }
                    case 26: {
                        // Fails with InvalidProtocolBufferException if the bytes are not valid
                        // UTF-8.
                        label = input.readStringRequireUtf8();
                        presenceBits |= 4;
                        break;
                    }
                    case 32: {
                        size = input.readUInt32();
                        presenceBits |= 8;
                        break;
                    }
                    case 40: {
                        start = input.readUInt32();
                        presenceBits |= 0x10;
                        break;
                    }
                    case 48: {
                        end = input.readUInt32();
                        presenceBits |= 0x20;
                        break;
                    }
                    case 56: {
                        step = input.readUInt32();
                        presenceBits |= 0x40;
                        break;
                    }
                    case 64: {
                        enabled = input.readBool();
                        presenceBits |= 0x80;
                        break;
                    }
                    default: {
                        // Unrecognised tags are kept in the unknown-field set; parseUnknownField
                        // returns false on an end-group tag, which ends this message.
                        if (super.parseUnknownField(input, extensionRegistry, tag)) break;
                        done = true;
                    }
                }
            }
        }
        catch (InvalidProtocolBufferException e) {
            // Rethrows the underlying IOException when the protobuf exception wraps one, and the
            // protobuf exception itself otherwise.
            throw e.unwrapIOException();
        }
        finally {
            // Runs on success and on failure, so a parent builder is notified even when parsing
            // stops on an error after some fields were already written.
            onChanged();
        }
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Metrics.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ProtoDescriptors.recordDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.recordFieldAccessorTable.ensureFieldAccessorsInitialized(Metrics.class, (Class) RecordBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        // There are no required fields, so any builder state can be built.
        return true;
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        mergeFromStream(input, extensionRegistry);
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object object) {
        return (RecordBuilder)super.setField(fieldDescriptor, object);
    }

    @Override
    public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int n, Object object) {
        return (RecordBuilder)super.setRepeatedField(fieldDescriptor, n, object);
    }

    @Override
    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return (RecordBuilder)super.setUnknownFields(unknownFields);
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        clearFields();
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return (RecordBuilder)super.clearOneof(oneof);
    }

    @Override
    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return (RecordBuilder)super.mergeUnknownFields(unknownFields);
    }

    @Override
    public final GeneratedMessageV3.Builder clone() {
        return (RecordBuilder)super.clone();
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message other) {
        // Metrics gets the field-wise merge above; any other message type falls back to the base
        // class's descriptor-based merge.
        if (other instanceof Metrics) {
            mergeFrom((Metrics)other);
            return this;
        }
        super.mergeFrom(other);
        return this;
    }
}

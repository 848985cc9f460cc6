/*
 * Holds a message of seven integers, a label string and a boolean, numbered 1 to 8 on the wire,
 * plus the unknown fields kept by GeneratedMessageV3. Serialisation skips any field equal to its
 * default of 0, empty or false. getSerializedSize and writeTo walk the fields in the same order,
 * so the computed size matches the bytes written. Size, hash code and initialization state are
 * each computed once and cached. toBuilder and newBuilderForType hand out RecordBuilder instances,
 * and getParserForType returns PARSER.
 */
package app.wire;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Metrics extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Every field of this shared instance is at its default; toBuilder skips merging when called
     * on it.
     */
    public static final Metrics DEFAULT_INSTANCE = new Metrics();
    public static final HeaderParser PARSER = new HeaderParser();
    public int count;
    public int limit;
    public volatile String label;
    public int retries;
    public int timeoutMs;
    public int priority;
    public int batchSize;
    public boolean enabled;
    /**
     * Caches the isInitialized result: -1 unknown, 1 initialized, 0 not initialized.
     */
    public byte memoizedIsInitialized;

    public Metrics() {
        count = 0;
        limit = 0;
        label = "";
        retries = 0;
        timeoutMs = 0;
        priority = 0;
        batchSize = 0;
        enabled = false;
        memoizedIsInitialized = -1;
        label = "";
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Links Metrics and RecordBuilder in the reflective accessor table on first use.
        return ProtoDescriptors.metricsFieldAccessorTable.ensureFieldAccessorsInitialized(Metrics.class, (Class) RecordBuilder.class);
    }

    /**
     * Returns the stored label string; equals and hashCode read the label through this getter.
     */
    public final String getLabel() {
        String s = label;
        if (s != null) {
            return s;
        }
        label = ((ByteString) (Object) s).toStringUtf8();
        return label;
    }

    public Metrics(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    @Override
    public final RecordBuilder toBuilder() {
        // The default instance has nothing to copy, so a fresh builder is returned without a
        // merge.
        if (this == DEFAULT_INSTANCE) {
            return new RecordBuilder();
        }
        RecordBuilder builder = new RecordBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Any other type falls back to the base class's comparison.
        if (!(object instanceof Metrics)) {
            return super.equals(object);
        }
        Metrics metrics = (Metrics) object;
        // Every field is compared, then the unknown fields, so two messages that differ only in
        // unknown fields are not equal.
        if (count != metrics.count) return false;
        if (limit != metrics.limit) return false;
        if (!getLabel().equals(metrics.getLabel())) return false;
        if (retries != metrics.retries) return false;
        if (timeoutMs != metrics.timeoutMs) return false;
        if (priority != metrics.priority) return false;
        if (batchSize != metrics.batchSize) return false;
        if (enabled != metrics.enabled) return false;
        return getUnknownFields().equals(metrics.getUnknownFields());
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
    public final int getSerializedSize() {
        // memoizedSize is -1 until it is first computed here.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (count != 0) {
            // Each non-zero int costs one tag byte plus its varint, so count 300 takes 1 + 2 = 3
            // bytes. Encoded as unsigned 32-bit, a negative value takes 5 varint bytes.
            size = 0 + CodedOutputStream.computeUInt32Size(1, count);
        }
        if (limit != 0) {
            size += CodedOutputStream.computeUInt32Size(2, limit);
        }
        if (!GeneratedMessageV3.isStringEmpty(label)) {
            // A string costs a tag byte, a length varint and its UTF-8 bytes, so the label "ab"
            // takes 1 + 1 + 2 = 4 bytes.
            size += GeneratedMessageV3.computeStringSize(3, label);
        }
        if (retries != 0) {
            size += CodedOutputStream.computeUInt32Size(4, retries);
        }
        if (timeoutMs != 0) {
            size += CodedOutputStream.computeUInt32Size(5, timeoutMs);
        }
        if (priority != 0) {
            size += CodedOutputStream.computeUInt32Size(6, priority);
        }
        if (batchSize != 0) {
            size += CodedOutputStream.computeUInt32Size(7, batchSize);
        }
        if (enabled) {
            // A true boolean takes 2 bytes: the tag and a one-byte varint.
            size += CodedOutputStream.computeBoolSize(8, enabled);
        }
        memoizedSize = size += getUnknownFields().getSerializedSize();
        return size;
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 means not yet computed, so a message whose hash works out to 0 is
        // rehashed on every call.
        int hash = memoizedHashCode;
        if (hash != 0) {
            return hash;
        }
        // The seed 779 is combined with the descriptor's hash. Each field then multiplies the hash
        // by 37 and adds its field number, then multiplies by 53 and adds its value, and unknown
        // fields are mixed in last with 29. Default values are hashed too, unlike in
        // serialisation.
        hash = 779 + ProtoDescriptors.metricsDescriptor.hashCode();
        hash = hash * 37 + 1;
        hash = hash * 53 + count;
        hash = hash * 37 + 2;
        hash = hash * 53 + limit;
        hash = hash * 37 + 3;
        hash = hash * 53 + getLabel().hashCode();
        hash = hash * 37 + 4;
        hash = hash * 53 + retries;
        hash = hash * 37 + 5;
        hash = hash * 53 + timeoutMs;
        hash = hash * 37 + 6;
        hash = hash * 53 + priority;
        hash = hash * 37 + 7;
        hash = hash * 53 + batchSize;
        hash = hash * 37 + 8;
        hash = hash * 53 + Internal.hashBoolean(enabled);
        hash = hash * 29 + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Metrics();
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        // A builder created for a parent starts with an empty label.
        RecordBuilder builder = new RecordBuilder(parent);
        builder.label = "";
        return builder;
    }

    @Override
    public final boolean isInitialized() {
        // No field is required: the first call stores 1 and returns true, and 0 is never stored
        // here.
        byte b = memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Fields are written in the same order that getSerializedSize counts them, with field
        // numbers ascending.
        if (count != 0) {
            codedOutputStream.writeUInt32(1, count);
        }
        if (limit != 0) {
            codedOutputStream.writeUInt32(2, limit);
        }
        if (!GeneratedMessageV3.isStringEmpty(label)) {
            GeneratedMessageV3.writeString(codedOutputStream, 3, label);
        }
        if (retries != 0) {
            codedOutputStream.writeUInt32(4, retries);
        }
        if (timeoutMs != 0) {
            codedOutputStream.writeUInt32(5, timeoutMs);
        }
        if (priority != 0) {
            codedOutputStream.writeUInt32(6, priority);
        }
        if (batchSize != 0) {
            codedOutputStream.writeUInt32(7, batchSize);
        }
        if (enabled) {
            codedOutputStream.writeBool(8, enabled);
        }
        // Unknown fields are written after the known ones.
        getUnknownFields().writeTo(codedOutputStream);
    }

    @Override
    public final Message.Builder newBuilderForType() {
        // The new builder comes from the default instance, so every field starts at its default.
        return DEFAULT_INSTANCE.toBuilder();
    }
}

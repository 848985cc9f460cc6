/*
 * A protobuf message type with no declared fields: its equality, hash, encoded size and written
 * bytes all come from the unknown-field set it carries. The shared DEFAULT_INSTANCE and PARSER
 * serve the library's reflective entry points, and toBuilder and newBuilderForType hand out
 * AckBuilder instances. Size, hash and initialization state are cached in memo fields after their
 * first computation.
 */
package app.wire;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class EmptyMessage2
extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final EmptyMessage2 DEFAULT_INSTANCE = new EmptyMessage2();
    public static final AckParser PARSER = new AckParser();

    /**
     * Tri-state cache for isInitialized: -1 means not yet computed, 0 means false and 1 means
     * true.
     */
    public byte memoizedIsInitialized;

    public EmptyMessage2() {
        memoizedIsInitialized = -1;
    }

    @Override
    public final AckBuilder toBuilder() {
        // The default instance has no unknown fields to copy, so it gets an empty builder without
        // a merge.
        if (this == DEFAULT_INSTANCE) {
            return new AckBuilder();
        }
        AckBuilder builder = new AckBuilder();
        builder.mergeFromAck(this);
        return builder;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof EmptyMessage2)) {
            return super.equals(object);
        }
        EmptyMessage2 other = (EmptyMessage2)object;
        if (!this.getUnknownFields().equals(other.getUnknownFields())) {
            return false;
        }
        return true;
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
        // -1 marks the size as not yet computed; the size is just the unknown fields' encoded
        // length, because no declared fields add to it.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        this.memoizedSize = this.getUnknownFields().getSerializedSize();
        return this.memoizedSize;
    }

    @Override
    public final int hashCode() {
        int n = this.memoizedHashCode;
        // Zero means not cached, so a hash that happens to compute to 0 is recomputed on every
        // call.
        if (n != 0) {
            return n;
        }
        // The hash is seeded with the type's descriptor. With descriptor hash d and unknown-field
        // hash u, the result is (d + 779) * 29 + u.
        int hash = (ProtoDescriptors.emptyDescriptor.hashCode() + 779) * 29;
        this.memoizedHashCode = hash = this.getUnknownFields().hashCode() + hash;
        return hash;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.emptyFieldAccessorTable.ensureFieldAccessorsInitialized(EmptyMessage2.class, (Class) AckBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // There are no required fields to check, so the first call records true.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
        return new EmptyMessage2();
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        this.getUnknownFields().writeTo(output);
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        return new AckBuilder(builderParent);
    }

    public EmptyMessage2(GeneratedMessageV3.Builder builder) {
        super( builder );
    }
}

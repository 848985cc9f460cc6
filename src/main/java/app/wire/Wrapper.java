/*
 * Holds one optional nested Contact2 message in field 2. Its presence is tracked by bit 0x1 of
 * bitField0 rather than by header being non-null. getHeader substitutes Contact2.DEFAULT_INSTANCE
 * for a null field, and hasHeader tests the bit. equals, hashCode, getSerializedSize and writeTo
 * all consult that bit, so an absent header and a present but default one compare and encode
 * differently. Builders are WrapperBuilder instances, and getParserForType returns PARSER.
 */
package app.wire;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Wrapper extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final Wrapper DEFAULT_INSTANCE = new Wrapper();
    public static final ReplyParser PARSER = new ReplyParser();
    public int bitField0;
    public Contact2 header;
    /**
     * Caches the isInitialized result: -1 unknown, 1 true, 0 false.
     */
    public byte memoizedIsInitialized;

    public Wrapper() {
        memoizedIsInitialized = -1;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.wrapperFieldAccessorTable.ensureFieldAccessorsInitialized(Wrapper.class, (Class) WrapperBuilder.class);
    }

    public static boolean shouldAlwaysUseFieldBuilders() {
        // Exposes the library's static alwaysUseFieldBuilders switch to newBuilderForType.
        return GeneratedMessageV3.alwaysUseFieldBuilders;
    }
    public final Contact2 getHeader() {
        Contact2 header = this.header;
        // A null header reads as Contact2.DEFAULT_INSTANCE instead of null.
        return header == null ? Contact2.DEFAULT_INSTANCE : header;
    }

    public final boolean hasHeader() {
        return (bitField0 & 1) != 0;
    }

    public Wrapper(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    @Override
    public final WrapperBuilder toBuilder() {
        // No merge is needed when copying the default instance.
        if (this == DEFAULT_INSTANCE) {
            return new WrapperBuilder();
        }
        WrapperBuilder builder = new WrapperBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Wrapper)) {
            return super.equals(obj);
        }
        Wrapper other = (Wrapper) obj;
        // Presence is compared before content, so a present default header and an absent header
        // are unequal.
        if (hasHeader() != other.hasHeader()) {
            return false;
        }
        if (hasHeader() && !getHeader().equals(other.getHeader())) {
            return false;
        }
        return getUnknownFields().equals(other.getUnknownFields());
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
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0 & 1) != 0) {
            // The size is the tag byte, plus a length varint, plus the header's own size; a
            // 10-byte header gives 1 + 1 + 10 = 12.
            size = 0 + CodedOutputStream.computeMessageSize(2, getHeader());
        }
        memoizedSize = size += getUnknownFields().getSerializedSize();
        return size;
    }

    @Override
    public final int hashCode() {
        int hash = memoizedHashCode;
        if (hash != 0) {
            return hash;
        }
        // The header is hashed only when present, matching equals.
        hash = 779 + ProtoDescriptors.wrapperDescriptor.hashCode();
        if (hasHeader()) {
            hash = hash * 37 + 2;
            hash = hash * 53 + getHeader().hashCode();
        }
        hash = hash * 29 + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Wrapper();
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        WrapperBuilder builder = new WrapperBuilder(parent);
        // When the library switch is on, the nested header builder is created now instead of on
        // first use.
        if (shouldAlwaysUseFieldBuilders()) {
            builder.getHeaderFieldBuilder();
        }
        return builder;
    }

    @Override
    public final boolean isInitialized() {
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
        if ((bitField0 & 1) != 0) {
            // The header is written as length-delimited field 2, behind the same bit check that
            // getSerializedSize uses, so the cached size matches the bytes written.
            codedOutputStream.writeMessage(2, getHeader());
        }
        getUnknownFields().writeTo(codedOutputStream);
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }
}

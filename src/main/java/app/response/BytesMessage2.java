/*
 * Protocol buffer message holding one bytes field, number 1, plus any unknown fields, with
 * BytesMessageBuilder2 as its builder. Instances come from two places. The stream-parsing
 * constructor reads tags until the input ends. The builder's buildPartial copies data in after the
 * builder constructor runs. Serialized size and hash code are computed once and cached in
 * inherited memo fields, so an instance is not expected to change after it is built. Unrecognized
 * fields are kept and written back out after field 1.
 */
package app.response;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import hashing.ProtoHashing;

import java.io.IOException;

public final class BytesMessage2 extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Shared empty message; toBuilder and the builder's mergeOther compare against it by
     * reference.
     */
    public static final BytesMessage2 DEFAULT_INSTANCE = new BytesMessage2();
    public static final SecondaryMessageParser PARSER = new SecondaryMessageParser();
    /**
     * Cache for isInitialized: -1 not yet computed, 1 true, 0 false.
     */
    public byte memoizedIsInitialized;
    /**
     * Value of field 1; the ByteString.EMPTY default is never written to the wire.
     */
    public ByteString data;

    public BytesMessage2() {
        this.memoizedIsInitialized = (byte) -1;
        this.data = ByteString.EMPTY;
    }

    /**
     * Used by buildPartial; this path leaves data unset, so the builder assigns it right after
     * construction.
     */
    public BytesMessage2(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    /**
     * Static accessor so the builder, a different class, can read the inherited unknownFields when
     * merging.
     */
    public static UnknownFieldSet unknownFieldsOf(BytesMessage2 bytesMessage) {
        return bytesMessage.unknownFields;
    }

    @Override
    public final BytesMessageBuilder2 toBuilder() {
        // The default instance has nothing to merge, so a fresh builder is returned directly.
        if (this == DEFAULT_INSTANCE) {
            return new BytesMessageBuilder2();
        }
        BytesMessageBuilder2 builder = new BytesMessageBuilder2();
        builder.mergeOther(this);
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BytesMessage2)) {
            // Objects of other types fall back to the superclass comparison.
            return super.equals(obj);
        }
        BytesMessage2 other = (BytesMessage2) obj;
        // Equal only when both the payload bytes and the preserved unknown fields match.
        if (this.data.equals(other.data)) {
            return this.unknownFields.equals(other.unknownFields);
        }
        return false;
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
        int i = this.memoizedSize;
        // memoizedSize holds -1 until the first call.
        if (i != -1) {
            return i;
        }
        // Empty data costs nothing, matching writeTo. Example: 3 bytes of data take 1 tag byte, 1
        // length byte and the 3 bytes, so 5.
        int bytesSize = this.data.isEmpty() ? 0 : CodedOutputStream.computeBytesSize(1, this.data);
        int serializedSize = this.unknownFields.getSerializedSize() + bytesSize;
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public final int hashCode() {
        int i = this.memoizedHashCode;
        // Zero marks "not computed", so a hash that comes out as 0 is recomputed on every call.
        if (i != 0) {
            return i;
        }
        // Adds a value derived from the message descriptor and field number 1, so the message type
        // as well as the payload feeds the hash.
        int hashCode = this.data.hashCode() + ProtoHashing.fieldHash(ResponseProto.bytesMessageDescriptor, 779, 37, 1, 53);
        int hashCode2 = this.unknownFields.hashCode() + (hashCode * 29);
        this.memoizedHashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ResponseProto.bytesMessageAccessorTable.ensureFieldAccessorsInitialized(BytesMessage2.class, (Class) BytesMessageBuilder2.class);
    }

    @Override
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        // The message has no required fields, so the answer is always true and is cached as 1.
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
        return new BytesMessage2();
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Field 1 is skipped when empty, then the unknown fields follow.
        if (!this.data.isEmpty()) {
            codedOutputStream.writeBytes(1, this.data);
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        BytesMessageBuilder2 builder = new BytesMessageBuilder2(builderParent);
        // The parent-taking builder constructor does not set data, so it is set to EMPTY here to
        // avoid a null.
        ByteString byteString = ByteString.EMPTY;
        builder.data = byteString;
        return builder;
    }

    public BytesMessage2(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        // Starts from the defaults so absent fields read as empty.
        this();
        try {
            // Fails fast with NullPointerException on a null registry.
            extensionRegistryLite.getClass();
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean z = false;
            while (!z) {
                try {
                    try {
                        // Never runs; it only makes the catch of InvalidProtocolBufferException
                        // below legal to the compiler.
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        int readTag = codedInputStream.readTag();
                        // Tag 0 marks the end of input and ends the loop.
                        if (readTag != 0) {
                            // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2);
                            // a repeated occurrence replaces the earlier value.
                            if (readTag == 10) {
                                this.data = codedInputStream.readBytes();
                                continue;
                            }
                            // Any other tag is stored in the unknown-field set; a false result
                            // stops the loop as end of input does.
                            if (parseUnknownField(codedInputStream, unknownFieldsBuilder, extensionRegistryLite, readTag)) {
                                continue;
                            }
                        }
                        z = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches this partly filled message so callers can recover what was read
                        // before the error.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // Even on failure the unknown fields gathered so far are stored, so the
                    // unfinished message carries them.
                    this.unknownFields = unknownFieldsBuilder.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        } catch (Throwable thrown) {
            // The constructor declares no checked exceptions, so parse errors leave through this
            // rethrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

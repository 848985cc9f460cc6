/*
 * Protocol buffer message with an embedded ModelSpec as field 1 and a RoleType number as field 2,
 * plus preserved unknown fields, built through RoleMessageBuilder. The stream constructor reads
 * tags until end of input. It merges repeated spec occurrences and keeps the raw enum number, so
 * values outside RoleType survive a round trip. Serialization omits an absent spec and a role of
 * 0. Size and hash are cached in inherited memo fields after first use.
 */
package app.response;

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

public final class RoleMessage extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Shared empty message; toBuilder and builder merges check against it by reference.
     */
    public static final RoleMessage DEFAULT_INSTANCE = new RoleMessage();
    public static final PrimaryMessageParser PARSER = new PrimaryMessageParser();
    /**
     * Cache for isInitialized: -1 not computed, 1 true, 0 false.
     */
    public byte memoizedIsInitialized;
    /**
     * Raw wire number of the role, kept as an int so numbers with no RoleType constant are not
     * lost; 0 is the unset default.
     */
    public int roleTypeValue;
    /**
     * Null means field 1 is absent; getSpec hides that by returning the ModelSpec default.
     */
    public ModelSpec spec;

    public RoleMessage() {
        this.memoizedIsInitialized = (byte) -1;
        this.roleTypeValue = 0;
    }

    /**
     * Builder path; buildPartial copies spec and roleTypeValue in after this runs.
     */
    public RoleMessage(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    /**
     * Lets the builder read the inherited unknownFields when merging.
     */
    public static UnknownFieldSet unknownFieldsOf(RoleMessage roleMessage) {
        return roleMessage.unknownFields;
    }

    public final ModelSpec getSpec() {
        ModelSpec modelSpec = this.spec;
        return modelSpec == null ? ModelSpec.DEFAULT_INSTANCE : modelSpec;
    }

    @Override
    public final RoleMessageBuilder toBuilder() {
        // Nothing to copy from the default instance.
        if (this == DEFAULT_INSTANCE) {
            return new RoleMessageBuilder();
        }
        RoleMessageBuilder builder = new RoleMessageBuilder();
        builder.mergeOther(this);
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RoleMessage)) {
            return super.equals(obj);
        }
        RoleMessage roleMessage = (RoleMessage) obj;
        // Presence is compared first, since getSpec alone cannot tell an absent spec from one set
        // to the default.
        if ((this.spec != null) != (roleMessage.spec != null)) {
            return false;
        }
        if (this.spec != null && !getSpec().equals(roleMessage.getSpec())) {
            return false;
        }
        // Compared as raw numbers, so two unrecognized roles match only when their numbers are
        // equal.
        if (this.roleTypeValue != roleMessage.roleTypeValue) {
            return false;
        }
        return this.unknownFields.equals(roleMessage.unknownFields);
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
        int i;
        int i2 = this.memoizedSize;
        // memoizedSize is -1 until computed.
        if (i2 != -1) {
            return i2;
        }
        // Field 1 costs its tag, a length prefix and the nested message size, and only when
        // present.
        if (this.spec != null) {
            i = CodedOutputStream.computeMessageSize(1, getSpec()) + 0;
        } else {
            i = 0;
        }
        // Role 0 is the default and is not written. Example: role 2 with no spec and no unknown
        // fields gives 1 tag byte plus 1 varint byte, so 2.
        if (this.roleTypeValue != RoleType.ROLE_TYPE_UNKNOWN.getNumber()) {
            i += CodedOutputStream.computeEnumSize(2, this.roleTypeValue);
        }
        int serializedSize = this.unknownFields.getSerializedSize() + i;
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
        // Zero means not computed, so a hash of 0 is recomputed on every call.
        if (i != 0) {
            return i;
        }
        // Seeds from the descriptor so the message type contributes to the hash.
        int hashCode = ResponseProto.roleMessageDescriptor.hashCode() + 779;
        // The spec contributes only when present, while field 2 is mixed in on every call, role 0
        // included.
        if (this.spec != null) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 1, 53) + getSpec().hashCode();
        }
        int i2 = this.unknownFields.hashCode()
                + ((com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 2, 53) + this.roleTypeValue) * 29);
        this.memoizedHashCode = i2;
        return i2;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ResponseProto.roleMessageAccessorTable.ensureFieldAccessorsInitialized(RoleMessage.class, (Class) RoleMessageBuilder.class);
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
        // No required fields, so the result is always true and cached as 1.
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
        return new RoleMessage();
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Field 1, then field 2, then unknown fields; getSerializedSize skips absent and zero
        // values the same way, so the two stay in step.
        if (this.spec != null) {
            codedOutputStream.writeMessage(1, getSpec());
        }
        if (this.roleTypeValue != RoleType.ROLE_TYPE_UNKNOWN.getNumber()) {
            codedOutputStream.writeEnum(2, this.roleTypeValue);
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        RoleMessageBuilder builder = new RoleMessageBuilder(builderParent);
        builder.roleTypeValue = 0;
        return builder;
    }

    public RoleMessage(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        // Defaults first: no spec and role 0.
        this();
        try {
            // Throws NullPointerException at once for a null registry.
            extensionRegistryLite.getClass();
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean z = false;
            while (!z) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        // Tag 0 is end of input.
                        if (readTag != 0) {
                            // Tag 10 is field 1, length-delimited (1 << 3 | 2).
                            if (readTag == 10) {
                                ModelSpec modelSpec = this.spec;
                                // If field 1 was already read, a builder of the earlier spec is
                                // kept so the new occurrence can be merged onto it instead of
                                // simply replacing it.
                                ModelSpecBuilder createBuilder = modelSpec != null ? modelSpec.toBuilder() : null;
                                ModelSpec modelSpec2 = (ModelSpec) codedInputStream.readMessage(ModelSpec.PARSER, extensionRegistryLite);
                                this.spec = modelSpec2;
                                // The newly read spec is merged onto the earlier one through its
                                // builder, and the result replaces the just-read value.
                                if (createBuilder != null) {
                                    createBuilder.mergeOther(modelSpec2);
                                    this.spec = createBuilder.buildPartial();
                                }
                                continue;
                            }
                            // Tag 16 is field 2 as a varint (2 << 3 | 0); readEnum returns the raw
                            // number, unchecked against RoleType.
                            if (readTag == 16) {
                                this.roleTypeValue = codedInputStream.readEnum();
                                continue;
                            }
                            // Other tags go to the unknown-field set; a false result ends the loop
                            // like end of input.
                            if (parseUnknownField(codedInputStream, unknownFieldsBuilder, extensionRegistryLite, readTag)) {
                                continue;
                            }
                        }
                        z = true;
                    } catch (InvalidProtocolBufferException e) {
                        // The partly read message rides on the exception so a builder can merge
                        // what was parsed.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // Unknown fields gathered so far are stored even on failure, so the unfinished
                    // message includes them.
                    this.unknownFields = unknownFieldsBuilder.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        } catch (Throwable thrown) {
            // Lets checked exceptions out of a constructor that declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

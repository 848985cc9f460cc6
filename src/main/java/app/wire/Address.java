package app.wire;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * AcceleratorConfig field 3 (network): a bool enabled (field 1, left off the wire when false) and
 * a nested AcceleratorConfig limits (field 2), present when bit 0x1 of presence is set.
 */
public final class Address extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final Address DEFAULT_INSTANCE = new Address();
    public static final OptionsParser2 PARSER = new OptionsParser2();
    public int presence;
    public boolean enabled;
    public AcceleratorConfig limits;
    public byte memoizedIsInitialized;

    public Address() {
        enabled = false;
        memoizedIsInitialized = -1;
    }

    public Address(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    /** True when builders make their nested field builders up front (protobuf's test switch). */
    public static boolean useFieldBuilders() {
        return GeneratedMessageV3.alwaysUseFieldBuilders;
    }

    /** Never null: an unset limits reads as AcceleratorConfig's default instance. */
    public final AcceleratorConfig getLimits() {
        AcceleratorConfig limits = this.limits;
        return limits == null ? AcceleratorConfig.DEFAULT_INSTANCE : limits;
    }

    public final boolean hasLimits() {
        return (presence & 1) != 0;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.addressAccessorTable.ensureFieldAccessorsInitialized(Address.class, (Class) OptionsBuilder2.class);
    }

    @Override
    public final boolean isInitialized() {
        // No field is required: the first check stores 1.
        byte done = memoizedIsInitialized;
        if (done == 1) {
            return true;
        }
        if (done == 0) {
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (enabled) {
            output.writeBool(1, enabled);
        }
        if (hasLimits()) {
            output.writeMessage(2, getLimits());
        }
        getUnknownFields().writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (enabled) {
            size += CodedOutputStream.computeBoolSize(1, enabled);
        }
        if (hasLimits()) {
            size += CodedOutputStream.computeMessageSize(2, getLimits());
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Address)) {
            return super.equals(obj);
        }
        Address other = (Address) obj;
        if (enabled != other.enabled || hasLimits() != other.hasLimits()) {
            return false;
        }
        if (hasLimits() && !getLimits().equals(other.getLimits())) {
            return false;
        }
        return getUnknownFields().equals(other.getUnknownFields());
    }

    @Override
    public final int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779 + ProtoDescriptors.addressDescriptor.hashCode();
        hash = hash * 37 + 1;
        hash = hash * 53 + Internal.hashBoolean(enabled);
        if (hasLimits()) {
            hash = hash * 37 + 2;
            hash = hash * 53 + getLimits().hashCode();
        }
        hash = hash * 29 + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public final OptionsBuilder2 toBuilder() {
        if (this == DEFAULT_INSTANCE) {
            return new OptionsBuilder2();
        }
        OptionsBuilder2 builder = new OptionsBuilder2();
        builder.mergeOptions(this);
        return builder;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new OptionsBuilder2(parent);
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
    public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Address();
    }
}

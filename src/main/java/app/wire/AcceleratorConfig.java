/*
 * Represents a protobuf message made of eighteen optional submessage fields. Each field has its
 * own bit in bitField0, in declaration order, and is written under field numbers 1, 2, 3, 8, 9,
 * 10, 20–22, 30–32, 40, 50, 51, 60, 61 and 90. The getters return the type's default instance in
 * place of a null field, so serialization, equality and hashing first test the presence bit and
 * then read through the getter. Size and hash are computed once and cached in superclass fields.
 * Building and merging go through SessionInfoBuilder, and parsing goes through PARSER.
 */
package app.wire;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class AcceleratorConfig extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Shared empty message with no bits set and every field null. toBuilder and the builders
     * compare against it by identity to skip work.
     */
    public static final AcceleratorConfig DEFAULT_INSTANCE = new AcceleratorConfig();
    /**
     * Returned by getParserForType, so every parse of this type goes through this single instance.
     */
    public static final AcceleratorConfigParser PARSER = new AcceleratorConfigParser();
    // One presence bit per message field, in field-number order
    public int bitField0;
    /**
     * Field 1. Unlike the fields below it has no has-method, so writeTo, getSerializedSize, equals
     * and hashCode test bit 0x1 of bitField0 directly.
     */
    public VersionInfo limits;
    /**
     * From here on each field has a hasX method that tests the next higher bit, from options at
     * 0x2 up to extra at 0x20000.
     */
    public Contact options;
    public Address network;
    public Account device;
    public IntMessage runtime;
    public PrecisionConfig precision;
    public Request2 memory;
    public CacheConfig cache;
    public Wrapper quantization;
    public Device model;
    public IntBytesMessage hardware;
    public IntValue profile;
    public FlagMessage threading;
    public Metrics tuning;
    public EmptyMessage2 fallback;
    public EmptyMessage logging;
    public Empty telemetry;
    public ExtraConfig extra;
    // -1 = not computed yet, 0 = false, 1 = true
    public byte memoizedInitialized;

    /**
     * Used for DEFAULT_INSTANCE and newInstance. It leaves every field null and bitField0 zero,
     * and sets the initialization cache to -1 so the first isInitialized call computes it.
     */
    public AcceleratorConfig() {
        memoizedInitialized = -1;
    }

    /**
     * The superclass takes its state from the builder. The field values and bitField0 keep their
     * Java defaults here until the caller assigns them.
     */
    public AcceleratorConfig(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    /**
     * Exposes the library-wide flag. newBuilderForType(parent) here does not consult it, whereas
     * VersionInfo's version does.
     */
    public static boolean shouldAlwaysUseFieldBuilders() {
        return GeneratedMessageV3.alwaysUseFieldBuilders;
    }

    /**
     * Returns the stored submessage, or the shared default instance when it is null, so callers
     * never receive null. Every getter below follows this rule, which means a getter alone cannot
     * tell an unset field from one set to its default value.
     */
    public final VersionInfo getLimits() {
        VersionInfo limits = this.limits;
        return limits == null ? VersionInfo.DEFAULT_INSTANCE : limits;
    }

    public final Contact getOptions() {
        Contact options = this.options;
        return options == null ? Contact.DEFAULT_INSTANCE : options;
    }

    /**
     * Presence is recorded apart from the object reference, because both fields are public.
     * hasOptions can therefore disagree with options being non-null, and the serialization,
     * equality and hashing methods go by the bit only.
     */
    public final boolean hasOptions() {
        return (bitField0 & 2) != 0;
    }

    public final Address getNetwork() {
        Address network = this.network;
        return network == null ? Address.DEFAULT_INSTANCE : network;
    }

    public final boolean hasNetwork() {
        return (bitField0 & 4) != 0;
    }

    public final Account getDevice() {
        Account device = this.device;
        return device == null ? Account.DEFAULT_INSTANCE : device;
    }

    public final boolean hasDevice() {
        return (bitField0 & 8) != 0;
    }

    public final IntMessage getRuntime() {
        IntMessage runtime = this.runtime;
        return runtime == null ? IntMessage.DEFAULT_INSTANCE : runtime;
    }

    public final boolean hasRuntime() {
        return (bitField0 & 0x10) != 0;
    }

    public final PrecisionConfig getPrecision() {
        PrecisionConfig precision = this.precision;
        return precision == null ? PrecisionConfig.DEFAULT_INSTANCE : precision;
    }

    public final boolean hasPrecision() {
        return (bitField0 & 0x20) != 0;
    }

    public final Request2 getMemory() {
        Request2 memory = this.memory;
        return memory == null ? Request2.DEFAULT_INSTANCE : memory;
    }

    public final boolean hasMemory() {
        return (bitField0 & 0x40) != 0;
    }

    public final CacheConfig getCache() {
        CacheConfig cache = this.cache;
        return cache == null ? CacheConfig.DEFAULT_INSTANCE : cache;
    }

    public final boolean hasCache() {
        return (bitField0 & 0x80) != 0;
    }

    public final Wrapper getQuantization() {
        Wrapper quantization = this.quantization;
        return quantization == null ? Wrapper.DEFAULT_INSTANCE : quantization;
    }

    public final boolean hasQuantization() {
        return (bitField0 & 0x100) != 0;
    }

    public final Device getModel() {
        Device model = this.model;
        return model == null ? Device.DEFAULT_INSTANCE : model;
    }

    public final boolean hasModel() {
        return (bitField0 & 0x200) != 0;
    }

    public final IntBytesMessage getHardware() {
        IntBytesMessage hardware = this.hardware;
        return hardware == null ? IntBytesMessage.DEFAULT_INSTANCE : hardware;
    }

    public final boolean hasHardware() {
        return (bitField0 & 0x400) != 0;
    }

    public final IntValue getProfile() {
        IntValue profile = this.profile;
        return profile == null ? IntValue.DEFAULT_INSTANCE : profile;
    }

    public final boolean hasProfile() {
        return (bitField0 & 0x800) != 0;
    }

    public final FlagMessage getThreading() {
        FlagMessage threading = this.threading;
        return threading == null ? FlagMessage.DEFAULT_INSTANCE : threading;
    }

    public final boolean hasThreading() {
        return (bitField0 & 0x1000) != 0;
    }

    public final Metrics getTuning() {
        Metrics tuning = this.tuning;
        return tuning == null ? Metrics.DEFAULT_INSTANCE : tuning;
    }

    public final boolean hasTuning() {
        return (bitField0 & 0x2000) != 0;
    }

    public final EmptyMessage2 getFallback() {
        EmptyMessage2 fallback = this.fallback;
        return fallback == null ? EmptyMessage2.DEFAULT_INSTANCE : fallback;
    }

    public final boolean hasFallback() {
        return (bitField0 & 0x4000) != 0;
    }

    public final EmptyMessage getLogging() {
        EmptyMessage logging = this.logging;
        return logging == null ? EmptyMessage.DEFAULT_INSTANCE : logging;
    }

    public final boolean hasLogging() {
        return (bitField0 & 0x8000) != 0;
    }

    public final Empty getTelemetry() {
        Empty telemetry = this.telemetry;
        return telemetry == null ? Empty.DEFAULT_INSTANCE : telemetry;
    }

    public final boolean hasTelemetry() {
        return (bitField0 & 0x10000) != 0;
    }

    public final ExtraConfig getExtra() {
        ExtraConfig extra = this.extra;
        return extra == null ? ExtraConfig.DEFAULT_INSTANCE : extra;
    }

    public final boolean hasExtra() {
        return (bitField0 & 0x20000) != 0;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the descriptor-based reflection API to this class and to SessionInfoBuilder. The
        // accessors are set up on first use and reused afterwards.
        return AcceleratorProtos.acceleratorConfigAccessors.ensureFieldAccessorsInitialized(AcceleratorConfig.class, (Class) SessionInfoBuilder.class);
    }

    @Override
    public final Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final boolean isInitialized() {
        // A cached 1 or 0 is returned as is. Any other value is replaced by 1 and true is
        // returned, since no field here is checked for required content.
        byte memoizedInitialized = this.memoizedInitialized;
        if (memoizedInitialized == 1) {
            return true;
        }
        if (memoizedInitialized == 0) {
            return false;
        }
        this.memoizedInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Fields are emitted in ascending field-number order, which matches the bit order. A set
        // bit with a null reference writes the default instance through the getter rather than
        // failing.
        if ((bitField0 & 0x00000001) != 0) {
            codedOutputStream.writeMessage(1, getLimits());
        }
        if ((bitField0 & 0x00000002) != 0) {
            codedOutputStream.writeMessage(2, getOptions());
        }
        if ((bitField0 & 0x00000004) != 0) {
            codedOutputStream.writeMessage(3, getNetwork());
        }
        if ((bitField0 & 0x00000008) != 0) {
            codedOutputStream.writeMessage(8, getDevice());
        }
        if ((bitField0 & 0x00000010) != 0) {
            codedOutputStream.writeMessage(9, getRuntime());
        }
        if ((bitField0 & 0x00000020) != 0) {
            codedOutputStream.writeMessage(10, getPrecision());
        }
        if ((bitField0 & 0x00000040) != 0) {
            codedOutputStream.writeMessage(20, getMemory());
        }
        if ((bitField0 & 0x00000080) != 0) {
            codedOutputStream.writeMessage(21, getCache());
        }
        if ((bitField0 & 0x00000100) != 0) {
            codedOutputStream.writeMessage(22, getQuantization());
        }
        if ((bitField0 & 0x00000200) != 0) {
            codedOutputStream.writeMessage(30, getModel());
        }
        if ((bitField0 & 0x00000400) != 0) {
            codedOutputStream.writeMessage(31, getHardware());
        }
        if ((bitField0 & 0x00000800) != 0) {
            codedOutputStream.writeMessage(32, getProfile());
        }
        if ((bitField0 & 0x00001000) != 0) {
            codedOutputStream.writeMessage(40, getThreading());
        }
        if ((bitField0 & 0x00002000) != 0) {
            codedOutputStream.writeMessage(50, getTuning());
        }
        if ((bitField0 & 0x00004000) != 0) {
            codedOutputStream.writeMessage(51, getFallback());
        }
        if ((bitField0 & 0x00008000) != 0) {
            codedOutputStream.writeMessage(60, getLogging());
        }
        if ((bitField0 & 0x00010000) != 0) {
            codedOutputStream.writeMessage(61, getTelemetry());
        }
        if ((bitField0 & 0x00020000) != 0) {
            codedOutputStream.writeMessage(90, getExtra());
        }
        // Unknown fields kept from parsing are appended last, so data this class does not model
        // survives a parse-and-write round trip.
        getUnknownFields().writeTo(codedOutputStream);
    }

    @Override
    public final int getSerializedSize() {
        // The superclass field is -1 until the first call; afterwards the cached total is
        // returned. The cache is not cleared when the public fields change, so fields must be
        // settled before the first size or write call.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size3;
        // Each present field adds its tag, length prefix and body through computeMessageSize. For
        // example, with only limits and extra set, the total is computeMessageSize(1, limits) plus
        // computeMessageSize(90, extra) plus the unknown-field size. Field 1's tag takes one byte,
        // and field 90's tag (90<<3|2 = 722) takes two varint bytes.
        if ((bitField0 & 0x00000001) != 0) {
            size3 = CodedOutputStream.computeMessageSize(1, getLimits());
        } else {
            size3 = 0;
        }
        if ((bitField0 & 0x00000002) != 0) {
            size3 += CodedOutputStream.computeMessageSize(2, getOptions());
        }
        if ((bitField0 & 0x00000004) != 0) {
            size3 += CodedOutputStream.computeMessageSize(3, getNetwork());
        }
        if ((bitField0 & 0x00000008) != 0) {
            size3 += CodedOutputStream.computeMessageSize(8, getDevice());
        }
        if ((bitField0 & 0x00000010) != 0) {
            size3 += CodedOutputStream.computeMessageSize(9, getRuntime());
        }
        if ((bitField0 & 0x00000020) != 0) {
            size3 += CodedOutputStream.computeMessageSize(10, getPrecision());
        }
        if ((bitField0 & 0x00000040) != 0) {
            size3 += CodedOutputStream.computeMessageSize(20, getMemory());
        }
        if ((bitField0 & 0x00000080) != 0) {
            size3 += CodedOutputStream.computeMessageSize(21, getCache());
        }
        if ((bitField0 & 0x00000100) != 0) {
            size3 += CodedOutputStream.computeMessageSize(22, getQuantization());
        }
        if ((bitField0 & 0x00000200) != 0) {
            size3 += CodedOutputStream.computeMessageSize(30, getModel());
        }
        if ((bitField0 & 0x00000400) != 0) {
            size3 += CodedOutputStream.computeMessageSize(31, getHardware());
        }
        if ((bitField0 & 0x00000800) != 0) {
            size3 += CodedOutputStream.computeMessageSize(32, getProfile());
        }
        if ((bitField0 & 0x00001000) != 0) {
            size3 += CodedOutputStream.computeMessageSize(40, getThreading());
        }
        if ((bitField0 & 0x00002000) != 0) {
            size3 += CodedOutputStream.computeMessageSize(50, getTuning());
        }
        if ((bitField0 & 0x00004000) != 0) {
            size3 += CodedOutputStream.computeMessageSize(51, getFallback());
        }
        if ((bitField0 & 0x00008000) != 0) {
            size3 += CodedOutputStream.computeMessageSize(60, getLogging());
        }
        if ((bitField0 & 0x00010000) != 0) {
            size3 += CodedOutputStream.computeMessageSize(61, getTelemetry());
        }
        // The last field is folded into a conditional expression rather than an if; the result is
        // the same as for the other fields.
        int total = (bitField0 & 0x00020000) != 0 ? size3 + CodedOutputStream.computeMessageSize(90, getExtra())
                : size3;
        return this.memoizedSize = getUnknownFields().getSerializedSize() + total;
    }

    @Override
    public final boolean equals(final Object obj) {
        // Identical references are equal at once. Objects of another class are handed to the
        // superclass's descriptor-based comparison.
        if (obj != this) {
            if (!(obj instanceof AcceleratorConfig)) {
                return super.equals(obj);
            }
            AcceleratorConfig other = (AcceleratorConfig) obj;
            int bits = this.bitField0;
            // For each field the presence bits must agree, and when the field is present the
            // submessages must be equal. The unknown fields must also match. The chain
            // short-circuits at the first difference, so a missing field on one side returns false
            // without comparing values.
            if (((bits & 1) != 0) != ((other.bitField0 & 1) != 0) || (bits & 1) != 0 && !getLimits().equals(other.getLimits())
                    || hasOptions() != other.hasOptions() || hasOptions() && !getOptions().equals(other.getOptions())
                    || hasNetwork() != other.hasNetwork() || hasNetwork() && !getNetwork().equals(other.getNetwork())
                    || hasDevice() != other.hasDevice() || hasDevice() && !getDevice().equals(other.getDevice())
                    || hasRuntime() != other.hasRuntime() || hasRuntime() && !getRuntime().equals(other.getRuntime())
                    || hasPrecision() != other.hasPrecision() || hasPrecision() && !getPrecision().equals(other.getPrecision())
                    || hasMemory() != other.hasMemory() || hasMemory() && !getMemory().equals(other.getMemory())
                    || hasCache() != other.hasCache() || hasCache() && !getCache().equals(other.getCache())
                    || hasQuantization() != other.hasQuantization() || hasQuantization() && !getQuantization().equals(other.getQuantization())
                    || hasModel() != other.hasModel() || hasModel() && !getModel().equals(other.getModel())
                    || hasHardware() != other.hasHardware() || hasHardware() && !getHardware().equals(other.getHardware())
                    || hasProfile() != other.hasProfile() || hasProfile() && !getProfile().equals(other.getProfile())
                    || hasThreading() != other.hasThreading() || hasThreading() && !getThreading().equals(other.getThreading())
                    || hasTuning() != other.hasTuning() || hasTuning() && !getTuning().equals(other.getTuning())
                    || hasFallback() != other.hasFallback() || hasFallback() && !getFallback().equals(other.getFallback())
                    || hasLogging() != other.hasLogging() || hasLogging() && !getLogging().equals(other.getLogging())
                    || hasTelemetry() != other.hasTelemetry() || hasTelemetry() && !getTelemetry().equals(other.getTelemetry())
                    || hasExtra() != other.hasExtra() || hasExtra() && !getExtra().equals(other.getExtra())
                    || !getUnknownFields().equals(other.getUnknownFields())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final SessionInfoBuilder toBuilder() {
        // The default instance has nothing to copy, so it gets a fresh builder and skips the
        // merge.
        if (this == DEFAULT_INSTANCE) {
            return new SessionInfoBuilder();
        }
        // Any other message is copied into a new builder through mergeFrom, so editing the builder
        // leaves this message untouched.
        SessionInfoBuilder builder = new SessionInfoBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        // Unlike VersionInfo, this calls initSubBuilders on every parent-attached builder, without
        // checking shouldAlwaysUseFieldBuilders.
        SessionInfoBuilder builder = new SessionInfoBuilder(parent);
        builder.initSubBuilders();
        return builder;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        // Goes through the default instance's toBuilder, so the result is always an empty builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        // Supplies an empty message through the no-arg constructor; the library calls this when it
        // needs a new instance of the type.
        return new AcceleratorConfig();
    }

    @Override
    public final int hashCode() {
        // Zero marks "not computed". A hash that happens to come out as 0 is therefore recomputed
        // on every call.
        int memoizedHashCode = this.memoizedHashCode;
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // The hash starts from the descriptor's hash plus 779. For each present field, the running
        // hash, 37, the field number and 53 are passed to HashCodeSteps.mixFieldNumber, and the
        // submessage hash is added to the result. The field numbers and presence tests match
        // equals, so equal messages hash alike.
        int hashCode = AcceleratorProtos.acceleratorConfigDescriptor.hashCode() + 779;
        if ((bitField0 & 0x00000001) != 0) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 1, 53) + getLimits().hashCode();
        }
        if (hasOptions()) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 2, 53) + getOptions().hashCode();
        }
        if (hasNetwork()) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 3, 53) + getNetwork().hashCode();
        }
        if (hasDevice()) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 8, 53) + getDevice().hashCode();
        }
        if (hasRuntime()) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 9, 53) + getRuntime().hashCode();
        }
        if (hasPrecision()) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 10, 53) + getPrecision().hashCode();
        }
        if (hasMemory()) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 20, 53) + getMemory().hashCode();
        }
        if (hasCache()) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 21, 53) + getCache().hashCode();
        }
        if (hasQuantization()) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 22, 53) + getQuantization().hashCode();
        }
        if (hasModel()) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 30, 53) + getModel().hashCode();
        }
        if (hasHardware()) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 31, 53) + getHardware().hashCode();
        }
        if (hasProfile()) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 32, 53) + getProfile().hashCode();
        }
        if (hasThreading()) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 40, 53) + getThreading().hashCode();
        }
        if (hasTuning()) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 50, 53) + getTuning().hashCode();
        }
        if (hasFallback()) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 51, 53) + getFallback().hashCode();
        }
        if (hasLogging()) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 60, 53) + getLogging().hashCode();
        }
        if (hasTelemetry()) {
            hashCode = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 61, 53) + getTelemetry().hashCode();
        }
        // The extra field is folded in the same way, then the whole value is multiplied by 29
        // before the unknown-field hash is added.
        int result = (hasExtra() ? com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 90, 53) + getExtra().hashCode() : hashCode)
                * 29;
        return this.memoizedHashCode = getUnknownFields().hashCode() + result;
    }
}

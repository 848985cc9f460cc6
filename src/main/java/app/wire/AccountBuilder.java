package app.wire;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;

import java.io.IOException;

/**
 * Builder for Account. Bits 1 and 2 of bitField0 mark first and second as set.
 */
public final class AccountBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    public int bitField0;
    public int first;
    public int second;

    public AccountBuilder() {
    }

    public AccountBuilder(Object parent) {
        super(com.google.protobuf.WireParents.of(parent));
    }

    @Override
    public final Account buildPartial() {
        // Only fields whose bit is set are copied; the rest keep their defaults.
        Account result = new Account(this);
        result.memoizedIsInitialized = -1;
        if ((bitField0 & 1) != 0) {
            result.first = first;
        }
        if ((bitField0 & 2) != 0) {
            result.second = second;
        }
        onBuilt();
        return result;
    }

    @Override
    public final Account build() {
        Account result = buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    /** Takes the fields of other that are not at their default, then its unknown fields. */
    public final void mergeFrom(Account other) {
        if (other == Account.DEFAULT_INSTANCE) {
            return;
        }
        if (other.first != 0) {
            first = other.first;
            bitField0 |= 1;
            onChanged();
        }
        if (other.second != 0) {
            second = other.second;
            bitField0 |= 2;
            onChanged();
        }
        super.mergeUnknownFields(other.getUnknownFields());
        onChanged();
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message other) {
        if (other instanceof Account) {
            mergeFrom((Account) other);
            return this;
        }
        super.mergeFrom(other);
        return this;
    }

    /** Reads tags until 0 (end of input) or until a tag the base does not take. */
    public final void parseFields(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        if (registry == null) {
            throw new NullPointerException();
        }
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8:
                        first = input.readInt32();
                        bitField0 |= 1;
                        break;
                    case 16:
                        second = input.readInt32();
                        bitField0 |= 2;
                        break;
                    default:
                        if (!super.parseUnknownField(input, registry, tag)) {
                            done = true;
                        }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.unwrapIOException();
        } finally {
            onChanged();
        }
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        parseFields(input, registry);
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        super.clear();
        bitField0 = 0;
        first = 0;
        second = 0;
        return this;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Account.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return AcceleratorProtos.accountDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AcceleratorProtos.accountAccessors.ensureFieldAccessorsInitialized(Account.class, (Class) AccountBuilder.class);
    }
}

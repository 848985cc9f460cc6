package app.wire;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * AcceleratorConfig field 8 (device): two int32 values, fields 1 and 2, each left off the wire at 0.
 */
public final class Account extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final Account DEFAULT_INSTANCE = new Account();
    public static final Parser<Account> PARSER = new AbstractParser<Account>() {
        @Override
        public Account parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            AccountBuilder builder = DEFAULT_INSTANCE.toBuilder();
            try {
                builder.parseFields(input, registry);
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };
    public int first;
    public int second;
    public byte memoizedIsInitialized;

    public Account() {
        first = 0;
        second = 0;
        memoizedIsInitialized = -1;
    }

    public Account(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AcceleratorProtos.accountAccessors.ensureFieldAccessorsInitialized(Account.class, (Class) AccountBuilder.class);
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
        // Proto3: a field at its default is left off the wire.
        if (first != 0) {
            output.writeInt32(1, first);
        }
        if (second != 0) {
            output.writeInt32(2, second);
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
        if (first != 0) {
            size += CodedOutputStream.computeInt32Size(1, first);
        }
        if (second != 0) {
            size += CodedOutputStream.computeInt32Size(2, second);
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
        if (!(obj instanceof Account)) {
            return super.equals(obj);
        }
        Account other = (Account) obj;
        if (first != other.first) {
            return false;
        }
        if (second != other.second) {
            return false;
        }
        return getUnknownFields().equals(other.getUnknownFields());
    }

    @Override
    public final int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779 + AcceleratorProtos.accountDescriptor.hashCode();
        hash = hash * 37 + 1;
        hash = hash * 53 + first;
        hash = hash * 37 + 2;
        hash = hash * 53 + second;
        hash = hash * 29 + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public final AccountBuilder toBuilder() {
        if (this == DEFAULT_INSTANCE) {
            return new AccountBuilder();
        }
        AccountBuilder builder = new AccountBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new AccountBuilder(parent);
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
        return new Account();
    }
}

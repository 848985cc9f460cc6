package app.response;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireParents;

import java.io.IOException;

/**
 * Builder for Header. Callers set name and value directly; buildPartial copies them.
 */
public final class HeaderBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    public String name = "";
    public String value = "";

    public HeaderBuilder() {
    }

    public HeaderBuilder(Object parent) {
        super(WireParents.of(parent));
    }

    @Override
    public final Header build() {
        Header result = buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final Header buildPartial() {
        Header result = new Header(this);
        result.name = name;
        result.value = value;
        onBuilt();
        return result;
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        super.clear();
        name = "";
        value = "";
        return this;
    }

    /** Non-empty strings of other replace this builder's, and its unknown fields are added. */
    public final void mergeOther1(Header other) {
        if (other == Header.DEFAULT_INSTANCE) {
            return;
        }
        if (!other.name.isEmpty()) {
            name = other.name;
        }
        if (!other.value.isEmpty()) {
            value = other.value;
        }
        super.mergeUnknownFields(Header.unknownFieldsOf(other));
        onChanged();
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message message) {
        if (message instanceof Header) {
            mergeOther1((Header) message);
            return this;
        }
        return super.mergeFrom(message);
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        try {
            Parser parser = Header.PARSER;
            mergeOther1((Header) parser.parsePartialFrom(input, registry));
        } catch (InvalidProtocolBufferException e) {
            // Fields read before the error are kept.
            Header partial = (Header) e.getUnfinishedMessage();
            if (partial != null) {
                mergeOther1(partial);
            }
            throw e.unwrapIOException();
        }
        return this;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Header.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ResponseProto.headerDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ResponseProto.headerAccessorTable.ensureFieldAccessorsInitialized(Header.class, (Class) HeaderBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }
}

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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.WireParents;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for Payload. Callers set roleType directly and add to messages after
 * copying it once (bit 0 of bitField0 marks the list as this builder's own). messagesBuilder, when
 * set, holds the list instead.
 */
public final class PayloadBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    public List messages = Collections.emptyList();
    public RepeatedFieldBuilderV3 messagesBuilder;
    public int bitField0;
    public int roleType;

    public PayloadBuilder() {
    }

    public PayloadBuilder(Object parent) {
        super(WireParents.of(parent));
    }

    @Override
    public final Payload build() {
        Payload result = buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final Payload buildPartial() {
        Payload result = new Payload(this);
        if (messagesBuilder != null) {
            result.messages = messagesBuilder.build();
        } else {
            if ((bitField0 & 1) != 0) {
                // The built message shares the list, so this builder gives it up.
                messages = Collections.unmodifiableList(messages);
                bitField0 &= ~1;
            }
            result.messages = messages;
        }
        result.roleType = roleType;
        onBuilt();
        return result;
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        super.clear();
        if (messagesBuilder != null) {
            messagesBuilder.clear();
        } else {
            messages = Collections.emptyList();
            bitField0 &= ~1;
        }
        roleType = 0;
        return this;
    }

    /** Other's encodings are appended, a non-zero roleType replaces this one, and unknown fields are added. */
    public final void mergePayload(Payload other) {
        if (other == Payload.DEFAULT_INSTANCE) {
            return;
        }
        if (!other.messages.isEmpty()) {
            if (messagesBuilder != null) {
                messagesBuilder.addAllMessages(other.messages);
            } else if (messages.isEmpty()) {
                messages = other.messages;
                bitField0 &= ~1;
            } else {
                if ((bitField0 & 1) == 0) {
                    messages = new ArrayList(messages);
                    bitField0 |= 1;
                }
                messages.addAll(other.messages);
            }
        }
        if (other.roleType != 0) {
            roleType = other.roleType;
        }
        super.mergeUnknownFields(Payload.unknownFieldsOf(other));
        onChanged();
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message message) {
        if (message instanceof Payload) {
            mergePayload((Payload) message);
            return this;
        }
        return super.mergeFrom(message);
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        try {
            Parser parser = Payload.PARSER;
            mergePayload((Payload) parser.parsePartialFrom(input, registry));
        } catch (InvalidProtocolBufferException e) {
            // Fields read before the error are kept.
            Payload partial = (Payload) e.getUnfinishedMessage();
            if (partial != null) {
                mergePayload(partial);
            }
            throw e.unwrapIOException();
        }
        return this;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Payload.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ResponseProto.descriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ResponseProto.payloadAccessorTable.ensureFieldAccessorsInitialized(Payload.class, (Class) PayloadBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }
}

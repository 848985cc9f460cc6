/*
 * Mutable builder for BytesMessage2, holding the pending field 1 bytes while the inherited builder
 * state holds unknown fields. Values arrive in three ways: by merging a built message, by parsing
 * a stream into a full message and merging that, or through the reflective field setters inherited
 * from the superclass. buildPartial hands the current data to a new message without checks. build
 * adds an initialization check that passes for this message type. Most overrides only call the
 * superclass and narrow the return type.
 */
package app.response;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

public final class BytesMessageBuilder2 extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    /**
     * Pending value of field 1; it is null for a builder made through the parent constructor until
     * a value is assigned.
     */
    public ByteString data;

    /**
     * Starts with EMPTY, the unset value for field 1.
     */
    public BytesMessageBuilder2() {
        ByteString byteString = ByteString.EMPTY;
        this.data = byteString;
        BytesMessage2 bytesMessage = BytesMessage2.DEFAULT_INSTANCE;
    }

    /**
     * Leaves data null; BytesMessage2.newBuilderForType sets it to EMPTY right after this runs.
     */
    public BytesMessageBuilder2(Object builderParent) {
        // BuilderParent is protected in GeneratedMessageV3, so it comes in as Object.
        super(com.google.protobuf.WireParents.of(builderParent));
    }

    @Override
    public final BytesMessage2 buildPartial() {
        // The superclass constructor takes this builder's unknown fields; data is copied in
        // afterwards because that constructor does not set it.
        BytesMessage2 result = new BytesMessage2(this);
        // Resets the initialization cache so the message recomputes it on first call.
        result.memoizedIsInitialized = -1;
        // ByteString is immutable and the builder only ever replaces this reference, so later
        // builder edits do not reach the built message.
        result.data = this.data;
        onBuilt();
        return result;
    }

    @Override
    public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
        return (BytesMessageBuilder2) super.addRepeatedField(fieldDescriptor, obj);
    }

    @Override
    public final Message build() {
        BytesMessage2 result = buildPartial();
        // Does not throw here, since BytesMessage2 has no required fields and a reset cache always
        // resolves to true.
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Parses a whole BytesMessage2 from the stream and merges it into this builder; on a parse
     * error, whatever was read is merged first and the error is then rethrown.
     */
    public final void mergeFromStream(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        try {
            BytesMessage2 bytesMessage = null;
            BytesMessage2 bytesMessage2;
            try {
                try {
                    // Lets the checked exception be caught although the constructor does not declare it.
                    if (false) {
                        throw (InvalidProtocolBufferException) null;
                    }
                    BytesMessage2.PARSER.getClass();
                    bytesMessage2 = new BytesMessage2(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    // The parsing constructor attached its partial state to the exception before
                    // it reached here.
                    bytesMessage = (BytesMessage2) e.getUnfinishedMessage();
                    // Rethrows the underlying IOException when one caused the error, otherwise the
                    // protocol exception itself.
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                // Partial data is merged only when the failure carried an unfinished message.
                if (bytesMessage != null) {
                    mergeOther(bytesMessage);
                }
                throw th;
            }
            mergeOther(bytesMessage2);
        } catch (Throwable thrown) {
            // Lets a checked IOException leave a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
        return (BytesMessageBuilder2) super.clearField(fieldDescriptor);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return BytesMessage2.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ResponseProto.bytesMessageDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ResponseProto.bytesMessageAccessorTable.ensureFieldAccessorsInitialized(BytesMessage2.class, (Class) BytesMessageBuilder2.class);
    }

    @Override
    public final boolean isInitialized() {
        // Always true: the message type has no required fields.
        return true;
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        mergeFromStream(codedInputStream, extensionRegistryLite);
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
        return (BytesMessageBuilder2) super.setField(fieldDescriptor, obj);
    }

    @Override
    public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
        return (BytesMessageBuilder2) super.setRepeatedField(fieldDescriptor, i, obj);
    }

    @Override
    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
        return (BytesMessageBuilder2) super.setUnknownFields(unknownFieldSet);
    }

    @Override
    public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
        return (BytesMessageBuilder2) super.clearOneof(oneofDescriptor);
    }

    @Override
    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
        return (BytesMessageBuilder2) super.mergeUnknownFields(unknownFieldSet);
    }

    public final void mergeOther(BytesMessage2 bytesMessage2) {
        // Merging the default instance changes nothing, so it returns early without firing
        // onChanged.
        if (bytesMessage2 == BytesMessage2.DEFAULT_INSTANCE) {
            return;
        }
        ByteString byteString = bytesMessage2.data;
        // The check is by reference, so only the shared EMPTY instance counts as unset; any other
        // instance replaces the current data.
        if (byteString != ByteString.EMPTY) {
            // Throws NullPointerException for a null value before it is stored.
            byteString.getClass();
            this.data = byteString;
            onChanged();
        }
        UnknownFieldSet unknownFieldSet = BytesMessage2.unknownFieldsOf(bytesMessage2);
        // Unknown fields from the other message are merged with those already held, not swapped in
        // for them.
        BytesMessageBuilder2 bytesMessageBuilder = (BytesMessageBuilder2) super.mergeUnknownFields(unknownFieldSet);
        onChanged();
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        // The superclass reset clears unknown fields; data is reset to its unset value separately.
        super.clear();
        this.data = ByteString.EMPTY;
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder clone() {
        return (BytesMessageBuilder2) super.clone();
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message message) {
        // Same-type messages merge directly; any other Message goes through the superclass's
        // descriptor-based merge.
        if (message instanceof BytesMessage2) {
            mergeOther((BytesMessage2) message);
            return this;
        }
        super.mergeFrom(message);
        return this;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

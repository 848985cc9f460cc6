/*
 * Mutable builder for Response2 holding the same three scalars and seven sub-message references as
 * the message. Values arrive through mergeResponse from a message, through mergeFromStream, which
 * parses a Response2 and then calls mergeResponse, or through direct writes to the public fields.
 * buildPartial copies them into a new Response2, sub-messages by reference. mergeResponse follows
 * proto3 merge rules: nonzero scalars replace, present sub-messages are merged into any current
 * value, and unknown fields are combined, with onChanged called after each change.
 */
package app.response;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

public final class ResponseBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {

    /**
     * Null means absent; buildPartial copies these references into the message as they are.
     */
    public Header header;
    public Body body;
    public Payload payload;
    public RoleMessage meta;
    public Extra extra;
    public BytesMessage trace;
    public BytesMessage2 error;
    /**
     * Raw enum number as in Response2, 0 meaning UNKNOWN; version and timeout also default to 0.
     */
    public int status = 0;
    public int version;
    public int timeout;

    public ResponseBuilder() {
        Response2 defaultInstance = Response2.DEFAULT_INSTANCE;
    }

    public ResponseBuilder(Object parent) {
        // BuilderParent is protected in GeneratedMessageV3, so it comes in as Object.
        super(com.google.protobuf.WireParents.of(parent));
    }

    /**
     * buildPartial resets the result's memoizedInit to -1 and Response2.isInitialized then returns
     * true, so a message built here is always returned and the exception branch is not reached.
     */
    @Override
    public final Response2 build() {
        Response2 result = buildPartial();
        if (result.isInitialized()) {
            return result;
        } else {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
    }

    /**
     * This override, like the similar ones below, casts the superclass result back to this builder
     * type and otherwise changes nothing.
     */
    @Override
    public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return (ResponseBuilder) super.addRepeatedField(field, value);
    }

    @Override
    public final Response2 buildPartial() {
        // Passing this lets the superclass constructor take the builder's unknown fields; each
        // declared field is then copied one by one, so a field added to Response2 must be copied
        // here too.
        Response2 result = new Response2(this);
        result.memoizedInit = -1;
        result.version = version;
        result.status = status;
        result.timeout = timeout;
        result.header = header;
        result.body = body;
        result.payload = payload;
        result.meta = meta;
        result.extra = extra;
        result.trace = trace;
        result.error = error;
        // Tells the superclass tracking that a message has been built from this builder.
        onBuilt();
        return result;
    }

    /**
     * Returns every field to its default: zero scalars, status UNKNOWN (0) and null sub-messages;
     * super.clear drops the unknown fields.
     */
    public final void resetFields() {
        super.clear();
        version = 0;
        status = 0;
        timeout = 0;
        header = null;
        body = null;
        payload = null;
        meta = null;
        extra = null;
        trace = null;
        error = null;
    }

    @Override
    public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor field) {
        return (ResponseBuilder) super.clearField(field);
    }

    /**
     * Merging the default instance does nothing. Scalars are taken only when nonzero, so a merge
     * never sets one back to zero: with version 3 here, merging version 0 keeps 3 and merging
     * version 7 gives 7.
     */
    public final void mergeResponse(final Response2 other) {
        if (other == Response2.DEFAULT_INSTANCE) {
            return;
        }
        if (other.version != 0) {
            this.version = other.version;
            onChanged();
        }
        if (other.status != 0) {
            this.status = other.status;
            onChanged();
        }
        if (other.timeout != 0) {
            this.timeout = other.timeout;
            onChanged();
        }
        // When both sides hold a header, a fresh builder merges this one and then the other's, so
        // fields set in the other win inside the sub-message; when only the other holds one, its
        // instance is taken by reference. The remaining sub-message fields follow the same
        // pattern.
        if (other.header != null) {
            Header thatHeader = other.getHeader();
            if (this.header != null ) {
                HeaderBuilder thisTempBuilder = Header.DEFAULT_INSTANCE.toBuilder();
                thisTempBuilder.mergeOther1(this.header);
                thisTempBuilder.mergeOther1(thatHeader);
                this.header = thisTempBuilder.buildPartial();
            } else {
                this.header = thatHeader;
            }
            onChanged();
        }
        if (other.body != null) {
            Body thatBody = other.getBody();
            if (this.body != null ) {
                BodyBuilder builder0 = Body.DEFAULT_INSTANCE.toBuilder();
                builder0.mergeBody(this.body);
                builder0.mergeBody(thatBody);
                this.body = builder0.buildPartial();
            } else {
                this.body = thatBody;
            }
            onChanged();
        }
        if (other.payload != null) {
            Payload thatPayload = other.getPayload();
            if (this.payload != null ) {
                PayloadBuilder builder1 = Payload.DEFAULT_INSTANCE.toBuilder();
                builder1.mergePayload(this.payload);
                builder1.mergePayload(thatPayload);
                this.payload = builder1.buildPartial();
            } else {
                this.payload = thatPayload;
            }
            onChanged();
        }
        if (other.meta != null) {
            RoleMessage thatMeta = other.getMeta();
            if (this.meta != null ) {
                RoleMessageBuilder builder2 = RoleMessage.DEFAULT_INSTANCE.toBuilder();
                builder2.mergeOther(this.meta);
                builder2.mergeOther(thatMeta);
                this.meta = builder2.buildPartial();
            } else {
                this.meta = thatMeta;
            }
            onChanged();
        }
        if (other.extra != null) {
            Extra thatExtra = other.getExtra();
            if (this.extra != null ) {
                ExtraBuilder builder3 = Extra.DEFAULT_INSTANCE.toBuilder();
                builder3.mergeOther(this.extra);
                builder3.mergeOther(thatExtra);
                // Built directly from its builder, with the initialization cache reset, in the
                // same way as the Extra case of the parsing constructor.
                Extra mergedExtra = new Extra(builder3);
                mergedExtra.memoizedInit = -1;
                builder3.onBuilt();
                this.extra = mergedExtra;
            } else {
                this.extra = thatExtra;
            }
            onChanged();
        }
        if (other.trace != null) {
            BytesMessage thatTrace = other.getTrace();
            if (this.trace != null ) {
                BytesMessageBuilder builder4 = BytesMessage.DEFAULT_INSTANCE.toBuilder();
                builder4.mergeFromMessage(this.trace);
                builder4.mergeFromMessage(thatTrace);
                this.trace = builder4.buildPartial();
            } else {
                this.trace = thatTrace;
            }
            onChanged();
        }
        if (other.error != null) {
            BytesMessage2 thatError = other.getError();
            if (this.error != null ) {
                BytesMessageBuilder2 builder5 = BytesMessage2.DEFAULT_INSTANCE.toBuilder();
                builder5.mergeOther(this.error);
                builder5.mergeOther(thatError);
                this.error = builder5.buildPartial();
            } else {
                this.error = thatError;
            }
            onChanged();
        }
        // Unknown fields from the other message are added to this builder's, and this last
        // onChanged runs even when no declared field changed.
        super.mergeUnknownFields(Response2.unknownFieldsOf(other));
        onChanged();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Response2.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ResponseProto.responseDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ResponseProto.responseFieldAccessorTable.ensureFieldAccessorsInitialized(Response2.class, (Class) ResponseBuilder.class);
    }

    /**
     * No field needs checking, so the builder always reports itself complete.
     */
    @Override
    public final boolean isInitialized() {
        return true;
    }

    /**
     * Delegates to mergeFromStream and returns this builder for chaining; parse errors pass
     * through undeclared.
     */
    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistryLite)  {
        mergeFromStream(input, extensionRegistryLite);
        return this;
    }

    /**
     * Parses a whole Response2 from the stream and merges it in. On failure, the partial message
     * attached to the exception is merged first, so fields read before the error stay in this
     * builder, and only then is the error thrown on.
     */
    public final void mergeFromStream(CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistryLite)  {
        try {
            Response2 response2 = null;
            Response2 parsed;
            try {
                try {
                    // the parsing constructor throws this exception without declaring it
                    if (false) {
                        throw (InvalidProtocolBufferException) null;
                    }
                    Response2.PARSER.getClass();
                    parsed = new Response2(input, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    response2 = (Response2) e.getUnfinishedMessage();
                    // unwrapIOException returns the underlying IOException when the parse error
                    // wrapped one, and the parse error itself otherwise.
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                // A failure not carrying a partial message leaves the builder unchanged.
                if (response2 != null) {
                    mergeResponse(response2);
                }
                throw th;
            }
            mergeResponse(parsed);
        } catch (Throwable undeclared) {
            // Passes checked exceptions on without a throws clause on this method.
            throw rethrow(undeclared);
        }
    }

    @Override
    public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object value) {
        return (ResponseBuilder) super.setField(fieldDescriptor, value);
    }

    @Override
    public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int index, Object value) {
        return (ResponseBuilder) super.setRepeatedField(fieldDescriptor, index, value);
    }

    @Override
    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return (ResponseBuilder) super.setUnknownFields(unknownFields);
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        // Clearing goes through resetFields so declared fields and unknown fields are reset
        // together.
        resetFields();
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
        return (ResponseBuilder) super.clearOneof(oneofDescriptor);
    }

    @Override
    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return (ResponseBuilder) super.mergeUnknownFields(unknownFields);
    }

    @Override
    public final GeneratedMessageV3.Builder clone() {
        return (ResponseBuilder) super.clone();
    }

    /**
     * A Response2 gets the direct field-by-field merge; any other message goes to the superclass's
     * descriptor-based merge.
     */
    @Override
    public final AbstractMessage.Builder mergeFrom(Message message) {
        if (message instanceof Response2) {
            mergeResponse((Response2) message);
            return this;
        }
        super.mergeFrom(message);
        return this;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

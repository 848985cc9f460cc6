/*
 * Holds one protobuf response message: three integer scalars (version, status number, timeout) and
 * up to seven optional sub-messages, each tied to a wire field number. The parsing constructor
 * reads tagged fields from a CodedInputStream into the public fields. writeTo and
 * getSerializedSize emit the same fields in field-number order, skipping zero scalars and null
 * sub-messages, and equals and hashCode cover the same set plus unknown fields. ResponseBuilder
 * copies values in through buildPartial and reads them back through mergeResponse, which reaches
 * the protected unknown-field set via unknownFieldsOf. Size, hash code and initialization answer
 * are cached after their first computation, so changing a field after any of them has been read
 * leaves the cached value stale.
 */
package app.response;

import com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import app.util.ErrorLogger;

import java.io.IOException;

public final class Response2 extends GeneratedMessageV3 implements MessageOrBuilder {

    /**
     * Shared empty message with zero scalars and null sub-messages; toBuilder and
     * ResponseBuilder.mergeResponse compare against it by identity to skip copying.
     */
    public static final Response2 DEFAULT_INSTANCE = new Response2();
    /**
     * Returned by getParserForType; ResponseBuilder.mergeFromStream calls the parsing constructor
     * directly instead of going through it.
     */
    public static final ResponseParser PARSER = new ResponseParser();
    /**
     * Null means absent, and presence is always tested on these fields because the matching
     * getters never return null. Wire field numbers: header 10, body 11, payload 20, meta 30,
     * extra 31, trace 40, error 41.
     */
    public Header header;
    public Body body;
    public Payload payload;
    public RoleMessage meta;
    public Extra extra;
    public BytesMessage trace;
    public BytesMessage2 error;
    /**
     * Cached answer for isInitialized: -1 not yet computed, 1 initialized, 0 not initialized.
     */
    public byte memoizedInit;
    /**
     * Raw enum number rather than a Status constant, so a number the enum does not list survives
     * parsing and re-serialization; 0 is UNKNOWN and is not written.
     */
    public int status;
    /**
     * Written as int32 field 1 only when nonzero; timeout below is field 3 under the same rule.
     */
    public int version;
    public int timeout;

    /**
     * Also runs first in the parsing constructor through this(), so parsing starts from zero
     * scalars, null sub-messages and an uncomputed initialization flag.
     */
    public Response2() {
        memoizedInit = -1;
        this.status  = 0;
    }

    /**
     * Used by ResponseBuilder.buildPartial, which assigns every declared field and resets
     * memoizedInit after this call; the superclass constructor takes the builder's unknown fields.
     */
    public Response2(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    /**
     * Static accessor for the protected unknown-field set, so ResponseBuilder.mergeResponse can
     * merge it into a builder.
     */
    public static UnknownFieldSet unknownFieldsOf(Response2 response) {
        return response.unknownFields;
    }

    /**
     * Compares the scalars first, then for each sub-message requires the same presence before
     * comparing contents, so an explicitly set empty sub-message is not equal to an absent one.
     * Objects of another type go to the superclass's descriptor-based comparison, and unknown
     * fields must match as well.
     */
    @Override
    public final boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Response2)) {
            return super.equals(object);
        }
        Response2 responseVar = (Response2) object;
        if (!(this.version == responseVar.version)
                || !(this.status == responseVar.status)
                || !(this.timeout == responseVar.timeout)) {
            return false;
        }
        if (!((this.header != null) == (responseVar.header != null))) {
            return false;
        }
        if (this.header != null) {
            if (!this.getHeader().equals(responseVar.getHeader())) {
                return false;
            }
        }
        if (!((this.body != null) == (responseVar.body != null))) {
            return false;
        }
        if (this.body != null) {
            if (!this.getBody().equals(responseVar.getBody())) {
                return false;
            }
        }
        if (!((this.payload != null) == (responseVar.payload != null))) {
            return false;
        }
        if (this.payload != null) {
            if (!this.getPayload().equals(responseVar.getPayload())) {
                return false;
            }
        }
        if (!((this.meta != null) == (responseVar.meta != null))) {
            return false;
        }
        if (this.meta != null) {
            if (!this.getMeta().equals(responseVar.getMeta())) {
                return false;
            }
        }
        if (!((this.extra != null) == (responseVar.extra != null))) {
            return false;
        }
        if (this.extra != null) {
            if (!this.getExtra().equals(responseVar.getExtra())) {
                return false;
            }
        }
        if (!((this.trace != null) == (responseVar.trace != null))) {
            return false;
        }
        if (this.trace != null) {
            if (!this.getTrace().equals(responseVar.getTrace())) {
                return false;
            }
        }
        if (!((this.error != null) == (responseVar.error != null))) {
            return false;
        }
        if (this.error != null) {
            if (!this.getError().equals(responseVar.getError())) {
                return false;
            }
        }
        return this.unknownFields.equals(responseVar.unknownFields);
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 counts as not computed, so a message whose hash comes out 0
        // recomputes it on every call.
        int i3 = this.memoizedHashCode;
        if (i3 != 0) {
            return i3;
        }
        // The seed comes from the message descriptor; version and status are then mixed in, and
        // timeout is added directly to that result.
        int c = ErrorLogger.hashField(ResponseProto.responseDescriptor, 779, 37, 1, 53);
        int c2 = HashCodeSteps.mixValueAndFieldNumber(HashCodeSteps.mixValueAndFieldNumber(c, this.version, 37, 2, 53), this.status, 37, 3, 53) + 
                                            this.timeout;
        // Each present sub-message mixes in its wire field number (10, 11, 20, 30, 31, 40, 41, the
        // same ones writeTo uses) and then adds its own hash; absent ones contribute nothing.
        if (this.header != null) {
            c2 = (HashCodeSteps.mixFieldNumber(c2, 37, 10, 53) + this.getHeader().hashCode());
        }
        if (this.body != null) {
            c2 = (HashCodeSteps.mixFieldNumber(c2, 37, 11, 53) + this.getBody().hashCode());
        }
        if (this.payload != null) {
            c2 = (HashCodeSteps.mixFieldNumber(c2, 37, 20, 53) + this.getPayload().hashCode());
        }
        if (this.meta != null) {
            c2 = (HashCodeSteps.mixFieldNumber(c2, 37, 30, 53) + this.getMeta().hashCode());
        }
        if (this.extra != null) {
            c2 = (HashCodeSteps.mixFieldNumber(c2, 37, 31, 53) + this.getExtra().hashCode());
        }
        if (this.trace != null) {
            c2 = (HashCodeSteps.mixFieldNumber(c2, 37, 40, 53) + this.getTrace().hashCode());
        }
        if (this.error != null) {
            c2 = (HashCodeSteps.mixFieldNumber(c2, 37, 41, 53) + this.getError().hashCode());
        }
        // Unknown fields count here just as they do in equals, so messages that are equal also get
        // equal hashes.
        int i4 = (c2 * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = i4;
        return i4;
    }

    @Override
    public final int getSerializedSize() {
        int computeInt32Size;
        // memoizedSize stays -1 until the first computation; later calls reuse the stored total.
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        // Zero scalars are skipped exactly as in writeTo. Example: version 5 costs
        // computeInt32Size(1, 5) = 1 tag byte + 1 varint byte = 2; status 200 costs 1 + 2 = 3
        // because 200 needs two varint bytes; a negative int32 costs 10 varint bytes.
        int i2 = this.version;
        if (i2 != 0) {
            computeInt32Size = CodedOutputStream.computeInt32Size(1, i2) + 0;
        } else {
            computeInt32Size = 0;
        }
        // Status.UNKNOWN.getNumber() is 0, so this is the same zero test as for the other scalars.
        if (this.status  != Status.UNKNOWN.getNumber()) {
            computeInt32Size += CodedOutputStream.computeEnumSize(2, this.status);
        }
        int i4 = this.timeout;
        if (i4 != 0) {
            computeInt32Size += CodedOutputStream.computeInt32Size(3, i4);
        }
        // Each present sub-message adds its tag, a length prefix and its own serialized size; the
        // fields counted here and their conditions must match writeTo, or a length prefix written
        // from this size will disagree with the bytes actually written.
        if (this.header != null) {
            computeInt32Size += CodedOutputStream.computeMessageSize(10, 
                                                this.getHeader());
        }
        if (this.body != null) {
            computeInt32Size += CodedOutputStream.computeMessageSize(11, 
                                                this.getBody());
        }
        if (this.payload != null) {
            computeInt32Size += CodedOutputStream.computeMessageSize(20, 
                                                this.getPayload());
        }
        if (this.meta != null) {
            computeInt32Size += CodedOutputStream.computeMessageSize(30, this.getMeta());
        }
        if (this.extra != null) {
            computeInt32Size += CodedOutputStream.computeMessageSize(31, 
                                                this.getExtra());
        }
        if (this.trace != null) {
            computeInt32Size += CodedOutputStream.computeMessageSize(40, 
                                                this.getTrace());
        }
        if (this.error != null) {
            computeInt32Size += CodedOutputStream.computeMessageSize(41, 
                                                this.getError());
        }
        // Unknown fields are counted because writeTo appends them after the declared fields.
        int serializedSize = computeInt32Size + this.unknownFields.getSerializedSize();
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Returns the shared empty Payload when absent, so callers never get null but cannot tell
     * absent from empty through the getter; the other sub-message getters follow the same rule.
     */
    public final Payload getPayload() {
        Payload payload2 = this.payload;
        return payload2 == null ? Payload.DEFAULT_INSTANCE : payload2;
    }

    public final RoleMessage getMeta() {
        RoleMessage roleMessage = this.meta;
        return roleMessage == null ? RoleMessage.DEFAULT_INSTANCE : roleMessage;
    }

    public final Extra getExtra() {
        Extra extra2 = this.extra;
        return extra2 == null ? Extra.DEFAULT_INSTANCE : extra2;
    }

    public final Body getBody() {
        Body body2 = this.body;
        return body2 == null ? Body.DEFAULT_INSTANCE : body2;
    }

    public final BytesMessage2 getError() {
        BytesMessage2 error2 = this.error;
        return error2 == null ? BytesMessage2.DEFAULT_INSTANCE : error2;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Parser getParserForType() {
        return PARSER;
    }

    public final BytesMessage getTrace() {
        BytesMessage bytesMessage = this.trace;
        return bytesMessage == null ? BytesMessage.DEFAULT_INSTANCE : bytesMessage;
    }

    /**
     * A fresh builder already equals the default instance, so no copy is needed; any other message
     * is copied by mergeResponse, which skips zero scalars and places sub-messages by reference
     * into the builder's null fields.
     */
    @Override
    public final ResponseBuilder toBuilder() {
        if (this == DEFAULT_INSTANCE) {
            return new ResponseBuilder();
        }
        ResponseBuilder responseBuilder = new ResponseBuilder();
        responseBuilder.mergeResponse(this);
        return responseBuilder;
    }

    /**
     * Backs the descriptor-based reflective access to the fields of this message and its builder.
     */
    @Override
    public final FieldAccessorTable internalGetFieldAccessorTable() {
        return ResponseProto.responseFieldAccessorTable.ensureFieldAccessorsInitialized(
            Response2.class, (Class) ResponseBuilder.class);
    }

    public final Header getHeader() {
        Header header2 = this.header;
        return header2 == null ? Header.DEFAULT_INSTANCE : header2;
    }

    /**
     * No field of this message needs checking, so the first call caches 1 and returns true.
     */
    @Override
    public final boolean isInitialized() {
        byte b = this.memoizedInit;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        this.memoizedInit = 1;
        return true;
    }

    /**
     * Creates a builder nested under a parent builder, for editing this message as a field of
     * another message.
     */
    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        return new ResponseBuilder(builderParent);
    }

    /**
     * Starts from the default instance, so the returned builder begins empty.
     */
    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Called by the protobuf runtime to create a blank instance of this type.
     */
    @Override
    public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Response2();
    }

    /**
     * Writes fields in ascending field number, skipping zero scalars and null sub-messages exactly
     * as getSerializedSize counts them, then appends unknown fields unchanged so fields this class
     * does not declare survive a round trip.
     */
    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        int i = this.version;
        if (i != 0) {
            codedOutputStream.writeInt32(1, i);
        }
        if (this.status  != Status.UNKNOWN.getNumber()) {
            codedOutputStream.writeEnum(2, this.status);
        }
        int i2 = this.timeout;
        if (i2 != 0) {
            codedOutputStream.writeInt32(3, i2);
        }
        if (this.header != null) {
            codedOutputStream.writeMessage(10, this.getHeader());
        }
        if (this.body != null) {
            codedOutputStream.writeMessage(11, this.getBody());
        }
        if (this.payload != null) {
            codedOutputStream.writeMessage(20, this.getPayload());
        }
        if (this.meta != null) {
            codedOutputStream.writeMessage(30, this.getMeta());
        }
        if (this.extra != null) {
            codedOutputStream.writeMessage(31, this.getExtra());
        }
        if (this.trace != null) {
            codedOutputStream.writeMessage(40, this.getTrace());
        }
        if (this.error != null) {
            codedOutputStream.writeMessage(41, this.getError());
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    /**
     * Reads tags until the end of input or an end-group tag and fills the fields; a null registry
     * ends in NullPointerException before anything is read. Every failure leaves through rethrow
     * unchanged, and an InvalidProtocolBufferException carries this partly filled message.
     */
    public Response2(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)  {
        this();
        try {
            if (extensionRegistryLite != null) {
                UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
                boolean z = false;
                while (!z) {
                    try {
                        try {
                            // readTag returns 0 at the end of input. A tag is the field number
                            // shifted left three bits plus the wire type: 8, 16 and 24 are fields
                            // 1 to 3 as varints, and length-delimited sub-messages are field*8+2,
                            // for example 10*8+2 = 82 for header and 41*8+2 = 330 for error.
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0) {
                                switch (readTag) {
                                    case 8:
                                        // A repeated scalar tag overwrites the earlier value, so
                                        // the last occurrence wins.
                                        this.version = codedInputStream.readInt32();
                                        break;
                                    case 16:
                                        // readEnum yields the raw number, which is kept even when
                                        // Status has no constant for it.
                                        this.status  = codedInputStream.readEnum();
                                        break;
                                    case 24:
                                        this.timeout = codedInputStream.readInt32();
                                        break;
                                    case 82:
                                        {//10
                                            // A second occurrence of the same sub-message field is
                                            // merged into the first rather than replacing it: the
                                            // earlier value becomes a builder, the new one is
                                            // read, and the two are combined and built; the other
                                            // sub-message cases follow this pattern.
                                            HeaderBuilder k = null;
                                            if (this.header != null) {
                                                k = this.header.toBuilder();
                                            }
                                            this.header = (Header) codedInputStream.readMessage(Header.PARSER, extensionRegistryLite);
                                            if (k != null) {
                                                k.mergeOther1(this.header);
                                                this.header = k.buildPartial();
                                                break;
                                            } else {
                                                break;
                                            }
                                        }
                                    case 90:
                                        {//11
                                            BodyBuilder bodyBuilder = null;
                                            if (this.body != null) {
                                                bodyBuilder = this.body.toBuilder();
                                            }
                                            this.body = (Body) codedInputStream.readMessage(Body.PARSER, extensionRegistryLite);
                                            if (bodyBuilder != null) {
                                                bodyBuilder.mergeBody(this.body);
                                                this.body = bodyBuilder.buildPartial();
                                                break;
                                            } else {
                                                break;
                                            }
                                        }
                                    case 162:
                                        {//20
                                            PayloadBuilder payloadBuilder = null;
                                            if (this.payload != null) {
                                                payloadBuilder = this.payload.toBuilder();
                                            }
                                            this.payload = (Payload) codedInputStream.readMessage(Payload.PARSER, extensionRegistryLite);
                                            if (payloadBuilder != null) {
                                                payloadBuilder.mergePayload(this.payload);
                                                this.payload = payloadBuilder.buildPartial();
                                                break;
                                            } else {
                                                break;
                                            }
                                        }
                                    case 242:
                                        {//30
                                            RoleMessageBuilder meta2 = null;
                                            if (this.meta != null) {
                                                meta2 = this.meta.toBuilder();
                                            }
                                            this.meta = (RoleMessage) codedInputStream.readMessage(RoleMessage.PARSER, extensionRegistryLite);
                                            if (meta2 != null) {
                                                meta2.mergeOther(this.meta);
                                                this.meta = meta2.buildPartial();
                                                break;
                                            } else {
                                                break;
                                            }
                                        }
                                    case 250:
                                        {//31
                                            ExtraBuilder extra2 = null;
                                            if (this.extra != null) {
                                                extra2 = this.extra.toBuilder();
                                            }
                                            this.extra = (Extra) codedInputStream.readMessage(Extra.PARSER, extensionRegistryLite);
                                            if (extra2 != null) {
                                                extra2.mergeOther(this.extra);
                                                // Extra is assembled straight from its builder
                                                // rather than through buildPartial: the constructor
                                                // takes the merged state, the initialization cache
                                                // is reset to -1 and the builder is marked built.
                                                Extra mergedExtra = new Extra(extra2);
                                                mergedExtra.memoizedInit = -1;
                                                extra2.onBuilt();
                                                this.extra = mergedExtra;
                                                break;
                                            } else {
                                                break;
                                            }
                                        }
                                    case 322:
                                        {//40
                                            BytesMessageBuilder bytesMessageBuilder = null;
                                            if (this.trace != null) {
                                                bytesMessageBuilder = this.trace.toBuilder();
                                            }
                                            this.trace = (BytesMessage) codedInputStream.readMessage(BytesMessage.PARSER, extensionRegistryLite);
                                            if (bytesMessageBuilder != null) {
                                                bytesMessageBuilder.mergeFromMessage(this.trace);
                                                this.trace = bytesMessageBuilder.buildPartial();
                                                break;
                                            } else {
                                                break;
                                            }
                                        }
                                    case 330:
                                        {//41
                                            BytesMessageBuilder2 bytesMessageBuilder2 = null;
                                            if (this.error != null) {
                                                bytesMessageBuilder2 = this.error.toBuilder();
                                            }
                                            this.error = (BytesMessage2) codedInputStream.readMessage(BytesMessage2.PARSER, extensionRegistryLite);
                                            if (bytesMessageBuilder2 != null) {
                                                bytesMessageBuilder2.mergeOther(this.error);
                                                this.error = bytesMessageBuilder2.buildPartial();
                                                break;
                                            } else {
                                                break;
                                            }
                                        }
                                    default:
                                        // Unrecognized tags are kept in newBuilder; a false
                                        // result, which an end-group tag produces, stops the loop.
                                        if (!parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                            z = true;
                                        }
                                        break;
                                }
                            } else {
                                z = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaching this message lets a caller such as
                            // ResponseBuilder.mergeFromStream keep the fields read before the
                            // failure.
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e2) {
                            // Other I/O failures are wrapped so every parse error reaches the
                            // caller as the same exception type carrying the partial message.
                            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                        }
                    } catch (Throwable th) {
                        // Unknown fields are stored before rethrowing, so the partial message
                        // attached to the exception also holds the ones read so far.
                        this.unknownFields = newBuilder.build();
                        makeExtensionsImmutable();
                        throw th;
                    }
                }
                this.unknownFields = newBuilder.build();
                makeExtensionsImmutable();
                return;
            }
            throw new NullPointerException();
        } catch (Throwable undeclared) {
            // Passes checked exceptions on without a throws clause on this constructor.
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

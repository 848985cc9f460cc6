/*
 * A builder for Wrapper, whose one optional message field, header, is a Contact2 with presence in
 * bit 1 of bitField0_. The header lives either as a plain Contact2 in header_ or, once
 * getHeaderFieldBuilder has run, inside headerBuilder_, which then owns it while header_ is
 * cleared. buildPartial, mergeFrom and clearFields each check which form is active. Input comes
 * from mergeFrom of another Wrapper or from mergeFromStream, and buildPartial copies the header
 * and its presence bit into a new Wrapper.
 */
package app.wire;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class WrapperBuilder
extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    /**
     * Bit 1 set means the header has been given a value; no other bit is used.
     */
    public int bitField0_;
    public Contact2 header_;
    public SingleFieldBuilderV3 headerBuilder_;

    public WrapperBuilder() {
        // When the library's shouldAlwaysUseFieldBuilders flag is on, the header field builder is
        // created at construction rather than on first use.
        if (Wrapper.shouldAlwaysUseFieldBuilders()) {
            getHeaderFieldBuilder();
        }
    }

    @Override
    public final Wrapper buildPartial() {
        Wrapper result = new Wrapper(this);
        result.memoizedIsInitialized = -1;
        int fromBits = this.bitField0_;
        if (fromBits != 0) {
            // n carries the presence bit over. With bitField0_ 1 the header is copied and
            // result.bitField0 gains 1; with any value lacking bit 1, n becomes 0 and no header is
            // set.
            int n = 1;
            if ((fromBits & 1) != 0) {
                SingleFieldBuilderV3 headerBuilder = this.headerBuilder_;
                // A live field builder holds the current header, so it is built; otherwise header_
                // is used directly.
                result.header = headerBuilder == null ? header_ : (Contact2)headerBuilder.build();
            } else {
                n = 0;
            }
            result.bitField0 |= n;
        }
        this.onBuilt();
        return result;
    }

    @Override
    public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object object) {
        return (WrapperBuilder)super.addRepeatedField(fieldDescriptor, object);
    }

    /**
     * Resets presence and drops both header forms. Disposing the field builder detaches it, so a
     * later getHeaderFieldBuilder starts again from header_ or the default.
     */
    public final void clearFields() {
        super.clear();
        this.bitField0_ = 0;
        this.header_ = null;
        SingleFieldBuilderV3 headerBuilder = this.headerBuilder_;
        if (headerBuilder != null) {
            headerBuilder.dispose();
            this.headerBuilder_ = null;
        }
    }

    @Override
    public final Message build() {
        Wrapper result = this.buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Creates headerBuilder_ on first use, seeded with header_, or with Contact2.DEFAULT_INSTANCE
     * when header_ is null. It then clears header_ so the field builder alone holds the value, and
     * later calls return the same instance until clearFields.
     */
    public final SingleFieldBuilderV3 getHeaderFieldBuilder() {
        SingleFieldBuilderV3 headerBuilder = this.headerBuilder_;
        if (headerBuilder == null) {
            Contact2 header;
            if (headerBuilder == null) {
                header = this.header_;
                if (header == null) {
                    header = Contact2.DEFAULT_INSTANCE;
                }
            } else {
                header = (Contact2)headerBuilder.getMessage();
            }
            var parentForChildren = getParentForChildren();
            // Passes this builder's clean state and its parent-for-children to the new field
            // builder, so that edits made through it reach this builder.
            boolean clean = isClean();
            this.headerBuilder_ = new SingleFieldBuilderV3<>(header, parentForChildren, clean);
            this.header_ = null;
        }
        return this.headerBuilder_;
    }

    @Override
    public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor field) {
        return (WrapperBuilder)super.clearField(field);
    }

    /**
     * If other has a header, an existing non-default header is merged field by field through a
     * ContactBuilder, while an unset or default header is replaced by other's. Unknown fields are
     * merged in every case.
     */
    public final void mergeFrom(Wrapper other) {
        if (other == Wrapper.DEFAULT_INSTANCE) {
            return;
        }
        if (other.hasHeader()) {
            Contact2 value = other.getHeader();
            SingleFieldBuilderV3 headerBuilder = this.headerBuilder_;
            if (headerBuilder == null) {
                int bits = this.bitField0_;
                if ((bits & 1) != 0) {
                    Contact2 header = this.header_;
                    // A field-wise merge needs a mutable copy, so the field builder is created
                    // here, which also moves the current header out of header_.
                    if (header != null && header != Contact2.DEFAULT_INSTANCE) {
                        this.bitField0_ = bits | 1;
                        this.onChanged();
                        ((ContactBuilder)getHeaderFieldBuilder().getBuilder()).mergeFrom(value);
                    } else {
                        this.header_ = value;
                    }
                } else {
                    this.header_ = value;
                }
            } else {
                headerBuilder.mergeFrom(value);
            }
            // header_ is null after the field-builder paths, because creating the field builder
            // clears it, so this sets the bit only where the value was stored directly.
            if (this.header_ != null) {
                this.bitField0_ |= 1;
                this.onChanged();
            }
        }
        super.mergeUnknownFields(other.getUnknownFields());
        this.onChanged();
    }

    /**
     * Reads tags until 0 (end of input) or an end-group tag; tag 18 is field 2 with wire type 2,
     * the length-delimited header.
     */
    public final void mergeFromStream(CodedInputStream input,
                                      ExtensionRegistryLite extensionRegistry
                                    ) throws IOException {
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        done = true;
                        break;
                    }
                    case 18: {
                        // readMessage merges into the field builder's Contact2 builder, so a
                        // header that appears twice on the wire is combined rather than replaced.
                        input.readMessage(this.getHeaderFieldBuilder().getBuilder(), extensionRegistry);
                        this.bitField0_ |= 1;
                        break;
                    }
                    default: {
                        // Unrecognised tags are stored as unknown fields, and an end-group tag
                        // ends the loop.
                        if (super.parseUnknownField(input, extensionRegistry, tag)) break;
                        done = true;
                    }
                }
            }
        }
        catch (InvalidProtocolBufferException e) {
            throw e.unwrapIOException();
        }
        finally {
            // Notifies even when parsing throws after part of the header was read.
            this.onChanged();
        }
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Wrapper.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ProtoDescriptors.wrapperDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.wrapperFieldAccessorTable.ensureFieldAccessorsInitialized(Wrapper.class, (Class) WrapperBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        // There are no required fields to check.
        return true;
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        mergeFromStream(input, extensionRegistry);
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object object) {
        return (WrapperBuilder)super.setField(fieldDescriptor, object);
    }

    @Override
    public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int n, Object object) {
        return (WrapperBuilder)super.setRepeatedField(fieldDescriptor, n, object);
    }

    @Override
    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return (WrapperBuilder)super.setUnknownFields(unknownFields);
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        clearFields();
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return (WrapperBuilder)super.clearOneof(oneof);
    }

    @Override
    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return (WrapperBuilder)super.mergeUnknownFields(unknownFields);
    }

    @Override
    public final GeneratedMessageV3.Builder clone() {
        return (WrapperBuilder)super.clone();
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message message) {
        // Only a Wrapper takes the typed merge; other message types go to the base class.
        if (message instanceof Wrapper) {
            mergeFrom((Wrapper)message);
            return this;
        }
        super.mergeFrom(message);
        return this;
    }

    public WrapperBuilder(Object parent) {
        super(com.google.protobuf.WireParents.of(parent));
    }
}

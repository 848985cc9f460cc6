/*
 * Builds ItemInfo messages one field at a time. Each of the nine builder fields has a presence bit
 * in bitField0. A bit is set when parseFromStream reads the field from the wire or when
 * mergeFromConfig copies it from another ItemInfo. buildPartial then copies only the fields whose
 * bit is set into a new message. Reflective access and unknown fields come from the
 * GeneratedMessageV3.Builder base, and internalGetFieldAccessorTable links ItemInfo to this
 * builder. resetFields, reached through clear, returns every field and bit to its default. Changes
 * call onChanged so that an enclosing parent builder can see them.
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
import com.google.protobuf.UnknownFieldSet;

public final class ConfigBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    /**
     * Presence bits: 0x1 startCount, 0x2 endCount, 0x4 stepCount, 0x8 title, 0x10 maxItems, 0x20
     * minItems, 0x40 category, 0x80 description, 0x100 threshold. No higher bit is set anywhere in
     * this class.
     */
    public int bitField0;
    public int startCount;
    public int endCount;
    public int stepCount;
    public int maxItems;
    public int minItems;
    public int threshold;
    public String title;
    public String category;
    public String description;

    /**
     * Strings start empty rather than null, which matches the empty defaults that buildPartial
     * writes into a message.
     */
    public ConfigBuilder() {
        title = "";
        category = "";
        description = "";
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Sets up the reflective accessors for ItemInfo on first use and links them to this
        // builder class. setField, clearField and the other descriptor-based overrides below work
        // through this table.
        return ProtoDescriptors.itemInfoFieldAccessorTable.ensureFieldAccessorsInitialized(ItemInfo.class, (Class) ConfigBuilder.class);
    }

    /**
     * Passes the given object to the base constructor as the parent that receives change notices.
     * This constructor leaves the three strings null, and buildPartial reads them only when their
     * presence bit is set.
     */
    public ConfigBuilder(Object builderParent) {
        super(com.google.protobuf.WireParents.of(builderParent));
    }

    public final void resetFields() {
        // The base clear drops unknown fields before the local fields are reset.
        super.clear();
        // With the bits cleared, buildPartial copies nothing until a field is set again.
        bitField0 = 0;
        startCount = 0;
        endCount = 0;
        stepCount = 0;
        title = "";
        maxItems = 0;
        minItems = 0;
        category = "";
        description = "";
        threshold = 0;
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        resetFields();
        return this;
    }

    @Override
    public final ItemInfo buildPartial() {
        ItemInfo ui = new ItemInfo(this);
        // The message starts from zero and empty defaults with initializedState -1, meaning not
        // yet checked, so any field whose bit is clear stays at its default.
        ui.count = 0;
        ui.offset = 0;
        ui.limit = 0;
        ui.name = "";
        ui.size = 0;
        ui.depth = 0;
        ui.title = "";
        ui.description = "";
        ui.flags = 0;
        ui.initializedState = -1;
        // Builder fields land in message fields as follows: startCount→count, endCount→offset,
        // stepCount→limit, title→name, maxItems→size, minItems→depth, category→title,
        // description→description, threshold→flags. For example, bitField0 = 0x9 copies only
        // startCount and title, leaving the rest at 0 or empty.
        int from_bitField0_ = bitField0;
        if (from_bitField0_ != 0) {
            if ((from_bitField0_ & 1) != 0) {
                ui.count = startCount;
            }
            if ((from_bitField0_ & 2) != 0) {
                ui.offset = endCount;
            }
            if ((from_bitField0_ & 4) != 0) {
                ui.limit = stepCount;
            }
            if ((from_bitField0_ & 8) != 0) {
                ui.name = title;
            }
            if ((from_bitField0_ & 0x10) != 0) {
                ui.size = maxItems;
            }
            if ((from_bitField0_ & 0x20) != 0) {
                ui.depth = minItems;
            }
            if ((from_bitField0_ & 0x40) != 0) {
                ui.title = category;
            }
            if ((from_bitField0_ & 0x80) != 0) {
                ui.description = description;
            }
            if ((from_bitField0_ & 0x100) != 0) {
                ui.flags = threshold;
            }
        }
        // onBuilt lets the base builder record, for its parent, that a message was produced.
        onBuilt();
        return ui;
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message message) {
        // An ItemInfo is merged directly field by field; any other message goes through the base
        // class's reflective merge.
        if (message instanceof ItemInfo) {
            this.mergeFromConfig((ItemInfo) message);
            return this;
        }
        super.mergeFrom(message);
        return this;
    }

    public final void mergeFromConfig(ItemInfo obj) {
        // Merging the shared default instance changes nothing, so the method returns before
        // touching bits or calling onChanged.
        if (obj == ItemInfo.DEFAULT_INSTANCE) {
            return;
        }
        // Only non-zero or non-empty source values overwrite. If the builder holds startCount 5,
        // merging count 0 keeps 5, while count 7 sets startCount to 7 and sets bit 0x1. A merge
        // therefore cannot reset a builder field to its default.
        if (obj.count != 0) {
            startCount = obj.count;
            bitField0 |= 1;
            onChanged();
        }
        if (obj.offset != 0) {
            endCount = obj.offset;
            bitField0 |= 2;
            onChanged();
        }
        if (obj.limit != 0) {
            stepCount = obj.limit;
            bitField0 |= 4;
            onChanged();
        }
        // The message's name feeds title and its title feeds category, mirroring the mapping in
        // buildPartial.
        if (!obj.getName().isEmpty()) {
            title = obj.name;
            bitField0 |= 8;
            onChanged();
        }
        if (obj.size != 0) {
            maxItems = obj.size;
            bitField0 |= 0x10;
            onChanged();
        }
        if (obj.depth != 0) {
            minItems = obj.depth;
            bitField0 |= 0x20;
            onChanged();
        }
        if (!obj.getTitle().isEmpty()) {
            category = obj.title;
            bitField0 |= 0x40;
            onChanged();
        }
        if (!obj.getDescription().isEmpty()) {
            description = obj.description;
            bitField0 |= 0x80;
            onChanged();
        }
        if (obj.flags != 0) {
            threshold = obj.flags;
            bitField0 |= 0x100;
            onChanged();
        }
        // Unknown fields from the source are merged after the known fields, and the parent is then
        // notified once more.
        this.mergeUnknownFields(obj.getUnknownFields());
        onChanged();
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    /**
     * Reads tag and value pairs until readTag returns 0 at the end of input, or until
     * parseUnknownField declines a tag. Each tag is the field number times 8 plus the wire type.
     * Tags 8, 16, 24, 56, 64 and 104 are varints for fields 1, 2, 3, 7, 8 and 13. Tags 34, 82 and
     * 98 are length-delimited strings for fields 4, 10 and 12. A repeated field overwrites the
     * earlier value, and every read sets the field's bit, even when the value is 0.
     */
    public final void parseFromStream(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        try {
            // Dereferencing the registry makes a null registry fail with NullPointerException
            // before any input is read.
            extensionRegistryLite.getClass();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = codedInputStream.readTag();
                        if (tag != 0) {
                            if (tag == 8) {
                                this.startCount = codedInputStream.readInt32();
                                bitField0 |= 1;
                                continue;
                            }
                            if (tag == 16) {
                                this.endCount = codedInputStream.readInt32();
                                bitField0 |= 2;
                                continue;
                            }
                            if (tag == 24) {
                                this.stepCount = codedInputStream.readInt32();
                                bitField0 |= 4;
                                continue;
                            }
                            if (tag == 34) {
                                // readStringRequireUtf8 rejects invalid UTF-8 with an
                                // InvalidProtocolBufferException instead of substituting
                                // characters.
                                this.title = codedInputStream.readStringRequireUtf8();
                                bitField0 |= 8;
                                continue;
                            }
                            if (tag == 56) {
                                this.maxItems = codedInputStream.readInt32();
                                bitField0 |= 0x10;
                                continue;
                            }
                            if (tag == 64) {
                                this.minItems = codedInputStream.readInt32();
                                bitField0 |= 0x20;
                                continue;
                            }
                            if (tag == 82) {
                                this.category = codedInputStream.readStringRequireUtf8();
                                bitField0 |= 0x40;
                                continue;
                            }
                            if (tag == 98) {
                                this.description = codedInputStream.readStringRequireUtf8();
                                bitField0 |= 0x80;
                                continue;
                            }
                            if (tag == 104) {
                                this.threshold = codedInputStream.readInt32();
                                bitField0 |= 0x100;
                                continue;
                            }
                            // Tags not listed above are kept as unknown fields, so they survive
                            // rebuilding and reserialisation.
                            if (super.parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException iPBE) {
                        // unwrapIOException rethrows the underlying IOException when the parse
                        // error wraps one; otherwise it rethrows the parse error itself.
                        throw iPBE.unwrapIOException();
                    }
                } catch (Throwable e) {
                    // Fields read before the failure stay in the builder, and the parent is still
                    // told about them before the error propagates.
                    onChanged();
                    throw e;
                }
            }
            onChanged();
        } catch (Throwable throwable) {
            // Checked IOExceptions escape a method that declares none, so callers such as
            // mergeFrom must be ready for them.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }


    @Override
    public final Message build() {
        // After buildPartial, the message itself is asked whether it is initialized, and
        // UninitializedMessageException is thrown if it is not.
        ItemInfo ui = buildPartial();
        if (!ui.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(ui);
        }
        return ui;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ProtoDescriptors.itemInfoDescriptor;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return ItemInfo.DEFAULT_INSTANCE;
    }

    @Override
    public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
        // This override and the reflective ones after it delegate to the base builder and only
        // cast the result to ConfigBuilder.
        return (ConfigBuilder) super.clearOneof(oneofDescriptor);
    }

    @Override
    public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int n, Object object) {
        return (ConfigBuilder) super.setRepeatedField(fieldDescriptor, n, object);
    }

    @Override
    public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object object) {
        return (ConfigBuilder) super.addRepeatedField(fieldDescriptor, object);
    }

    @Override
    public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object object) {
        return (ConfigBuilder) super.setField(fieldDescriptor, object);
    }

    @Override
    public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
        return (ConfigBuilder) super.clearField(fieldDescriptor);
    }

    @Override
    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
        return (ConfigBuilder) super.setUnknownFields(unknownFieldSet);
    }

    @Override
    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return (ConfigBuilder) super.mergeUnknownFields(unknownFields);
    }

    @Override
    public final GeneratedMessageV3.Builder clone() {
        return (ConfigBuilder) super.clone();
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        // Merging from a stream reuses parseFromStream, so only fields present in the input
        // overwrite existing values.
        this.parseFromStream(codedInputStream, extensionRegistryLite);
        return this;
    }

}

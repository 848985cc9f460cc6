/*
 * Mutable builder for RoleMessage that collects a spec, a raw role number and unknown fields
 * before building. Data comes in through mergeOther, either directly or after mergeFromStream
 * parses a whole RoleMessage, or through the inherited reflective setters. mergeOther combines an
 * incoming spec with any spec already held and replaces the role only with a nonzero number, so
 * merges layer values rather than reset them. buildPartial hands the current references to a new
 * message, and build's initialization check always passes.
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

public final class RoleMessageBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    /**
     * Pending field 1; null means no spec is set.
     */
    public ModelSpec spec;
    /**
     * Pending field 2 as a raw number; 0 is the unset default.
     */
    public int roleTypeValue = 0;

    public RoleMessageBuilder() {
        RoleMessage.DEFAULT_INSTANCE.getClass();
    }

    public RoleMessageBuilder(Object builderParent) {
        // BuilderParent is protected in GeneratedMessageV3, so it comes in as Object.
        super(com.google.protobuf.WireParents.of(builderParent));
    }

    @Override
    public final RoleMessage buildPartial() {
        // The superclass constructor picks up unknown fields; the two fields are copied in
        // afterwards.
        RoleMessage result = new RoleMessage(this);
        result.memoizedIsInitialized = -1;
        // The spec reference is shared with the new message, not copied.
        result.spec = this.spec;
        result.roleTypeValue = this.roleTypeValue;
        onBuilt();
        return result;
    }

    @Override
    public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
        return (RoleMessageBuilder) super.addRepeatedField(fieldDescriptor, obj);
    }

    /**
     * Resets unknown fields through the superclass and both fields to their unset values; clear
     * delegates here.
     */
    public final void clearFields() {
        super.clear();
        this.spec = null;
        this.roleTypeValue = 0;
    }

    @Override
    public final Message build() {
        RoleMessage result = buildPartial();
        // Cannot fail: RoleMessage has no required fields.
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Parses a full RoleMessage and merges it in; if parsing fails, whatever was read before the
     * error is merged first and the error is rethrown.
     */
    public final void mergeFromStream(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        try {
            RoleMessage roleMessage = null;
            RoleMessage roleMessage2;
            try {
                try {
                    // Lets the checked exception be caught although the constructor does not declare it.
                    if (false) {
                        throw (InvalidProtocolBufferException) null;
                    }
                    RoleMessage.PARSER.getClass();
                    roleMessage2 = new RoleMessage(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the partial message the constructor attached before rethrowing.
                    roleMessage = (RoleMessage) e.getUnfinishedMessage();
                    // Surfaces the underlying IOException when there is one.
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                if (roleMessage != null) {
                    mergeOther(roleMessage);
                }
                throw th;
            }
            mergeOther(roleMessage2);
        } catch (Throwable thrown) {
            // Lets the checked exception out of a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
        return (RoleMessageBuilder) super.clearField(fieldDescriptor);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return RoleMessage.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ResponseProto.roleMessageDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ResponseProto.roleMessageAccessorTable.ensureFieldAccessorsInitialized(RoleMessage.class, (Class) RoleMessageBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        // No required fields, so always true.
        return true;
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        mergeFromStream(codedInputStream, extensionRegistryLite);
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
        return (RoleMessageBuilder) super.setField(fieldDescriptor, obj);
    }

    @Override
    public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
        return (RoleMessageBuilder) super.setRepeatedField(fieldDescriptor, i, obj);
    }

    @Override
    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
        return (RoleMessageBuilder) super.setUnknownFields(unknownFieldSet);
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        clearFields();
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
        return (RoleMessageBuilder) super.clearOneof(oneofDescriptor);
    }

    @Override
    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
        return (RoleMessageBuilder) super.mergeUnknownFields(unknownFieldSet);
    }

    public final void mergeOther(RoleMessage roleMessage) {
        // The default instance holds nothing to merge.
        if (roleMessage == RoleMessage.DEFAULT_INSTANCE) {
            return;
        }
        if (roleMessage.spec != null) {
            ModelSpec modelSpec = roleMessage.getSpec();
            ModelSpec modelSpec2 = this.spec;
            // When a spec is already held, a new one is built from the default by merging the held
            // spec and then the incoming one, so neither original instance is modified.
            if (modelSpec2 != null) {
                ModelSpecBuilder createBuilder = ModelSpec.DEFAULT_INSTANCE.toBuilder();
                createBuilder.mergeOther(modelSpec2);
                createBuilder.mergeOther(modelSpec);
                this.spec = createBuilder.buildPartial();
            } else {
                // With no spec held, the incoming instance is stored as is.
                this.spec = modelSpec;
            }
            onChanged();
        }
        int i = roleMessage.roleTypeValue;
        // Role 0 means unset and never overwrites. Example: a builder with role 1 merged with role
        // 0 stays 1, and merged with role 2 becomes 2.
        if (i != 0) {
            this.roleTypeValue = i;
            onChanged();
        }
        UnknownFieldSet unknownFieldSet = RoleMessage.unknownFieldsOf(roleMessage);
        // Incoming unknown fields are added to those already held.
        RoleMessageBuilder roleMessageBuilder = (RoleMessageBuilder) super.mergeUnknownFields(unknownFieldSet);
        onChanged();
    }

    @Override
    public final GeneratedMessageV3.Builder clone() {
        return (RoleMessageBuilder) super.clone();
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message message) {
        // Same-type messages take the direct path; others go through the superclass's
        // descriptor-based merge.
        if (message instanceof RoleMessage) {
            mergeOther((RoleMessage) message);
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

/*
 * Builds and parses the message type described by ProtoDescriptors.ACK_DESCRIPTOR, whose instances
 * are EmptyMessage2. The builder handles no known fields: mergeFromStream stores every tag except
 * the end marker as an unknown field, and mergeFromAck copies only another instance's unknown
 * fields. buildPartial wraps the builder state in a new EmptyMessage2, and build adds the
 * initialization check on top of it. The overridden setters and clearers only narrow the
 * superclass result to this builder type.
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

public final class AckBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
   public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor descriptor, Object value) {
      return (AckBuilder)super.addRepeatedField(descriptor, value);
   }

   /**
    * Merging the shared default instance is skipped. For any other instance, its unknown fields
    * are merged into this builder and change listeners are notified.
    */
   public final void mergeFromAck(EmptyMessage2 other) {
      if(other != EmptyMessage2.DEFAULT_INSTANCE) {
         AckBuilder merged = (AckBuilder)super.mergeUnknownFields(other.getUnknownFields());
         this.onChanged();
      }

   }

   /**
    * Reads tags until tag 0 (end of input) or until parseUnknownField returns false, which the
    * protobuf library does for an end-group tag. Every other tag is kept as an unknown field. A
    * null registry is rejected before anything is read.
    */
   public final void mergeFromStream(CodedInputStream stream, ExtensionRegistryLite registry) {
      try {
         if(registry == null) {
            throw new NullPointerException();
         } else {
            boolean done = false;

            try {
               while(!done) {
                  int tag = stream.readTag();
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  default:
                     if(!super.parseUnknownField(stream, registry, tag)) {
                        done = true;
                     }
                  }
               }
            } catch (InvalidProtocolBufferException e) {
               // A parse error that wraps an IOException is rethrown as that IOException, so
               // stream failures surface as IOException rather than as a parse error.
               throw e.unwrapIOException();
            } finally {
               // Runs even on failure, so listeners see whatever was merged before the error.
               this.onChanged();
            }

         }
      } catch (Throwable t) {
         // Checked exceptions leave through rethrowUnchecked, so this method needs no throws
         // clause.
         throw rethrowUnchecked(t);
      }
   }

   public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor descriptor) {
      return (AckBuilder)super.clearField(descriptor);
   }

   public final boolean isInitialized() {
      return true;
   }

   public final AbstractMessage.Builder mergeFrom(CodedInputStream stream, ExtensionRegistryLite registry) {
      this.mergeFromStream(stream, registry);
      return this;
   }

   public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor descriptor, Object value) {
      return (AckBuilder)super.setField(descriptor, value);
   }

   public final com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
      return ProtoDescriptors.ACK_DESCRIPTOR;
   }

   public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor descriptor, int index, Object value) {
      return (AckBuilder)super.setRepeatedField(descriptor, index, value);
   }

   public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet fields) {
      return (AckBuilder)super.setUnknownFields(fields);
   }

   public final Message getDefaultInstanceForType() {
      return EmptyMessage2.DEFAULT_INSTANCE;
   }

   public final GeneratedMessageV3.Builder clear() {
      super.clear();
      return this;
   }

   public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor descriptor) {
      return (AckBuilder)super.clearOneof(descriptor);
   }

   public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet fields) {
      return (AckBuilder)super.mergeUnknownFields(fields);
   }

   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return ProtoDescriptors.ACK_FIELD_TABLE.ensureFieldAccessorsInitialized(EmptyMessage2.class, (Class) AckBuilder.class);
   }

   public final EmptyMessage2 buildPartial() {
      // -1 leaves the memoized initialization state as not yet computed, to be worked out on the
      // first isInitialized call.
      EmptyMessage2 message = new EmptyMessage2(this);
      message.memoizedIsInitialized = -1;
      this.onBuilt();
      return message;
   }

   public final GeneratedMessageV3.Builder clone() {
      return (AckBuilder)super.clone();
   }

   public final AbstractMessage.Builder mergeFrom(Message other) {
      // Another EmptyMessage2 merges through mergeFromAck. Any other message type falls back to
      // the superclass's descriptor-driven merge.
      if(other instanceof EmptyMessage2) {
         this.mergeFromAck((EmptyMessage2)other);
         return this;
      }
      super.mergeFrom(other);
      return this;
   }

   public final Message build() {
      // buildPartial does the work; build only adds the initialization check and throws if it
      // fails.
      EmptyMessage2 message = this.buildPartial();
      if(!message.isInitialized()) {
         throw newUninitializedMessageException(message);
      } else {
         return message;
      }
   }

   public AckBuilder() {
   }

   public AckBuilder(Object parent) {
      super(com.google.protobuf.WireParents.of(parent));
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

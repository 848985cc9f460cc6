/*
 * Builds and parses IntMessage instances that hold one int32 value. The value comes either from
 * wire bytes through mergeFromStream or from an existing IntMessage through mergeValue.
 * mergeFromStream reads tag 8 (field 1, varint) itself and hands every other tag to the inherited
 * unknown-field parser. Both paths record presence by setting bit 0 of bits, and buildPartial
 * copies the value into a new IntMessage only when that bit is set. build adds the initialization
 * check, which always passes here, and clear resets both fields so a reused builder starts empty.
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

import java.io.IOException;
import java.util.Objects;

public final class AltIntValueBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
   /**
    * Presence flags; bit 0 means value came from a merge or a parse, and buildPartial looks at no
    * other bit.
    */
   public int bits;
   public int value ;

   /**
    * Starts the result at value 0 with the cached initialization state unknown (-1), then copies
    * value only when bit 0 is set. With bits 0 and value 7 assigned directly to the public field,
    * the result still holds 0.
    */
   public final IntMessage buildPartial() {
      IntMessage result = new IntMessage(this);
      result.value = 0;
      result.memoizedIsInitialized = -1;
      int bits = this.bits;
      if (bits != 0 && (bits & 1) != 0) {
         result.value = this.value;
      }

      this.onBuilt();
      return result;
   }

   public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
      return (AltIntValueBuilder)super.addRepeatedField(field, value);
   }

   /**
    * Copies only a non-zero value, because 0 is never written on the wire and so reads as unset.
    * For example, merging a message holding 0 into a builder holding 9 keeps 9. Unknown fields are
    * merged for any message except the default instance, which is skipped entirely.
    */
   public final void mergeValue(IntMessage other) {
      if (other != IntMessage.DEFAULT_INSTANCE) {
         if (other.value != 0) {
            this.value = other.value;
            this.bits |= 1;
            this.onChanged();
         }

         this.mergeUnknownFields(other.getUnknownFields());
         this.onChanged();
      }
   }

   /**
    * Delegates to buildPartial and throws only if the result reports itself uninitialized.
    */
   public final Message build() {
      IntMessage result = this.buildPartial();
      if (result.isInitialized()) {
         return result;
      } else {
         throw newUninitializedMessageException(result);
      }
   }

   /**
    * Loops until tag 0 (end of input) or until parseUnknownField returns false. A repeated tag 8
    * overwrites the earlier value, so the last one on the wire wins.
    */
   public final void mergeFromStream(CodedInputStream stream, ExtensionRegistryLite extensionRegistry) {
      Objects.requireNonNull(extensionRegistry);

      try {
         boolean finished = false;
         while (!finished) {
            try {
               int command = stream.readTag();
               switch (command) {
                  case 0:
                     finished = true;
                     break;
                  // Tag 8 is field number 1 with varint wire type (1 << 3 | 0).
                  case 8:
                     this.value = stream.readInt32();
                     this.bits |= 1;
                     break;
                  default:
                     if (!super.parseUnknownField(stream, extensionRegistry, command)) {
                        finished = true;
                     }
                     break;
               }
            } catch (InvalidProtocolBufferException e) {
               // unwrapIOException yields the underlying IOException when there is one, so the
               // outer catch sees I/O failures and protocol errors alike.
               throw e.unwrapIOException();
            }
         }
      } catch (IOException e) {
         // Rethrows the checked IOException without wrapping, so callers such as AltIntValueParser
         // can still catch it by type.
         throw sneakyThrow(e);
      } finally {
         // Runs on success and on failure, so change notification also happens when parsing stops
         // partway with value already set.
         this.onChanged();
      }
   }

   public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor field) {
      return (AltIntValueBuilder)super.clearField(field);
   }

   public final Message getDefaultInstanceForType() {
      return IntMessage.DEFAULT_INSTANCE;
   }

   public final Descriptors.Descriptor getDescriptorForType() {
      return MessageProtos.intMessageDescriptor;
   }

   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return MessageProtos.intMessageFieldAccessorTable.ensureFieldAccessorsInitialized(
         IntMessage.class, (Class) AltIntValueBuilder.class
      );
   }

   public final boolean isInitialized() {
      return true;
   }

   public final AbstractMessage.Builder mergeFrom(CodedInputStream stream, ExtensionRegistryLite extensionRegistry) {
      this.mergeFromStream(stream, extensionRegistry);
      return this;
   }

   public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor field, Object value) {
      return (AltIntValueBuilder)super.setField(field, value);
   }

   public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
      return (AltIntValueBuilder)super.setRepeatedField(field, index, value);
   }

   public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
      return (AltIntValueBuilder)super.setUnknownFields(unknownFields);
   }

   public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
      return (AltIntValueBuilder)super.clearOneof(oneof);
   }

   public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
      return (AltIntValueBuilder)super.mergeUnknownFields(unknownFields);
   }

   public final GeneratedMessageV3.Builder clone() {
      return (AltIntValueBuilder)super.clone();
   }

   /**
    * Resets presence as well as the value, leaving the builder in the same state as a fresh one.
    */
   public final GeneratedMessageV3.Builder clear() {
      super.clear();
      this.bits = 0;
      this.value = 0;
      return this;
   }

   /**
    * An IntMessage goes through mergeValue; any other message type falls back to the inherited
    * merge.
    */
   public final AbstractMessage.Builder mergeFrom(Message other) {
      if (other instanceof IntMessage) {
         this.mergeValue((IntMessage)other);
         return this;
      } else {
         super.mergeFrom(other);
         return this;
      }
   }

   public AltIntValueBuilder() {
   }

   public AltIntValueBuilder(Object parent) {
      super(com.google.protobuf.WireParents.of(parent));
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

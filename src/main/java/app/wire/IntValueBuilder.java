/*
 * Accumulates the single int32 field of IntValue and produces immutable IntValue messages from it.
 * Input arrives from a CodedInputStream through mergeFromStream, or from an existing message
 * through mergeValue and mergeFrom(Message). Each of these paths marks presence by setting bit 0
 * of bits. buildPartial reads that bit to decide whether the stored value reaches the new
 * IntValue, and build wraps it with an initialization check that IntValue always passes.
 * IntValue.toBuilder and newBuilderForType create these builders.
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

public final class IntValueBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
   /**
    * Bit 0 records that value was set by a parse or merge; a value assigned without it is dropped
    * by buildPartial.
    */
   public int bits;
   public int value ;

   /**
    * The result starts at 0 with an unknown initialization cache (-1), and value is copied only
    * under bit 0. So a builder with value 3 but bits 0 builds a message with value 0.
    */
   public final IntValue buildPartial() {
      IntValue result = new IntValue(this);
      result.value = 0;
      result.initialized = -1;
      int bits = this.bits;
      if (bits != 0 && (bits & 1) != 0) {
         result.value = this.value;
      }

      this.onBuilt();
      return result;
   }

   public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
      return (IntValueBuilder)super.addRepeatedField(field, value);
   }

   /**
    * Skips the default instance entirely and ignores a zero value, so merging value 0 into a
    * builder holding 4 leaves 4. Unknown fields from any other message are merged in.
    */
   public final void mergeValue(IntValue other) {
      if (other != IntValue.DEFAULT_INSTANCE) {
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
    * Throws an uninitialized-message exception only if the partial result fails isInitialized.
    */
   public final Message build() {
      IntValue result = this.buildPartial();
      if (result.isInitialized()) {
         return result;
      } else {
         throw newUninitializedMessageException(result);
      }
   }

   /**
    * Stops at tag 0, the end of input, or when the inherited unknown-field parser returns false. A
    * repeated field 1 keeps the last value read.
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
                  // Tag 8 is field 1 encoded as a varint.
                  case 8:
                     this.value = stream.readInt32();
                     this.bits |= 1;
                     break;
                  // Tags of any other field are kept as unknown fields rather than dropped.
                  default:
                     if (!super.parseUnknownField(stream, extensionRegistry, command)) {
                        finished = true;
                     }
                     break;
               }
            } catch (InvalidProtocolBufferException e) {
               // Turns a wrapped I/O failure back into its IOException, so the outer handler deals
               // with both kinds.
               throw e.unwrapIOException();
            }
         }
      } catch (IOException e) {
         // Passes the checked exception on undeclared, keeping its type for the parser's catch
         // blocks.
         throw sneakyThrow(e);
      } finally {
         // Notifies on every exit path, including a failed parse that has already changed value.
         this.onChanged();
      }
   }

   public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor field) {
      return (IntValueBuilder)super.clearField(field);
   }

   public final Message getDefaultInstanceForType() {
      return IntValue.DEFAULT_INSTANCE;
   }

   public final Descriptors.Descriptor getDescriptorForType() {
      return MessageProtos.intValueDescriptor;
   }

   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return MessageProtos.intValueFieldAccessorTable.ensureFieldAccessorsInitialized(
         IntValue.class, (Class) IntValueBuilder.class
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
      return (IntValueBuilder)super.setField(field, value);
   }

   public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
      return (IntValueBuilder)super.setRepeatedField(field, index, value);
   }

   public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
      return (IntValueBuilder)super.setUnknownFields(unknownFields);
   }

   public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
      return (IntValueBuilder)super.clearOneof(oneof);
   }

   public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
      return (IntValueBuilder)super.mergeUnknownFields(unknownFields);
   }

   public final GeneratedMessageV3.Builder clone() {
      return (IntValueBuilder)super.clone();
   }

   /**
    * Resets presence and value together, so the builder matches a newly constructed one.
    */
   public final GeneratedMessageV3.Builder clear() {
      super.clear();
      this.bits = 0;
      this.value = 0;
      return this;
   }

   /**
    * Uses the typed merge for IntValue and the inherited merge for any other message.
    */
   public final AbstractMessage.Builder mergeFrom(Message other) {
      if (other instanceof IntValue) {
         this.mergeValue((IntValue)other);
         return this;
      } else {
         super.mergeFrom(other);
         return this;
      }
   }

   public IntValueBuilder() {
   }

   /**
    * Wraps the given parent before passing it to the superclass constructor.
    */
   public IntValueBuilder(Object parent) {
      super(com.google.protobuf.WireParents.of(parent));
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

/*
 * Builds PrecisionConfig messages with two enum-valued fields, mode as field 1 and level as field
 * 2, and records in presenceBits which of them have been set. Values arrive either from the wire
 * through parseFields, which OptionsParser calls, or from another message through mergeFields.
 * buildPartial then copies only the flagged fields into a new PrecisionConfig. Each path that
 * changes state ends with onChanged so a parent builder hears of the update.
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

public final class OptionsBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
   /**
    * Bit value 1 marks mode as set and bit value 2 marks level; clear resets both.
    */
   public int presenceBits;
   public int mode;
   public int level;

   public OptionsBuilder() {
      this.mode = 0;
      this.level = 0;
   }

   public OptionsBuilder(Object parent) {
      super(com.google.protobuf.WireParents.of(parent));
   }

   public final Descriptors.Descriptor getDescriptorForType() {
      return ProtoDescriptors.precisionConfigDescriptor;
   }

   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return ProtoDescriptors.precisionConfigFieldAccessorTable.ensureFieldAccessorsInitialized(PrecisionConfig.class, (Class) OptionsBuilder.class);
   }

   public final boolean isInitialized() {
      return true;
   }

   public final PrecisionConfig buildPartial() {
      PrecisionConfig result = new PrecisionConfig(this);
      // Defaults are written first so a field whose bit is clear comes out 0 whatever the builder
      // holds. For example, with bits equal to 3 both fields are copied, and with bits equal to 2
      // only level is.
      result.mode = 0;
      result.level = 0;
      result.index = -1;
      int bits = this.presenceBits;
      if (bits != 0) {
         if ((bits & 1) != 0) {
            result.mode = this.mode;
         }

         if ((bits & 2) != 0) {
            result.level = this.level;
         }
      }

      this.onBuilt();
      return result;
   }

   public final Message build() {
      PrecisionConfig result = this.buildPartial();
      // build adds the initialization check that buildPartial skips, and throws if the result
      // fails it.
      if (result.isInitialized()) {
         return result;
      } else {
         throw newUninitializedMessageException(result);
      }
   }

   public final GeneratedMessageV3.Builder clone() {
      return (OptionsBuilder)super.clone();
   }

   public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) {
      this.parseFields(input, registry);
      return this;
   }

   public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor descriptor, Object value) {
      return (OptionsBuilder)super.setField(descriptor, value);
   }

   public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor descriptor) {
      return (OptionsBuilder)super.clearField(descriptor);
   }

   public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor descriptor) {
      return (OptionsBuilder)super.clearOneof(descriptor);
   }

   public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor descriptor, int index, Object value) {
      return (OptionsBuilder)super.setRepeatedField(descriptor, index, value);
   }

   public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor descriptor, Object value) {
      return (OptionsBuilder)super.addRepeatedField(descriptor, value);
   }

   public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet fields) {
      return (OptionsBuilder)super.setUnknownFields(fields);
   }

   public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet fields) {
      return (OptionsBuilder)super.mergeUnknownFields(fields);
   }

   public final GeneratedMessageV3.Builder clear() {
      super.clear();
      this.presenceBits = 0;
      this.mode = 0;
      this.level = 0;
      return this;
   }

   public final Message getDefaultInstanceForType() {
      return PrecisionConfig.DEFAULT_INSTANCE;
   }

   public final AbstractMessage.Builder mergeFrom(Message message) {
      if (message instanceof PrecisionConfig) {
         this.mergeFields((PrecisionConfig)message);
         return this;
      } else {
         super.mergeFrom(message);
         return this;
      }
   }

   public final void mergeFields(PrecisionConfig other) {
      // Merging the default instance changes nothing, so the method returns before touching
      // presence bits or calling onChanged.
      if (other == PrecisionConfig.DEFAULT_INSTANCE) {
         return;
      }

      int value = other.mode;
      // Zero is the enum default and counts as unset, so it never overwrites. For example, merging
      // mode 2 and level 0 sets mode to 2 and bit value 1, while level keeps its current value.
      if (value != 0) {
         this.mode = value;
         this.presenceBits |= 1;
         this.onChanged();
      }

      value = other.level;
      if (value != 0) {
         this.level = value;
         this.presenceBits |= 2;
         this.onChanged();
      }

      super.mergeUnknownFields(other.getUnknownFields());
      this.onChanged();
   }

   public final void parseFields(CodedInputStream input, ExtensionRegistryLite registry) {
      try {
         // Forces a NullPointerException on a null registry before any input is consumed.
         registry.getClass();
         boolean done = false;

         while(!done) {
            try {
               try {
                  int tag = input.readTag();
                  if (tag != 0) {
                     // A tag is the field number times 8 plus the wire type, so 8 is field 1 as a
                     // varint and 16 is field 2 as a varint.
                     if (tag == 8) {
                        this.mode = input.readEnum();
                        this.presenceBits |= 1;
                     } else if (tag == 16) {
                        this.level = input.readEnum();
                        this.presenceBits |= 2;
                     } else if (!super.parseUnknownField(input, registry, tag)) {
                        done = true;
                     }
                  } else {
                     // A tag of 0 means the input is exhausted.
                     done = true;
                  }
               } catch (InvalidProtocolBufferException e) {
                  // A wrapped IO failure surfaces as its underlying IOException, so the parser can
                  // wrap all IO failures the same way.
                  throw e.unwrapIOException();
               }
            } catch (Throwable e) {
               // Fields already read stay in the builder, and listeners are notified before the
               // error propagates.
               this.onChanged();
               throw e;
            }
         }

         this.onChanged();
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}

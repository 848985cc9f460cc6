/*
 * Immutable message holding one int32 value in field 1; IntValueBuilder builds it and PARSER
 * parses it. Serialization writes the field only when it is non-zero and then appends any unknown
 * fields. getSerializedSize and hashCode cache their results in inherited memo fields. toBuilder
 * copies the message into a fresh builder through mergeValue, and the default instance yields an
 * empty builder.
 */
package app.wire;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

import util.MessageHash;

public final class IntValue extends GeneratedMessageV3
   implements MessageOrBuilder
{
   /**
    * Initialization cache: -1 means unknown, 1 initialized and 0 not. isInitialized turns -1 into
    * 1, since no field is required.
    */
   public byte initialized;
   public int value;
   public static final IntValue DEFAULT_INSTANCE = new IntValue();
   public static final IntValueParser PARSER = new IntValueParser();

   public IntValue() {
      this.value = 0;
      this.initialized = -1;
   }

   public IntValue(GeneratedMessageV3.Builder b) {
      super(b);
   }

   public final boolean isInitialized() {
      int isInitialized = this.initialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         this.initialized = 1;
         return true;
      }
   }

   /**
    * A zero value writes no bytes, so the default instance serializes to its unknown fields alone.
    */
   public final void writeTo(CodedOutputStream output) throws IOException {
      if (this.value != 0) {
         output.writeInt32(1, this.value);
      }

      this.getUnknownFields().writeTo(output);
   }

   /**
    * Memoized with -1 as the unset marker. For example, value 5 costs 2 bytes (one tag byte, one
    * varint byte), while any negative value costs 11, because int32 negatives are sign-extended to
    * ten varint bytes.
    */
   public final int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (this.value != 0) {
            size = 0 + CodedOutputStream.computeInt32Size(1, this.value);
         }

         size += this.getUnknownFields().getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   /**
    * A non-IntValue argument is handed to the inherited equals rather than rejected here.
    */
   public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof IntValue)) {
         return super.equals(obj);
      } else {
         IntValue other = (IntValue)obj;
         if (this.value != other.value) {
            return false;
         } else {
            return this.getUnknownFields().equals(other.getUnknownFields());
         }
      }
   }

   /**
    * Uses 0 as the not-computed marker, so a hash that happens to be 0 is recomputed on every
    * call.
    */
   public final int hashCode() {
      int hash = this.memoizedHashCode;
      if (hash != 0) {
         return hash;
      } else {
         hash = MessageHash.start(MessageProtos.intValueDescriptor, 779, 37, 1, 53);
         hash = hash + this.value;
         hash = 29 * hash + this.getUnknownFields().hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   /**
    * The default instance gets a plain new builder, since mergeValue would skip it anyway.
    */
   public final IntValueBuilder toBuilder() {
      if (this == DEFAULT_INSTANCE) {
         return new IntValueBuilder();
      }
      IntValueBuilder builder = new IntValueBuilder();
      builder.mergeValue(this);
      return builder;
   }

   public final Message getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   public final Message.Builder newBuilderForType() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   public final Message.Builder newBuilderForType(
      BuilderParent parent
   ) {
      return new IntValueBuilder(parent);
   }

   public final Object newInstance(UnusedPrivateParameter unused) {
      return new IntValue();
   }

   public final Parser getParserForType() {
      return PARSER;
   }

   public final FieldAccessorTable internalGetFieldAccessorTable() {
      return MessageProtos.intValueFieldAccessorTable
         .ensureFieldAccessorsInitialized(IntValue.class, (Class) IntValueBuilder.class);
   }
}

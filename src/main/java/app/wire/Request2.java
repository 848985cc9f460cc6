/*
 * Immutable message with two optional sub-message fields: address (field 1, ItemInfo) and contact
 * (field 2, Contact2). Their presence is tracked in bitField. RequestBuilder fills the fields and
 * bits in buildPartial. writeTo, getSerializedSize, equals and hashCode each check the bits before
 * touching a field, so an unset field never reaches the output or the comparison. Getters return
 * the field type's default instance when a field is null, and size, hash and initialization state
 * are cached after first use.
 */
package app.wire;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Request2 extends GeneratedMessageV3 implements MessageOrBuilder {
   /**
    * Presence bits: 1 means address is set and 2 means contact is set, so 3 means both are set.
    */
   public int bitField;
   public ItemInfo address;
   public Contact2 contact;
   public byte memoizedIsInitialized;
   public static final Request2 DEFAULT_INSTANCE = new Request2();
   public static final RequestParser PARSER = new RequestParser();

   public Request2() {
      this.memoizedIsInitialized = -1;
   }

   public Request2(GeneratedMessageV3.Builder builder) {
      super(builder);
   }

   public static boolean alwaysUseFieldBuilders() {
      return GeneratedMessageV3.alwaysUseFieldBuilders;
   }

   public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter parameter) {
      return new Request2();
   }

   public final boolean hasContact() {
      return (this.bitField & 2) != 0;
   }

   public final Contact2 getContact() {
      return this.contact == null?Contact2.DEFAULT_INSTANCE:this.contact;
   }

   public final void writeTo(CodedOutputStream stream) throws IOException {
      // Fields are written in field-number order, followed by any unknown fields kept from
      // parsing.
      if((this.bitField & 1) != 0) {
         stream.writeMessage(1, this.getAddress());
      }

      if((this.bitField & 2) != 0) {
         stream.writeMessage(2, this.getContact());
      }

      this.getUnknownFields().writeTo(stream);
   }

   public final int getSerializedSize() {
      int size = this.memoizedSize;
      if(size != -1) {
         return size;
      } else {
         // Worked case: with only contact set (bitField 2), the size is computeMessageSize(2,
         // contact) plus the unknown-field size, and that total is cached in memoizedSize.
         size = 0;
         if((this.bitField & 1) != 0) {
            size = 0 + CodedOutputStream.computeMessageSize(1, this.getAddress());
         }

         if((this.bitField & 2) != 0) {
            size += CodedOutputStream.computeMessageSize(2, this.getContact());
         }

         int total = size + this.getUnknownFields().getSerializedSize();
         this.memoizedSize = total;
         return total;
      }
   }

   public final boolean equals(Object obj) {
      if(obj == this) {
         return true;
      } else if(!(obj instanceof Request2)) {
         return super.equals(obj);
      } else {
         Request2 other = (Request2)obj;
         // Presence is compared before values. A set field holding a default value therefore
         // differs from an unset one, even though both getters return the same default instance.
         if(this.hasAddress() != other.hasAddress()) {
            return false;
         } else if(this.hasAddress() && !this.getAddress().equals(other.getAddress())) {
            return false;
         } else if(this.hasContact() != other.hasContact()) {
            return false;
         } else if(this.hasContact() && !this.getContact().equals(other.getContact())) {
            return false;
         } else {
            return this.getUnknownFields().equals(other.getUnknownFields());
         }
      }
   }

   public final boolean hasAddress() {
      return (this.bitField & 1) != 0;
   }

   public final RequestBuilder toBuilder() {
      RequestBuilder builder;
      // The default instance gets a bare builder. Otherwise mergeFromRequest copies the set fields
      // and the unknown fields into the new builder.
      if(this == DEFAULT_INSTANCE) {
         builder = new RequestBuilder();
      } else {
         builder = new RequestBuilder();
         builder.mergeFromRequest(this);
      }

      return builder;
   }

   public final int hashCode() {
      int hash = this.memoizedHashCode;
      if(hash != 0) {
         return hash;
      } else {
         hash = 779 + ProtoDescriptors.REQUEST_DESCRIPTOR.hashCode();
         if(this.hasAddress()) {
            // Each present field folds its field number into the hash through a helper and then
            // adds the sub-message hash. Absent fields add nothing.
            hash = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hash, 37, 1, 53) + this.getAddress().hashCode();
         }

         if(this.hasContact()) {
            hash = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hash, 37, 2, 53) + this.getContact().hashCode();
         }

         hash = hash * 29 + this.getUnknownFields().hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   public final ItemInfo getAddress() {
      return this.address == null?ItemInfo.DEFAULT_INSTANCE:this.address;
   }

   public final Message.Builder newBuilderForType() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   public final boolean isInitialized() {
      byte state = this.memoizedIsInitialized;
      if(state == 1) {
         return true;
      } else if(state == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      RequestBuilder builder = new RequestBuilder(parent);
      // When the library's alwaysUseFieldBuilders flag is on, both nested field builders are
      // created up front instead of on first access.
      if(alwaysUseFieldBuilders()) {
         builder.getAddressFieldBuilder();
         builder.getContactFieldBuilder();
      }

      return builder;
   }

   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return ProtoDescriptors.REQUEST_FIELD_TABLE.ensureFieldAccessorsInitialized(Request2.class, (Class) RequestBuilder.class);
   }

   public final Message getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   public final Parser getParserForType() {
      return PARSER;
   }

}

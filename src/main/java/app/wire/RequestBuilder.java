/*
 * Mutable builder for Request2. It holds each sub-message either as a plain value (address,
 * contact) or inside a SingleFieldBuilderV3 (addressBuilder, contactBuilder), and bitField marks
 * which fields are set. The get...FieldBuilder methods move a plain value into a field builder on
 * first use. mergeFromStream and mergeFromRequest fill fields, partly through those builders.
 * buildPartial copies the set fields and their bits into a new Request2.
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

public final class RequestBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
   /**
    * Presence bits matching Request2: 1 for address and 2 for contact.
    */
   public int bitField;
   public ItemInfo address;
   /**
    * When non-null this holds the address in place of the plain value, which
    * getAddressFieldBuilder nulls. buildPartial prefers this builder over address.
    */
   public SingleFieldBuilderV3 addressBuilder;
   public Contact2 contact;
   public SingleFieldBuilderV3 contactBuilder;

   public final Request2 buildPartial() {
      Request2 request = new Request2(this);
      request.memoizedIsInitialized = -1;
      if (this.bitField != 0) {
         int bits = 0;
         if ((this.bitField & 1) != 0) {
            // A field builder takes priority because the plain value is cleared once it exists.
            // build() on it produces the finished ItemInfo.
            request.address = (ItemInfo)(this.addressBuilder == null?this.address:this.addressBuilder.build());
            bits |= 1;
         }

         if ((this.bitField & 2) != 0) {
            request.contact = (Contact2)(this.contactBuilder == null?this.contact:this.contactBuilder.build());
            bits |= 2;
         }

         // Only bits for fields actually copied are set. For example, a builder with bitField 1
         // yields a message where hasAddress is true and hasContact is false.
         request.bitField |= bits;
      }

      this.onBuilt();
      return request;
   }

   public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor descriptor, Object value) {
      return (RequestBuilder)super.addRepeatedField(descriptor, value);
   }

   /**
    * Returns the builder to its empty state. Nested field builders are disposed and dropped, so
    * later edits start again from plain null values.
    */
   public final void resetFields() {
      super.clear();
      this.bitField = 0;
      this.address = null;
      if(this.addressBuilder != null) {
         this.addressBuilder.dispose();
         this.addressBuilder = null;
      }

      this.contact = null;
      if(this.contactBuilder != null) {
         this.contactBuilder.dispose();
         this.contactBuilder = null;
      }
   }

   /**
    * Created lazily. The current address, or ItemInfo's default instance when none is held,
    * becomes the builder's starting message. address is then nulled so only the builder holds the
    * value.
    */
   public final SingleFieldBuilderV3 getAddressFieldBuilder() {
      if(this.addressBuilder == null) {
         ItemInfo message;
         if(this.addressBuilder == null) {
            message = this.address;
            if(this.address == null) {
               message = ItemInfo.DEFAULT_INSTANCE;
            }
         } else {
            message = (ItemInfo)this.addressBuilder.getMessage();
         }

         this.addressBuilder = new SingleFieldBuilderV3(message, this.getParentForChildren(), this.isClean());
         this.address = null;
      }

      return this.addressBuilder;
   }

   public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor descriptor) {
      return (RequestBuilder)super.clearField(descriptor);
   }

   /**
    * Same lazy hand-over as getAddressFieldBuilder, for contact, with Contact2's default instance
    * as the fallback.
    */
   public final SingleFieldBuilderV3 getContactFieldBuilder() {
      if(this.contactBuilder == null) {
         Contact2 message;
         if(this.contactBuilder == null) {
            message = this.contact;
            if(this.contact == null) {
               message = Contact2.DEFAULT_INSTANCE;
            }
         } else {
            message = (Contact2)this.contactBuilder.getMessage();
         }

         this.contactBuilder = new SingleFieldBuilderV3(message, this.getParentForChildren(), this.isClean());
         this.contact = null;
      }

      return this.contactBuilder;
   }

   /**
    * Merges only the fields set in other. The default instance is skipped because it has no bits
    * set.
    */
   public final void mergeFromRequest(Request2 other) {
      if(other != Request2.DEFAULT_INSTANCE) {
         if(other.hasAddress()) {
            ItemInfo otherAddress = other.getAddress();
            if(this.addressBuilder == null) {
               // When this builder already holds a non-default address, the two are merged field
               // by field through a field builder. Otherwise the incoming address replaces the
               // current one.
               if((this.bitField & 1) != 0 && this.address != null && this.address != ItemInfo.DEFAULT_INSTANCE) {
                  // The bit is set before getAddressFieldBuilder nulls address, because the check
                  // after the branch only sees a non-null address in the replacement case.
                  this.bitField |= 1;
                  this.onChanged();
                  ((ConfigBuilder)this.getAddressFieldBuilder().getBuilder()).mergeFromConfig(otherAddress);
               } else {
                  this.address = otherAddress;
               }
            } else {
               // An existing field builder merges the incoming value into whatever it already
               // holds.
               this.addressBuilder.mergeFrom(otherAddress);
            }

            if(this.address != null) {
               this.bitField |= 1;
               this.onChanged();
            }
         }

         if(other.hasContact()) {
            Contact2 otherContact = other.getContact();
            if(this.contactBuilder == null) {
               // Contact follows the same merge-or-replace rules as address, using bit 2.
               if((this.bitField & 2) != 0 && this.contact != null && this.contact != Contact2.DEFAULT_INSTANCE) {
                  this.bitField |= 2;
                  this.onChanged();
                  ((ContactBuilder)this.getContactFieldBuilder().getBuilder()).mergeFromContact(otherContact);
               } else {
                  this.contact = otherContact;
               }
            } else {
               this.contactBuilder.mergeFrom(otherContact);
            }

            if(this.contact != null) {
               this.bitField |= 2;
               this.onChanged();
            }
         }

         RequestBuilder merged = (RequestBuilder)super.mergeUnknownFields(other.getUnknownFields());
         this.onChanged();
      }

   }

   /**
    * Parses fields until tag 0 (end of input) or an end-group tag, for which parseUnknownField
    * returns false. A null registry is rejected before reading.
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
                  // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
                  // readMessage merges into the existing nested builder, so a second occurrence of
                  // field 1 merges into the first rather than replacing it.
                  case 10:
                     stream.readMessage(this.getAddressFieldBuilder().getBuilder(), registry);
                     this.bitField |= 1;
                     break;
                  // Tag 18 is field 2 with wire type 2: (2 << 3) | 2 = 18. It is handled the same
                  // way as address.
                  case 18:
                     stream.readMessage(this.getContactFieldBuilder().getBuilder(), registry);
                     this.bitField |= 2;
                     break;
                  default:
                     // Any other tag is kept as an unknown field, and Request2.writeTo writes
                     // those back out, so undeclared fields survive a round trip.
                     if(!super.parseUnknownField(stream, registry, tag)) {
                        done = true;
                     }
                  }
               }
            } catch (InvalidProtocolBufferException e) {
               // A parse error wrapping an IOException is rethrown as that IOException.
               throw e.unwrapIOException();
            } finally {
               this.onChanged();
            }

         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   public final Message getDefaultInstanceForType() {
      return Request2.DEFAULT_INSTANCE;
   }

   public final com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
      return ProtoDescriptors.REQUEST_DESCRIPTOR;
   }

   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return ProtoDescriptors.REQUEST_FIELD_TABLE.ensureFieldAccessorsInitialized(Request2.class, (Class) RequestBuilder.class);
   }

   /**
    * Reports true without checking the sub-messages. build relies on Request2.isInitialized
    * instead.
    */
   public final boolean isInitialized() {
      return true;
   }

   public final AbstractMessage.Builder mergeFrom(CodedInputStream stream, ExtensionRegistryLite registry) {
      this.mergeFromStream(stream, registry);
      return this;
   }

   public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor descriptor, Object value) {
      return (RequestBuilder)super.setField(descriptor, value);
   }

   public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor descriptor, int index, Object value) {
      return (RequestBuilder)super.setRepeatedField(descriptor, index, value);
   }

   public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet fields) {
      return (RequestBuilder)super.setUnknownFields(fields);
   }

   public final GeneratedMessageV3.Builder clear() {
      this.resetFields();
      return this;
   }

   public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor descriptor) {
      return (RequestBuilder)super.clearOneof(descriptor);
   }

   public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet fields) {
      return (RequestBuilder)super.mergeUnknownFields(fields);
   }

   public final GeneratedMessageV3.Builder clone() {
      return (RequestBuilder)super.clone();
   }

   public final AbstractMessage.Builder mergeFrom(Message other) {
      if(other instanceof Request2) {
         this.mergeFromRequest((Request2)other);
         return this;
      }
      super.mergeFrom(other);
      return this;
   }

   @Override
   public final Message build() {
      Request2 request = this.buildPartial();
      if(!request.isInitialized()) {
         throw newUninitializedMessageException(request);
      } else {
         return request;
      }
   }

   public RequestBuilder() {
      // When the library's alwaysUseFieldBuilders flag is on, both field builders are created at
      // construction, so edits go through them from the start.
      if(Request2.alwaysUseFieldBuilders()) {
         this.getAddressFieldBuilder();
         this.getContactFieldBuilder();
      }

   }

   public RequestBuilder(Object parent) {
      super(com.google.protobuf.WireParents.of(parent));
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

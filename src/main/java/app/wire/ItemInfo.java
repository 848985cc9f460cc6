/*
 * Represents a record with six int32 fields and three string fields. They are serialized in
 * field-number order 1, 2, 3, 4, 7, 8, 10, 12 and 13, followed by unknown fields. Zero numbers and
 * empty strings count as unset and are never written, so writeTo and getSerializedSize must apply
 * the same tests to agree on length. Size and hash are memoized on first use, and equality and
 * hashing read the strings through their getters. Builders are ConfigBuilder instances obtained
 * through toBuilder or newBuilderForType.
 */
package app.wire;

import app.util.ErrorLogger;
import com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class ItemInfo extends GeneratedMessageV3 implements MessageOrBuilder {
   public int count;
   public int offset;
   public int limit;
   /**
    * Volatile so that a value the getter stores back into the field is visible to other threads
    * reading the same message.
    */
   public volatile String name;
   public int size;
   public int depth;
   public volatile String title;
   public volatile String description;
   public int flags;
   /**
    * -1 means not yet checked. The first isInitialized call stores 1, since no field is required.
    */
   public byte initializedState;
   public static final ItemInfo DEFAULT_INSTANCE = new ItemInfo();
   public static final RecordParser PARSER = new RecordParser();

   public ItemInfo(GeneratedMessageV3.Builder builder) {
      super(builder);
   }

   public ItemInfo() {
      this.count = 0;
      this.offset = 0;
      this.limit = 0;
      this.name = "";
      this.size = 0;
      this.depth = 0;
      this.title = "";
      this.description = "";
      this.flags = 0;
      this.initializedState = -1;
      this.name = "";
      this.title = "";
      this.description = "";
   }

   public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter parameter) {
      return new ItemInfo();
   }

   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return ProtoDescriptors.itemInfoFieldAccessorTable.ensureFieldAccessorsInitialized(ItemInfo.class, (Class) ConfigBuilder.class);
   }

   public final boolean isInitialized() {
      byte state = this.initializedState;
      if (state == 1) {
         return true;
      } else if (state == 0) {
         return false;
      } else {
         this.initializedState = 1;
         return true;
      }
   }

   public final void writeTo(CodedOutputStream output) throws IOException {
      // Each numeric field is skipped when it is 0; a negative int32 is written as a ten-byte
      // varint.
      if (this.count != 0) {
         output.writeInt32(1, this.count);
      }

      if (this.offset != 0) {
         output.writeInt32(2, this.offset);
      }

      if (this.limit != 0) {
         output.writeInt32(3, this.limit);
      }

      // isStringEmpty decides omission, so an empty name and an unset one serialize identically.
      if (!GeneratedMessageV3.isStringEmpty(this.name)) {
         GeneratedMessageV3.writeString(output, 4, this.name);
      }

      if (this.size != 0) {
         output.writeInt32(7, this.size);
      }

      if (this.depth != 0) {
         output.writeInt32(8, this.depth);
      }

      if (!GeneratedMessageV3.isStringEmpty(this.title)) {
         GeneratedMessageV3.writeString(output, 10, this.title);
      }

      if (!GeneratedMessageV3.isStringEmpty(this.description)) {
         GeneratedMessageV3.writeString(output, 12, this.description);
      }

      if (this.flags != 0) {
         output.writeInt32(13, this.flags);
      }

      // Unknown fields are appended last, so data from fields this schema lacks survives a parse
      // and rewrite.
      this.getUnknownFields().writeTo(output);
   }

   public final int getSerializedSize() {
      int total = this.memoizedSize;
      // -1 marks the size as not computed; the first call sums every present field and stores the
      // total.
      if (total != -1) {
         return total;
      } else {
         total = 0;
         if (this.count != 0) {
            // Plain assignment is enough because total is still 0 here. For example, count 300
            // gives one tag byte plus two varint bytes, so 3.
            total = CodedOutputStream.computeInt32Size(1, this.count);
         }

         if (this.offset != 0) {
            total += CodedOutputStream.computeInt32Size(2, this.offset);
         }

         if (this.limit != 0) {
            total += CodedOutputStream.computeInt32Size(3, this.limit);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.name)) {
            total += GeneratedMessageV3.computeStringSize(4, this.name);
         }

         if (this.size != 0) {
            total += CodedOutputStream.computeInt32Size(7, this.size);
         }

         if (this.depth != 0) {
            total += CodedOutputStream.computeInt32Size(8, this.depth);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.title)) {
            total += GeneratedMessageV3.computeStringSize(10, this.title);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.description)) {
            total += GeneratedMessageV3.computeStringSize(12, this.description);
         }

         if (this.flags != 0) {
            total += CodedOutputStream.computeInt32Size(13, this.flags);
         }

         // This must mirror writeTo exactly, skipping every field that writeTo skips, or readers
         // of a length-prefixed copy of this message would misread it.
         total += this.getUnknownFields().getSerializedSize();
         this.memoizedSize = total;
         return total;
      }
   }

   public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof ItemInfo)) {
         return super.equals(obj);
      } else {
         ItemInfo other = (ItemInfo)obj;
         // Cheap integer comparisons run before the string comparisons, and the first mismatch
         // returns false.
         if (this.count != other.count) {
            return false;
         } else if (this.offset != other.offset) {
            return false;
         } else if (this.limit != other.limit) {
            return false;
         } else if (!this.getName().equals(other.getName())) {
            return false;
         } else if (this.size != other.size) {
            return false;
         } else if (this.depth != other.depth) {
            return false;
         } else if (!this.getTitle().equals(other.getTitle())) {
            return false;
         } else if (!this.getDescription().equals(other.getDescription())) {
            return false;
         } else if (this.flags != other.flags) {
            return false;
         } else {
            return !this.getUnknownFields().equals(other.getUnknownFields()) ? false : true;
         }
      }
   }

   public final int hashCode() {
      int hash = this.memoizedHashCode;
      // Zero means not computed, so a hash that works out to 0 is recomputed on every call.
      if (hash != 0) {
         return hash;
      } else {
         // Seeds from the descriptor value, then folds in count, offset and limit using the
         // multipliers 37 and 53.
         hash = HashCodeSteps.mixValueAndFieldNumber(HashCodeSteps.mixValueAndFieldNumber(HashCodeSteps.mixValueAndFieldNumber(ErrorLogger.hashDescriptor(ProtoDescriptors.itemInfoDescriptor, 779, 37, 1, 53), this.count, 37, 2, 53), this.offset, 37, 3, 53), this.limit, 37, 4, 53);
         hash = HashCodeSteps.mixValueAndFieldNumber(HashCodeSteps.mixValueAndFieldNumber(((this.getName().hashCode() + hash) * 37 + 7) * 53, this.size, 37, 8, 53), this.depth, 37, 10, 53);
         hash = ((this.getTitle().hashCode() + hash) * 37 + 12) * 53;
         // The final multiply by 29 comes before the unknown-field hash is added, so records equal
         // in known fields but differing in unknown ones can hash apart.
         hash = (((this.getDescription().hashCode() + hash) * 37 + 13) * 53 + this.flags) * 29;
         hash = this.getUnknownFields().hashCode() + hash;
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   public final Parser getParserForType() {
      return PARSER;
   }

   public final Message getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   public final Message.Builder newBuilderForType() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   public final ConfigBuilder toBuilder() {
      // The default instance holds only defaults, so a fresh builder is equivalent and the merge
      // can be skipped.
      if (this == DEFAULT_INSTANCE) {
         return new ConfigBuilder();
      }
      ConfigBuilder builder = new ConfigBuilder();
      builder.mergeFromConfig(this);
      return builder;
   }

   public final String getName() {
      String value = this.name;
      // A non-null field is returned unchanged, without any conversion.
      if (value != null) {
         return value;
      } else {
         return this.name = ((ByteString)(Object)value).toStringUtf8();
      }
   }

   public final String getTitle() {
      String value = this.title;
      if (value != null) {
         return value;
      } else {
         return this.title = ((ByteString)(Object)value).toStringUtf8();
      }
   }

   public final String getDescription() {
      String value = this.description;
      if (value != null) {
         return value;
      } else {
         return this.description = ((ByteString)(Object)value).toStringUtf8();
      }
   }

   public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      // A builder attached to a parent starts with its title, category and description set to
      // empty strings.
      ConfigBuilder builder = new ConfigBuilder(parent);
      builder.title = "";
      builder.category = "";
      builder.description = "";
      return builder;
   }
}

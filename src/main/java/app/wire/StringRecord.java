/*
 * Immutable message with five string fields (name 1, label 2, comment 4, note 5, tag 6) and an
 * int32 count in field 3. StringRecordBuilder builds it and PARSER parses it. writeTo and
 * getSerializedSize walk the fields in number order and skip empty strings and a zero count.
 * equals and hashCode read the strings through the getters, and size and hash are cached in
 * inherited memo fields. toBuilder copies a non-default message into a new builder through
 * mergeRecord.
 */
package app.wire;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

import util.MessageHash;

public final class StringRecord extends GeneratedMessageV3
   implements MessageOrBuilder
{
   /**
    * Initialization cache with -1 unknown, 1 true and 0 false; isInitialized moves -1 to 1 because
    * no field is required.
    */
   public byte initialized;
   public volatile String name;
   public volatile String label;
   public int count;
   public volatile String comment;
   public volatile String note;
   public volatile String tag;
   public static final StringRecord DEFAULT_INSTANCE = new StringRecord();
   public static final StringRecordParser PARSER = new StringRecordParser();

   public StringRecord() {
      this.name = "";
      this.label = "";
      this.count = 0;
      this.comment = "";
      this.note = "";
      this.tag = "";
      this.initialized = -1;
      this.name = "";
      this.label = "";
      this.comment = "";
      this.note = "";
      this.tag = "";
   }

   public StringRecord(GeneratedMessageV3.Builder b) {
      super(b);
   }

   /**
    * Returns the stored name whenever the field is non-null; equals and hashCode read name only
    * through this getter.
    */
   public final String getName() {
      Object ref = this.name;
      if (ref != null) {
         return (String)ref;
      } else {
         ref = this.name;
         String s = ((ByteString)ref).toStringUtf8();
         this.name = s;
         return s;
      }
   }

   public final String getLabel() {
      Object ref = this.label;
      if (ref != null) {
         return (String)ref;
      } else {
         ref = this.label;
         String s = ((ByteString)ref).toStringUtf8();
         this.label = s;
         return s;
      }
   }

   public final String getComment() {
      Object ref = this.comment;
      if (ref != null) {
         return (String)ref;
      } else {
         ref = this.comment;
         String s = ((ByteString)ref).toStringUtf8();
         this.comment = s;
         return s;
      }
   }

   public final String getNote() {
      Object ref = this.note;
      if (ref != null) {
         return (String)ref;
      } else {
         ref = this.note;
         String s = ((ByteString)ref).toStringUtf8();
         this.note = s;
         return s;
      }
   }

   public final String getTag() {
      Object ref = this.tag;
      if (ref != null) {
         return (String)ref;
      } else {
         ref = this.tag;
         String s = ((ByteString)ref).toStringUtf8();
         this.tag = s;
         return s;
      }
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
    * Fields go out in ascending number order, each skipped at its default. A record holding only
    * count 4 writes just field 3 (two bytes: tag 24, then 4) plus unknown fields.
    */
   public final void writeTo(CodedOutputStream output) throws IOException {
      if (!isStringEmpty(this.name)) {
         writeString(output, 1, this.name);
      }

      if (!isStringEmpty(this.label)) {
         writeString(output, 2, this.label);
      }

      if (this.count != 0) {
         output.writeInt32(3, this.count);
      }

      if (!isStringEmpty(this.comment)) {
         writeString(output, 4, this.comment);
      }

      if (!isStringEmpty(this.note)) {
         writeString(output, 5, this.note);
      }

      if (!isStringEmpty(this.tag)) {
         writeString(output, 6, this.tag);
      }

      this.getUnknownFields().writeTo(output);
   }

   /**
    * Applies exactly the same skip rules as writeTo, because the cached total is taken as the
    * number of bytes writeTo will produce. For example, name "ab" adds 4 bytes: one for the tag,
    * one for the length and two for the characters.
    */
   public final int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (!isStringEmpty(this.name)) {
            size = 0 + computeStringSize(1, this.name);
         }

         if (!isStringEmpty(this.label)) {
            size += computeStringSize(2, this.label);
         }

         if (this.count != 0) {
            size += CodedOutputStream.computeInt32Size(3, this.count);
         }

         if (!isStringEmpty(this.comment)) {
            size += computeStringSize(4, this.comment);
         }

         if (!isStringEmpty(this.note)) {
            size += computeStringSize(5, this.note);
         }

         if (!isStringEmpty(this.tag)) {
            size += computeStringSize(6, this.tag);
         }

         size += this.getUnknownFields().getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   /**
    * Compares fields in number order and returns at the first mismatch. Unknown fields are
    * compared last, so records equal in all six fields still differ if their unknown fields
    * differ.
    */
   public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof StringRecord)) {
         return super.equals(obj);
      } else {
         StringRecord other = (StringRecord)obj;
         if (!this.getName().equals(other.getName())) {
            return false;
         } else if (!this.getLabel().equals(other.getLabel())) {
            return false;
         } else if (this.count != other.count) {
            return false;
         } else if (!this.getComment().equals(other.getComment())) {
            return false;
         } else if (!this.getNote().equals(other.getNote())) {
            return false;
         } else if (!this.getTag().equals(other.getTag())) {
            return false;
         } else {
            return this.getUnknownFields().equals(other.getUnknownFields());
         }
      }
   }

   /**
    * Starts from a seed derived from the descriptor, then adds each field's value hash and folds
    * in the next field number using 37 and 53. After name, for instance, hash becomes 53 * (37 *
    * (hash + name hash) + 2), where 2 is label's field number. After label is folded in with 3,
    * count goes through a helper call along with 37, 4 and 53. Tag and the unknown fields close
    * the hash with multiplier 29. A result of 0 is not treated as cached and is recomputed on each
    * call.
    */
   public final int hashCode() {
      int hash = this.memoizedHashCode;
      if (hash != 0) {
         return hash;
      } else {
         hash = MessageHash.start(MessageProtos.stringRecordDescriptor, 779, 37, 1, 53);
         hash = 53 * (37 * (hash + this.getName().hashCode()) + 2);
         hash = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixValueAndFieldNumber(
            53 * (37 * (hash + this.getLabel().hashCode()) + 3), this.count, 37, 4, 53);
         hash = 53 * (37 * (hash + this.getComment().hashCode()) + 5);
         hash = 53 * (37 * (hash + this.getNote().hashCode()) + 6);
         hash = 29 * (hash + this.getTag().hashCode()) + this.getUnknownFields().hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   /**
    * The default instance yields a bare new builder; any other record is copied field by field
    * through mergeRecord.
    */
   public final StringRecordBuilder toBuilder() {
      if (this == DEFAULT_INSTANCE) {
         return new StringRecordBuilder();
      }
      StringRecordBuilder builder = new StringRecordBuilder();
      builder.mergeRecord(this);
      return builder;
   }

   public final Message getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   public final Message.Builder newBuilderForType() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   /**
    * A builder attached to a parent gets all five string fields set explicitly before it is
    * returned.
    */
   public final Message.Builder newBuilderForType(
      BuilderParent parent
   ) {
      StringRecordBuilder builder = new StringRecordBuilder(parent);
      builder.name = "";
      builder.label = "";
      builder.comment = "";
      builder.note = "";
      builder.tag = "";
      return builder;
   }

   public final Object newInstance(UnusedPrivateParameter unused) {
      return new StringRecord();
   }

   public final Parser getParserForType() {
      return PARSER;
   }

   public final FieldAccessorTable internalGetFieldAccessorTable() {
      return MessageProtos.stringRecordFieldAccessorTable
         .ensureFieldAccessorsInitialized(StringRecord.class, (Class) StringRecordBuilder.class);
   }
}

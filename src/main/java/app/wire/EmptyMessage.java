/*
 * Message type with no known fields of its own, described by ProtoDescriptors.EMPTY_DESCRIPTOR.
 * Serialisation, size, equality and hashing depend only on the unknown-field set. Size and hash
 * are cached in the superclass's memoizedSize and memoizedHashCode, and isInitialized caches its
 * answer in memoizedIsInitialized. PARSER reads instances and EmptyMessageBuilder builds them,
 * starting from DEFAULT_INSTANCE.
 */
package app.wire;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class EmptyMessage extends GeneratedMessageV3 implements MessageOrBuilder {
   /**
    * Tri-state cache: 1 means initialized, 0 means not, and -1 means not yet computed.
    */
   public byte memoizedIsInitialized;
   public static final EmptyMessage DEFAULT_INSTANCE = new EmptyMessage();
   public static final EmptyMessageParser PARSER = new EmptyMessageParser();

   public EmptyMessage(GeneratedMessageV3.Builder builder) {
      super(builder);
   }

   public EmptyMessage() {
      this.memoizedIsInitialized = -1;
   }

   public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter parameter) {
      return new EmptyMessage();
   }

   public final void writeTo(CodedOutputStream stream) throws IOException {
      this.getUnknownFields().writeTo(stream);
   }

   public final int getSerializedSize() {
      int size = this.memoizedSize;
      // -1 means not yet computed. The first call stores the unknown-field size so later calls
      // skip the work.
      if(size != -1) {
         return size;
      } else {
         size = this.getUnknownFields().getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   public final boolean equals(Object obj) {
      if(obj == this) {
         return true;
      } else if(!(obj instanceof EmptyMessage)) {
         // Objects of other classes are left to the superclass's comparison.
         return super.equals(obj);
      } else {
         EmptyMessage other = (EmptyMessage)obj;
         return this.getUnknownFields().equals(other.getUnknownFields());
      }
   }

   public final int hashCode() {
      int cached = this.memoizedHashCode;
      // 0 doubles as "not cached", so a hash that happens to compute to 0 is recomputed on every
      // call. Otherwise the seed is 779 plus the descriptor hash, then the unknown fields are
      // folded in with multiplier 29.
      if(cached != 0) {
         return cached;
      } else {
         int hash = 779 + ProtoDescriptors.EMPTY_DESCRIPTOR.hashCode();
         hash = hash * 29 + this.getUnknownFields().hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   public final EmptyMessageBuilder toBuilder() {
      EmptyMessageBuilder builder;
      // The default instance gets a bare builder. Any other instance is copied into the new
      // builder through mergeFromMessage.
      if(this == DEFAULT_INSTANCE) {
         builder = new EmptyMessageBuilder();
      } else {
         builder = new EmptyMessageBuilder();
         builder.mergeFromMessage(this);
      }

      return builder;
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
      return new EmptyMessageBuilder(parent);
   }

   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return ProtoDescriptors.EMPTY_FIELD_TABLE.ensureFieldAccessorsInitialized(EmptyMessage.class, (Class) EmptyMessageBuilder.class);
   }

   public final Message getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   public final Parser getParserForType() {
      return PARSER;
   }

}

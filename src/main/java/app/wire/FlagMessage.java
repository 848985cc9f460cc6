/*
 * Holds a single boolean flag as protobuf field 1, together with any unknown fields read alongside
 * it. Serialized size and hash code are computed on first use and cached in inherited fields; -1
 * marks the size and 0 marks the hash as not yet computed. toBuilder copies this message's values
 * into a FlagBuilder, and parsing goes through the shared PARSER.
 */
package app.wire;

import app.util.ErrorLogger;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class FlagMessage extends GeneratedMessageV3 implements MessageOrBuilder {
   public boolean enabled;
   /**
    * -1 means not checked yet. isInitialized replaces it with 1 on the first call because this
    * message has no required fields.
    */
   public byte initializedState;
   public static final FlagMessage DEFAULT_INSTANCE = new FlagMessage();
   public static final SettingsParser PARSER = new SettingsParser();

   public FlagMessage(GeneratedMessageV3.Builder builder) {
      super(builder);
   }

   public FlagMessage() {
      this.enabled = false;
      this.initializedState = -1;
   }

   public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter parameter) {
      return new FlagMessage();
   }

   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return ProtoDescriptors.flagMessageFieldAccessorTable.ensureFieldAccessorsInitialized(FlagMessage.class, (Class) FlagBuilder.class);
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
      // False is the default, so it is left off the wire; parsing a message without the field
      // yields false again.
      if (this.enabled) {
         output.writeBool(1, this.enabled);
      }

      this.getUnknownFields().writeTo(output);
   }

   public final int getSerializedSize() {
      int total = this.memoizedSize;
      if (total != -1) {
         return total;
      } else {
         total = 0;
         if (this.enabled) {
            // A set flag costs two bytes: one tag byte and one byte for the value.
            total = CodedOutputStream.computeBoolSize(1, this.enabled);
         }

         total += this.getUnknownFields().getSerializedSize();
         this.memoizedSize = total;
         return total;
      }
   }

   public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof FlagMessage)) {
         // Objects of another type fall back to the inherited comparison rather than returning
         // false directly.
         return super.equals(obj);
      } else {
         FlagMessage other = (FlagMessage)obj;
         if (this.enabled != other.enabled) {
            return false;
         } else {
            return !this.getUnknownFields().equals(other.getUnknownFields()) ? false : true;
         }
      }
   }

   public final int hashCode() {
      int hash = this.memoizedHashCode;
      // A computed hash that happens to be 0 looks the same as "not cached", so it is recomputed
      // on every call.
      if (hash != 0) {
         return hash;
      } else {
         hash = ErrorLogger.hashDescriptor(ProtoDescriptors.flagMessageDescriptor, 779, 37, 1, 53);
         hash = (Internal.hashBoolean(this.enabled) + hash) * 29;
         hash = this.getUnknownFields().hashCode() + hash;
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   public final FlagBuilder toBuilder() {
      // The default instance holds no values, so a fresh builder is equivalent and the merge can
      // be skipped.
      if (this == DEFAULT_INSTANCE) {
         return new FlagBuilder();
      }
      FlagBuilder builder = new FlagBuilder();
      builder.mergeFromFlag(this);
      return builder;
   }

   public final Message.Builder newBuilderForType() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   public final Parser getParserForType() {
      return PARSER;
   }

   public final Message getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      return new FlagBuilder(parent);
   }
}

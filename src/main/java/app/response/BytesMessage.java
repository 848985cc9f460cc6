/*
 * Protobuf message holding one bytes field, number 1, plus any unknown fields read from the wire.
 * The parsing constructor fills it from a CodedInputStream, and both BytesMessageParser and
 * BytesMessageBuilder.mergeFromStream call it, while BytesMessageBuilder produces instances
 * through the builder constructor. Size and hash code are computed once and cached in the
 * superclass memo fields. An empty value is left out of serialization and size, so an empty
 * message writes only its unknown fields.
 */
package app.response;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import app.util.ErrorLogger;

import java.io.IOException;

public final class BytesMessage extends GeneratedMessageV3 implements MessageOrBuilder 
{

     /**
      * Shared empty instance; toBuilder and BytesMessageBuilder.mergeFromMessage compare against
      * it by reference to skip copying.
      */
     public static final BytesMessage DEFAULT_INSTANCE = new BytesMessage();
     public static final BytesMessageParser PARSER;
     /**
      * Cache for isInitialized: -1 means not yet checked, 1 means initialized, 0 means not
      * initialized.
      */
     public byte memoizedIsInitialized;
     public ByteString value;

     /**
      * Exposes another instance's unknown fields so BytesMessageBuilder.mergeFromMessage can merge
      * them.
      */
     public static UnknownFieldSet unknownFieldsOf(BytesMessage instance) 
     {
          return instance.unknownFields;
     }

     public BytesMessage() 
     {
          this.memoizedIsInitialized = -1;
          this.value = ByteString.EMPTY;
     }

     @Override
     public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) 
     {
          return new BytesMessage();
     }

     @Override
     public final UnknownFieldSet getUnknownFields() 
     {
          return this.unknownFields;
     }

     public BytesMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) 
     {
          // Starts from the no-argument constructor so value stays EMPTY if field 1 never appears
          // in the input.
          this();

          try {
               // Fails with a NullPointerException when no registry is passed, before anything is
               // read.
               extensionRegistry.getClass();
               UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
               boolean done = false;

               while(!done) {
                    try {
                         try {
                              int tag = input.readTag();
                              // A tag of 0 marks the end of the input.
                              if(tag != 0) {
                                   // Tag 10 is field 1 with wire type 2, since (1 << 3) | 2 = 10;
                                   // if field 1 appears more than once, the last value read is
                                   // kept.
                                   if(tag == 10) {
                                        ByteString bytes = input.readBytes();
                                        this.value = bytes;
                                   } else if(!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                        done = true;
                                   }
                              } else {
                                   done = true;
                              }
                         } catch (InvalidProtocolBufferException e) {
                              // Attaches the partly filled message so a caller can still recover
                              // what was read before the error.
                              throw e.setUnfinishedMessage(this);
                         } catch (IOException e) {
                              throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                         }
                    } catch (Throwable e) {
                         // Unknown fields gathered so far are kept even when parsing fails, so the
                         // unfinished message is complete up to the error.
                         this.unknownFields = unknownFieldsBuilder.build();
                         this.makeExtensionsImmutable();
                         throw e;
                    }
               }
               this.unknownFields = unknownFieldsBuilder.build();
               this.makeExtensionsImmutable();
          } catch (Throwable thrown) {
               // rethrow lets checked parse exceptions escape a constructor that declares none.
               throw rethrow(thrown);
          }
     }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() 
	{
	     return ResponseProto.FIELD_ACCESSOR_TABLE.ensureFieldAccessorsInitialized(BytesMessage.class, (Class) BytesMessageBuilder.class);
	}
     @Override
     public final boolean isInitialized() 
     {
          byte isInitialized = this.memoizedIsInitialized;
          if(isInitialized == 1) 
          {
               return true;
          } 
          else if(isInitialized == 0) 
          {
               return false;
          } 
          else 
          {
               // No field is required, so the first check succeeds and caches 1.
               this.memoizedIsInitialized = 1;
               return true;
          }
     }

     @Override
     public final void writeTo(CodedOutputStream output) throws IOException 
     {
          // An empty value counts as unset and is not written, matching getSerializedSize.
          if(!this.value.isEmpty()) 
          {
               output.writeBytes(1, this.value);
          }
          this.unknownFields.writeTo(output);
     }

     @Override
     public final int getSerializedSize() 
     {
          int memoized = this.memoizedSize;
          // -1 means not yet computed; the cached size assumes the message is not changed after
          // the first call.
          if(memoized != -1) {
               return memoized;
          } else {
               int size = 0;
               if(!this.value.isEmpty()) {
                    ByteString bytes = this.value;

                    int bytesSize;
                    // For example a 3-byte value costs 1 tag byte, 1 length byte and 3 data bytes,
                    // giving 5.
                    bytesSize = CodedOutputStream.computeBytesSize(1, bytes);
                    size = size + bytesSize;
               }

               UnknownFieldSet unknown = this.unknownFields;
               int unknownSize = unknown.getSerializedSize();
               size += unknownSize;
               this.memoizedSize = size;
               return size;
          }
     }
     
     @Override
     public final boolean equals(Object obj) 
     {
          if(obj == this) 
          {
               return true;
          } 
          else if(!(obj instanceof BytesMessage)) 
          {
               return super.equals(obj);
          } 
          else 
          {
               BytesMessage other = (BytesMessage)obj;
               if(!this.value.equals(other.value)) 
               {
                    return false;
               }
              
               UnknownFieldSet ownUnknown = this.unknownFields;
               UnknownFieldSet otherUnknown = other.unknownFields;
               if(!ownUnknown.equals(otherUnknown)) {
                    return false;
               }
             
               return true;
          }
     }

     @Override
     public final int hashCode() 
     {
          int memoized = this.memoizedHashCode;
          // 0 means not yet computed, so a hash that comes out as exactly 0 is recomputed on every
          // call.
          if(memoized != 0) 
          {
               return memoized;
          } 
          else 
          {
               int seed = ErrorLogger.descriptorHash(ResponseProto.DESCRIPTOR, 779, 37, 1, 53);
               int valueHash = this.value.hashCode();
               // The value hash is added to a seed derived from ResponseProto.DESCRIPTOR and
               // multiplied by 29, and the unknown-fields hash is added last.
               int hash = (valueHash + seed) * 29;
               UnknownFieldSet unknown = this.unknownFields;
               int unknownHash = unknown.hashCode();
               hash = unknownHash + hash;
               this.memoizedHashCode = hash;
               return hash;
          }
     }
     
     @Override
     public final Message getDefaultInstanceForType()
     {
     return DEFAULT_INSTANCE;
     }

     @Override
     public final Message.Builder newBuilderForType() 
     {
          BytesMessage defaultInstance = DEFAULT_INSTANCE;
          return defaultInstance.toBuilder();
     }

     @Override
     public Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) 
     {
          BytesMessageBuilder builder = new BytesMessageBuilder(parent);
          builder.value = ByteString.EMPTY;
          return builder;
     }

     @Override
     public final BytesMessageBuilder toBuilder() 
     {
          // The default instance has nothing to copy, so a fresh builder is returned without
          // merging.
          if(this == DEFAULT_INSTANCE) 
          {
               return new BytesMessageBuilder();
          } 
          else 
          {
               BytesMessageBuilder builder = new BytesMessageBuilder();
               builder.mergeFromMessage(this);
               return builder;
          }
     }
     
     @Override
     public final Parser getParserForType() 
     {
          return PARSER;
     }

     static {
          BytesMessageParser parser = new BytesMessageParser();
          PARSER = parser;
     }

     /**
      * Used by BytesMessageBuilder.buildPartial, which then sets value and the initialization
      * cache on the result.
      */
     public BytesMessage(GeneratedMessageV3.Builder builder) {
          super(builder);
     }
     
     @SuppressWarnings("unchecked")
     private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
         throw (T) e;
     }
}

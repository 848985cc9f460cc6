/*
 * Mutable builder for BytesMessage that holds the bytes value, while the superclass keeps unknown
 * fields and change notifications. buildPartial turns the current value into a new message, and
 * mergeFromMessage copies another message's value and unknown fields in. mergeFromStream parses a
 * message with BytesMessage's parsing constructor and then merges the result through
 * mergeFromMessage. Most descriptor-based overrides only delegate to the superclass and cast the
 * return type.
 */
package app.response;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

public final class BytesMessageBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder 
{
     /**
      * Current bytes value, EMPTY until set or merged.
      */
     public ByteString value;

     public BytesMessageBuilder() 
     {
          this.value = ByteString.EMPTY;
          BytesMessage defaultInstance = BytesMessage.DEFAULT_INSTANCE;
     }

     @Override
     public BytesMessage buildPartial() 
     {
          // That constructor does not assign value, so it is copied over on the next lines.
          BytesMessage result = new BytesMessage(this);
          // The builder constructor leaves this byte at its default 0, which isInitialized reads
          // as not initialized; resetting to -1 makes the first check compute and cache 1.
          result.memoizedIsInitialized = -1;
          result.value = this.value;
          this.onBuilt();
          return result;
     }
     
     
     @Override
     public final GeneratedMessageV3.Builder addRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value) {
    		    return (BytesMessageBuilder)super.addRepeatedField(field, value);
    		}
     
     public final void mergeFromMessage(BytesMessage other) 
     {
          // Merging the default instance changes nothing, so it returns before touching unknown
          // fields.
          if(other == BytesMessage.DEFAULT_INSTANCE) 
          {
               return ;
          } 
          // Compared by reference, so only a value other than the shared EMPTY instance replaces
          // this builder's value.
          if(other.value != ByteString.EMPTY) 
          {
               // Throws NullPointerException if the other message has a null value.
               other.value.getClass();
               this.value = other.value;
               this.onChanged();
          }
          
          // The other message's unknown fields are merged into this builder's rather than
          // replacing them.
          UnknownFieldSet otherUnknownFields = BytesMessage.unknownFieldsOf(other);
          BytesMessageBuilder merged = (BytesMessageBuilder)super.mergeUnknownFields(otherUnknownFields);
          this.onChanged();
     }
     
     @Override
     public final Message build() 
     {
          BytesMessage result = this.buildPartial();
          // A fresh buildPartial result has its cache at -1, so isInitialized returns true here
          // and the result is returned.
          if(result.isInitialized()) {
        	  
               return result;
          } else {
               throw AbstractMessage.Builder.newUninitializedMessageException(result);
     }
     }

     public final void mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) 
     {
          try
          {
               BytesMessage parsedMessage = (BytesMessage)null;

               BytesMessage parsed;
               try
               {
                    // the parsing constructor throws this exception without declaring it
                    if (false) {
                         throw (InvalidProtocolBufferException) null;
                    }
                    Parser parser = BytesMessage.PARSER;
                    parser.getClass();
                    // The message is built by the parsing constructor directly; PARSER is only
                    // null-checked on the line before.
                    parsed = new BytesMessage(input, extensionRegistry);
               }
               catch(InvalidProtocolBufferException e) 
               {
                    // On a parse error the partly read message is kept, merged in the finally
                    // block, and the error is rethrown, unwrapped to its IOException cause when it
                    // has one.
                    parsedMessage = (BytesMessage)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
               } 
               finally
               {                  	
                    if(parsedMessage != null) 
                    {
                         this.mergeFromMessage(parsedMessage);
                    }
               }

               // Reached only on success, where parsedMessage is still null, so the full result is
               // merged exactly once.
               this.mergeFromMessage(parsed);
          }
          catch(Throwable thrown)
          {
               throw rethrow(thrown);
          }
     }

     @Override
     public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor field) {
    		    return (BytesMessageBuilder)super.clearField(field);
    		}
     @Override
     public final Message getDefaultInstanceForType() 
     {
          return BytesMessage.DEFAULT_INSTANCE;
     }

     @Override
     public final Descriptors.Descriptor getDescriptorForType() 
     {
          return ResponseProto.DESCRIPTOR;
     }

     @Override
     public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() 
     {
          return ResponseProto.FIELD_ACCESSOR_TABLE.ensureFieldAccessorsInitialized(BytesMessage.class, (Class) BytesMessageBuilder.class);
     }

     @Override
     public final boolean isInitialized() 
     {
          return true;
     }
     
	@Override
	public final GeneratedMessageV3.Builder setField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value) {
		        return (BytesMessageBuilder)super.setField(field, value);
	}

     
	@Override
	public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
		        return (BytesMessageBuilder)super.setRepeatedField(field, index, value);
	}

     
	@Override
	public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) { 
		        return (BytesMessageBuilder)super.setUnknownFields(unknownFields);
		    }

     
	@Override
	public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
		        return (BytesMessageBuilder)super.clearOneof(oneof);
		    }

	@Override
	public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
		        return (BytesMessageBuilder)super.mergeUnknownFields(unknownFields);
		    }

	@Override
	public final GeneratedMessageV3.Builder clear() {
		     super.clear();
		     // The value is reset after the superclass clears its own state.
		     this.value = ByteString.EMPTY;
		     return this;
		}

      @Override
      public final GeneratedMessageV3.Builder clone() {
		        return (BytesMessageBuilder)super.clone();
		}

     @Override
     public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
          this.mergeFromStream(input, extensionRegistry);
          return this;
     }

     @Override
     public final AbstractMessage.Builder mergeFrom(Message other) {
          // A BytesMessage is merged directly; any other message goes through the superclass's
          // descriptor-based merge.
          if(other instanceof BytesMessage) {
               this.mergeFromMessage((BytesMessage)other);
               return this;
          } else {
               super.mergeFrom(other);
               return this;
          }
     }

     public BytesMessageBuilder(Object parent) {
          // BuilderParent is protected in GeneratedMessageV3, so it comes in as Object.
          super(com.google.protobuf.WireParents.of(parent));
     }

     @SuppressWarnings("unchecked")
     private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
          throw (T) thrown;
     }
}

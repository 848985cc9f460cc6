/*
 * Builds the byte arrays sent during a pairing exchange. Each method fills nested protobuf
 * builders by writing their fields directly and calling BuilderChanges.onChanged after every
 * write. Each inner message is built with buildPartial plus an explicit initialization check and
 * set into the outer builder, whose bytes go to encodeWithLength from MessageWrapper. The
 * Response2-based messages carry STATUS_OK and version 2, while the AcceleratorConfig-based ones
 * set one nested field and its presence bit instead.
 */
package app.response;

import com.google.protobuf.BuilderChanges;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;

import app.messaging.MessageWrapper;

import java.util.ArrayList;

public final class PairingMessages extends MessageWrapper 
{
     public final byte[] buildHexEncodingMessage()
     {
          // Hexadecimal encoding with 6 bits; buildRoleMessage builds the same spec.
          var enc = app.response.ModelSpec.DEFAULT_INSTANCE.toBuilder();
          enc.encodingType = app.response.TouchDispatcher.ENCODING_TYPE_HEXADECIMAL.getNumber();
          BuilderChanges.onChanged(enc);
          enc.bits = 6;
          BuilderChanges.onChanged(enc);
          var encSpec = enc.build();

          var resp = app.response.Response2.DEFAULT_INSTANCE.toBuilder();
          
          var role = app.response.RoleMessage.DEFAULT_INSTANCE.toBuilder();
          // The spec is wrapped in a RoleMessage with the input role and placed in the response's
          // meta field.
          role.roleTypeValue = app.response.RoleType.ROLE_TYPE_INPUT.getNumber();
          BuilderChanges.onChanged(role);
          role.spec = encSpec;
          BuilderChanges.onChanged(role);
          var roleP = role.buildPartial();
          // Performs the same check build would, but on the inner message, so the exception
          // carries that message.
          if(!roleP.isInitialized())
          {
               throw new UninitializedMessageException(roleP);
          }
          
          resp.meta = roleP;
          BuilderChanges.onChanged(resp);
          resp.status = app.response.Status.STATUS_OK.getNumber();
          BuilderChanges.onChanged(resp);
          resp.version = 2;
          BuilderChanges.onChanged(resp);
          
          // build checks the outer message the same way before it is serialized.
          var respP = resp.build();
          return encodeWithLength(respP.toByteArray());
     }
     
     public final byte[] buildClientInfoMessage(String name, String value)
     {
          var resp = app.response.Response2.DEFAULT_INSTANCE.toBuilder();
          var infoBuilder = app.response.Header.DEFAULT_INSTANCE.toBuilder();
          
          // only the name is null-checked
          name.getClass();
          // value is assigned without a check, so a null value reaches the Header builder
          // unchanged.
          infoBuilder.name = name;
          BuilderChanges.onChanged(infoBuilder);
          infoBuilder.value = value;
          BuilderChanges.onChanged(infoBuilder);
          
          var infoP = infoBuilder.buildPartial();
          if(!infoP.isInitialized())
          {
               throw new UninitializedMessageException(infoP);
          }
          
          // The Header goes into the response's header field.
          resp.header = infoP;
          BuilderChanges.onChanged(resp);
          resp.status = app.response.Status.STATUS_OK.getNumber();
          BuilderChanges.onChanged(resp);
          resp.version = 2;
          BuilderChanges.onChanged(resp);
          
          var respP = resp.build();
          
          return encodeWithLength(respP.toByteArray());
     }
     
     public final byte[] buildRoleMessage()
     {
          var resp = app.response.Response2.DEFAULT_INSTANCE.toBuilder();

          var modelSpec = app.response.ModelSpec.DEFAULT_INSTANCE;
          var modelSpecB = modelSpec.toBuilder();
          modelSpecB.encodingType = app.response.TouchDispatcher.ENCODING_TYPE_HEXADECIMAL.getNumber();
          BuilderChanges.onChanged(modelSpecB);
          modelSpecB.bits = 6;
          BuilderChanges.onChanged(modelSpecB);
          var modelSpecP = modelSpecB.build();
          
          // Unlike buildHexEncodingMessage, the spec goes into a repeated field of a Payload
          // rather than a single field of a RoleMessage.
          var role = app.response.Payload.DEFAULT_INSTANCE.toBuilder();
          role.roleType = app.response.RoleType.ROLE_TYPE_INPUT.getNumber();
          BuilderChanges.onChanged(role);
          RepeatedFieldBuilderV3 messagesBuilder = role.messagesBuilder;
          // Without a nested RepeatedFieldBuilderV3 the plain list holds the entries; otherwise
          // that builder owns them and the list is bypassed.
          if(messagesBuilder == null)
          {
               // copy the list once before the first local change
               if((role.bitField0 & 1) == 0)
               {
                    role.messages = new ArrayList<>(role.messages);
                    // Bit 0 of bitField0 marks the list as already copied, so a second add on the
                    // same builder does not copy again.
                    role.bitField0 |= 1;
               }
               role.messages.add(modelSpecP);
               BuilderChanges.onChanged(role);
          }
          else
          {
               messagesBuilder.addMessage(modelSpecP);
          }
          var roleP = role.buildPartial();
          if(!roleP.isInitialized())
          {
               throw new UninitializedMessageException(roleP);
          }

         // The Payload goes into the response's payload field.
         resp.payload = roleP;
         BuilderChanges.onChanged(resp);
         resp.status = app.response.Status.STATUS_OK.getNumber();
         BuilderChanges.onChanged(resp);
         resp.version = 2;
         BuilderChanges.onChanged(resp);
          
         var respP = resp.build();
         return encodeWithLength(respP.toByteArray());
     }
     
     public final byte[] buildStatusMessage(int number)
     {

          // number is stored as given, with presence bit 1.
          var intB = app.wire.IntMessage.DEFAULT_INSTANCE.toBuilder();
          intB.value = number;
          intB.bits |= 1;
          BuilderChanges.onChanged(intB);
          var intBuilt = intB.buildPartial();
          if(!intBuilt.isInitialized())
          {
               throw new UninitializedMessageException(intBuilt);
          }

          
          var infoB = app.wire.AcceleratorConfig.DEFAULT_INSTANCE.toBuilder();
          // A nested SingleFieldBuilderV3, when present, owns the field and must receive the
          // message instead of the plain field.
          SingleFieldBuilderV3 billingBuilder = infoB.billingBuilder;
          if(billingBuilder == null)
          {
               infoB.billing = intBuilt;
          }
          else
          {
               billingBuilder.setMessage(intBuilt);
          }
          // 0x10 marks billing as set in AcceleratorConfig's presence bits; no Response2 wrapper,
          // status or version is added to this message.
          infoB.presenceBits |= 0x10;
          BuilderChanges.onChanged(infoB);
          
          
          var infoBuilt = infoB.build();
          
          return encodeWithLength(infoBuilt.toByteArray());
     }
     
     public final byte[] buildVersionMessage()
     {
          var infoBuilder = app.wire.AcceleratorConfig.DEFAULT_INSTANCE.toBuilder();

          var contact = app.wire.Contact.DEFAULT_INSTANCE.toBuilder();
          // Fixed value 622 with its presence bit 1.
          contact.value = 622;
          contact.bitField0 |= 1;
          BuilderChanges.onChanged(contact);
          var contactBuilt = contact.buildPartial();
          if(!contactBuilt.isInitialized())
          {
               throw new UninitializedMessageException(contactBuilt);
          }
          
          SingleFieldBuilderV3 contactBuilder = infoBuilder.contactBuilder;
          if(contactBuilder == null)
          {
               infoBuilder.contact = contactBuilt;
          }
          else
          {
               contactBuilder.setMessage(contactBuilt);
          }
          // Presence bit 2 marks contact as set.
          infoBuilder.presenceBits |= 2;
          BuilderChanges.onChanged(infoBuilder);
          var infoBuilt = infoBuilder.build();
          return encodeWithLength(infoBuilt.toByteArray());
     }
     
        
        public final byte[] buildDeviceInfoMessage()
        {
        	
        	var deviceBuilder = app.wire.VersionInfo.DEFAULT_INSTANCE.toBuilder();
          // The same fixed value 622 as in buildVersionMessage, here stored as the version with
          // presence bit 1.
          deviceBuilder.version = 622;
          deviceBuilder.bitField0 |= 1;
          BuilderChanges.onChanged(deviceBuilder);
          var srcBuilder = app.wire.StringRecord.DEFAULT_INSTANCE.toBuilder();
          // Six fixed fields are set on the string record, each followed by its own presence bit:
          // 1, 2, 4, 8, 0x10 and 0x20.
          srcBuilder.name = "ROG Strix G531GT_G531GT";
          srcBuilder.bitField0 |= 1;
          BuilderChanges.onChanged(srcBuilder);
          srcBuilder.label = "ASUSTeK COMPUTER INC.";
          srcBuilder.bitField0 |= 2;
          BuilderChanges.onChanged(srcBuilder);
          srcBuilder.count = 1;
          srcBuilder.bitField0 |= 4;
          BuilderChanges.onChanged(srcBuilder);
          srcBuilder.comment = "1";
          srcBuilder.bitField0 |= 8;
          BuilderChanges.onChanged(srcBuilder);
          srcBuilder.note = "androidtv-remote";
          srcBuilder.bitField0 |= 0x10;
          BuilderChanges.onChanged(srcBuilder);
          srcBuilder.tag = "1.0.0";
          srcBuilder.bitField0 |= 0x20;
          BuilderChanges.onChanged(srcBuilder);
          var name = srcBuilder.buildPartial();
          if(!name.isInitialized())
          {
               throw new UninitializedMessageException(name);
          }
          SingleFieldBuilderV3 sourceBuilder = deviceBuilder.sourceBuilder;
          if(sourceBuilder == null)
          {
               deviceBuilder.source = name;
          }
          else
          {
               sourceBuilder.setMessage(name);
          }
          // Bit 2 marks source as set on the version info.
          deviceBuilder.bitField0 |= 2;
          BuilderChanges.onChanged(deviceBuilder);
          var deviceBuilt = deviceBuilder.buildPartial();
          if(!deviceBuilt.isInitialized())
          {
               throw new UninitializedMessageException(deviceBuilt);
          }

                var infoB = app.wire.AcceleratorConfig.DEFAULT_INSTANCE.toBuilder();
                SingleFieldBuilderV3 identityBuilder = infoB.identityBuilder;
                if(identityBuilder == null)
                {
                     infoB.identity = deviceBuilt;
                }
                else
                {
                     identityBuilder.setMessage(deviceBuilt);
                }
                // Bit 1 marks identity as set in AcceleratorConfig, unlike billing at 0x10 and
                // contact at 2.
                infoB.presenceBits |= 1;
                BuilderChanges.onChanged(infoB);

                var infoBuilt = infoB.build();

                return encodeWithLength(infoBuilt.toByteArray());
        }

     /**
      * kind is passed to MessageWrapper; PairingSession creates this class with 0.
      */
     public PairingMessages(int kind)
     {
          super(kind);
     }

}

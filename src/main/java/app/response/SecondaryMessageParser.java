/*
 * Parser for BytesMessage2 that reads from a CodedInputStream by calling the BytesMessage2 parsing
 * constructor with the given registry.
 */
package app.response;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

public final class SecondaryMessageParser extends AbstractParser 
{
     @Override
     public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) 
     {
          return new BytesMessage2(input, extensionRegistry); 
     }
}

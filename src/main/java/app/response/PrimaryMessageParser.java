/*
 * Parser for RoleMessage that reads from a CodedInputStream by calling the RoleMessage parsing
 * constructor with the given registry.
 */
package app.response;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

public final class PrimaryMessageParser extends AbstractParser 
{
     @Override
     public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) 
     {
          return new RoleMessage(input, extensionRegistry);
     }
}

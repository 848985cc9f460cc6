/*
 * Parses Payload messages for the protobuf runtime by handing the input stream and extension
 * registry straight to Payload's parsing constructor.
 */
package app.response;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

public final class PayloadParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return new Payload(codedInputStream, extensionRegistryLite);
    }
}

/*
 * Parser whose partial-parse step constructs an Extra directly from the input stream and extension
 * registry.
 */
package app.response;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

public final class ParsedRecordParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return new Extra(codedInputStream, extensionRegistryLite);
    }
}

package app.response;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * Builds Response2 straight from the stream. AbstractParser adds its initialization check around
 * this.
 */
public final class ResponseParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return new Response2(input, extensionRegistry);
    }
}

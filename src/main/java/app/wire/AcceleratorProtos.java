package app.wire;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Descriptors and field accessor tables of wire messages (see WireDescriptors).
 */
public final class AcceleratorProtos {
    public static final Descriptors.FileDescriptor FILE = WireDescriptors.file("app_wire_acceleratorprotos.proto", "AcceleratorConfig", "Device", "VersionInfo", "Contact", "Account", "CacheConfig", "ExtraConfig");

    public static final Descriptors.Descriptor acceleratorConfigDescriptor = FILE.getMessageTypes().get(0);
    public static final GeneratedMessageV3.FieldAccessorTable acceleratorConfigAccessors = WireDescriptors.table(FILE.getMessageTypes().get(0));
    public static final Descriptors.Descriptor deviceDescriptor = FILE.getMessageTypes().get(1);
    public static final GeneratedMessageV3.FieldAccessorTable deviceAccessors = WireDescriptors.table(FILE.getMessageTypes().get(1));
    public static final Descriptors.Descriptor versionInfoDescriptor = FILE.getMessageTypes().get(2);
    public static final GeneratedMessageV3.FieldAccessorTable versionInfoAccessors = WireDescriptors.table(FILE.getMessageTypes().get(2));

    public static final Descriptors.Descriptor contactDescriptor = FILE.getMessageTypes().get(3);
    public static final GeneratedMessageV3.FieldAccessorTable contactAccessors = WireDescriptors.table(FILE.getMessageTypes().get(3));
    public static final Descriptors.Descriptor accountDescriptor = FILE.getMessageTypes().get(4);
    public static final GeneratedMessageV3.FieldAccessorTable accountAccessors = WireDescriptors.table(FILE.getMessageTypes().get(4));
    public static final Descriptors.Descriptor cacheConfigDescriptor = FILE.getMessageTypes().get(5);
    public static final GeneratedMessageV3.FieldAccessorTable cacheConfigAccessors = WireDescriptors.table(FILE.getMessageTypes().get(5));
    public static final Descriptors.Descriptor extraConfigDescriptor = FILE.getMessageTypes().get(6);
    public static final GeneratedMessageV3.FieldAccessorTable extraConfigAccessors = WireDescriptors.table(FILE.getMessageTypes().get(6));

    private AcceleratorProtos() {
    }
}

package app.wire;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Descriptors and field accessor tables of wire messages (see WireDescriptors).
 */
public final class AcceleratorProtos {
    public static final Descriptors.FileDescriptor FILE = WireDescriptors.file("app_wire_acceleratorprotos.proto", "AcceleratorConfig", "Device", "VersionInfo");

    public static final Descriptors.Descriptor acceleratorConfigDescriptor = FILE.getMessageTypes().get(0);
    public static final GeneratedMessageV3.FieldAccessorTable acceleratorConfigAccessors = WireDescriptors.table(FILE.getMessageTypes().get(0));
    public static final Descriptors.Descriptor deviceDescriptor = FILE.getMessageTypes().get(1);
    public static final GeneratedMessageV3.FieldAccessorTable deviceAccessors = WireDescriptors.table(FILE.getMessageTypes().get(1));
    public static final Descriptors.Descriptor versionInfoDescriptor = FILE.getMessageTypes().get(2);
    public static final GeneratedMessageV3.FieldAccessorTable versionInfoAccessors = WireDescriptors.table(FILE.getMessageTypes().get(2));

    private AcceleratorProtos() {
    }
}

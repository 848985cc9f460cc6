package app.wire;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Descriptors and field accessor tables of wire messages (see WireDescriptors).
 */
public final class MessageProtos {
    public static final Descriptors.FileDescriptor FILE = WireDescriptors.file("app_wire_messageprotos.proto", "IntMessage", "IntValue", "StringRecord");

    public static final Descriptors.Descriptor intMessageDescriptor = FILE.getMessageTypes().get(0);
    public static final GeneratedMessageV3.FieldAccessorTable intMessageFieldAccessorTable = WireDescriptors.table(FILE.getMessageTypes().get(0));
    public static final Descriptors.Descriptor intValueDescriptor = FILE.getMessageTypes().get(1);
    public static final GeneratedMessageV3.FieldAccessorTable intValueFieldAccessorTable = WireDescriptors.table(FILE.getMessageTypes().get(1));
    public static final Descriptors.Descriptor stringRecordDescriptor = FILE.getMessageTypes().get(2);
    public static final GeneratedMessageV3.FieldAccessorTable stringRecordFieldAccessorTable = WireDescriptors.table(FILE.getMessageTypes().get(2));

    private MessageProtos() {
    }
}

package app.wire;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Descriptors and field accessor tables of wire messages (see WireDescriptors).
 */
public final class ProtoDescriptors {
    public static final Descriptors.FileDescriptor FILE = WireDescriptors.file("app_wire_protodescriptors.proto", "Ack", "EmptyMessage", "Request", "Address", "SessionInfo", "Empty", "FlagMessage", "IntBytesMessage", "IntMessage", "ItemInfo", "Metrics", "PrecisionConfig", "Record", "Settings", "Wrapper", "Contact2");

    public static final Descriptors.Descriptor ACK_DESCRIPTOR = FILE.getMessageTypes().get(0);
    public static final GeneratedMessageV3.FieldAccessorTable ACK_FIELD_TABLE = WireDescriptors.table(FILE.getMessageTypes().get(0));
    public static final Descriptors.Descriptor EMPTY_DESCRIPTOR = FILE.getMessageTypes().get(1);
    public static final GeneratedMessageV3.FieldAccessorTable EMPTY_FIELD_TABLE = WireDescriptors.table(FILE.getMessageTypes().get(1));
    public static final Descriptors.Descriptor REQUEST_DESCRIPTOR = FILE.getMessageTypes().get(2);
    public static final GeneratedMessageV3.FieldAccessorTable REQUEST_FIELD_TABLE = WireDescriptors.table(FILE.getMessageTypes().get(2));
    public static final Descriptors.Descriptor addressDescriptor = FILE.getMessageTypes().get(3);
    public static final GeneratedMessageV3.FieldAccessorTable addressAccessorTable = WireDescriptors.table(FILE.getMessageTypes().get(3));
    public static final Descriptors.Descriptor descriptor = FILE.getMessageTypes().get(4);
    public static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable = WireDescriptors.table(FILE.getMessageTypes().get(4));
    public static final Descriptors.Descriptor emptyDescriptor = FILE.getMessageTypes().get(5);
    public static final GeneratedMessageV3.FieldAccessorTable emptyAccessorTable = WireDescriptors.table(FILE.getMessageTypes().get(5));
    public static final GeneratedMessageV3.FieldAccessorTable emptyFieldAccessorTable = WireDescriptors.table(FILE.getMessageTypes().get(5));
    public static final Descriptors.Descriptor flagMessageDescriptor = FILE.getMessageTypes().get(6);
    public static final GeneratedMessageV3.FieldAccessorTable flagMessageFieldAccessorTable = WireDescriptors.table(FILE.getMessageTypes().get(6));
    public static final Descriptors.Descriptor intBytesMessageDescriptor = FILE.getMessageTypes().get(7);
    public static final GeneratedMessageV3.FieldAccessorTable intBytesMessageAccessorTable = WireDescriptors.table(FILE.getMessageTypes().get(7));
    public static final Descriptors.Descriptor intMessageDescriptor = FILE.getMessageTypes().get(8);
    public static final GeneratedMessageV3.FieldAccessorTable intMessageAccessorTable = WireDescriptors.table(FILE.getMessageTypes().get(8));
    public static final Descriptors.Descriptor itemInfoDescriptor = FILE.getMessageTypes().get(9);
    public static final GeneratedMessageV3.FieldAccessorTable itemInfoFieldAccessorTable = WireDescriptors.table(FILE.getMessageTypes().get(9));
    public static final Descriptors.Descriptor metricsDescriptor = FILE.getMessageTypes().get(10);
    public static final GeneratedMessageV3.FieldAccessorTable metricsFieldAccessorTable = WireDescriptors.table(FILE.getMessageTypes().get(10));
    public static final Descriptors.Descriptor precisionConfigDescriptor = FILE.getMessageTypes().get(11);
    public static final GeneratedMessageV3.FieldAccessorTable precisionConfigFieldAccessorTable = WireDescriptors.table(FILE.getMessageTypes().get(11));
    public static final Descriptors.Descriptor recordDescriptor = FILE.getMessageTypes().get(12);
    public static final GeneratedMessageV3.FieldAccessorTable recordFieldAccessorTable = WireDescriptors.table(FILE.getMessageTypes().get(12));
    public static final Descriptors.Descriptor settings2Descriptor = FILE.getMessageTypes().get(13);
    public static final GeneratedMessageV3.FieldAccessorTable settings2AccessorTable = WireDescriptors.table(FILE.getMessageTypes().get(13));
    public static final Descriptors.Descriptor wrapperDescriptor = FILE.getMessageTypes().get(14);
    public static final GeneratedMessageV3.FieldAccessorTable wrapperFieldAccessorTable = WireDescriptors.table(FILE.getMessageTypes().get(14));
    public static final Descriptors.Descriptor contact2Descriptor = FILE.getMessageTypes().get(FILE.getMessageTypes().size() - 1);
    public static final GeneratedMessageV3.FieldAccessorTable contact2AccessorTable = WireDescriptors.table(contact2Descriptor);

    private ProtoDescriptors() {
    }
}

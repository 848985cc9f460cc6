package app.response;

import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Descriptors of the TV pairing messages (one proto3 file, app.response). The message types list
 * their nested enums but no fields: each message reads and writes its own fields, so reflection
 * (toString, getAllFields) sees only unknown fields.
 */
public final class ResponseProto {
    public static final Descriptors.FileDescriptor file = buildFile();
    /** Response2 (OuterMessage); enum 0 is Status. */
    public static final Descriptors.Descriptor responseDescriptor = file.findMessageTypeByName("OuterMessage");
    public static final Descriptors.Descriptor headerDescriptor = file.findMessageTypeByName("PairingRequest");
    public static final Descriptors.Descriptor bodyDescriptor = file.findMessageTypeByName("PairingRequestAck");
    /** Payload (Options); enum 0 is RoleType. */
    public static final Descriptors.Descriptor descriptor = file.findMessageTypeByName("Options");
    public static final Descriptors.Descriptor roleMessageDescriptor = file.findMessageTypeByName("Configuration");
    public static final Descriptors.Descriptor extraDescriptor = file.findMessageTypeByName("ConfigurationAck");
    /** BytesMessage (Secret). */
    public static final Descriptors.Descriptor DESCRIPTOR = file.findMessageTypeByName("Secret");
    /** BytesMessage2 (SecretAck). */
    public static final Descriptors.Descriptor bytesMessageDescriptor = file.findMessageTypeByName("SecretAck");
    /** ModelSpec (Encoding); enum 0 is TouchDispatcher. */
    public static final Descriptors.Descriptor modelSpecDescriptor = file.findMessageTypeByName("Encoding");

    public static final GeneratedMessageV3.FieldAccessorTable responseFieldAccessorTable = table(responseDescriptor);
    public static final GeneratedMessageV3.FieldAccessorTable headerAccessorTable = table(headerDescriptor);
    public static final GeneratedMessageV3.FieldAccessorTable bodyAccessorTable = table(bodyDescriptor);
    public static final GeneratedMessageV3.FieldAccessorTable payloadAccessorTable = table(descriptor);
    public static final GeneratedMessageV3.FieldAccessorTable roleMessageAccessorTable = table(roleMessageDescriptor);
    public static final GeneratedMessageV3.FieldAccessorTable extraAccessorTable = table(extraDescriptor);
    public static final GeneratedMessageV3.FieldAccessorTable FIELD_ACCESSOR_TABLE = table(DESCRIPTOR);
    public static final GeneratedMessageV3.FieldAccessorTable bytesMessageAccessorTable = table(bytesMessageDescriptor);
    public static final GeneratedMessageV3.FieldAccessorTable modelSpecAccessorTable = table(modelSpecDescriptor);

    private ResponseProto() {
    }

    private static Descriptors.FileDescriptor buildFile() {
        DescriptorProtos.FileDescriptorProto.Builder proto = DescriptorProtos.FileDescriptorProto.newBuilder()
                .setName("app/response/pairing.proto")
                .setPackage("app.response")
                .setSyntax("proto3");
        proto.addMessageType(message("OuterMessage").addEnumType(enumType("Status",
                "UNKNOWN", 0, "STATUS_OK", 200, "STATUS_ERROR", 400,
                "STATUS_BAD_CONFIGURATION", 401, "STATUS_BAD_SECRET", 402)));
        proto.addMessageType(message("PairingRequest"));
        proto.addMessageType(message("PairingRequestAck"));
        proto.addMessageType(message("Options").addEnumType(enumType("RoleType",
                "ROLE_TYPE_UNKNOWN", 0, "ROLE_TYPE_INPUT", 1, "ROLE_TYPE_OUTPUT", 2)));
        proto.addMessageType(message("Configuration"));
        proto.addMessageType(message("ConfigurationAck"));
        proto.addMessageType(message("Secret"));
        proto.addMessageType(message("SecretAck"));
        proto.addMessageType(message("Encoding").addEnumType(enumType("EncodingType",
                "ENCODING_TYPE_UNKNOWN", 0, "ENCODING_TYPE_ALPHANUMERIC", 1, "ENCODING_TYPE_NUMERIC", 2,
                "ENCODING_TYPE_HEXADECIMAL", 3, "ENCODING_TYPE_QRCODE", 4)));
        try {
            return Descriptors.FileDescriptor.buildFrom(proto.build(), new Descriptors.FileDescriptor[0]);
        } catch (Descriptors.DescriptorValidationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static DescriptorProtos.DescriptorProto.Builder message(String name) {
        return DescriptorProtos.DescriptorProto.newBuilder().setName(name);
    }

    /** namesAndNumbers alternates value name and wire number, in declaration order. */
    private static DescriptorProtos.EnumDescriptorProto.Builder enumType(String name, Object... namesAndNumbers) {
        DescriptorProtos.EnumDescriptorProto.Builder builder = DescriptorProtos.EnumDescriptorProto.newBuilder().setName(name);
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            builder.addValue(DescriptorProtos.EnumValueDescriptorProto.newBuilder()
                    .setName((String) namesAndNumbers[i])
                    .setNumber((Integer) namesAndNumbers[i + 1]));
        }
        return builder;
    }

    private static GeneratedMessageV3.FieldAccessorTable table(Descriptors.Descriptor descriptor) {
        return new GeneratedMessageV3.FieldAccessorTable(descriptor, new String[0]);
    }
}

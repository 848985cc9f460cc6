package app.wire;

import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Builds the descriptors of the hand-written wire messages: one file descriptor per holder, with a
 * message type per name. The types list no fields (each message reads and writes its own fields),
 * so reflection over them sees none.
 */
final class WireDescriptors {
    private WireDescriptors() {
    }

    static Descriptors.FileDescriptor file(String name, String... messages) {
        DescriptorProtos.FileDescriptorProto.Builder file = DescriptorProtos.FileDescriptorProto.newBuilder()
                .setName(name)
                .setPackage("app.wire")
                .setSyntax("proto3");
        for (String message : messages) {
            file.addMessageType(DescriptorProtos.DescriptorProto.newBuilder().setName(message));
        }
        try {
            return Descriptors.FileDescriptor.buildFrom(file.build(), new Descriptors.FileDescriptor[0]);
        } catch (Descriptors.DescriptorValidationException e) {
            throw new IllegalStateException(e);
        }
    }

    static GeneratedMessageV3.FieldAccessorTable table(Descriptors.Descriptor descriptor) {
        return new GeneratedMessageV3.FieldAccessorTable(descriptor, new String[0]);
    }
}

/*
 * Role numbers carried in RoleMessage field 2: constants for 0, 1 and 2, plus UNRECOGNIZED, whose
 * -1 is never handed out as a number. Descriptor lookups go to the first enum type in
 * ResponseProto's file descriptor, and value descriptors are picked by the constant's ordinal.
 */
package app.response;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ProtocolMessageEnum;

public enum RoleType implements ProtocolMessageEnum {
    ROLE_TYPE_UNKNOWN(0),
    ROLE_TYPE_INPUT(1),
    ROLE_TYPE_OUTPUT(2),
    UNRECOGNIZED(-1);

    public final int value;

    static {
        values();
    }

    private RoleType(int i) {
        this.value = i;
    }

    @Override
    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return (Descriptors.EnumDescriptor) ResponseProto.descriptor.getEnumTypes().get(0);
    }

    @Override
    public final int getNumber() {
        // UNRECOGNIZED has no wire number, so asking for one throws instead of returning -1.
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    @Override
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        return (Descriptors.EnumValueDescriptor) ((Descriptors.EnumDescriptor) ResponseProto.descriptor.getEnumTypes().get(0)).getValues().get(ordinal());
    }
}

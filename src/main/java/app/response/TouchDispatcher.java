package app.response;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * Encoding types of a pairing code (ModelSpec.encodingType). The numbers are wire values.
 */
public enum TouchDispatcher implements ProtocolMessageEnum {
    ENCODING_TYPE_UNKNOWN(0),
    ENCODING_TYPE_ALPHANUMERIC(1),
    ENCODING_TYPE_NUMERIC(2),
    ENCODING_TYPE_HEXADECIMAL(3),
    ENCODING_TYPE_QRCODE(4),
    /** Stands for wire numbers not listed here and has no number of its own. */
    UNRECOGNIZED(-1);

    public final int value;

    TouchDispatcher(int value) {
        this.value = value;
    }

    /** Numbers not listed here return null. */
    public static TouchDispatcher forNumber(int value) {
        for (TouchDispatcher type : values()) {
            if (type != UNRECOGNIZED && type.value == value) {
                return type;
            }
        }
        return null;
    }

    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return this.value;
    }

    @Override
    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return ResponseProto.modelSpecDescriptor.getEnumTypes().get(0);
    }

    @Override
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        return getDescriptorForType().getValues().get(ordinal());
    }
}

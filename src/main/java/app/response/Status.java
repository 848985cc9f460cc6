/*
 * Lists the status numbers a response can carry and converts between wire numbers and constants.
 * UNRECOGNIZED (-1) stands for a number outside the list and has no usable number, since getNumber
 * throws for it. Descriptors come from the first enum type of the response descriptor.
 */
package app.response;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ProtocolMessageEnum;

public enum Status implements ProtocolMessageEnum {
    UNKNOWN(0),
    STATUS_OK(200),
    STATUS_ERROR(400),
    STATUS_BAD_CONFIGURATION(401),
    STATUS_BAD_SECRET(402),
    UNRECOGNIZED(-1);
    
    public final int number;

    static {
        values();
    }

    Status(int number) {
        this.number = number;
    }

    /**
     * Maps 0, 200, 400, 401, 402 and -1 to their constants and any other number, for example 403,
     * to null.
     */
    public static Status forNumber(int value) {
        if (value != -1) {
            if (value != 0) {
                if (value != 200) {
                    switch (value) {
                        case 400:
                            return STATUS_ERROR;
                        case 401:
                            return STATUS_BAD_CONFIGURATION;
                        case 402:
                            return STATUS_BAD_SECRET;
                        default:
                            return null;
                    }
                } else {
                    return STATUS_OK;
                }
            } else {
                return UNKNOWN;
            }
        } else {
            return UNRECOGNIZED;
        }
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
        Response2 defaultInstance = Response2.DEFAULT_INSTANCE;
        return ResponseProto.responseDescriptor.getEnumTypes().get(0);
    }

    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return this.number;
    }

    /**
     * Picks the descriptor value by ordinal(), so the declaration order of the constants must
     * match the value order in the descriptor.
     */
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        Response2 defaultInstance = Response2.DEFAULT_INSTANCE;
        return getDescriptorForType().getValues().get(ordinal());
    }
}

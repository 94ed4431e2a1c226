package com.tencent.ai.tvs.core.common;

/**
 * How a device is bound to the account; the backend takes it as an int id type.
 */
public enum TVSDeviceBindType {
    TVS_SPEAKER(0);

    private final int internalValue;

    TVSDeviceBindType(int internalValue) {
        this.internalValue = internalValue;
    }

    public static int toInternalEnum(TVSDeviceBindType type) {
        return type == null ? -1 : type.internalValue;
    }

    /**
     * @return the type of that id, or null for an unknown id
     */
    public static TVSDeviceBindType fromInternalEnum(int value) {
        for (TVSDeviceBindType type : values()) {
            if (type.internalValue == value) {
                return type;
            }
        }
        return null;
    }
}

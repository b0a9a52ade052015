/*
 * Enum pairing a display label with an integer code for the network type; valueOf(int) maps a code
 * back to its constant, and toString returns the label, so TYPE_WIFI prints as "WIFI" rather than
 * its constant name.
 */
package com.zendarel.uem.bean;

/**
 * 网络类型
 */
public enum NetType {
    TYPE_NULL("Unknown", 0),
    TYPE_2G("2G", 1),
    TYPE_3G("3G", 2),
    TYPE_4G("4G", 3),
    TYPE_WIFI("WIFI", 4);

    private final String value;
    private final int valueInt;
    NetType(String value, int valueInt){
        this.value = value;
        this.valueInt = valueInt;
    }

    /**
     * Codes outside 0–4, such as -1 or 5, fall through the switch and yield TYPE_NULL instead of
     * throwing.
     */
    public static NetType valueOf(int index) {
        switch (index) {
            case 0:
                return TYPE_NULL;
            case 1:
                return TYPE_2G;
            case 2:
                return TYPE_3G;
            case 3:
                return TYPE_4G;
            case 4:
                return TYPE_WIFI;
        }

        return TYPE_NULL;
    }

    @Override
    public String toString() {
        return getValue();
    }

    public String getValue() {
        return value;
    }

    public int getValueInt() {
        return valueInt;
    }
}

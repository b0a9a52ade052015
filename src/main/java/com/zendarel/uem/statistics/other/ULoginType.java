package com.zendarel.uem.statistics.other;

/**
 * How the user signed in; getValue() is the code sent as UACTP.
 */
public enum ULoginType {
    USER_NAME("1"), PHONE("2");

    private final String value;

    ULoginType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

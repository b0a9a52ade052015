/*
 * Network categories reported by NetworkUtil2. Each constant carries a display label, which
 * toString returns, and an integer code.
 */
package cn.zendarel.fd.feedback.helper;

public enum NetworkType2 {
    TYPE_NULL("Unknown", 0),
    TYPE_2G("2G", 1),
    TYPE_3G("3G", 2),
    TYPE_4G("4G", 3),
    TYPE_WIFI("WIFI", 4);

    private final int code;
    private final String value;

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return getValue();
    }

    NetworkType2(String value, int code) {
        this.value = value;
        this.code = code;
    }
}

/*
 * Carries a connection type, expected as WIFI, MOBILE or NO_NET; the constructor does not check
 * it.
 */
package com.zendarel.impression.bean.control;

public class ConnectionTypeEvt {

    public static final int WIFI = 1;
    public static final int MOBILE = 2;
    public static final int NO_NET = 3;

    public int type;

    public ConnectionTypeEvt(int type) {
        this.type = type;
    }
}

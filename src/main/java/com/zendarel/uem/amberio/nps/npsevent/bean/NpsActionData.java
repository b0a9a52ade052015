package com.zendarel.uem.amberio.nps.npsevent.bean;

/**
 * One key/value of an action, sent as NK/NV.
 */
public class NpsActionData {
    public String actionKey;
    public String actionValue;
}

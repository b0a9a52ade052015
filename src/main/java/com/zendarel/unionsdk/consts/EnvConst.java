/*
 * Update-check URL; the host comes from the moa.server system property when it is set, else from a
 * built-in default.
 */
package com.zendarel.unionsdk.consts;

public class EnvConst {
    //更新
    public static final String UPDATE_URL = System.getProperty("moa.server", "http://203.0.113.10:10080") + "/migusdk/verification/checkUnionSdkUpdate?rqParams=";
}

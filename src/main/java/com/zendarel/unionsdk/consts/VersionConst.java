/*
 * Holds the version codes that the update check reports and compares against, one for each
 * component, and the SDK type tags that are matched against downloaded file names. Shell.RES is
 * not final because UpdateAssist.initResVersion overwrites it at runtime with the installed
 * resource version.
 */
package com.zendarel.unionsdk.consts;

public class VersionConst {
    /*===================================客户端版本信息====================================*/
    // 版本信息
    public static class Amber {
        public static final String DAT = "12105002";
    }

    //计费对接组件
    public static class Shell {

        public static final String DAT = "12205002";
        public static final String SO = "0402";
        public static String RES = "0401";
    }

    //APM组件
    public static class Apm {
    }

    //更新组件
    public static class Update {
        public static final String DAT = "12905002";
    }

    //Sdk标识
    public static class SdkType {
        public static final String SHELL = "S100";
        public static final String AMBER = "A100";
        public static final String UPDATE = "U100";
    }
}

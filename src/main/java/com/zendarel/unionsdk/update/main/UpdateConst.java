/*
 * Constants for where downloads are cached, which bundled asset marks each SDK module, and the
 * name prefixes that identify each type of update file. SDKS and FLAGS are parallel arrays: index
 * 0 is Shell and index 1 is Amber. FLAGS is mutable shared state that checkSdkType fills and
 * UpdateMain reads.
 */
package com.zendarel.unionsdk.update.main;

public class UpdateConst {
    /**
     * 文件存放位置
     */
    public static final String CACHE_DIR_LIB = "/Download/data/com.zendarel.mixsdk/";

    public static final String FILE_END = ".zip";
    public static final String SDK_PKG_NAME = "com.zendarel.mixsdk";
    public static final String[] SDKS = {"MiguShell.Sdk.Lib.dat", "MiguAmber.Sdk.Lib.dat"};
    public static boolean[] FLAGS = {false, false};

    public static class UpdateFileStart {
        //支付更新标志
        public static final String SHELL_SDK_LIB_SDK = "MiguShell.Sdk.Lib";

        public static final String Amber_SDK_LIB_SDK = "MiguAmber.Sdk.Lib";
        //资源更新标志
        public static final String SHELL_FILE_NAME_RES = "shell.res";

        public static final String SHELL_SDK_LIB_SO = "shell.libkhmigu";
    }
}

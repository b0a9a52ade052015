package com.zendarel.unionsdk.update;

import android.content.Context;

import com.zendarel.unionsdk.common.FileUtil;
import com.zendarel.unionsdk.common.Util;
import com.zendarel.unionsdk.consts.VersionConst;

import java.io.File;

/**
 * 资源更新：文件名为 shell.res_版本号_MD5_S100.zip，释放到 files/res/版本号/ 后当次生效。
 */
public class Update {

    private static final String TAG = Update.class.getName();

    public static boolean validateRes(Context context, File resZip) {
        String version = resZip.getName().split("_")[1];
        File resDir = new File(context.getApplicationContext().getFilesDir(), "res");
        File target = new File(resDir, version);
        FileUtil.releaseResFile(target.getPath(), resZip);
        if (!target.isDirectory()) {
            Util.log(TAG, "资源文件释放失败");
            return false;
        }
        // initResVersion 只读第一个目录，旧版本目录删除
        File[] olds = resDir.listFiles();
        for (int i = 0; olds != null && i < olds.length; i++) {
            if (!olds[i].getName().equals(version)) {
                delete(olds[i]);
            }
        }
        resZip.delete();
        VersionConst.Shell.RES = version;
        return true;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}

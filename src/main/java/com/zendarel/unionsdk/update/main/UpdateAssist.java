/*
 * Validates and installs update files that were downloaded into the shared Download cache
 * directory, and finds out which SDK modules the APK bundles. checkSdkType sets UpdateConst.FLAGS,
 * and initResVersion replaces Shell.RES with the installed resource version; both feed the request
 * that UpdateMain builds. updateSDK runs checkFileName on one downloaded file. A file that passes
 * is either handed to Update.validateRes, if it is a resource file, or unpacked into
 * files/unionupdate and then deleted.
 */
package com.zendarel.unionsdk.update.main;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.zendarel.unionsdk.common.FileUtil;
import com.zendarel.unionsdk.common.MD5Util;
import com.zendarel.unionsdk.common.Util;
import com.zendarel.unionsdk.consts.VersionConst;
import com.zendarel.unionsdk.update.Update;

import java.io.File;
import java.io.InputStream;

public class UpdateAssist {
    private static final String TAG = UpdateAssist.class.getName();

    /**
     * Returns true only when the file passes checkFileName and then either Update.validateRes
     * accepts it or it takes the unpack branch. It returns false when the cache directory or the
     * file is missing, or when the name check fails.
     */
    public static boolean updateSDK(Context context, String fileName) {
        boolean isCheckPass = false;
        Util.log(TAG, "-----------待更新文件:[" + fileName + "]");
        //从sdcard中获取待更新文件信息
        File file = FileUtil.getDirFormSd(UpdateConst.CACHE_DIR_LIB);
        if (!file.exists()) {
            Util.log(TAG, "下载文件路径不存在");
        } else {
            File libs = new File(file, fileName);
            //校验文件存在
            if (libs != null && libs.exists()) {
                //校验文件名称
                if (!checkFileName(libs)) {
                    Util.log(TAG, "更新文件检查错误");
                } else {
                    // Resource files are told apart only by the shell.res prefix. Everything else
                    // that passed the name check, update-module files included, takes the unpack
                    // branch.
                    if (fileName.startsWith(UpdateConst.UpdateFileStart.SHELL_FILE_NAME_RES)) {
                        Util.log(TAG, "更新文件为资源文件，当次生效，不需要重启");
                        isCheckPass = Update.validateRes(context, libs);
                    } else {
                        //文件释放到unionupdate目录下
                        FileUtil.releaseResFile(context.getApplicationContext().getFilesDir() + File.separator + "/unionupdate", libs);
                        // The download is deleted only on this branch; a resource file is not
                        // deleted here.
                        libs.delete();
                        isCheckPass = true;
                    }
                }
            } else {
                Util.log(TAG, "待更新文件不存在");
            }
        }
        return isCheckPass;
    }

    /**
     * Looks only at the first entry that listFiles returns for files/res. If that entry is a
     * directory whose name parses as a long, for example "0402", the name becomes Shell.RES.
     * Otherwise Shell.RES keeps its built-in value.
     */
    public static void initResVersion(Context context) {
        String resPath = context.getApplicationContext().getFilesDir() + "/res";
        File resFile = new File(resPath);
        if (resFile.exists()) {
            File[] list = resFile.listFiles();
            if (list != null && (list.length >= 1)) {
                if (list[0].isDirectory()) {
                    //目录名须为数字版本号
                    try {
                        // Parsed only to check that the name is numeric; the name itself is what
                        // gets stored, so leading zeros such as those in "0402" are kept.
                        Long.parseLong(list[0].getName());
                    } catch (Exception e) {
                        Util.log(TAG, "无法识别的资源文件版本");
                        return;
                    }
                    VersionConst.Shell.RES = list[0].getName();
                }
            }
        }
    }

    /**
     * 校验下载文件名称：类型_版本号_MD5_SDK标识.zip
     */
    private static boolean checkFileName(File downLoadFile) {
        // The name must split on underscores into exactly four non-empty fields: type, numeric
        // version, MD5 and SDK tag plus .zip. Example: MiguShell.Sdk.Lib_12205003_<md5>_S100.zip
        // passes the version step because 12205003 is greater than 12205002. It then passes only
        // if the file's MD5 equals the third field.
        boolean isPass = false;
        String downLoadFileName = downLoadFile.getName();
        if (!downLoadFileName.endsWith(UpdateConst.FILE_END)) {
            Util.log(TAG, "下载文件格式错误");
        } else {
            // An extra underscore anywhere, even inside the type prefix, changes the field count
            // from 4 and rejects the file.
            String[] fileNameInfo = downLoadFileName.split("_");
            if (fileNameInfo == null || fileNameInfo.length != 4) {
                Util.log(TAG, "下载文件名称不符合规范");
            } else {
                if (TextUtils.isEmpty(fileNameInfo[0]) || TextUtils.isEmpty(fileNameInfo[1]) || TextUtils.isEmpty(fileNameInfo[2]) || TextUtils.isEmpty(fileNameInfo[3])) {
                    Util.log(TAG, "无法判定下载文件类型");
                    return isPass;
                }
                // replace removes every occurrence of ".zip" in the tag field, so "S100.zip"
                // becomes "S100".
                String downloadSdkType = fileNameInfo[3].replace(UpdateConst.FILE_END, "");
                //版本号判断
                long downloadVersionCode;
                try {
                    downloadVersionCode = Long.parseLong(fileNameInfo[1]);
                } catch (Exception e) {
                    Util.log(TAG, "无法转换的下载文件版本号类型");
                    return isPass;
                }
                //跟当前版本号比较，不是大于当前版本号不用更新
                if (fileNameInfo[0].equals(UpdateConst.UpdateFileStart.Amber_SDK_LIB_SDK)) {
                    if (!VersionConst.SdkType.AMBER.equals(downloadSdkType)) {
                        Util.log(TAG, "[Amber]下载文件与当前执行文件类型不符");
                        return isPass;
                    }
                    if (Long.parseLong(VersionConst.Amber.DAT) >= downloadVersionCode) {
                        Util.log(TAG, "[Amber]----当前版本号[" + VersionConst.Amber.DAT + "]," + "待更新文件版本号[" + downloadVersionCode + "],无需进行更新");
                        return isPass;
                    }
                } else if (fileNameInfo[0].equals(UpdateConst.UpdateFileStart.SHELL_SDK_LIB_SDK)) {
                    if (!VersionConst.SdkType.SHELL.equals(downloadSdkType)) {
                        Util.log(TAG, "[Shell]下载文件与当前执行文件类型不符");
                        return isPass;
                    }
                    if (Long.parseLong(VersionConst.Shell.DAT) >= downloadVersionCode) {
                        Util.log(TAG, "[Shell]----当前版本号[" + VersionConst.Shell.DAT + "]," + "待更新文件版本号[" + downloadVersionCode + "],无需进行更新");
                        return isPass;
                    }
                } else if (fileNameInfo[0].equals(UpdateConst.UpdateFileStart.SHELL_SDK_LIB_SO)) {
                    if (!VersionConst.SdkType.SHELL.equals(downloadSdkType)) {
                        Util.log(TAG, "[Shell]下载文件与当前执行文件类型不符");
                        return isPass;
                    }
                    if (Long.parseLong(VersionConst.Shell.SO) >= downloadVersionCode) {
                        Util.log(TAG, "[Shell]----当前版本号[" + VersionConst.Shell.SO + "]," + "待更新文件版本号[" + downloadVersionCode + "],无需进行更新");
                        return isPass;
                    }
                } else if (fileNameInfo[0].equals(UpdateConst.UpdateFileStart.SHELL_FILE_NAME_RES)) {
                    if (!VersionConst.SdkType.SHELL.equals(downloadSdkType)) {
                        Util.log(TAG, "[Shell]下载文件与当前执行文件类型不符");
                        return isPass;
                    }
                    // Compares against Shell.RES as it stands now, so initResVersion must run
                    // first if the installed resource version is to count.
                    if (Long.parseLong(VersionConst.Shell.RES) >= downloadVersionCode) {
                        Util.log(TAG, "[Shell]----当前版本号[" + VersionConst.Shell.RES + "]," + "待更新文件版本号[" + downloadVersionCode + "],无需进行更新");
                        return isPass;
                    }
                } else if (!VersionConst.SdkType.UPDATE.equals(downloadSdkType)) {
                    Util.log(TAG, "无法判定下载文件类型");
                    return isPass;
                }

                //文件MD5码
                String downLoadMd5Suf = MD5Util.getMD5Hash(downLoadFile);
                Util.log(TAG, "下载文件MD5码为[" + downLoadMd5Suf + "]");
                if (downLoadMd5Suf != null && downLoadMd5Suf.equals(fileNameInfo[2])) {
                    isPass = true;
                } else {
                    Util.log(TAG, "下载文件MD5码不正确");
                }
            }
        }
        return isPass;
    }

    /**
     * For each asset name in SDKS, a successful open counts that module as bundled and sets the
     * FLAGS entry at the same index. A missing asset throws, and the exception is only logged.
     * Returns how many were found, from 0 to 2. This method only ever sets FLAGS entries to true
     * and never resets them.
     */
    public static int checkSdkType(Context context) {
        int existNum = 0;
        try {
            AssetManager assetManager = context.getAssets();
            for (int i = 0; i < UpdateConst.SDKS.length; i++) {
                try {
                    InputStream sdkStream = assetManager.open(UpdateConst.SDKS[i]);
                    existNum++;
                    // Index i links SDKS and FLAGS, so both arrays must keep the same order and
                    // length.
                    UpdateConst.FLAGS[i] = true;
                    Util.log(TAG, "UpdateConst.FLAGS[" + i + "]:" + UpdateConst.FLAGS[i]);
                    sdkStream.close();
                } catch (Exception e) {
                    Util.log(TAG, "检验当前APK中的SDK模块失败");
                }
            }
        } catch (Exception e) {
            Util.log(TAG, "检验当前APK中的SDK模块失败");
        }
        return existNum;
    }
}

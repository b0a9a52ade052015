/*
 * Saves a downloaded response body as a named file inside a fixed folder under the directory that
 * FileUtil.getDirFormSd returns, and reports the outcome through the callback. BaseConnector
 * fetches the URL from getConnectUrl and passes the body to onResponse.
 */
package com.zendarel.unionsdk.update.request;

import com.zendarel.unionsdk.common.FileUtil;
import com.zendarel.unionsdk.common.MD5Util;
import com.zendarel.unionsdk.common.Util;
import com.zendarel.unionsdk.common.request.BaseConnector;
import com.zendarel.unionsdk.common.request.ResCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadConnector extends BaseConnector {

    private final static String TAG = DownloadConnector.class.getName();

    /**
     * 下载文件名
     */
    private String mFileName;

    /**
     * 下载路径
     */
    private String mDownloadurl;

    public DownloadConnector(String fileName, String downloadurl) {
        mFileName = fileName;
        mDownloadurl = downloadurl;
    }

    @Override
    protected String getConnectUrl() {
        return mDownloadurl;
    }

    @Override
    protected void onResponse(ByteArrayOutputStream byteArrayOutputStream, ResCallBack callBack) {
        try {
            File fileDir = FileUtil.getDirFormSd("/Download/data/com.zendarel.mixsdk/");
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File file = new File(fileDir, mFileName);
            // The canonical-path prefix test rejects names that resolve outside the folder. With
            // folder /sd/dl/pkg, the name "../x" resolves to /sd/dl/x, fails the test and ends in
            // onError. The added trailing separator stops a sibling such as /sd/dl/pkg2 from
            // passing.
            String dirPath = fileDir.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            if (!file.getCanonicalPath().startsWith(dirPath)) {
                throw new IOException("Invalid file name: " + mFileName);
            }

            if (!file.exists()) {
                file.createNewFile();
            } else {
                String fileMd5 = MD5Util.getMD5Hash(file);
                // A name that splits on underscores into exactly four parts carries an expected
                // MD5 in its third part, as in a_b_<hash>_c.apk. If the existing file matches that
                // hash, the write is skipped and success is reported; otherwise the file is
                // overwritten.
                String[] names = mFileName.split("_");
                // 如果已经存在就和HASH进行比较
                if (names != null && names.length == 4) {
                    if (fileMd5 != null) {
                        if (fileMd5.equals(names[2])) {
                            Util.log(TAG,"文件已经存在，校验通过，不需要执行下载操作......");
                            callBack.onSuccess("");
                            return;
                        }
                    }
                }
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                byteArrayOutputStream.writeTo(fileOutputStream);
                // 推入文件
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            callBack.onSuccess("");
        } catch (Exception e) {
            // Any exception thrown above, including the invalid-name IOException, goes to onError.
            Util.log(TAG,e.getMessage());
            callBack.onError(e);
        }
    }
}

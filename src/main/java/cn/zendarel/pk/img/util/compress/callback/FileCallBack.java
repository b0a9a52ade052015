/*
 * Turns a result path into a File and passes it to onSuccess when it exists on disk, otherwise
 * calls onFailed.
 */
package cn.zendarel.pk.img.util.compress.callback;

import cn.zendarel.pk.util.PkLog;

import java.io.File;

public abstract class FileCallBack implements BaseCallBack<File> {


    @Override
    public void setResultPath(String path) {
        try {

            File file = new File(path);
            if (file != null && file.exists()) {
                onSuccess(file);
            } else {
                onFailed(new RuntimeException("file path not exist!"), "file not exist !");
            }

        } catch (Exception e) {
            // An exception here, for example from a null path or thrown inside onSuccess or
            // onFailed, is only logged, and no callback follows.
            PkLog.logException(e);
        }

    }
}

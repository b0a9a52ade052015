/*
 * Runs one compression job: run builds a CompressEngine for the path, calls its compress with the
 * Option, and reports the outcome to the Option's callback. All reports are posted to a Handler on
 * the main looper, so callback code runs on the main thread whichever thread calls run. An
 * existing output file goes to sendResult, while a missing file or any exception goes to
 * sendFiled. Nothing is posted when the Option or its callback is null.
 */
package cn.zendarel.pk.img.util.compress;

import android.os.Handler;
import android.os.Looper;

import cn.zendarel.pk.img.util.compress.callback.CallBackRunnable;
import cn.zendarel.pk.util.PkLog;

import java.io.File;

/**
 * 压缩任务 <br>
 */

public class CompressRunnable implements Runnable {
    private final static String TAG = "CompressRunnable";
    private String path;

    private CompressHelper.Option option;
    private Handler mCallBackHandler;

    public CompressRunnable(String path, CompressHelper.Option option) {
        this.path = path;
        this.option = option;
        // The Handler is bound to the main looper in the constructor, so results reach the main
        // thread even when the runnable is built on another thread.
        mCallBackHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Posts a CallBackRunnable carrying the exception and false to report failure.
     */
    private void sendFiled(Exception e) {
        if (option != null && option.getCallBack() != null && mCallBackHandler != null) {
            PkLog.logInfo(TAG, "send exception");
            mCallBackHandler.post(new CallBackRunnable(option.getCallBack(), e, false));
        }
    }


    private void sendResult(String path) {
        try {
            if (option != null && option.getCallBack() != null) {
                PkLog.logInfo(TAG, "send result path");
                //保证文件是否存在
                File file = new File(path);

                // Existence is checked again here, so a file deleted after run's check is reported
                // as a failure instead of a path.
                if (file != null && file.exists()) {
                    mCallBackHandler.post(() -> option.getCallBack().setResultPath(path));
                } else {
                    PkLog.logError(TAG, "file not exist");
                    mCallBackHandler.post(new CallBackRunnable(option.getCallBack(), new RuntimeException("file not exist"), false));
                }
            }
        } catch (Exception e) {
            // An exception here is only logged, so the callback then receives no report.
            PkLog.logException(e);
        }

    }


    @Override
    public void run() {
        File file = new File(path);
        try {
            CompressEngine engine = new CompressEngine(path, file);
            File outFile = engine.compress(option);
            if (outFile != null && outFile.exists()) {
                sendResult(outFile.getAbsolutePath());
            } else {
                PkLog.logError(TAG, "compress file not found!");
                sendFiled(new RuntimeException("file is not exist !"));
            }

        } catch (Exception e) {
            // Catching here routes engine errors to the callback instead of letting them leave
            // run.
            PkLog.logException(e);
            sendFiled(e);
        }
    }
}

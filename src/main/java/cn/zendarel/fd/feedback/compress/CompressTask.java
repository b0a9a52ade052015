/*
 * Runs one image compression job and reports the outcome through the callback in the options. run
 * chooses the output file: a timestamp-named file under the options' output directory when that
 * can be set up, otherwise the source path. It then lets ImageCompressor write that file and sends
 * either the written file's absolute path or an exception. Both notifications run synchronously on
 * the thread that called run.
 */
package cn.zendarel.fd.feedback.compress;

import cn.zendarel.fd.log.Logger2;

import java.io.File;

/**
 * 单个图片压缩任务
 * 
 */
public class CompressTask implements Runnable {
    private String path;
    private Compressor.CompressOptions options;

    public CompressTask(String path, Compressor.CompressOptions options) {
        this.path = path;
        this.options = options;
    }

    /**
     * 封装功能代码，用于压缩过程出现异常，通知上层
     * @param error
     */
    private void notifyError(Exception error) {
        // With no options or no callback the failure is not reported.
        if (options != null && options.getCallback() != null) {
            Logger2.logDebug("CompressRunnable", "send exception");
            new ResultNotifier(options.getCallback(), error, false).run();
        }
    }

    /**
     * 封装功能代码，用于压缩过程正常，通知上层
     * @param filePath
     */
    private void notifySuccess(String filePath) {
        try {
            if (options != null && options.getCallback() != null) {
                Logger2.logDebug("CompressRunnable", "send result path");
                File file = new File(filePath);
                // The path is checked again here, so a file that vanished after compression
                // reaches onError as a RuntimeException instead of onSuccess.
                if (file != null && file.exists()) {
                    new ResultNotifier(options.getCallback(), filePath, true).run();
                } else {
                    Logger2.logWarn("CompressRunnable", "file not exist");
                    new ResultNotifier(options.getCallback(), new RuntimeException("file not exist"), false).run();
                }
            }
        } catch (Exception ex) {
            Logger2.logException(ex);
        }
    }

    @Override
    public void run() {
        File outputFile = new File(path);
        try {
            // An output directory shorter than six characters is ignored, and the compressed image
            // then overwrites the source file at path.
            if (options.getOutputDir() != null && options.getOutputDir().length() > 5) {
                try {
                    File outputDir = new File(options.getOutputDir());
                    outputDir.mkdirs();
                    String inputName = outputFile.getName().toLowerCase();
                    // The source's lower-cased extension, dot included, is reused, e.g. IMG.JPG
                    // gives .jpg. A name without a dot throws here and the source path is kept as
                    // output.
                    String suffix = inputName.substring(inputName.lastIndexOf("."));
                    File newFile = new File(outputDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + suffix);
                    newFile.createNewFile();
                    // 如果文件创建失败，沿用之前的输入路径
                    if (newFile.exists())
                        outputFile = newFile;
                } catch (Exception ex) {
                    Logger2.logException(ex);
                }

            }
            ImageCompressor comp = new ImageCompressor(path, outputFile);
            outputFile = comp.compress(options);
            if (outputFile != null && outputFile.exists()) {
                notifySuccess(outputFile.getAbsolutePath());
            } else {
                Logger2.logWarn("CompressRunnable", "compress file not found!");
                notifyError(new RuntimeException("file is not exist !"));
            }
        } catch (Exception ex) {
            Logger2.logException(ex);
            notifyError(ex);
        }

    }

}

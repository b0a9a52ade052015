/*
 * Performs one download on the executor thread and reports to a DownloadListener2 on the main
 * thread. run() opens the connection through HttpConnection, copies the body into the request's
 * file with StreamDownloader and checks the final size. It then posts a Message to ResultHandler,
 * whose arg1 picks the callback and whose arg2 becomes the failure code. The request is cleared
 * when run ends, so each worker serves a single run.
 */
package com.zendarel.frame.http.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.frame.log.Logs;

import java.io.File;

/**
 * 描述：下载处理线程，独立的下载线程
 */
public class DownloadWorker extends DownloadThread {

    private DownloadRequest request;
    private ResultHandler handler;
    private DownloadListener2 listener;
    //下载完成后去掉文件的临时后缀
    private boolean stripTempSuffix = true;

    private DownloadWorker(String host, int port, DownloadRequest request) {
        super(host, port);
        this.request = request;
    }

    public DownloadWorker(DownloadRequest request, DownloadListener2 listener) {
        // A null host means that HttpConnection opens the URL directly, with no proxy.
        this(null, 80, request);
        this.listener = listener;
        this.handler = new ResultHandler();
    }

    @Override
    public void run() {
        try {
            if (null == request) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = 2000;
                msg.arg2 = 1;
                msg.obj = "http request can not be null";
                handler.sendMessage(msg);
                Logs.logI("DOWNLOAD == >>", "网络异常");
                throw new Exception("http request can not be null");
            }
            Logs.logI("DOWNLOAD == >>", "\n" +
                    "\n" +
                    "开始执行下载:====================================================================" +
                    "\n");
            connection = this.httpConnection.open(request);
            if (null != connection) {
                int returnCode = connection.getResponseCode();
                // Only 200 and 206 (partial content for a Range request) give a stream to read.
                if (returnCode == 200 || returnCode == 206) {
                    inputStream = connection.getInputStream();
                }
                // This is the length of this response only; with a Range request it excludes the
                // bytes already on disk, and it is -1 when unknown.
                long len = connection.getContentLength();
                //报文处理
                File desFile = request.getFile();
                if (null != desFile && desFile.exists()) {
                    if (returnCode == 200 || returnCode == 206) {
                        long skip = request.getResumeOffset();
                        Logs.logI("DOWNLOAD == >>", "跳过:" + skip);
                        Logs.logI("DOWNLOAD == >>", "本次请求包总长度:" + len);
                        boolean lengthKnown = len >= 0;
                        // Example: 3000 bytes already kept and a 7000-byte response give an
                        // expected total of 10000.
                        len += skip;
                        Logs.logI("DOWNLOAD == >>", "全量包总大小:" + len);
                        // Also passes the handler, through which progress messages can reach the
                        // listener.
                        StreamDownloader.copyStreamToFile(connection, inputStream, desFile, len, skip, handler);
                        long fileLength = desFile.length();
                        Logs.logI("DOWNLOAD == >>", "写入文件包后包大小:" + fileLength);
                        // When the server sent no length, the size cannot be checked and the
                        // download counts as complete.
                        if (!lengthKnown || fileLength == len) {
                            Logs.logI("DOWNLOAD == >>", "下载完毕");
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.arg1 = 1;
                            msg.arg2 = 100;
                            String path = desFile.getPath();
                            // The listener gets the path without its last suffix, so
                            // IMP_x.apk.temp is reported as IMP_x.apk.
                            msg.obj = (stripTempSuffix ? stripExtension(desFile) : path);
                            handler.sendMessage(msg);
                        } else {
                            // A size mismatch deletes the file, which also drops any resume point,
                            // and fails with code 99.
                            if (desFile.exists()) {
                                Logs.logI("DOWNLOAD == >>", "下载包错误 删除已下载");
                                desFile.delete();    //删除这样才能下一次执行下载
                            }
                            Message msg = Message.obtain();
                            msg.obj = "下载包错误";
                            msg.what = 1;
                            msg.arg1 = 2000;
                            msg.arg2 = 99;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg1 = 2000;
                        // For other statuses the failure code is the HTTP status itself, for
                        // example 404.
                        msg.arg2 = returnCode;
                        Logs.logI("DOWNLOAD == >>", "网络访问失败");
                        msg.obj = "网络访问失败";
                        handler.sendMessage(msg);
                    }
                } else {
                    // Code 111 is sent when prepareFile left no file.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = 2000;
                    msg.arg2 = 111;
                    Logs.logI("DOWNLOAD == >>", "文件创建失败");
                    msg.obj = "文件创建失败";
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // Any exception, including the DownloadException from HttpConnection.open, is reported
            // with code 0 and its message.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = 2000;
            msg.arg2 = 0;
            msg.obj = e.getMessage();
            handler.sendMessage(msg);
            Logs.logE(e);
        } finally {
            // Clears the request and releases the stream and the connection, whether the download
            // succeeded or not.
            request = null;
            close();
        }
    }

    private class ResultHandler extends Handler {
        public ResultHandler() {
            // Bound to the main looper, so listener callbacks run on the UI thread whichever
            // thread sends the message.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            int result = msg.arg1;
            int arg2 = msg.arg2;
            String obj = ((msg.obj != null) ? msg.obj.toString() : "");

            // arg1: 1 完成, 1000 进度, 2000 失败
            switch (result) {
                // Messages whose arg1 is outside these three values are dropped without a
                // callback.
                case 1:
                    listener.complete(obj);
                    break;
                case 1000:
                    listener.updateProgress(arg2);
                    break;
                case 2000:
                    DownloadException httpException = new DownloadException(arg2, obj);
                    listener.failure(httpException);
                    break;
            }
        }
    }

    private String stripExtension(File file) {
        String fileName = file.getName();
        int dot = fileName.lastIndexOf(".");
        // A name without a dot is kept as it is.
        if (dot < 0) {
            return file.getAbsolutePath();
        }
        String newFileName = fileName.substring(0, dot);
        File newFile = new File(file.getParentFile(), newFileName);
        // If the rename fails, the listener gets the existing temp path, so the reported path
        // points at the file on disk.
        if (!file.renameTo(newFile)) {
            return file.getAbsolutePath();
        }
        return newFile.getAbsolutePath();
    }
}

/*
 * Appends an input stream to a file in 1 KB chunks and, after each chunk, posts a message to the
 * Handler carrying the percentage downloaded so far. The output stream is flushed after the last
 * chunk and closed in every case.
 */
package com.zendarel.frame.http.download;

import android.os.Handler;
import android.os.Message;

import com.zendarel.frame.log.Logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class StreamDownloader {

    /**
     * 将文件流 输出到目标 输出流
     * @param httpConn HttpURLConnection
     * @param is InputStream
     * @param tarFile 目标文件
     * @param fileLength 文件流的总大小
     * @param downloadLength 已下载的长度
     * @param handler 更新进度条
     */
    public static void copyStreamToFile(HttpURLConnection httpConn, InputStream is, File tarFile, long fileLength, long downloadLength, Handler handler) throws IOException {
        if (httpConn == null || is == null) return;
        // Append mode keeps the bytes already in the file, so that downloadLength can start from
        // the count already on disk.
        FileOutputStream fos = new FileOutputStream(tarFile, true);      // 目标输出流
        try {
        byte[] buffer = new byte[1024];
        int bufferLength = 0;        // 每次读取到buffer的长度
        while ((bufferLength = is.read(buffer)) != -1) {
            fos.write(buffer, 0, bufferLength);
            downloadLength += bufferLength;
            Message message = Message.obtain();
            message.what =  1;
            message.arg1 = 1000;
            // The percentage of fileLength is computed in float, e.g. 512000 of 1024000 bytes
            // gives 50; what is always 1 and arg1 is always 1000.
            message.arg2 = (int) (1.0f * downloadLength/fileLength * 100);
            handler.sendMessage(message);
        }
        fos.flush();  // 刷新此输出流(强制将所有缓冲的输出字节写出。)
        } finally {
        try {
            fos.close();   // 关闭
        } catch (Exception e) {
            Logs.logI("DOWNLOAD == >>", "文件流关闭失败");
            Logs.logE(e);
        }
        }
    }
}

/*
 * Reads a stream to its end in memory and decodes the bytes as UTF-8. The passed stream is closed
 * before returning, and a read or decode failure is logged and yields null rather than a partial
 * string.
 */
package com.zendarel.impression.utils;

import com.zendarel.frame.log.Logs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class IOUtil {
    /**
     * Bytes are gathered in 1 KB chunks until read returns -1.
     */
    public static String readStringFromInputStream(InputStream fileInputStream) {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            while ((len = fileInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byte[] data = byteArrayOutputStream.toByteArray();
            if (data != null) {
                return new String(data, "UTF-8");
            }
        } catch (Exception e) {
            Logs.logE(e);
        } finally {
            try {
                byteArrayOutputStream.close();
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
                Logs.logE(e);
            }
        }
        return null;
    }

}

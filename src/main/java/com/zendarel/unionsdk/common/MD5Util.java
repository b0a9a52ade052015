/*
 * Computes MD5 digests as uppercase hex, two characters per byte, so every result is 32
 * characters. String and byte input go through one static MessageDigest built once at class load.
 * Files are streamed through a new digest on each call. digest() resets the shared instance, so
 * one call does not carry data into the next.
 */
package com.zendarel.unionsdk.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具类
 * 
 */
public class MD5Util {

    private final static String TAG = MD5Util.class.getName();
    protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    protected static MessageDigest messagedigest = null;
    static {
        try {
            // If MD5 cannot be found, messagedigest stays null, and getMD5String(byte[]) then
            // throws NullPointerException.
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Util.log(TAG, e.getMessage());
        }
    }

    /**
     * @Description: 获取指定字符串的MD5字符串
     * @param s 待加密的字符串
     * @return String
     */
    public static String getMD5String(String s) {

        try {
            // A null string throws NullPointerException, which this catch does not handle.
            return getMD5String(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Util.log(TAG, e.getMessage());
            return null;

        }
    }

    public static String getMD5String(byte[] bytes) {
        messagedigest.update(bytes);
        return bufferToHex(messagedigest.digest());
    }

    private static String bufferToHex(byte bytes[]) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * m is the start offset and n the count, so the loop covers bytes m to m + n - 1.
     */
    private static String bufferToHex(byte bytes[], int m, int n) {
        StringBuffer stringbuffer = new StringBuffer(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++) {
            appendHexPair(bytes[l], stringbuffer);
        }
        return stringbuffer.toString();
    }

    private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
        // bt is masked before shifting, so its sign bits never reach the index: for (byte)0xE5,
        // 0xE5 & 0xf0 is 0xE0, shifted to 14 ('E'), and the low nibble 5 gives "E5".
        char c0 = hexDigits[(bt & 0xf0) >> 4];
        char c1 = hexDigits[bt & 0xf];
        stringbuffer.append(c0);
        stringbuffer.append(c1);
    }

    /**
     * A missing file, a null pFile or a read error returns null. Hex comes from DESUtils.toHex, in
     * the same uppercase form as getMD5String, so both give identical strings for the same bytes.
     */
    public static String getMD5Hash(File pFile) {
    	String result=null;
        InputStream inStream = null;
        try {
            inStream = new FileInputStream(pFile.getAbsolutePath());
            // 字节数组大小
            byte[] buffer = new byte[512];
            // 读取的字节数
            int count = 0;
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // Reads in 512-byte chunks until read returns -1; an empty file yields the MD5 of
            // empty input.
            while ((count = inStream.read(buffer)) > 0) {
                digester.update(buffer, 0, count);
            }
            byte[] digest = digester.digest();
            // 返回摘要信息
            result= DESUtils.toHex(digest);
            
        } catch (Exception e) {
            e.printStackTrace();
            Util.log(TAG, e.getMessage());
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
        }
        return result;
    }
}

/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 uppercase hex characters, or null
 * if hashing throws.
 */
package com.zendarel.impression.utils;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * 功能描述：MD5加密
     *
     * @param source
     *            指定的字符串
     * @return String 结果字符串
     */
    public final static String MD5(String source) {
        String s = null;
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            byte tmp[] = source.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(tmp);
            byte result[] = md.digest();
            int k = 0;
            char str[] = new char[16 * 2];
            for (byte byte0 : result) {
                // Each byte gives two characters, high nibble then low, so 0x3C gives '3' then
                // 'C'; the & 0xf drops the sign bits that >>> carries in from a negative byte.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            s = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays null when anything in the try throws, including a null source failing at getBytes.
        return s;
    }
}

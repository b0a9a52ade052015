/*
 * Reads bytes as a big-endian int. For example, {0x01, 0x02} gives 0x0102 = 258. Null or empty
 * input gives 0, and past four bytes only the last four count.
 */
package com.zendarel.gsyvideoplayer.utils;

public class ByteUtils {
    /**
     * 将byte数组按大端顺序转换为int
     */
    public static int bytesToInt(byte[] b) {
        int s = 0;
        if (b != null) {
            for (int i = 0; i < b.length; i++) {
                s = s << 8;//把当前的值左移8位，再与下一个字节进行异或运算
                s = s ^ (b[i] & 0xff);
            }
        }
        return s;
    }

}

/*
 * Converts between four-byte big-endian ints and byte arrays, and computes a 16-bit
 * ones'-complement checksum over little-endian byte pairs; the methods share no state.
 */
package com.zendarel.ai.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class DataUtil {
    /**
     * Byte数组，从start开始获取四个字节转成int
     */
    public static int parseInt(byte[] bytes, int start) {
        // ByteBuffer defaults to big-endian, so bytes {0,0,1,2} from start give 258; fewer than
        // four bytes after start throws ArrayIndexOutOfBoundsException.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[4]);
        for (int i = start; i < start + 4; i++) {
            buffer.put(bytes[i]);
        }
        ((Buffer) buffer).flip();//need flip
        return buffer.getInt();
    }

    /**
     * int转换为Byte数组
     */
    public static byte[] parseBytes(int length) {
        // Big-endian order, so 258 becomes {0,0,1,2}.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[4]);
        buffer.putInt(length);
        return buffer.array();
    }

    /**
     * 校验和，小端
     */
    public static int checkSumLittleEnd(byte[] data_buffer, int start, int count) {
        int sum = 0;
        // A null buffer or a range past the end yields 0, not an exception.
        if (data_buffer == null || start + count > data_buffer.length) {
            return sum;
        }
        int index = start;
        int left = count;
        //下面实现一个累加和后取反的校验算法
        while (left > 1) {
            //将两个byte按小端组合为无符号16位数
            sum += (data_buffer[index] & 0xFF) | ((data_buffer[index + 1] & 0xFF) << 8);
            left -= 2;
            index += 2;
        }
        if (left > 0) {
            // An odd trailing byte counts as a low byte with a zero high byte.
            sum += (data_buffer[start + count - 1] & 0xFF);
        }
        // Folds carries back in, e.g. 0x1FFFE becomes 0x1 + 0xFFFE = 0xFFFF, whose complement is
        // 0.
        while ((sum >> 16) != 0) {
            //取低16位，并把进位加到低16位
            sum = (sum >> 16) + (sum & 0xFFFF);
        }
        //取反并取低16位
        return ((short) (~sum)) & 0xFFFF;
    }
}

package com.zendarel.frame.util;

/**
 * Turns each byte's bits one place: rotateLeft and rotateRight undo each other.
 */
public class ByteRotator {

    public static byte[] rotateLeft(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            out[i] = (byte) ((b << 1) | (b >>> 7));
        }
        return out;
    }

    public static byte[] rotateRight(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            out[i] = (byte) ((b >>> 1) | (b << 7));
        }
        return out;
    }
}

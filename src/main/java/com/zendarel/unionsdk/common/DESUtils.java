/*
 * Encrypts and decrypts strings with single DES in ECB mode with PKCS5 padding, keyed from the
 * UTF-8 bytes of a password. Ciphertext is carried as uppercase hex. The public string methods
 * encode the text, run the private byte-array cipher methods, then convert with toHex; decryption
 * reverses this with toByte. Errors are printed, not thrown, and come back as null or empty
 * strings.
 */
package com.zendarel.unionsdk.common;

import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密解密工具类
 * 
 */
public class DESUtils {
    private final static String DEFAULT_CHAR_CODE = "UTF-8";
    private final static String HEX = "0123456789ABCDEF";
    private static byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * 加密字节数组
     *
     * @param contentBytes 待加密字节数组
     * @param password     密钥
     * @return 加密后字节数组
     */
    private static byte[] encrypt(byte[] contentBytes, String password) {

        SecretKey key = null;

        SecureRandom sr = new SecureRandom();

        byte[] cipherByte = null;
        try {
            // DESKeySpec takes only the first 8 bytes of the password and throws if there are
            // fewer than 8. The catch then turns that into a null result, so a 7-byte password
            // always fails.
            byte[] keyBytes = password.getBytes(DEFAULT_CHAR_CODE);
            // 从原始密钥数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(keyBytes);

            // 创建一个密钥工厂，然后用它把DESKeySpec对象转换成SecretKey
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            key = keyFactory.generateSecret(dks);

            // PKCS5 always pads to the next multiple of 8 bytes, so 5 input bytes give 8 bytes of
            // ciphertext and 8 bytes give 16. ECB has no IV, so the same input and key always give
            // the same output.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // 用密钥初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);

            cipherByte = cipher.doFinal(contentBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cipherByte;
    }

    /**
     * Uses the same key derivation and transformation in DECRYPT_MODE. Input whose length is not a
     * multiple of 8 makes doFinal throw, and a wrong key usually fails the padding check; either
     * way the result is null.
     */
    private static byte[] decrypt(byte[] contentBytes, String password) {
        SecretKey key = null;
        SecureRandom sr = new SecureRandom();
        byte[] cipherByte = null;
        try {
            byte[] keyBytes = password.getBytes(DEFAULT_CHAR_CODE);
            // 从原始密钥数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(keyBytes);

            // 创建一个密钥工厂，然后用它把DESKeySpec对象转换成SecretKey
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            key = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

            // 用密钥初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, key, sr);
            cipherByte = cipher.doFinal(contentBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipherByte;
    }


    /**
     * 二进制转十六进制字符串
     */
    public static String toHex(byte[] b) {
        if (b == null) {
            return "";
        }
        // Each byte becomes two characters, which is why the capacity is b.length * 2. A null
        // array gives an empty string, not null.
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            appendHex(sb, b[i]);
        }
        return sb.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // The & 0x0f after the shift drops the sign bits. For (byte)0xA3, >> 4 gives -6, masked to
        // 10 ('A'); the low nibble is 3, so the result is "A3".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * 十六进制字符串转二进制
     */
    public static byte[] toByte(String hex) {
        // Reads two hex digits per byte: "A3" parses to 163, and byteValue makes it -93. An odd
        // length drops the last digit, non-hex characters throw NumberFormatException, and a null
        // string throws NullPointerException.
        int length = hex.length() / 2;
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    /**
     * 加密
     *
     * @param data 需要加密的内容
     * @param key  加密密码
     */
    public static String encrypt(String data, String key) {
        String encryptData=null;
        // Null or empty data returns null and the key is never used. If the cipher fails, the
        // result is "", because the byte-level encrypt gives null and toHex maps null to "".
        if (!TextUtils.isEmpty(data)) {
            try {
                byte[] result = encrypt(data.getBytes(DEFAULT_CHAR_CODE), key);
                encryptData = toHex(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encryptData;
    }

    /**
     * 解密
     *
     * @param data 需要解密的内容
     * @param key  密钥
     */
    public static String decrypt(String data, String key) {
        String decryptData = null;
        // Null or empty data returns null. A null from the byte-level decrypt also leaves null,
        // because only a non-null plaintext is decoded as UTF-8.
        if (!TextUtils.isEmpty(data)) {
            try {
                byte[] b = toByte(data);
                byte[] result = decrypt(b, key);
                if (result != null) {
                    decryptData = new String(result, DEFAULT_CHAR_CODE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decryptData;
    }
}

/*
 * Encrypts text with an RSA public key under PKCS#1 v1.5 padding so it can travel as a string.
 * getPublicKey builds the key from modulus and exponent strings. encryptByPublicKey uses
 * splitArray to cut the plaintext bytes into blocks that fit the key, encrypts each block, and
 * turns each ciphertext into uppercase hex with bcd2Str. It then joins the hex and Base64-encodes
 * the result. splitString is a character-level counterpart of splitArray that the encryption path
 * does not call.
 */
package com.zendarel.impression.utils;

import android.util.Base64;

import com.zendarel.frame.log.Logs;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RASHelper {
    /**
     * RSA公钥模
     */
    public static final String MODULUS = "a9662d4f816fb3161556fe7104accaa87fbd199226f79001b0bea20434eb0b11da0f4b51854ccfc22748820ac399842810ddbb3d86ca91b85650df384ce823f146efd0454f33dba5c25eda6730fda0f33033a9e4d9ca14cb55ca67cdfefad4a3258834e1dfccb978880111c8e28a44a14a22246d33d86ba394665a44915a39f1";
    /**
     * RSA指数
     */
    public static final String EXPONENT = "10001";
    public static final String OPERATION_PUBLICKEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDGueLkb7PfCJ6cXWyy9K1tSmPLcxNpXbnhYlVVSrulB8asvdMX1+0uC4FYvA8gvdarVCXPMvpbIB5sZRmHDIjAMYxVgVBPtepsCr+xhuBX3MaX4DGpTslUcr4cwqfvvUZUJ4HftxwGLslbM7dtTdkanGGCIrrbiwKq0tjzB6GiXwIDAQAB";
    /**
     * 登录注册公钥
     */
    public static final String LOGIN_PUBLICKEY = "0099f1afd474c74361869ce7b29c512c67bcddb531e769a0ca0927736b27334fdff79e490846314ea9e8c78f2eaeb7102277cff98271117af0ed716674a69f592e0506b66f80f5d65e7a2088ff4cf49a2d6119f8803a74db7b166d6e59afd135d65687b5170aa8e6d6e28c9f02cb98a080371ab8a41032667190818a0f9ef5cdcb";
    private static int sBase64Mode = android.util.Base64.DEFAULT;

    /**
     * 生成公钥
     *
     * @param modulus  模
     * @param exponent 指数
     * @Title: getPublicKey
     */
    public static RSAPublicKey getPublicKey(String modulus, String exponent, int radix) {
        // Stays null when parsing or key generation throws, so callers get null instead of an
        // exception.
        RSAPublicKey publicKey = null;
        try {
            // Both strings are read in the same radix; with radix 16, an exponent of "10001"
            // becomes 65537.
            BigInteger b1 = new BigInteger(modulus, radix);// 模
            BigInteger b2 = new BigInteger(exponent, radix);// 公钥指数
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = (RSAPublicKey) keyFactory.generatePublic(new RSAPublicKeySpec(b1, b2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return publicKey;
    }

    /**
     * 加密
     *
     * @param str 需要加密的明文
     */
    public static String encryptByPublicKey(String str, RSAPublicKey publicKey) {
        // Any exception in the block below, including one caused by a null key, is logged and
        // leaves this empty string as the result.
        String base64content = "";
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding takes 11 bytes of each block, so a 1024-bit key carries 1024/8 -
            // 11 = 117 plaintext bytes, and a 300-byte input becomes chunks of 117, 117 and 66.
            // getBytes uses the platform default charset.
            byte[][] values = splitArray(str.getBytes(), publicKey.getModulus().bitLength() / 8 - 11);
            String resultStr = "";
            for (byte[] value : values) {
                // Each chunk encrypts to a block as long as the modulus, which is 128 bytes for a
                // 1024-bit key and becomes 256 hex characters after bcd2Str.
                byte[] result = cipher.doFinal(value);
                resultStr += bcd2Str(result);
            }
            // Base64 is applied to the bytes of the joined hex text, not to the raw ciphertext.
            base64content = Base64.encodeToString(resultStr.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logs.logE(e);
        }
        return base64content;
    }

    /**
     * 字节数组转换为16进制表示的字符串
     *
     * @param bytes 字节数组
     * @return 16进制表示的字符串
     */
    public static String bcd2Str(byte[] bytes) {
        char temp[] = new char[bytes.length * 2], val;
        for (int i = 0; i < bytes.length; i++) {
            // Masking keeps the high nibble in 0..15 even for negative bytes, so byte 0x3F gives
            // "3F" and byte -1 gives "FF". An empty array gives an empty string.
            val = (char) (((bytes[i] & 0xf0) >> 4) & 0x0f);
            temp[i * 2] = (char) (val > 9 ? val + 'A' - 10 : val + '0');
            val = (char) (bytes[i] & 0x0f);
            temp[i * 2 + 1] = (char) (val > 9 ? val + 'A' - 10 : val + '0');
        }
        return new String(temp);
    }

    /**
     * 字符串分段
     */
    public static String[] splitString(String str, int n) {
        // Chunks are n characters long, and any remainder goes into a shorter last chunk:
        // "abcdefg" with n = 3 gives "abc", "def", "g". An empty string gives an empty array, and
        // n = 0 throws ArithmeticException.
        int arrSize = str.length() / n;
        int mod = str.length() % n;
        boolean status = mod != 0;
        String[] results = new String[status ? arrSize + 1 : arrSize];
        for (int i = 0; i < (status ? arrSize + 1 : arrSize); i++) {
            if (i == (status ? arrSize + 1 : arrSize) - 1 && mod != 0) {
                results[i] = str.substring(i * n, i * n + mod);
            } else {
                results[i] = str.substring(i * n, i * n + n);
            }
        }
        return results;
    }

    /**
     * 数组分段
     */
    public static byte[][] splitArray(byte[] data, int len) {
        // There are x full chunks, plus one partial chunk when y is non-zero: 250 bytes with len
        // 117 gives x = 2, y = 16 and chunks of 117, 117 and 16. Empty data gives no chunks, so
        // encrypting an empty string yields an empty result.
        int x = data.length / len;
        int y = data.length % len;
        int z = 0;
        if (y != 0) {
            z = 1;
        }
        byte[][] newArray = new byte[x + z][];
        for (int i = 0; i < x + z; i++) {
            byte[] arr = new byte[i == x + z - 1 && y != 0 ? y : len];
            if (i == x + z - 1 && y != 0) {
                System.arraycopy(data, i * len, arr, 0, y);
            } else {
                System.arraycopy(data, i * len, arr, 0, len);
            }
            newArray[i] = arr;
        }
        return newArray;
    }
}

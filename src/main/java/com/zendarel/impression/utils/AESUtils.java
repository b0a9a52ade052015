/*
 * Encrypts text with AES. encryptData fits a fixed key string to 16 characters through checkKey,
 * encrypts the UTF-8 bytes of the input with encrypt, and returns the ciphertext as Base64 text.
 * toBytes and toHex separately convert between byte arrays and hexadecimal strings.
 */
package com.zendarel.impression.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import com.zendarel.frame.log.Logs;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    static final String CIPHER_ALGORITHM_ECB = "AES/ECB/PKCS5Padding";
    static final String KEY_ALGORITHM = "AES";

    //将字符串补足为16位
    public static String checkKey(String key) {
        int oldkeylength = key.length();
        if (oldkeylength > 16) {
            return key.substring(0, 16);
        } else {
            for (int i = oldkeylength; i < 16; i++) {
                key = key + "0";
            }
            return key;
        }
    }
    public static String encryptData(String data) {
        String encrydata = "";
        try {
            byte[] encryptByte = encrypt(data.getBytes("UTF-8"), checkKey("YOUR_AES_KEY").getBytes("UTF-8"));
            // Base64.DEFAULT wraps long output and ends it with a newline. An empty string is
            // returned only if the UTF-8 encoding step throws.
            byte[] bytes = Base64.encode(encryptByte, Base64.DEFAULT);
            encrydata = new String(bytes);
        } catch (UnsupportedEncodingException e) {
            Logs.logE(e);
        }
        return encrydata;
    }
    /**
     * 加密
     *
     * @param content 需要加密的内容
     * @param key     密码
     * @return
     */
    @SuppressLint("TrulyRandom")
    public static byte[] encrypt(byte[] content, byte[] key) {
        // Any failure is printed and turned into a null return instead of an exception, for
        // example a key whose byte length is not a valid AES key size.
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_ECB);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] result = cipher.doFinal(content);
            return result; // 加密
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 字符串转byte
     *
     * @param src
     * @return
     */
    public static byte[] toBytes(String src) {
        byte b[] = null;
        if (!TextUtils.isEmpty(src)) {
            // Reads two hex digits per byte, so an odd-length string drops its last character. For
            // example, "0AFF" gives {10, -1}, since 255 narrows to -1 as a byte. Null or empty
            // input returns null.
            int len = src.length() / 2;
            b = new byte[len];
            int index = 0;
            for (int n = 0; n < len; n++) {
                index = n * 2;
                b[n] = (byte) Integer.valueOf(src.substring(index, index + 2), 16).intValue();
            }
        }
        return b;
    }
    /**
     * 把字节型数据转换成16进制字符串
     *
     * @param src
     * @return
     */
    public static String toHex(byte src[]) {
        String str = "";
        if (src == null) {
            return str;
        }
        final char[] HEX = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (int i = 0; i < src.length; i++) {
            // Masking after the shift removes sign extension. Byte -1 shifted right four stays -1,
            // and & 0x0F turns it into 15, so it prints "FF". A null array gives an empty string.
            sb.append(HEX[(src[i] >> 4) & 0x0F]).append(HEX[src[i] & 0x0F]);
        }
        return sb.toString();
    }
}

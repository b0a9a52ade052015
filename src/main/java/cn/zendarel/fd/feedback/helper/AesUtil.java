/*
 * Encrypts text with AES and returns it as Base64. A static initializer builds one shared encrypt
 * cipher and one decrypt cipher from a key string normalised by padKey. encrypt then runs plain
 * text through the encrypt cipher. If building a cipher fails, the exception is only logged and
 * that field stays null.
 */
package cn.zendarel.fd.feedback.helper;

import android.util.Base64;

import cn.zendarel.fd.log.Logger2;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {
    private static Cipher mEncryptDecipher;
    private static Cipher mDecryptDecipher;

    static {
        try {
            mEncryptDecipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key bytes come from 16 padded characters encoded as UTF-8, so the key is 16
            // bytes long only when every character is single-byte in UTF-8.
            mEncryptDecipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(padKey("YOUR_AES_KEY_HERE").getBytes("UTF-8"), "AES"));
        } catch (Exception e) {
            Logger2.logException(e);
        }
        try {
            mDecryptDecipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            mDecryptDecipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(padKey("YOUR_AES_KEY_HERE").getBytes("UTF-8"), "AES"));
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * doFinal resets the shared cipher after each call, so every call encrypts independently. Flag
     * 0 is Base64.DEFAULT.
     */
    public static String encrypt(String plainText) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        return Base64.encodeToString(mEncryptDecipher.doFinal(plainText.getBytes("UTF-8")), 0);
    }

    /** Truncates the key to 16 characters or pads it on the right with '0' up to 16 characters. */
    public static String padKey(String key) {
        String padded = key;
        int length = padded.length();
        if (length > 16) {
            return padded.substring(0, 16);
        }
        // Appends one '0' per pass; for example "abc" becomes "abc" followed by thirteen '0'
        // characters.
        while (length < 16) {
            StringBuffer stringBuffer = new StringBuffer();
            padded = stringBuffer.append(padded).append(0).toString();
            length = padded.length();
        }
        return padded;
    }
}

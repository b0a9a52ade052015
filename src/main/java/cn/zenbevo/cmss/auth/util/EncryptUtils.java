/*
 * Turns a password into a flagged ciphertext string. The password is RSA-encrypted with PKCS#1
 * padding, the ciphertext is written as lowercase hex, that hex text is Base64-encoded, and
 * ENCRYPT_FLAG goes in front. The key comes from the "moa.rsa.key" system property when it is set,
 * else from AuthConstants. Each helper catches its own exceptions and returns "" or null, so a
 * failure at any step yields the flag with nothing after it.
 */
package cn.zenbevo.cmss.auth.util;

import cn.zenbevo.cmss.auth.module.AuthConstants;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class EncryptUtils {

    // 获得密文
    public static String getEncryptedPassword(String password) {

        // The part after the flag is Base64 of hex text, so once decoded it holds only the
        // characters 0-9 and a-f.
        return AuthConstants.ENCRYPT_FLAG
                + getEncryptedString(System.getProperty("moa.rsa.key", AuthConstants.PUBLIC_KEY_STRING), password);
    }


    // 加密字符串
    private static String getEncryptedString(String publicKeyString, String content) {
        String encryptedPassword = "";
        try {

            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            kpg.initialize(1024);
            // A null key makes encryptWithPublicKey return "", which Base64-encodes to "" as well.
            PublicKey publicKey = getPublicKey(publicKeyString);
            String encryptedFilter = encryptWithPublicKey(content, publicKey);
            // The hex text, not the raw ciphertext bytes, is what gets Base64-encoded.
            encryptedPassword = getBase64String(encryptedFilter.getBytes("UTF-8"));
        } catch (Exception e) {
        }

        return encryptedPassword;

    }

    // 获取公钥
    private static PublicKey getPublicKey(String publicKeyString) {
        PublicKey publicKey = null;
        try {
            // Malformed Base64 or a key spec that is not a valid RSA public key returns null
            // instead of throwing.
            byte[] encodedKey = Base64.decode(publicKeyString, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKey);
            KeyFactory rsaFactory = KeyFactory.getInstance("RSA");
            publicKey = rsaFactory.generatePublic(keySpec);
        } catch (IllegalArgumentException e) {
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeySpecException e) {
        }

        return publicKey;
    }

    // 使用公钥加密
    private static String encryptWithPublicKey(String content, PublicKey key) {
        if (key == null || content == null) {
            return "";
        }
        String encryptedFilter = "";
        try {
            // PKCS#1 padding adds random bytes, so the same password encrypts differently on each
            // call; input too long for one RSA block fails inside doFinal, and the final result is
            // empty.
            Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encryptedFilter = bytesToHexString(cipher.doFinal(content.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
        } catch (NoSuchPaddingException e) {
        } catch (InvalidKeyException e) {
        } catch (IllegalBlockSizeException e) {
        } catch (BadPaddingException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return encryptedFilter;
    }


    // Base64编码
    private static String getBase64String(byte[] bytes) {
        String base64String = "";
        try {
            // NO_WRAP keeps the output on one line with no trailing newline.
            base64String = bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return base64String;
    }


    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input returns "" before the loop.
        if (src == null || src.length <= 0) {

            return "";
        }
        for (int i = 0; i < src.length; i++) {
            // Masking maps a negative byte into 0-255: byte -1 becomes 255 and prints "ff", while
            // byte 10 prints "a" and gets a leading 0 to make "0a", so each byte takes exactly two
            // characters.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

}

/*
 * Encrypts strings with an RSA public key using PKCS#1 v1.5 padding and returns the ciphertext as
 * unwrapped Base64. decodePublicKey turns a Base64 X.509 key into a PublicKey for encrypt, which
 * either encrypts the default-charset bytes in one call or cuts them into blocks through
 * doFinalInBlocks.
 */
package cn.zendarel.spms.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class RsaEncryptor {

    public PublicKey decodePublicKey(String publicKey) throws
            NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        return keyFactory.generatePublic(x509EncodedKeySpec);
    }

    /**
     * Returns null on any failure, including a block too large for the key's padding limit. A
     * blockSize of zero or less encrypts the whole input in one call.
     */
    public String encrypt(
            String data, Key key, int blockSize) {
        try {
            byte[] dataBytes = data.getBytes();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptedData = blockSize > 0 ? doFinalInBlocks(cipher, dataBytes, blockSize) : cipher.doFinal(dataBytes);
            return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Each slice yields one modulus-sized block. Example: 250 bytes with blockSize 117 gives
     * slices of 117, 117 and 16 bytes, and so 384 output bytes for a 1024-bit key; blockSize must
     * not exceed the modulus bytes minus 11.
     */
    private byte[] doFinalInBlocks(Cipher cipher, byte[] source, int blockSize) throws IOException, BadPaddingException, IllegalBlockSizeException {
        if (blockSize <= 0) {
            throw new RuntimeException("分段大小必须大于0");
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        //原文长度
        int length = source.length;
        int offSet = 0;
        byte[] cache;
        int i = 0;
        while (length - offSet > 0) {
            if (length - offSet > blockSize) {
                cache = cipher.doFinal(source, offSet, blockSize);
            } else {
                cache = cipher.doFinal(source, offSet, length - offSet);
            }
            outputStream.write(cache, 0, cache.length);
            i++;
            offSet = blockSize * i;
        }
        byte[] result = outputStream.toByteArray();
        outputStream.close();
        return result;
    }
}

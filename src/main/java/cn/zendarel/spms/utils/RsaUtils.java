/*
 * Builds RSA public keys from modulus and exponent strings and encrypts text with them.
 * encryptByPublicKey cuts the text into pieces within the PKCS#1 limit, encrypts each piece, joins
 * the blocks as uppercase hex via bcd2Str and Base64-encodes that hex text.
 */
package cn.zendarel.spms.utils;

import android.util.Base64;

import com.zendarel.frame.log.Logs;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    private static int sBase64Mode = 0;

    /**
     * radix is the base of both strings, for example 16 for hex; any parse or key error is printed
     * and null is returned.
     */
    public static RSAPublicKey getPublicKey(String modulus, String exponent, int radix){
        RSAPublicKey publicKey = null;  
        try {  
            BigInteger b1 = new BigInteger(modulus, radix);
            BigInteger b2 = new BigInteger(exponent, radix);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");  
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(b1, b2);
            publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return publicKey;

    }

    public static String encryptByPublicKey(String data, RSAPublicKey publicKey)  {
        String encrypted = "";
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // For a 1024-bit modulus key_len is 128, so each piece may hold at most 117 encoded
            // bytes.
            int key_len = publicKey.getModulus().bitLength() / 8;
            String[] datas = splitString(data, key_len - 11); //PKCS1填充下每段最多为模长字节数减11
            for (String s : datas) {
                int start = 0;
                while (start < s.length()) {
                    int end = start;
                    int bytes = 0;
                    // Grows the piece one code point at a time until the next one would pass the
                    // byte limit; the end > start check always takes at least one code point, so
                    // the loop advances.
                    while (end < s.length()) {
                        int next = s.offsetByCodePoints(end, 1);
                        int n = s.substring(end, next).getBytes().length;
                        if (bytes + n > key_len - 11 && end > start) {
                            break;
                        }
                        bytes += n;
                        end = next;
                    }
                    encrypted += bcd2Str(cipher.doFinal(s.substring(start, end).getBytes())); //连接分段加密的字符串
                    start = end;
                }
            }
            // The Base64 input is the hex text, not the raw ciphertext; any failure makes the
            // result an empty string.
            encrypted = Base64.encodeToString(encrypted.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logs.logE(e);
            encrypted = "";
        }
        return encrypted;
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first; masking handles negative
     * bytes, so -1 becomes FF.
     */
    public static String bcd2Str(byte[] bytes){
        char temp[]=new char[bytes.length*2],val;

        for(int i=0;i<bytes.length;i++){
            val=(char)(((bytes[i] & 0xf0)>>4) & 0x0f);
            temp[i*2]=val>9? (char)(val + 'A'-10):(char)(val + '0');

            val=(char)(bytes[i] & 0x0f);
            temp[i*2+1]=val>9? (char)(val + 'A'-10):(char)(val + '0');
        }
        return new String(temp);
    }

    //拆分字符串
    public static String[] splitString(String string, int len)  {
        int x = string.length() / len;
        int y = string.length() % len;
        int z =0;
        if (y != 0) {
            z = 1;
        }
        String[] strings = new String[x + z];
        String str = "";
        for (int i = 0; i < x + z; i++) {
            if (i == x + z - 1 && y != 0) {
                str = string.substring(i * len, i * len + y);
            } else {
                str = string.substring(i * len, i * len + len);
            }
            strings[i] = str;
        }
        return strings;
    }  
  
}

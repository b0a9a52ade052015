/*
 * Hashes a string with MD5 and returns the digest as text built from a 16-entry character table,
 * two characters per digest byte, so the output is 32 characters long.
 */
package cn.zendarel.fd.feedback.helper;

import cn.zendarel.fd.log.Logger2;

import java.security.MessageDigest;

public class Md5Util {
    public static final String md5Hex(String text) {
        char[] hexDigits = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70};
        try {
            // getBytes() uses the platform default charset, so the hash depends on that charset
            // for non-ASCII text.
            byte[] bytes = text.getBytes();
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bytes);
            byte[] digest = instance.digest();
            int length = digest.length;
            char[] hexChars = new char[(length * 2)];
            int index = 0;
            for (int i = 0; i < length; i++) {
                byte b = digest[i];
                // The byte is sign-extended to int, so the & 15 mask keeps the index within 0 to
                // 15. For example, byte 0xA7 gives indexes 10 and 7, high nibble first.
                hexChars[index++] = hexDigits[(b >>> 4) & 15];
                hexChars[index++] = hexDigits[b & 15];
            }
            return new String(hexChars);
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }
}

package cn.zenbevo.cmss.lib.utils.crypto;

import java.security.MessageDigest;

public final class MD5Util {

    private MD5Util() {
    }

    /** Lower-case hex MD5 of text in the given charset. */
    public static String MD5(String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

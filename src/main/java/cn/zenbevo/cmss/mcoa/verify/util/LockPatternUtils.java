package cn.zenbevo.cmss.mcoa.verify.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import cn.zenbevo.cmss.mcoa.verify.widget.LockPatternView;

/** A gesture is kept as the SHA-1 of its dot indexes. */
public final class LockPatternUtils {

    private LockPatternUtils() {
    }

    public static byte[] patternToHash(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return null;
        }
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) pattern.get(i).getIndex();
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            return bytes;
        }
    }

    /** Whether the drawn gesture is the one whose hash is stored; false where none is stored. */
    public static boolean checkPattern(List<LockPatternView.Cell> pattern, byte[] password) {
        return pattern != null && password != null && Arrays.equals(patternToHash(pattern), password);
    }
}

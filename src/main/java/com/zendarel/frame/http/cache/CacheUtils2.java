/*
 * Hashes strings to lowercase hex MD5 for cache keys and deletes files without reporting failures.
 */
package com.zendarel.frame.http.cache;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okio.ByteString;

public class CacheUtils2 {

    /**
     * Returns 32 hex characters; MD5 and UTF-8 are required on every Java platform, so their
     * checked exceptions become AssertionError.
     */
    public static String md5Hex(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md5bytes = digest.digest(s.getBytes("UTF-8"));
            return ByteString.of(md5bytes).hex();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File f) {
        // Both the boolean result and any exception are ignored, so callers cannot tell whether
        // the file is gone.
        try {
            f.delete();
        } catch (Exception e) {
        }
    }
}

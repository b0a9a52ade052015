package com.zendarel.uem.util.config;

import java.security.MessageDigest;

/**
 * Derives the agent's keys and ids from a name: readconfig gives the key for a config name (or
 * for the day string), getPageId the id of a page name, both as the upper-case hex MD5 of the
 * name.
 */
public final class AmberConfigReader {

    public static String readconfig(String name) {
        return md5(name);
    }

    public static String getPageId(String pageName) {
        return md5(pageName);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

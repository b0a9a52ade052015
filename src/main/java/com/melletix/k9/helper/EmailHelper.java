package com.melletix.k9.helper;

/** Parts of mail addresses. */
public class EmailHelper {
    /** The part after the @, or null where there is none. */
    public static String getDomainFromEmailAddress(String email) {
        int separator = email == null ? -1 : email.lastIndexOf('@');
        return separator < 0 || separator == email.length() - 1 ? null : email.substring(separator + 1);
    }
}

/*
 * Offers string checks that treat null, blank text or the literal word null as empty.
 */
package cn.zendarel.fd.app.base.util;

import android.text.TextUtils;

/**<p>
 * 字符串工具
 */

public class StringUtils2 {
    /**
     * Trimmed-blank strings and any casing of "null" count as empty. " null" does not, because the
     * literal comparison uses the untrimmed string.
     */
    public static boolean isEmpty(String string){
        if(string==null || TextUtils.isEmpty(string.trim()) || "null".equals(string.toLowerCase())){
            return true;
        }
        return false;
    }
    /**
     * Unlike isEmpty, "" and whitespace-only strings return false here.
     */
    public static boolean isNullString(String string){
        if(string==null || "null".equals(string.toLowerCase())){
            return true;
        }
        return false;
    }
    /**
     * Any character for which Character.isWhitespace is false makes this return true.
     */
    public static boolean hasNonWhitespace(String s) {
        if (s == null || s.length()==0) {
            return false;
        }
        for (int i = 0, N = s.length(); i<N; i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }


}

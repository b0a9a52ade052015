package cn.zendarel.fd.feedback.helper;

/**
 * Cleans feedback text before upload: characters outside the Basic Multilingual Plane (emoji,
 * stored as surrogate pairs) are dropped.
 */
public class SpUtils {

    public static String getString(String content) {
        if (content == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(content.length());
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (!Character.isSurrogate(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

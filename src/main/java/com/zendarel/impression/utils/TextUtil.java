/*
 * String helpers for emptiness and blank checks, pinyin conversion through HanziToPinyin tokens,
 * splitting numbered lists, and finding digits.
 */
package com.zendarel.impression.utils;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * [文本处理类] <p>
 */
public class TextUtil {

    /**
     * 是否为空
     *
     * @param s 文本
     */
    public static boolean isEmpty(String s) {
        boolean ret = false;
        // Also true for the literal "null" in any case, such as "NULL", and for text that trims to
        // nothing.
        if (s == null || TextUtils.isEmpty(s.trim()) || "null".equals(s.toLowerCase())) {
            ret = true;
        }
        return ret;
    }

    /**
     * 是否不为空白，包括空
     */
    public static boolean isNotBlank(String text) {
        // Unlike isEmpty, this treats the text "null" as non-blank and judges blanks with
        // Character.isWhitespace.
        if (text == null) {
            return false;
        }
        int length = text.length();
        if (length == 0) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static String getPinYin(String txt) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(txt);
        StringBuilder sb = new StringBuilder();

        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                if (2 == token.type) {
                    //加入中文拼音
                    sb.append(token.target);
                } else {
                    //非中文文字
                    sb.append(token.source);
                }
            }
        }

        // A null or empty token list gives ""; the joined text is lower-cased.
        return sb.toString().toLowerCase();
    }

    public static String[] splitWithNumber(String desc) {
        // Splits at a number starting with 1-9 followed by a period, 、, a comma or whitespace, and
        // at line breaks. For example, "1.a 2.b" gives "", "a " and "b", where the leading empty
        // string comes from the match at the start. A null desc throws.
        return desc.split("([1-9]+\\d*[.、,，\\s])|(\r?\n)");
    }

    public static boolean hasNumber(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}

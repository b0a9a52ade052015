/*
 * Splices one string into another at a character index, through a lazily created singleton.
 */
package com.e.audio;

import android.text.TextUtils;

public class TextInserter {
    private static TextInserter instance;

    private TextInserter() {
    }

    public static synchronized TextInserter getInstance() {
        if (instance == null) {
            instance = new TextInserter();
        }
        return instance;
    }

    public String insert(String destText, String sourceText, int position) {

        StringBuilder stringBuilder = new StringBuilder();

        // Null or empty destText yields sourceText alone; otherwise insert("abcd", "X", 2) gives
        // "ab" + "X" + "cd" = "abXcd", and a position outside 0 to length throws from substring.
        if (! TextUtils.isEmpty(destText)) {

            if (position == destText.length()) {
                return destText + sourceText;
            } else {
                stringBuilder.append(destText.substring(0, position) + sourceText + destText.substring(position, destText.length()));
                return stringBuilder.toString();
            }
        }

        return sourceText;
    }
}

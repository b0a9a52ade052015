/* Stand-in for the hosted chat SDK (com.hyphenate): keeps users, conversations, messages and groups in memory on this machine; called members only. */
package com.hyphenate.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/** Spells Chinese characters in pinyin (without tones), through the platform's ICU transliterator. */
public class HanziToPinyin {
    private static HanziToPinyin instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;
    }

    /** One token per character: Chinese ones spelled in pinyin, others as they are. */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        for (int i = 0; i < input.length(); ) {
            int cp = input.codePointAt(i);
            Token token = new Token();
            token.source = new String(Character.toChars(cp));
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                token.type = Token.PINYIN;
                token.target = transliterator.transliterate(token.source);
            } else {
                token.type = cp < 128 ? Token.LATIN : Token.UNKNOWN;
                token.target = token.source;
            }
            tokens.add(token);
            i += Character.charCount(cp);
        }
        return tokens;
    }
}

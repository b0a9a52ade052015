package com.easemob.easeui.model;

/** The chat's emoticons: the code typed into a message and the emoji character it shows as. */
public class EaseDefaultEmojiconDatas {
    public static final String[] CODES = {"[微笑]", "[大笑]", "[难过]", "[生气]", "[惊讶]", "[喜欢]", "[赞]", "[握手]"};
    public static final String[] EMOJIS = {"\uD83D\uDE42", "\uD83D\uDE04", "\uD83D\uDE1E", "\uD83D\uDE20",
            "\uD83D\uDE2E", "\uD83D\uDE0D", "\uD83D\uDC4D", "\uD83E\uDD1D"};

    /** The text with each emoticon code put as its emoji character. */
    public String replaceEmoji(String text) {
        if (text == null) {
            return null;
        }
        for (int i = 0; i < CODES.length; i++) {
            text = text.replace(CODES[i], EMOJIS[i]);
        }
        return text;
    }
}

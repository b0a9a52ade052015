package com.easemob.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.easemob.easeui.model.EaseDefaultEmojiconDatas;

/** Message text as shown: emoticon codes become their emoji. */
public class EaseSmileUtils {
    public static Spannable getSmiledText(Context context, CharSequence text) {
        String shown = new EaseDefaultEmojiconDatas().replaceEmoji(text == null ? "" : text.toString());
        return new SpannableStringBuilder(shown);
    }
}

package com.easemob.easeui.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.hyphenate.util.PathUtil;

import java.util.Locale;

/** Text helpers of the chat screens: file names and sizes, and the search hits shown in colour. */
public class StringUtils {
    private static final int HIGHLIGHT = Color.parseColor("#1E88E5");

    /** Where downloaded files of collections and combined messages go (ends with a slash). */
    public static String getBaseFilePath() {
        return PathUtil.getInstance().getFilePath().getAbsolutePath() + "/";
    }

    /** Where downloaded images of collections and combined messages go (ends with a slash). */
    public static String getBaseImgPath() {
        return PathUtil.getInstance().getImagePath().getAbsolutePath() + "/";
    }

    /** The part after the last dot, in lower case; empty where there is none. */
    public static String getFileSuffix(String fileName) {
        if (fileName == null || fileName.lastIndexOf('.') < 0) {
            return "";
        }
        return fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
    }

    /** A byte count as B, KB or MB with one decimal. */
    public static String getKBDataSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024d);
        }
        return String.format(Locale.US, "%.1fMB", size / 1024d / 1024d);
    }

    /** The number the text holds, 0 where it holds none. */
    public static long getLongSafely(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The file a file: or content: address stands for; null where it has no file. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } catch (Exception e) {
                    return null;
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /** The text with every occurrence of key coloured. */
    public static CharSequence highlight(String text, String key) {
        return highlight(text, key, false);
    }

    /** As highlight, letters matched in any case. */
    public static CharSequence highlightIgnoreCase(String text, String key) {
        return highlight(text, key, true);
    }

    private static CharSequence highlight(String text, String key, boolean ignoreCase) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (key == null || key.isEmpty()) {
            return spannable;
        }
        String haystack = ignoreCase ? text.toLowerCase() : text;
        String needle = ignoreCase ? key.toLowerCase() : key;
        for (int i = haystack.indexOf(needle); i >= 0; i = haystack.indexOf(needle, i + needle.length())) {
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT), i, i + needle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}

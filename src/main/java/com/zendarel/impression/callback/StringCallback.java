package com.zendarel.impression.callback;

/** Hands on a text, such as a page's date picker request. */
public interface StringCallback {
    void onTextSelected(String text);
}

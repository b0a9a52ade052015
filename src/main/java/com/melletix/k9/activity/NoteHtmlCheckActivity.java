/*
 * Displays a note's web page for sharing to email: checkNote packs the URL into an intent extra,
 * and onCreate reads it back via getIntentData before loading it into the WebView.
 */
package com.melletix.k9.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.melletix.k9.R;

/**
 * 笔记分享至邮件时，用来查看笔记内容
 */
public class NoteHtmlCheckActivity extends Activity {

    /**
     * Intent extra key that both checkNote and getIntentData must use for the URL to arrive.
     */
    public static final String NOTE_HTML_URL = "note_html_url";

    private WebView mWebView;
    private String mNoteUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_share_to_email);
        // Must run before loadUrl, otherwise the initial empty string would be loaded.
        getIntentData();
        mWebView = (WebView) findViewById(R.id.wv_note_share);
        mWebView.loadUrl(mNoteUrl);
    }

    public static void checkNote(Context context, String noteUrl) {
        Intent intent = new Intent(context, NoteHtmlCheckActivity.class);
        intent.putExtra(NOTE_HTML_URL, noteUrl);
        context.startActivity(intent);
    }

    /**
     * 获取得到的网址
     */
    private void getIntentData() {
        // Becomes null when the intent carries no such extra.
        mNoteUrl = getIntent().getStringExtra(NOTE_HTML_URL);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mNoteUrl = "";
    }

}

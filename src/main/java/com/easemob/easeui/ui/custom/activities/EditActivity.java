/*
 * Single-field text editor that takes an optional title and starting text from the intent extras
 * "title" and "data". The text is returned under "data" with RESULT_OK once it is non-empty.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.ui.EaseBaseActivity;

public class EditActivity extends EaseBaseActivity {
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        editText = (EditText) findViewById(R.id.edittext);
        String title = getIntent().getStringExtra("title");
        String data = getIntent().getStringExtra("data");
        if (title != null) {
            TextView titleTv = (TextView) findViewById(R.id.tv_title);
            titleTv.setText(title);
        }
        if (data != null) {
            editText.setText(data);
        }
        // Puts the cursor after any preloaded text.
        editText.setSelection(editText.length());
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for an Enter key event consumes it; other editor actions still
                // pass through.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;// 不让回车起作用
            }
        });
    }

    public void save(View view) {
        // Empty input shows a prompt and keeps the screen open; whitespace-only text is not empty
        // and is accepted.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            Toast.makeText(this, "请输入具体内容", Toast.LENGTH_SHORT).show();
        } else {
            setResult(RESULT_OK, new Intent().putExtra("data", editText.getText()
                    .toString()));
            finish();
        }
    }

}

package com.easemob.easeui.ui.custom.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.ui.EaseBaseActivity;

/**
 * Asks whether to leave (or, with the "deleteToast" text, dissolve) the group; answers RESULT_OK
 * on the exit button, and is cancelled otherwise.
 */
public class ExitGroupDialog extends EaseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_exit_group_dialog);
        String text = getIntent().getStringExtra("deleteToast");
        if (!TextUtils.isEmpty(text)) {
            ((TextView) findViewById(R.id.tv_text)).setText(text);
        }
    }

    public void exit(View view) {
        setResult(RESULT_OK);
        finish();
    }

    public void cancel(View view) {
        finish();
    }
}

package com.easemob.easeui.ui.custom.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.ui.EaseBaseActivity;

/**
 * A confirmation shown as a screen: the "msg" extra, with the "title" extra where given and no
 * title where "titleIsCancel"; a Cancel button where "cancel". OK answers RESULT_OK, anything else
 * cancels.
 */
public class AlertDialog extends EaseBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_dialog_confirm);
        String title = getIntent().getStringExtra("title");
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title) && !getIntent().getBooleanExtra("titleIsCancel", false)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.tv_message)).setText(getIntent().getStringExtra("msg"));
        View cancel = findViewById(R.id.btn_cancel);
        cancel.setVisibility(getIntent().getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

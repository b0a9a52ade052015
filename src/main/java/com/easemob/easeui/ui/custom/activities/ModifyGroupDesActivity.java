/*
 * Edits a group description passed in through extras and returns it. onCreate sets the header from
 * "title", fills the field from "data" with the cursor at the end, and for non-owners (the "owner"
 * extra false or absent) hides save and disables editing. save rejects empty text and text under
 * 15 characters, and otherwise returns RESULT_OK with the text under "data".
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;

public class ModifyGroupDesActivity extends BaseActivity {
    private EditText editText;
    private TextView save;

    @Override
    protected int getContentId() {
        return R.layout.activity_modify_group_des;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isOwner = getIntent().getBooleanExtra("owner", false);
        editText = (EditText) findViewById(R.id.edittext);
        save = (TextView) findViewById(R.id.save);
        String data = getIntent().getStringExtra("title");
        String dataDes = getIntent().getStringExtra("data");
        if (data != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(data);
        }
        if (dataDes != null) {
            editText.setText(dataDes);
        }
        editText.setSelection(editText.length());
        if(!isOwner){
            save.setVisibility(View.GONE);
            editText.setEnabled(false);
        }

    }

    public void save(View view) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            Toast.makeText(this, "请输入具体内容", Toast.LENGTH_SHORT).show();
        } else {
            // length counts UTF-16 chars, so 14 characters in any script are rejected and 15 are
            // accepted.
            if (editText.getText().toString().length() < 15) {
                Toast.makeText(this, "请输入至少15字的群简介", Toast.LENGTH_SHORT).show();
            } else {
                setResult(RESULT_OK, new Intent().putExtra("data", editText.getText().toString()));
                finish();
            }
        }
    }

    public void back(View view) {
        finish();
    }
}

/*
 * Screen where the user enters the password for an email account whose address arrives fixed in
 * the launching intent. The title-bar action validates both fields and hands them to
 * EmailLoginProcessor.setupAccount, together with the entry type and attachment and contact extras
 * from the intent. The server-settings link stays gray and unclickable until the password field
 * holds non-blank text. When tapped, it opens ServerParamSetActivity with the account and password
 * and closes this screen.
 */
package com.melletix.k9.activity.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melletix.k9.R;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * 账户配置界面
 */
public class AccountConfiguration extends Activity implements TextWatcher,View.OnClickListener {
    public static final String INTENT_EMAIL_ACCOUNT_KEY = "intent_email_account_key";
    public static final String INTENT_EMAIL_PASSWORD_KEY = "intent_email_password_key";
    private static final String TAG = "AccountConfiguration";
    private TextView mBackTv;
    private TextView mCheckTv;
    private EditText mAccountEt;
    private EditText mPasswordEt;
    private TextView mServerSetTv;
    /**
     * Defaults to 1, the same default used when the intent lacks enter_type.
     */
    private int mType = 1;
    /**
     * These three extras are not used here and are passed unchanged to EmailLoginProcessor.
     */
    private String mAttachmentSubject;
    private String mAttachmentPath;
    private String mSelectedEmpStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = getIntent().getStringExtra(INTENT_EMAIL_ACCOUNT_KEY);
        mType = getIntent().getIntExtra("enter_type",1);
        mAttachmentSubject = getIntent().getStringExtra("attachment_subject");
        mAttachmentPath = getIntent().getStringExtra("attachment_path");
        mSelectedEmpStr = getIntent().getStringExtra("emp_from_contact");
        // A missing or blank account closes the screen before any layout is set. Because of that,
        // initView and initListener never run and no view field is assigned.
        if(account == null || account.trim().length() == 0){
            finish();
        }else{
            setContentView(R.layout.account_configuration);
            initView(account);
            initListener();

        }

    }

    private void initView(String account){
        mBackTv = (TextView) findViewById(R.id.titlebar_back_tv);
        mCheckTv = (TextView) findViewById(R.id.titlebar_right_tv);
        mAccountEt = (EditText) findViewById(R.id.email_account_et);
        mPasswordEt = (EditText) findViewById(R.id.email_password_et);
        mServerSetTv = (TextView) findViewById(R.id.server_set_tv);
        // Android's setOnClickListener makes a view clickable, so setClickable(false) must come
        // after it or the link would start active.
        mServerSetTv.setOnClickListener(this);
        mServerSetTv.setClickable(false);
        mServerSetTv.setTextColor(getResources().getColor(R.color.gray));
        mPasswordEt.addTextChangedListener(this);
        mAccountEt.setText(account);
        // The address came from the intent and is shown read-only, so only the password is typed
        // here.
        mAccountEt.setEnabled(false);
    }

    private void initListener(){
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                finish();
            }
        });

        mCheckTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                String account = mAccountEt.getText().toString().trim();
                // Both fields are checked trimmed, so input made only of spaces counts as empty.
                String password = mPasswordEt.getText().toString();
                if(account.length() == 0){
                    showToast("账户不能为空");
                }else if(password.trim().length() == 0) {
                    showToast("密码不能为空");
                }else{
                    // The account is passed trimmed but the password is passed exactly as typed,
                    // so leading or trailing spaces stay part of it.
                    new EmailLoginProcessor(AccountConfiguration.this,account, password, mType,mAttachmentSubject,mAttachmentPath,mSelectedEmpStr,true).setupAccount();
                }
            }
        });
    }

    public void showToast(String message){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // The activity itself is registered only on the server-settings link, and the id check
        // keeps other views out. Both fields are validated again here, with messages specific to
        // entering server settings.
        if(v.getId() == R.id.server_set_tv){
            String account = mAccountEt.getText().toString().trim();
            String password = mPasswordEt.getText().toString();
            if(account.length() == 0){
                showToast("账户为空不能进入服务器设置");
            }else if(password.trim().length() == 0){
                showToast("密码为空不能进入服务器设置");
            }else{
                Intent intent = new Intent(this,ServerParamSetActivity.class);
                intent.putExtra(INTENT_EMAIL_ACCOUNT_KEY,account);
                intent.putExtra(INTENT_EMAIL_PASSWORD_KEY,password);
                startActivity(intent);
                // Finishing means that going back from the server settings screen does not return
                // to this one.
                finish();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.i(TAG,"beforeTextChanged");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i(TAG,"onTextChanged");
        // Runs on every edit of the password field. A value made only of spaces counts as empty,
        // so the link only becomes clickable and purple once a non-space character is present.
        if(s == null || s.toString().trim().length() == 0){
            mServerSetTv.setClickable(false);
            mServerSetTv.setTextColor(getResources().getColor(R.color.gray));
        }else{
            mServerSetTv.setClickable(true);
            mServerSetTv.setTextColor(getResources().getColor(R.color.purple));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.i(TAG,"afterTextChanged");
    }
}

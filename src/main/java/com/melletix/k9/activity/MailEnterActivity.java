/*
 * Routes the user into mail using the launch extras: entry type, attachment subject and path, and
 * selected contact. If MailHelper is already authenticated, these go straight to enterMail.
 * Otherwise the stored account and password are passed, with the same extras, to
 * EmailLoginProcessor.
 */
package com.melletix.k9.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.zenbevo.cmss.lib.utils.SPUtils;

import com.melletix.k9.MailHelper;
import com.melletix.k9.R;
import com.melletix.k9.activity.setup.EmailLoginProcessor;

public class MailEnterActivity extends AppCompatActivity {
    boolean mShowProgress;
    int mType;
    String mAttachmentSubject;
    String mAttachmentPath;
    String mSelectedEmpStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading layout is set only when show_progress is true, which is the default.
        // Otherwise the activity has no content view.
        mShowProgress = getIntent().getBooleanExtra("show_progress", true);
        if(mShowProgress){
            setContentView(R.layout.activity_mail_enter);//显示loading
        }
        // enter_type defaults to 1 when the extra is absent.
        mType = getIntent().getIntExtra("enter_type", 1);
        mAttachmentSubject = getIntent().getStringExtra("attachment_subject");
        mAttachmentPath = getIntent().getStringExtra("attachment_path");
        mSelectedEmpStr = getIntent().getStringExtra("emp_from_contact");
        if (MailHelper.getInstance().mAuthed) {
            MailHelper.getInstance().enterMail(this, mType, mAttachmentSubject,mAttachmentPath, mSelectedEmpStr);
        } else {
            String mPhone = (String) SPUtils.get(this, "email", "");
            // The stored password is looked up using the saved account as its key.
            String mPassword = (String) SPUtils.getEncryptByUser(this, mPhone, "");
            new EmailLoginProcessor(this, mPhone, mPassword, mType, mAttachmentSubject,mAttachmentPath, mSelectedEmpStr, false).setupAccount();
        }
    }

}

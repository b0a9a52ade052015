package com.melletix.k9.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.melletix.k9.R;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.Transport;

import java.io.File;

/**
 * Writing a mail from the default account, to the recipients (EXTRA_EMAIL) with the subject and the shared file
 * (ACTION_SEND's EXTRA_SUBJECT and EXTRA_STREAM) handed in,
 * sent through the account's SMTP server. It is enabled once a mail account is signed in.
 */
public class MessageCompose extends K9Activity {
    private Uri mAttachment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_compose);
        mAttachment = getIntent().getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        ((TextView) findViewById(R.id.compose_attachment)).setText(mAttachment == null ? "" : mAttachment.getLastPathSegment());
        String[] to = getIntent().getStringArrayExtra(android.content.Intent.EXTRA_EMAIL);
        ((EditText) findViewById(R.id.compose_to)).setText(to == null ? "" : TextUtils.join(",", to));
        ((EditText) findViewById(R.id.compose_subject)).setText(getIntent().getStringExtra(android.content.Intent.EXTRA_SUBJECT));
        findViewById(R.id.compose_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void send() {
        final String to = text(R.id.compose_to);
        final String subject = text(R.id.compose_subject);
        final String body = text(R.id.compose_body);
        if (to.length() == 0) {
            Toast.makeText(this, "收件人不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        final Account account = Preferences.getPreferences(this).getDefaultAccount();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean sent;
                try {
                    Transport.getInstance(MessageCompose.this, account).sendMessage(account.getEmail(), to, subject, body,
                            mAttachment == null ? null : new File(mAttachment.getPath()));
                    sent = true;
                } catch (MessagingException e) {
                    sent = false;
                }
                final boolean done = sent;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MessageCompose.this, done ? "发送成功" : "发送失败", Toast.LENGTH_SHORT).show();
                        if (done) {
                            finish();
                        }
                    }
                });
            }
        }).start();
    }
}

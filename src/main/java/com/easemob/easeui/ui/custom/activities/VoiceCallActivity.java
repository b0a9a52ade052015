package com.easemob.easeui.ui.custom.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.hyphenate.chat.EMClient;

/**
 * The call screen with the user of the "username" extra ("isComingCall" for a call that comes in).
 * Calls themselves are not made on this machine (no call service): the screen shows whom it calls
 * and hangs up.
 */
public class VoiceCallActivity extends EaseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_call);
        String username = getIntent().getStringExtra("username");
        boolean incoming = getIntent().getBooleanExtra("isComingCall", false);
        ((TextView) findViewById(R.id.tv_nick)).setText(EaseUserUtils.getUserInfo(username).getNick());
        ((TextView) findViewById(R.id.tv_call_state)).setText(incoming ? R.string.ease_call_incoming : callingText());
        setCalling(true);
    }

    /** What the screen says while it calls out. */
    protected int callingText() {
        return R.string.ease_call_voice;
    }

    protected void setCalling(boolean calling) {
        IMHelper.getInstance().isVoiceCalling = calling;
    }

    /** The hang-up button (android:onClick). */
    public void hangup(View view) {
        EMClient.getInstance().callManager().endCall();
        finish();
    }

    @Override
    protected void onDestroy() {
        setCalling(false);
        super.onDestroy();
    }
}

package com.easemob.easeui.ui.custom.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.easeui.ui.custom.activities.VideoCallActivity;
import com.easemob.easeui.ui.custom.activities.VoiceCallActivity;

/** An incoming call ("from", and "type" video or voice) opens the call screen of its kind. */
public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String from = intent.getStringExtra("from");
        Class<?> screen = "video".equals(intent.getStringExtra("type")) ? VideoCallActivity.class : VoiceCallActivity.class;
        context.startActivity(new Intent(context, screen).putExtra("username", from).putExtra("isComingCall", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

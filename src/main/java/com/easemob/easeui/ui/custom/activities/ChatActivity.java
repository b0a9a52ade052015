/*
 * Hosts the chat screen for one user or group, whose id comes from the "userId" extra and is kept
 * in toChatUsername. The work is passed to an EaseChatFragment in R.id.container: back presses,
 * granted permission requests and refresh calls all go to it. A static activityInstance lets
 * outside code reach the open chat, and matchGroup and the updateChatUI overloads check first that
 * an id or message belongs to this conversation. onNewIntent keeps a single chat page open.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.zenbevo.cmss.lib.statistics.StatisticsHelper;

import com.easemob.easeui.R;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.ui.custom.fragments.ChatFragment;
import com.easemob.easeui.utils.PermissionUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

/**
 * 聊天页面
 */
public class ChatActivity extends EaseBaseActivity {
    /**
     * Points at the live chat page so other code can push updates to it; null when no chat page
     * exists.
     */
    public static ChatActivity activityInstance;
    private EaseChatFragment chatFragment;
    String toChatUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        activityInstance = this;
        
        //get user id or group id
        toChatUsername = getIntent().getExtras().getString("userId");
        // A fresh start adds a new ChatFragment with the launch extras as its arguments. After
        // recreation the system has already restored the fragment, so it is looked up in the
        // container instead of added a second time.
        if (savedInstanceState == null) {
            chatFragment = new ChatFragment();
            //传入参数
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        } else {
            chatFragment = (EaseChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().activityPageOnResume(this, "聊天页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().activityPageOnPause(this);
    }

    public String getToChatUserName(){
        return toChatUsername;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here: a newer chat page may already have set itself
        // before this one's onDestroy runs.
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // Same conversation: stay and scroll to the newest message. Another conversation: close
        // this page and open a new one with the new intent.
        if (toChatUsername.equals(username)) {
            chatFragment.seekToLast();
            super.onNewIntent(intent);
        } else {
            finish();
        	startActivity(intent);
           
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment decides what back does.
        chatFragment.onBackPressed();
    }

    /** The title bar's 返回 goes the way of the back key: out of multi-select first. */
    @Override
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs only when PermissionUtils accepts every result and the fragment is a ChatFragment.
        // Code 1 resumes the camera, 3 the image picker, 5 a voice call and 6 a video call. Other
        // codes are ignored.
        if(PermissionUtils.checkPermissionResults(permissions, grantResults) && chatFragment instanceof ChatFragment){
            switch (requestCode){
                case 1:
                    //相机授权成功，去拍照
                    ((ChatFragment) chatFragment).onCameraPermissionAllowed();
                    break;
                case 3:
                    ((ChatFragment) chatFragment).toImageGildActivity();
                    break;
                case 5:
                    ((ChatFragment) chatFragment).startVoiceCall();
                    break;
                case 6:
                    ((ChatFragment) chatFragment).startVideoCall();
                    break;
                default:
                    break;
            }
        }
    }

    //更新整个聊天界面
    public void updateChatUI() {
        this.chatFragment.refresh();
    }

    //更新整个聊天界面
    public void updateChatUI(String fromUser) {
        // Updates for other conversations are dropped. For example, with toChatUsername "b", a
        // call for "a" does nothing.
        if (fromUser.equals(toChatUsername)) {
            this.chatFragment.refresh();
        }
    }

    //更新匹配的message
    public void updateChatUI(String fromUser, String msgId) {
        if (fromUser.equals(toChatUsername)) {
            this.chatFragment.refresh(msgId);
        }
    }


    public boolean matchGroup(String groupId) {
        if(TextUtils.isEmpty(toChatUsername) || TextUtils.isEmpty(groupId)){
            return false;
        }
        return toChatUsername.equals(groupId);
    }

    /**
     * Group messages match when a group with the message's "to" id is known locally and has the
     * target id. Single-chat messages match on the sender. Any other chat type gives false.
     */
    public boolean matchGroup(EMMessage message) {
        if (TextUtils.isEmpty(toChatUsername) || message == null) {
            return false;
        }
        boolean result = false;
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(message.getTo());
            if (group != null && group.getGroupId().equals(toChatUsername)){
                result = true;
            }
        }else if (message.getChatType() == EMMessage.ChatType.Chat){
            if (message.getFrom().equals(toChatUsername)){
                result = true;
            }
        }

        return result;
    }

    public String getChatTarget() {
        return toChatUsername;
    }
}

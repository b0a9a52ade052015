/*
 * Shows a group's name, owner and description, plus either a join or an enter button, for a group
 * passed as a serialized EMGroupInfo extra or taken from PublicGroupsSeachActivity.searchedGroup.
 * When only the info object is passed, the full group is fetched from the server on a worker
 * thread and then shown on the UI thread. Joining also runs on a worker thread. A members-only
 * group receives an application; any other group is joined directly, and a "JoinGroup" command
 * message is then sent whose callback opens the chat and finishes the screen. The group and
 * groupid fields are set in onCreate and read by every later step.
 */
package com.easemob.easeui.ui.custom.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.utils.IMHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupInfo;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.util.UUID;

public class GroupSimpleDetailActivity extends EaseBaseActivity{

	/**
	 * Full group, set either from the search screen's static or by the server fetch;
	 * showGroupDetail, addToGroup and sendCmdMessage all read it.
	 */
	private EMGroup group;
    /**
     * Id used as the join target, the command message recipient and the userId extra for
     * ChatActivity.
     */
    private String groupid;
    
    private TextView tv_name;
    private TextView tv_admin;
    private TextView tv_introduction;
    private Button btn_add_group;
    private Button btn_enter_group;
    private ProgressBar progressBar;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_group_simle_details);
		
		tv_name = (TextView) findViewById(R.id.name);
		tv_admin = (TextView) findViewById(R.id.tv_admin);
        btn_add_group = (Button) findViewById(R.id.btn_add_to_group);
        btn_enter_group = (Button) findViewById(R.id.btn_enter_group);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        progressBar = (ProgressBar) findViewById(R.id.loading);
        
        String groupName = "";
        // The "groupinfo" extra takes priority; the search screen's static is consulted only when
        // it is absent.
        EMGroupInfo groupInfo = (EMGroupInfo) getIntent().getSerializableExtra("groupinfo");
        if(groupInfo!=null){
        	groupName = groupInfo.getGroupName();
        	groupid = groupInfo.getGroupId();
        }else{
        	group = PublicGroupsSeachActivity.searchedGroup;
        	// With neither source, onCreate stops here: the name stays blank, the progress bar
        	// keeps showing and neither button becomes visible, because showGroupDetail never
        	// runs.
        	if(group == null)
        		return;
        	groupName = group.getGroupName();
        	groupid = group.getGroupId();
        }
        
        // Shows the known name at once, before details load; showGroupDetail later sets it again
        // from the group itself.
        tv_name.setText(groupName);
        
        if(group!= null){
        	showGroupDetail();
        }else{
            // getGroupFromServer is a blocking network call, so it runs off the UI thread, and
            // views are touched only through runOnUiThread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        group = EMClient.getInstance().groupManager().getGroupFromServer(groupid);
                        runOnUiThread(new Runnable() {
                            public void run() {
                            	showGroupDetail();
                            }
                        });
                    } catch (final HyphenateException e) {
                    	e.printStackTrace();
                    	final String s = getResources().getString(R.string.Failed_to_get_group_chat_information);
                        runOnUiThread(new Runnable() {
                            public void run() {
                            	// On failure only the spinner is hidden and no button appears, so
                            	// the user can only leave the screen.
                            	progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(GroupSimpleDetailActivity.this, s + IMHelper.getErrorDesc(e.getErrorCode()), 0).show();
                            }
                        });
                    }
                    
                }
            }).start();
        }
		
	}
	
    /**
     * st2 is passed as the application message for members-only groups; the other strings are
     * progress and result texts.
     */
    public void addToGroup(View view){
        final String st1 = getResources().getString(R.string.Is_sending_a_request);
        final String st2 = getResources().getString(R.string.Request_to_join);
        final String st3 = getResources().getString(R.string.send_the_request_is);
        final String st4 = getResources().getString(R.string.Join_the_group_chat);
        final String st5 = getResources().getString(R.string.Failed_to_join_the_group_chat);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(st1);
        // The dialog can't be dismissed by tapping outside; it is dismissed on both the success
        // path and the failure path.
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {

            public void run() {
                try {
                    
                    // Members-only groups need approval, so only an application is sent; other
                    // groups are joined immediately.
                    if (group.isMemberOnly()) {
                        // need send join group application
                        EMClient.getInstance().groupManager().applyJoinToGroup(groupid, st2);
                    } else {
                        EMClient.getInstance().groupManager().joinGroup(groupid);// 需异步处理
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            // After an application, the add button is hidden and the user stays on
                            // this screen; after a direct join, sendCmdMessage takes over
                            // navigation.
                            if(group.isMembersOnly()){
                                Toast.makeText(GroupSimpleDetailActivity.this, st3, 0).show();
                                btn_add_group.setVisibility(View.GONE);
                            }else{
                                Toast.makeText(GroupSimpleDetailActivity.this, st4, 0).show();
                                sendCmdMessage();
                            }
                            
                        }
                    });
                } catch (final HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(GroupSimpleDetailActivity.this, st5 + IMHelper.getErrorDesc(e.getErrorCode()), 0).show();
                        }
                    });
                }
            }
        }).start();
        
    }

    public void enterGroup(View view){
        goGroupChat();
        finish();
    }

    /**
     * Must run on the UI thread with group non-null. Exactly one button is made visible: enter if
     * the current user's name is in the member list, otherwise add.
     */
    private void showGroupDetail(){
    	progressBar.setVisibility(View.INVISIBLE);
        if(!group.getMembers().contains(EMClient.getInstance().getCurrentUser())){
        	btn_add_group.setVisibility(View.VISIBLE);
        }else{
        	btn_enter_group.setVisibility(View.VISIBLE);
        }
        
        tv_name.setText(group.getGroupName());
        // The owner id is mapped to a display name through IMHelper before it is shown.
        String owner = IMHelper.getInstance().getUserName(group.getOwner());
        tv_admin.setText(owner);
        tv_introduction.setText(group.getDescription());
    }
    
	@Override
	public void back(View view) {
		finish();
	}

    /**
     * Tells the group that the current user joined, using a "JoinGroup" command with the group id,
     * group name and joining user as attributes. Both outcomes open the chat and finish, but only
     * success records the local join notice.
     */
    private void sendCmdMessage() {

        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.setChatType(ChatType.GroupChat);
        cmdMsg.setTo(groupid);
        cmdMsg.setMsgTime(System.currentTimeMillis());

        cmdMsg.addBody(new EMCmdMessageBody("JoinGroup"));
        cmdMsg.setAttribute("GroupId", groupid);
        cmdMsg.setAttribute("GroupName", group.getGroupName());
        cmdMsg.setAttribute("JoinGroupUserName", IMHelper.getInstance().getCurrentUsernName());
        cmdMsg.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                onJoinGroup();
                goGroupChat();
                finish();
            }

            @Override
            public void onError(int i, String s) {
                goGroupChat();
                finish();
            }

            @Override
            public void onProgress(int i, String s) {}
        });

        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }
    
    /**
     * Opens ChatActivity for this group, with chatType 2 and the group id as the userId extra.
     */
    private void goGroupChat(){
        Intent intent = new Intent(GroupSimpleDetailActivity.this, ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", groupid);
        startActivityForResult(intent, 0);
    }
    
    /**
     * Writes a join notice into the group conversation as a locally created received message
     * flagged em_notice. It is saved but never sent, and then the notifier vibrates and plays a
     * tone.
     */
    private void onJoinGroup() {
    	if(TextUtils.isEmpty(groupid))
    		return ;
        // A fixed second-person word fills the format placeholder, so the notice refers to the
        // current user and not to the group's name.
        String groupName = "您";
        String st = getString(R.string.group_notice_joined_self);
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setAttribute("em_notice", true);
        message.setChatType(ChatType.GroupChat);
        message.setFrom(IMHelper.getInstance().getCurrentUsernName());
        message.setTo(groupid);
        // A random UUID gives the local message a unique id, because it never goes through
        // sending.
        message.setMsgId(UUID.randomUUID().toString());
        message.addBody(new EMTextMessageBody(String.format(st, groupName)));
        EMClient.getInstance().chatManager().saveMessage(message);
        IMHelper.getInstance().getNotifier().viberateAndPlayTone(message);
    }

}

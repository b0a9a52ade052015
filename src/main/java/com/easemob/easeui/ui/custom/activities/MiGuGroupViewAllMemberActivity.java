/*
 * Shows every member of a chat group in a grid and lets the current user add more. initData looks
 * up the group named by the "groupId" extra through the SDK group manager, builds one user-info
 * entry per member and gives that list to the adapter; if there is no such group the activity
 * closes. When a picker returns RESULT_OK with request code 1 or 7, addMembersToGroup makes the
 * server call and reloads the members on a worker thread. Back on the UI thread it sends a group
 * command message naming the invitees, and a successful send stores a local notice. The members,
 * users and adapter fields are shared between that worker thread and the UI thread.
 */
package com.easemob.easeui.ui.custom.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.custom.adapter.MiGuGroupDetailAdapter;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;

public class MiGuGroupViewAllMemberActivity extends BaseActivity{
    private TextView mTitle;
    private GridView mAllGridView;

    /**
     * members holds the login names copied from the group in refreshMembers, and users holds the
     * matching user-info objects that the adapter shows; after an add the title count comes from
     * members, and on first load it comes from users.
     */
    private ArrayList<String> members = new ArrayList<String>();
    private ArrayList<EaseUser> users = new ArrayList<EaseUser>();
    private EMGroup group;
    private String groupId;
    private MiGuGroupDetailAdapter mMiGuGroupDetailAdapter;
    /**
     * Created on the first OK result and reused after that; both the success path and the failure
     * path of addMembersToGroup dismiss it.
     */
    private ProgressDialog progressDialog;
    @Override
    protected int getContentId() {
        return R.layout.migu_view_group_all_members;
    }
    @Override
    protected void bindView() {
        super.bindView();
        mTitle=(TextView)findViewById(R.id.title);
        mAllGridView=(GridView)findViewById(R.id.all_gridView);
    }
    @Override
    protected void initData() {
        super.initData();
        groupId=getIntent().getStringExtra("groupId");
        group=EMClient.getInstance().groupManager().getGroup(groupId);
        // An unknown or absent id closes the screen; finish does not return, so the else branch
        // keeps the rest from running with a null group.
        if (group==null){
            finish();
        }else {
            // One getUserInfo lookup per member, in member order; with 12 members the all_members
            // format receives 12.
            for (String userName:group.getMembers()){
                users.add(EaseUserUtils.getUserInfo(userName));
            }
            mTitle.setText(String.format(getString(R.string.all_members),users.size()));
            mMiGuGroupDetailAdapter=new MiGuGroupDetailAdapter(this,users,2000,groupId,group);
            mAllGridView.setAdapter(mMiGuGroupDetailAdapter);
        }
    }
    @Override
    protected void initView() {
        super.initView();
    }

    public void back(View view){
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // st12 is the progress-dialog text shown while members are being added.
        String st12 = getResources().getString(R.string.being_added);
        getResources().getString(R.string.is_quit_the_group_chat);
        getResources().getString(R.string.chatting_is_dissolution);
        getResources().getString(R.string.are_empty_group_of_news);
        getResources().getString(R.string.is_modify_the_group_name);
        getResources().getString(R.string.is_modify_the_group_des);
        getResources().getString(R.string.Modify_the_group_name_successful);
        getResources().getString(R.string.change_the_group_name_failed_please);
        // Any other result code, such as a cancelled picker, does nothing.
        if (resultCode == RESULT_OK) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(st12);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            switch (requestCode) {
                // Codes 1 and 7 share this branch: the picker returns the chosen login names in
                // the "newmembers" array, the dialog is shown and the add runs off the UI thread.
                case 1:
                case 7: // 邀请成员
                    String[] newmembers = data.getStringArrayExtra("newmembers");
                    progressDialog.setMessage(st12);
                    progressDialog.show();
                    addMembersToGroup(newmembers);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * The group-manager call and the member reload run on a new thread, and every view change is
     * posted back with runOnUiThread; st6 is read up front as the prefix of the failure toast.
     */
    private void addMembersToGroup(final String[] newmembers){
        final String st6 = getResources().getString(R.string.Add_group_members_fail);
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
                        // 创建者调用add方法
                        EMClient.getInstance().groupManager().addUsersToGroup(groupId, newmembers);
                    } else {
                        // 一般成员调用invite方法
                        EMClient.getInstance().groupManager().inviteUser(groupId, newmembers, null);
                    }
                    // The reload runs only if the add or invite call returned without throwing;
                    // any exception goes to the catch, which dismisses the dialog and shows st6
                    // followed by the exception message.
                    refreshMembers();
                    // refreshMembers has already posted its own adapter refresh; this post also
                    // sends the invitation command and then dismisses the dialog, all of it only
                    // while an adapter exists.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mMiGuGroupDetailAdapter!=null){
                                mMiGuGroupDetailAdapter.refresh(users);
                                mTitle.setText(String.format(getString(R.string.all_members),members.size()));
                                sendCmdMessageAddMembers(newmembers);
                                progressDialog.dismiss();
                            }
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), st6 + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Copies the member names from the held group, looks up user info for each into a temporary
     * list and only then swaps that list into users, so the adapter's list is replaced in a single
     * step; if the activity starts finishing mid-loop it returns and users stays as it was.
     */
    private void refreshMembers(){
        members.clear();
        members.addAll(group.getMembers());
        ArrayList<EaseUser>tempList=new ArrayList<EaseUser>();
        for (int i=0;i<members.size();i++){
            if (isFinishing()){
                return;
            }
            EaseUser easeUser = EaseUserUtils.getUserInfo(members.get(i));
            tempList.add(easeUser);
        }
        users.clear();
        users.addAll(tempList);
        // When no adapter exists yet, one is created here with 20 instead of the 2000 that
        // initData passes; this method does not attach it to the grid.
        if (mMiGuGroupDetailAdapter==null){
            mMiGuGroupDetailAdapter=new MiGuGroupDetailAdapter(this,users,20,groupId,group);
        }
        runOnUiThread(new Runnable() {
            public void run() {
                mMiGuGroupDetailAdapter.refresh(users);
                mTitle.setText(String.format(getString(R.string.all_members),members.size()));
            }
        });
    }
    /**
     * Builds a CMD message to the group with action "InvitGroup" and the attributes GroupId,
     * GroupName, InviteeUserNames (the added names as a JSON array in the given order) and
     * InviterUserName. The local notice is written only from onSuccess of the send callback;
     * onError and onProgress are empty.
     */
    private void sendCmdMessageAddMembers(String[] members){
        // 使用自定义cmd消息

        EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMessage.setChatType(EMMessage.ChatType.GroupChat);
        cmdMessage.setTo(groupId);
        cmdMessage.setMsgTime(System.currentTimeMillis());
        EMCmdMessageBody cmdMessageBody = new EMCmdMessageBody("InvitGroup");
        cmdMessage.addBody(cmdMessageBody);
        cmdMessage.setAttribute("GroupId", groupId);
        cmdMessage.setAttribute("GroupName", group.getGroupName());

        final JSONArray invitees = new JSONArray();
        for (String member:members){
            invitees.put(member);
        }
        cmdMessage.setAttribute("InviteeUserNames", invitees);
        cmdMessage.setAttribute("InviterUserName", IMHelper.getInstance().getCurrentUsernName());

        cmdMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                onAddMemberMessageSend(groupId,invitees);
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(cmdMessage);
    }
    /**
     * Creates a message that looks received, flagged em_notice and sent from the current user to
     * the group, with a random UUID id so that each notice is stored separately. Its text fills
     * group_notice_invite with a fixed first argument and with the names IMHelper.getMembers
     * builds from the invitee array. It is saved locally, not sent, and handed to the notifier, on
     * whichever thread the SDK runs onSuccess.
     */
    private void onAddMemberMessageSend(String groupId,JSONArray jsonArray){
        final String st9 = getString(R.string.group_notice_invite);
        EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        msg.setAttribute("em_notice",true);
        msg.setChatType(EMMessage.ChatType.GroupChat);
        msg.setFrom(IMHelper.getInstance().getCurrentUsernName());
        msg.setTo(groupId);
        msg.setMsgId(UUID.randomUUID().toString());
        EMTextMessageBody body = new EMTextMessageBody(String.format(st9,"您", IMHelper.getInstance().getMembers(jsonArray)));
        msg.addBody(body);
        EMClient.getInstance().chatManager().saveMessage(msg);
        IMHelper.getInstance().getNotifier().onNewMsg(msg);
    }
}

/*
 * Builds a new group chat from members passed in by the previous screen, lets the user edit the
 * name and description, add or remove members and choose public or private, then creates the group
 * through the Hyphenate SDK. The users list is the shared state: initData fills it and adds the
 * current user, refresh redraws name, count and adapter from it, and save turns it into login
 * names. save runs the blocking createGroup on a worker thread guarded by the creating flag. On
 * the UI thread it then sends an invitation CMD message, stores a local notice, opens the group
 * chat and finishes.
 */
package com.easemob.easeui.ui.custom.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.ShowGroupMemberAdapter;
import com.easemob.easeui.api.AppApiService;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;

public class NewGroupActivity extends EaseBaseActivity {

    private static final String TAG = "NewGroupActivity";

    private TextView tvGroupName;//群名
    private TextView tvGroupDes;//群简介
    /**
     * The name actually used for creation, which tvGroupName only mirrors. It starts as the
     * default built from the members and is replaced by edits, or by refresh while nameModified is
     * false.
     */
    private String groupNameStr = "";
    /**
     * Description passed to createGroup. It is set only from the description editor's result.
     */
    private String groupDesStr = "";
    private SwitchCompat checkBox; // 是否为公开群(此群是否可以被搜索)
    private TextView groupMemberCount; // 群成员的数量
    private ListView groupMemberList; // 群成员列表
    private TextView deleteMembers;//删除状态
    private LinearLayout mLLPublic;//公有群

    private ShowGroupMemberAdapter mAdapter;

    /**
     * Set once the user returns a name different from the current one. From then on, refresh stops
     * overwriting the name with the generated default.
     */
    private boolean nameModified;//名字修改状态

    /**
     * Toggled through enterDelete. While true, row taps select members for removal; otherwise taps
     * do nothing.
     */
    private boolean inDelete;//删除成员状态
    /**
     * Set when save starts creating, so repeated taps don't start a second creation. It is reset
     * only when creation fails, since success finishes the activity.
     */
    private boolean creating;
    private ProgressDialog progressDialog;

    /**
     * "oa_im_permission_status"
     */
    public static final String CMCC_OA_PERMISSION = "oa_im_permission_status";

    /**
     * Members of the group being built. The picker's result replaces this list object, so code
     * reads the field each time rather than keeping a reference.
     */
    private ArrayList<CustomContactsUser> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_new_group);
        // bindView must come first so the views exist. initData creates mAdapter, which
        // initEvent's listener and initView's setAdapter both use.
        bindView();
        initData();
        initEvent();
        initView();
    }

    private void bindView() {
        // 群名
        tvGroupName = (TextView) findViewById(R.id.tv_group_name);
        // 群简介
        tvGroupDes = (TextView) findViewById(R.id.tv_group_des);
        // 是否为公开群(此群是否可以被搜索)
        checkBox = (SwitchCompat) findViewById(R.id.cb_public);
        // 群成员的数量
        groupMemberCount = (TextView) findViewById(R.id.group_member_count);
        // 群成员列表
        groupMemberList = (ListView) findViewById(R.id.group_member_list);
        //删除成员
        deleteMembers = (TextView) findViewById(R.id.delete_member);
        //设置公开群组
        mLLPublic = (LinearLayout) findViewById(R.id.ll_public);
        //是否由权限组修改IM权限
        if (IMHelper.getInstance().isSendStatus()) {
            // Requested only when IMHelper reports isSendStatus. Otherwise the public-group row
            // keeps its layout visibility.
            getIMPermission();
        }
    }


    private void initData() {
        ArrayList<CustomContactsUser> temp = (ArrayList<CustomContactsUser>) getIntent().getSerializableExtra("members");
        // Without the members extra the list stays empty and the current user is not added, so
        // save refuses with the empty-members alert.
        if (temp != null) {
            users.clear();
            users.addAll(temp);
            //群主加自己  后台存储的成员信息中需要包含群主
            users.add(EaseUserUtils.getEmployeeByName(this, IMHelper.getInstance().getCurrentUsernName()));
        }
        mAdapter = new ShowGroupMemberAdapter(this, users);
    }

    private void initEvent() {
        groupMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);
                // Taps matter only in delete mode, and the current user's own row is skipped so
                // the creator can't be removed. Each accepted tap toggles that row in the adapter,
                // and the label shows the new selected count.
                if (inDelete) {
                    CustomContactsUser user = (CustomContactsUser) parent.getItemAtPosition(position);
                    if (user != null && !IMHelper.getInstance().getCurrentUsernName().equals(user.getLoginName())) {
                        mAdapter.updateSelected(position);
                        deleteMembers.setText(String.format(getString(R.string.delete_group_member), mAdapter.getSelectedCount()));
                    }
                }
            }
        });
    }

    private void initView() {

        //群名
        groupNameStr = IMHelper.getInstance().getDefaultGroupName(users);
        tvGroupName.setText(groupNameStr);

        //adapter
        groupMemberList.setAdapter(mAdapter);
        //群成员数
        groupMemberCount.setText(String.format(getString(R.string.group_members_count), users.size()));
    }

    /**
     * 获取权限组下发的im权限字段   状态为0则隐藏公开群按钮，否则显示
     */
    private void getIMPermission() {

        // Fetches the permission from the platform base URL, retrying through RetryLogin and
        // applying RxHelper's schedulers. The callbacks then set mLLPublic's visibility.
        RetrofitManager.getInstance()
                .getApiService(AuthModule.getInstance().mPlatformBaseUrl, AppApiService.class)
                .getPermission()
                .retryWhen(new RetryLogin())
                .compose(RxHelper.applySchedulers())
                .subscribe(new AppBaseSubscriber<JsonObject>(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onBegin() {
                        super.onBegin();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        super.onSuccess(jsonObject);
                        JsonObject objperm = jsonObject.getAsJsonObject("permissionInfo");
                        // Expects a permissionInfo object with a status field. A status of "0"
                        // hides the public-group row; any other value shows it.
                        String status = objperm.get("status").getAsString();

                        //0则表示隐藏(false) 1则表示显示(true)
                        mLLPublic.setVisibility(status.equals("0") ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        //获取不到则直接隐藏
                        mLLPublic.setVisibility(View.GONE);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }


    public void save(View v) {
        // Rejects an empty name or an empty member list before anything starts. The member check
        // also keeps getMembers from returning null here.
        if (TextUtils.isEmpty(groupNameStr)) {
            new EaseAlertDialog(this, R.string.Group_name_cannot_be_empty).show();
            return;
        }
        if (users == null || users.size() == 0) {
            new EaseAlertDialog(this, R.string.Group_members_cannot_be_empty).show();
            return;
        }

        //弹窗提醒正在创建群聊
        if (!creating) {
            creating = true;
            final String st1 = getResources().getString(R.string.Is_to_create_a_group_chat);
            final String st3 = getResources().getString(R.string.Failed_to_create_groups);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(st1);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // createGroup blocks on the network, so it runs on a plain worker thread, and UI work
            // after it is posted back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //成员
                    final String[] members = getMembers();

                    //群属性:人数上限  是否可邀请   权限
                    EMGroupOptions option = new EMGroupOptions();
                    // Member limit handed to the SDK for the new group. In both branches below,
                    // invitations need no confirmation and only the style differs.
                    option.maxUsers = 2000;
                    try {
                        Log.d(TAG, "run: start to create here");
                        // The switch is read on the worker thread at creation time, so its state
                        // at that moment decides public versus private.
                        if (checkBox.isChecked()) {
                            //创建公开群(此群是公开群，可以被搜索)
                            option.inviteNeedConfirm = false;//是否需要邀请确认
                            //style: 创建群时群的属性类别
                            option.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
                        } else {
                            //创建私有群(群成员可以邀请)
                            option.inviteNeedConfirm = false;//是否需要邀请确认
                            option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                        }
                        //使用环信SDK创建群
                        final EMGroup group = EMClient.getInstance().groupManager().createGroup(groupNameStr,
                                groupDesStr, members, "", option);

                        //发送消息
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success the invitation is sent on the UI thread, and that
                                // path dismisses the dialog and finishes the activity, so creating
                                // stays true.
                                sendCmdMessageAddMembers(group.getGroupId(), members);
                            }
                        });
                        Log.d(TAG, "run: get group here : " + group);
                    } catch (final HyphenateException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the dialog is closed and the toast appends IMHelper's
                                // text for the SDK error code.
                                progressDialog.dismiss();
                                Toast.makeText(NewGroupActivity.this, st3 + IMHelper.getErrorDesc(e.getErrorCode()), Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Cleared so the user can tap save again after a failure.
                        creating = false;
                    }
                }
            }).start();
        }


    }

    public void selectMembers(View view) {
        // The picker opens only while the list holds fewer than 100 members and a name exists. It
        // receives the name, the current members and their count, and its result returns under
        // request code 1.
        if (users.size() < 100) {
            if (TextUtils.isEmpty(groupNameStr)) {
                new EaseAlertDialog(this, R.string.Group_name_cannot_be_empty).show();
            } else {
                startActivityForResult(new Intent(this, PickGroupMemberActivity.class).putExtra("groupName", groupNameStr).putExtra("members", users).putExtra("allCount", users.size()),
                        1);
            }
        } else {
            PromptUtils.showToastShort(this, "单个群组人数已达最大人数限制1000");
        }

    }

    /**
     * The first tap enters delete mode. The next tap removes every selected member, redraws
     * through refresh, and then leaves delete mode, because enterDelete receives the negated flag
     * after the removal.
     */
    public void removeMembers(View view) {
        //执行
        if (inDelete) {
            ArrayList<CustomContactsUser> temp = mAdapter.getSelectedMembers();
            users.removeAll(temp);
            refresh();
        }
        //切换
        enterDelete(!inDelete);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used. Request code 1 is the member picker, 2 the name editor
        // and 3 the description editor.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1://选择的群成员
                    // Replaces the list object itself with the picker's members. refresh then
                    // pushes it into the adapter and recomputes the name and count.
                    users = (ArrayList<CustomContactsUser>) data.getSerializableExtra("members");
                    refresh();
                    break;
                case 2://修改了群名
                    String groupName = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(groupName)) {
                        // nameModified flips only when the returned name differs, so returning the
                        // same name keeps default naming active. An empty result is ignored
                        // entirely.
                        if (!nameModified && !groupName.equals(groupNameStr)) {
                            nameModified = true;
                        }
                        groupNameStr = groupName;
                        tvGroupName.setText(groupNameStr);
                    }
                    break;
                case 3:
                    String groupDec = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(groupDec)) {
                        // The description is stored for creation, but the text view is cleared
                        // rather than filled.
                        groupDesStr = groupDec;
                        //暂时没有显示简介描述
                        tvGroupDes.setText("");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Maps members to login names in list order; for example, two users with login names a and b
     * give {a, b}. An empty list yields null rather than an empty array, which save avoids by
     * checking the size first.
     */
    private String[] getMembers() {
        final int size = users.size();
        String[] members = size == 0 ? null : new String[size];
        for (int i = 0; i < size; i++) {
            members[i] = users.get(i).getLoginName();
        }
        return members;
    }

    /**
     * 有成员删除，修改默认群名称
     */
    private void refresh() {
        //有名称修改过  则不再设置默认名字
        if (!nameModified) {
            groupNameStr = IMHelper.getInstance().getDefaultGroupName(users);
            tvGroupName.setText(groupNameStr);
        }
        //成员数更新
        groupMemberCount.setText(String.format(getString(R.string.group_members_count), users.size()));

        // The adapter receives the current users reference, which matters after onActivityResult
        // has replaced that list.
        mAdapter.refresh(users);
    }

    /**
     * 邀请成员，发送邀请成员的CMD消息
     */
    private void sendCmdMessageAddMembers(String groupId, String[] newmembers) {
        // Sends a CMD message to the new group whose InvitGroup action carries GroupId, the
        // invitee login names as a JSON array, the group name and the inviter. The invitees are
        // the full array from getMembers.
        final EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
        cmdMsg.setTo(groupId);
        cmdMsg.setMsgTime(System.currentTimeMillis());
        EMCmdMessageBody body = new EMCmdMessageBody("InvitGroup");
        cmdMsg.addBody(body);
        cmdMsg.setAttribute("GroupId", groupId);
        JSONArray names = new JSONArray();
        for (String s : newmembers) {
            names.put(s);
        }
        cmdMsg.setAttribute("InviteeUserNames", names);
        cmdMsg.setAttribute("GroupName", groupNameStr);
        cmdMsg.setAttribute("InviterUserName", IMHelper.getInstance().getCurrentUsernName());
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
        // Called right after sendMessage returns, without waiting for delivery.
        onAddMemberMessageSend(groupId, names);
    }

    //控制新建群后跳转至群聊窗口
    private void onAddMemberMessageSend(String groupId, JSONArray names) {
        // Dismisses the dialog opened in save, then stores a local text notice so the new chat has
        // a first entry.
        progressDialog.dismiss();
        String st1 = getString(R.string.group_notice_create);
        // Built as a received message with the current user as sender and a random UUID as id, and
        // flagged em_notice. It is saved locally with saveMessage and passed to the notifier
        // rather than sent.
        final EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        msg.setAttribute("em_notice", true);
        msg.setChatType(EMMessage.ChatType.GroupChat);
        //设置自己为发送人，即由群主发送
        msg.setFrom(IMHelper.getInstance().getCurrentUsernName());
        msg.setTo(groupId);
        msg.setMsgId(UUID.randomUUID().toString());
        msg.addBody(new EMTextMessageBody(st1));
        EMClient.getInstance().chatManager().saveMessage(msg);
        IMHelper.getInstance().getNotifier().onNewMsg(msg);

        Intent intent = new Intent();
        // When the group id is empty no chat is opened and the result carries no id, but RESULT_OK
        // is still returned and the activity finishes.
        if (!TextUtils.isEmpty(groupId)) {
            //传递groupId
            intent.putExtra("groupId", groupId);
            //进入群聊窗口
            IMHelper.getInstance().goGroupChat(NewGroupActivity.this, groupId);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 进入删除模式
     */
    private void enterDelete(boolean inDelete) {
        // Keeps the flag and the adapter's mode in step. Entering resets the label to a zero
        // selection count; leaving restores the plain delete label.
        this.inDelete = inDelete;
        mAdapter.setInDelete(inDelete);
        if (inDelete) {
            deleteMembers.setText(String.format(getString(R.string.delete_group_member), 0));
        } else {
            deleteMembers.setText(R.string.group_members_delete);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves delete mode; only a back press outside it closes the screen.
        if (inDelete) {
            enterDelete(false);
        } else {
            super.onBackPressed();
        }
    }

    public void goModifyName(View view) {
        // Request code 2. The editor's result comes back under data and updates groupNameStr in
        // onActivityResult.
        startActivityForResult(new Intent(this, EditActivity.class).putExtra("title", "修改群名称").putExtra("data", groupNameStr), 2);
    }

    public void goModifyDes(View view) {
        // Request code 3 with owner true. The returned text only updates groupDesStr.
        startActivityForResult(new Intent(this, ModifyGroupDesActivity.class).putExtra("title", "修改群简介").putExtra("data", groupDesStr).putExtra("owner",true), 3);
    }
}

/*
 * Settings screen for a one-to-one chat with the user named by the "username" extra. findView
 * fills the header, the avatar and a one-item grid, and sets the do-not-disturb and pin switches
 * from the local GroupDao record; initViewListener then wires the switches, the clear-chat row and
 * the search row. Do-not-disturb is written straight to GroupDao, while pinning goes to the server
 * first and is stored locally only on success, with the switch flipped back on failure. When the
 * contact picker returns users under TO_SEARCH_CHAT_BY_CONTACT, createChat makes a new group on a
 * worker thread, sends an invitation command and stores a creation notice. It then opens the group
 * chat and closes this screen and any open ChatActivity.
 */
package com.easemob.easeui.ui.custom.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.easemob.easeui.R;
import com.easemob.easeui.api.APIService;
import com.easemob.easeui.api.ApiCallBack;
import com.easemob.easeui.api.ApiSubscriber;
import com.easemob.easeui.api.RetrofitClient;
import com.easemob.easeui.db.GroupDao;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.model.CustomGroup;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.custom.adapter.ChatSettingAdapter;
import com.easemob.easeui.utils.EaseUserUtils;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.hyphenate.EMCallBack;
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
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

import rx.android.schedulers.AndroidSchedulers;

public class MiGuShowSingleSettingActivity extends EaseBaseActivity implements View.OnClickListener {
    /**
     * onActivityResult creates a group only for a result that carries this request code.
     */
    public final static int TO_SEARCH_CHAT_BY_CONTACT = 1111;

    private TextView title;
    private TextView mTVUsername;
    private ImageView mIVAvatar;
    private LinearLayout mLLAllClean;
    private SwitchCompat swUndisturbe, swTop;
    private RelativeLayout mSearchSingle;
    private RecyclerView mRecyclerView;
    private EaseUser mEaseUser;
    private ProgressDialog progressDialog;
    /**
     * One-element list for the grid that holds mEaseUser, which is null when no user info was
     * found.
     */
    private List<EaseUser> mArrayList = new ArrayList<>();
    /**
     * groupNameStr is derived from the selected users before createChat and reused as the group
     * name and in the CMD message.
     */
    private String toChatUsername, groupNameStr = "";
    private ArrayList<CustomContactsUser> users = new ArrayList<>();
    /**
     * Set while the pin switch is flipped back after a failed request, so the listener's resulting
     * call to updateGroupInTop returns at once instead of sending a second request.
     */
    private boolean revertingTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_single_setting_migu);
        toChatUsername = getIntent().getStringExtra("username");
        findView();
        initViewListener();
    }

    private void initViewListener() {
        mLLAllClean.setOnClickListener(this);
        // Each listener passes the event to UEMAgent before the app logic runs.
        swUndisturbe.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                updateGroupDisturbeState(isChecked);
            }
        });
        swTop.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                updateGroupInTop(isChecked);
            }
        });
        mSearchSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                Intent intent = new Intent(MiGuShowSingleSettingActivity.this, SearchSingleAndGroupConversationActivity.class);
                intent.putExtra("userId", toChatUsername);
                intent.putExtra("isGroup", false);
                startActivity(intent);
            }
        });

    }

    private void findView() {
        title = (TextView) findViewById(R.id.title);
        mTVUsername = (TextView) findViewById(R.id.tv_username);
        mIVAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mLLAllClean = (LinearLayout) findViewById(R.id.ll_qingkong);
        mSearchSingle = (RelativeLayout) findViewById(R.id.rl_search_single);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The search row is shown only when IMHelper reports isSendStatus.
        if (IMHelper.getInstance().isSendStatus()) {
            mSearchSingle.setVisibility(View.VISIBLE);
        } else {
            mSearchSingle.setVisibility(View.GONE);
        }
        title.setText(getString(R.string.setting_chat));
        swUndisturbe = (SwitchCompat) findViewById(R.id.sw_undisturbe);
        swTop = (SwitchCompat) findViewById(R.id.sw_top);

        // Site versions 1 and 2 hide the whole pin row; the switch is still found and set below.
        if (EaseUserUtils.getSiteVersion() == 1 || EaseUserUtils.getSiteVersion() == 2) {
            ((RelativeLayout) swTop.getParent()).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(toChatUsername)) {

            mEaseUser = EaseUserUtils.getUserInfo(toChatUsername);

            // Name display: no user info shows the raw username; info without sNickName shows
            // getNick(false); info with it shows both nick forms through the s_nick_name format.
            if (mEaseUser == null) {
                mTVUsername.setText(toChatUsername);
            } else {
                if (TextUtils.isEmpty(mEaseUser.getsNickName())) {
                    mTVUsername.setText(mEaseUser.getNick(false));
                } else {
                    mTVUsername.setText(String.format(getString(R.string.s_nick_name), mEaseUser.getNick(true), mEaseUser.getNick(false)));
                }
            }
            // The avatar loads only when user info exists; the placeholder is the female icon when
            // sex is 2 and the male icon otherwise, drawn through a circle transform.
            if (mEaseUser != null) {
                Glide.with(this)
                        .load(mEaseUser.getAvatar())
                        .placeholder(mEaseUser.getSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male)
                        .transform(new GlideCircleTransform(this))
                        .into(mIVAvatar);
            }
        }

        // The local record is keyed by the chat username, and no record means both switches start
        // off. Because findView runs before initViewListener, these setChecked calls fire no
        // listener and send no update.
        CustomGroup group = new GroupDao(this).getGroup(toChatUsername);

        swUndisturbe.setChecked(group != null && !group.isAllowNotify());
        swTop.setChecked(group != null && group.isInTop());

        // Five-column grid; it holds just the single user entry.
        GridLayoutManager gm = new GridLayoutManager(this, 5);
        mRecyclerView.setLayoutManager(gm);

        mArrayList.clear();
        mArrayList.add(mEaseUser);
        ChatSettingAdapter mChatSettingAdapter = new ChatSettingAdapter(this, mArrayList, toChatUsername);
        mRecyclerView.setAdapter(mChatSettingAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(MiGuShowSingleSettingActivity.this);
                progressDialog.setMessage("正在新建群聊");
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.show();
            // For the matching request code, the list from the "members" extra replaces users and
            // a default group name is derived from it before createChat starts.
            if (requestCode == TO_SEARCH_CHAT_BY_CONTACT) {
                users.clear();
                users = (ArrayList<CustomContactsUser>) data.getSerializableExtra("members");
                groupNameStr = IMHelper.getInstance().getDefaultGroupName(users);
                createChat();
            }
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // After the dialog is confirmed, the conversation with this user is deleted together with
        // its stored messages, RESULT_OK goes back to the caller and the screen closes; cancelling
        // changes nothing.
        if (v.getId() == R.id.ll_qingkong) {
            String st8 = getResources().getString(R.string.Whether_to_empty_all_chats);
            new EaseAlertDialog(this, null, st8, null, new EaseAlertDialog.AlertDialogUser() {
                @Override
                public void onResult(boolean confirmed, Bundle bundle) {
                    if (confirmed) {
                        // 清空会话
                        EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }, true).show();

        }
    }

    /**
     * Stores the inverse of the switch: checked writes false and unchecked writes true.
     */
    private void updateGroupDisturbeState(boolean isChecked) {
        GroupDao groupDao = new GroupDao(MiGuShowSingleSettingActivity.this);
        if (isChecked) {
            groupDao.addOrUpdateGroup(toChatUsername, false);
        } else {
            groupDao.addOrUpdateGroup(toChatUsername, true);
        }
    }

    /**
     * Sends topConversation with the current user, the peer, 0, and 1 or 0 for the pin state, on
     * the io scheduler, and handles the result on the main thread. The loading dialog spans
     * onStart to onCompleted; success writes the pin flag to GroupDao and refreshes the
     * conversation list.
     */
    private void updateGroupInTop(final boolean isChecked) {
        if (revertingTop) {
            return;
        }

        APIService apiService = RetrofitClient.builderRetrofit().create(APIService.class);
        apiService.topConversation(IMHelper.getInstance().getCurrentUsernName(), toChatUsername, 0, isChecked ? 1 : 0)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Long>(new ApiCallBack<Long>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Long data) {
                        GroupDao groupDao = new GroupDao(MiGuShowSingleSettingActivity.this);
                        if (isChecked) {
                            groupDao.updateTopGroup(toChatUsername, true);
                        } else {
                            groupDao.updateTopGroup(toChatUsername, false);
                        }
                        IMHelper.getInstance().updateConversationList();
                    }

                    @Override
                    public void onFailure(String type, String error) {
                        // Example: the user turns pin on and the request fails. revertingTop
                        // becomes true, setChecked(false) fires the listener,
                        // updateGroupInTop(false) returns at once, and the flag is cleared;
                        // clearing it before setChecked would send an unpin request.
                        revertingTop = true;
                        swTop.setChecked(!isChecked);
                        revertingTop = false;
                    }
                }));

    }

    public void newMessageSettings(View view) {
        startActivity(new Intent(this, NewMessageActivity.class).putExtra("groupId", toChatUsername));
    }

    /**
     * Returns null for an empty selection, otherwise the login names in selection order; three
     * users give a three-element array.
     */
    private String[] getMembers() {
        int count = users.size();
        String[] members = null;
        if (count == 0) {
            members = null;
        } else {
            members = new String[count];
            for (int i = 0; i < count; i++) {
                members[i] = users.get(i).getLoginName();
            }
        }
        return members;
    }

    /**
     * Runs on a new thread because createGroup is a blocking SDK call that throws
     * HyphenateException. The options allow at most 2000 users, need no invite confirmation and
     * use the private style in which members can invite. On success the command send is posted to
     * the UI thread; on failure the dialog is dismissed and st1 plus the error description for the
     * code is shown.
     */
    public void createChat() {
        final String st1 = getResources().getString(R.string.Failed_to_create_groups);
        new Thread(new Runnable() {
            public void run() {
                final String[] members = getMembers();
                final EMGroupOptions getOption = new EMGroupOptions();
                getOption.maxUsers = 2000;
                try {
                    getOption.inviteNeedConfirm = false;
                    getOption.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                    final EMGroup group = EMClient.getInstance().groupManager().createGroup(groupNameStr, "",
                            members, "", getOption);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            sendCmdMessageAddMembers(group.getGroupId(), members);
                        }
                    });

                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(MiGuShowSingleSettingActivity.this, st1 + IMHelper.getErrorDesc(e.getErrorCode()), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Same CMD layout as an invitation, with the group name taken from groupNameStr.
     * onAddMemberMessageSend is called right after sendMessage without waiting for the callback,
     * and onError only dismisses the dialog.
     */
    private void sendCmdMessageAddMembers(String groupId, String[] members) {
        // 使用自定义cmd消息

        EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMessage.setChatType(EMMessage.ChatType.GroupChat);
        cmdMessage.setTo(groupId);
        cmdMessage.setMsgTime(System.currentTimeMillis());
        EMCmdMessageBody cmdMessageBody = new EMCmdMessageBody("InvitGroup");
        cmdMessage.addBody(cmdMessageBody);
        cmdMessage.setAttribute("GroupId", groupId);
        cmdMessage.setAttribute("GroupName", groupNameStr);

        JSONArray invitees = new JSONArray();
        for (String member : members) {
            invitees.put(member);
        }
        cmdMessage.setAttribute("InviteeUserNames", invitees);
        cmdMessage.setAttribute("InviterUserName", IMHelper.getInstance().getCurrentUsernName());

        cmdMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {
                progressDialog.dismiss();
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(cmdMessage);
        onAddMemberMessageSend(groupId,invitees);
    }
    /**
     * Dismisses the dialog, builds a local notice (em_notice, random UUID id, group_notice_create
     * text) and saves and announces it on its own thread. If groupId is non-empty it opens the
     * group chat and puts the id in the result intent; RESULT_OK is set either way before the
     * screen closes.
     */
    private void onAddMemberMessageSend(String groupId,JSONArray jsonArray){
        progressDialog.dismiss();
        final String st9 = getString(R.string.group_notice_create);
        final EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        msg.setAttribute("em_notice",true);
        msg.setChatType(EMMessage.ChatType.GroupChat);
        msg.setFrom(IMHelper.getInstance().getCurrentUsernName());
        msg.setTo(groupId);
        msg.setMsgId(UUID.randomUUID().toString());
        EMTextMessageBody body = new EMTextMessageBody(st9);
        msg.addBody(body);
        new Thread(new Runnable() {
            public void run() {
                EMClient.getInstance().chatManager().saveMessage(msg);
                IMHelper.getInstance().getNotifier().onNewMsg(msg);
            }
        }).start();
        Intent intent = new Intent();
        if(!TextUtils.isEmpty(groupId)){
            intent.putExtra("groupId", groupId);
            IMHelper.getInstance().goGroupChat(MiGuShowSingleSettingActivity.this,groupId);
        }
        setResult(RESULT_OK, intent);
        finish();
        // Also finishes the ChatActivity instance if one exists and is not already finishing.
        if (ChatActivity.activityInstance != null && !ChatActivity.activityInstance.isFinishing()) {
            ChatActivity.activityInstance.finish();
        }
    }

}

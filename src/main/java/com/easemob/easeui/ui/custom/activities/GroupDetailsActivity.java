/*
 * Shows one chat group's details and lets the user act on it: the member list, plus a header of
 * settings rows for name, description, announcement, nickname, do-not-disturb, pin-to-top, adding
 * or removing members, ownership transfer, and leaving or dissolving the group. The group id comes
 * from the launching intent. The locally cached group decides which owner-only controls show, and
 * updateGroup re-reads the group from the server on a worker thread, then redraws the header on
 * the UI thread. Most actions open another screen for a result, and onActivityResult sends each
 * request code to a worker thread, an RxJava REST call or a local DAO update. After membership or
 * name changes, a command message tells other clients, and a local notice is saved once the send
 * succeeds.
 */
package com.easemob.easeui.ui.custom.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.GroupDetailMembersAdapter;
import com.easemob.easeui.api.APIService;
import com.easemob.easeui.api.ApiCallBack;
import com.easemob.easeui.api.ApiSubscriber;
import com.easemob.easeui.api.RetrofitClient;
import com.easemob.easeui.db.AnnouncementDao;
import com.easemob.easeui.db.GroupDao;
import com.easemob.easeui.db.NickDao;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.interfaces.ConfirmListener;
import com.easemob.easeui.model.CustomGroup;
import com.easemob.easeui.model.GroupAnnounce;
import com.easemob.easeui.model.GroupAnnouncement;
import com.easemob.easeui.model.GroupAnnouncementResponce;
import com.easemob.easeui.ui.EaseGroupRemoveListener;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.widget.ConfirmRemoveDialog;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;

import rx.android.schedulers.AndroidSchedulers;

public class GroupDetailsActivity extends BaseActivity implements ConfirmListener {
    private static final String TAG = "GroupDetailsActivity";
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them. ADD_USER
     * and ALL_MEMBER share one branch, and UPDATE_NICK, UPDATE_AN and GROUP_FILE only refresh
     * local state or forward a result.
     */
    private static final int REQUEST_CODE_ADD_USER = 1;
    private static final int REQUEST_CODE_EXIT = 2;
    private static final int REQUEST_CODE_EXIT_DELETE = 3;
    private static final int REQUEST_CODE_EDIT_GROUPNAME = 4;
    private static final int REQUEST_CODE_EDIT_GROUPDES = 5;
    private static final int REQUEST_CODE_DELETE_USER = 6;
    private static final int REQUEST_CODE_ALL_MEMBER = 7;
    private static final int REQUEST_CODE_UPDATE_NICK = 8;
    private static final int REQUEST_CODE_UPDATE_AN = 9;
    private static final int REQUEST_CODE_CHANGE_OWNER = 10;
    private static final int REQUEST_CODE_GROUP_FILE = 11;
    /**
     * Registered with the group manager in initView and unregistered in onDestroy, so this screen
     * closes when the user is removed from, or the group is destroyed under, the open group.
     */
    private GroupRemoveListener groupRemoveListener;
    /**
     * Inflated without a parent in bindView and attached as the list's header in initView. Because
     * of this, ListView positions are one greater than adapter indices.
     */
    private View headerView;
    private ListView gdMembers;
    private String groupId;
    /**
     * Usernames of the group's members, refilled by refreshMembers from the cached group. Its size
     * drives the member-count label.
     */
    ArrayList<String> members = new ArrayList<String>();
    /**
     * Profiles for the members. This list object is handed to the adapter and is only cleared and
     * refilled in place, so the adapter and this field keep pointing at the same list.
     */
    ArrayList<EaseUser> users = new ArrayList<EaseUser>();
    /**
     * Set to null in finish and onDestroy. Every background completion checks it for null before
     * touching views, which is how late callbacks know the screen has gone away.
     */
    GroupDetailMembersAdapter mAdapter;
    /**
     * Created lazily on the first successful activity result and reused for exit, dissolve, add
     * and rename. Only its message text changes between uses.
     */
    private ProgressDialog progressDialog;
    private TextView tvMembers;
    private EMGroup group;
    /**
     * Set in initView and again in updateGroup from the current owner. It is passed to the
     * description editor so that screen knows whether edits are allowed.
     */
    private boolean isOwner;
    private TextView tvGroupName;
    private TextView tvGroupDes;
    private TextView tvGroupAnnounce;
    private ProgressBar loadingPB;
    private TextView tvExit;
    private TextView title;
    private TextView tvDeleteMembers;
    private View memberControl;
    /**
     * True while the member list is in multi-select removal mode. It changes how item clicks, the
     * remove button and the back key behave.
     */
    private boolean inDelete;
    private ConfirmRemoveDialog confirmRemoveDialog;
    TextView tvGroupNick;
    private View groupDes;
    private View groupAnnounce;
    private TextView tvTransferOwner;
    private SwitchCompat swUndisturbe;
    private SwitchCompat swTop;
    /**
     * Raised only while onFailure of the pin request flips swTop back. It stops the switch
     * listener from treating that programmatic change as a new user request.
     */
    private boolean revertingTop;
    private RelativeLayout mRLSearchGroup;

    @Override
    protected int getContentId() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void bindView() {
        // Header widgets are found on headerView rather than on the activity, because the header
        // is not yet attached to the window at this point.
        super.bindView();
        this.headerView = LayoutInflater.from(this).inflate(R.layout.header_view_group_detail, null);
        this.gdMembers = (ListView) this.findViewById(R.id.group_member_list);
        this.tvMembers = (TextView) this.headerView.findViewById(R.id.group_member_count);
        this.memberControl = headerView.findViewById(R.id.member_control);
        this.tvDeleteMembers = (TextView) headerView.findViewById(R.id.delete_member);
        this.swUndisturbe = (SwitchCompat) this.headerView.findViewById(R.id.sw_undisturbe);
        this.swTop = (SwitchCompat) this.headerView.findViewById(R.id.sw_top);

        // For site versions 1 and 2 the whole pin-to-top row, the switch's parent layout, is
        // hidden. The switch is still bound and initialised in initView, but the user cannot reach
        // it.
        if (EaseUserUtils.getSiteVersion() == 1 || EaseUserUtils.getSiteVersion() == 2) {
            ((RelativeLayout) swTop.getParent()).setVisibility(View.GONE);
        }

        this.tvGroupName = (TextView) this.headerView.findViewById(R.id.tv_group_name);
        this.tvGroupDes = (TextView) this.headerView.findViewById(R.id.tv_group_des);
        this.tvGroupAnnounce = (TextView) this.headerView.findViewById(R.id.tv_group_announce);
        this.tvExit = (TextView) this.findViewById(R.id.exit);
        this.loadingPB = (ProgressBar) findViewById(R.id.progressBar);
        this.title = (TextView) findViewById(R.id.title);
        this.tvGroupNick = (TextView) this.headerView.findViewById(R.id.tv_group_nick);
        this.groupDes = this.headerView.findViewById(R.id.view_group_des);
        this.groupAnnounce = this.headerView.findViewById(R.id.view_group_announce);
        tvTransferOwner = (TextView) this.headerView.findViewById(R.id.tv_change_owner);
        this.mRLSearchGroup = (RelativeLayout) this.headerView.findViewById(R.id.rl_search_group);
        // The conversation-search row appears only when the helper's send-status flag is on.
        if (IMHelper.getInstance().isSendStatus()) {
            this.mRLSearchGroup.setVisibility(View.VISIBLE);
        } else {
            this.mRLSearchGroup.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (groupRemoveListener != null) {
            EMClient.getInstance().groupManager().removeGroupChangeListener(groupRemoveListener);
        }
        this.mAdapter = null;
    }

    @Override
    protected void initData() {
        super.initData();
        groupId = getIntent().getStringExtra("groupId");
        group = EMClient.getInstance().groupManager().getGroup(groupId);
        if (group == null) {
            finish();
            return;
        }
        // The adapter receives the shared users list, which is still empty here. Members appear
        // only after updateGroup's worker thread fills that list.
        mAdapter = new GroupDetailMembersAdapter(this, users, groupId);
        gdMembers.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Item clicks do two different things depending on mode. In removal mode they toggle
        // selection, skipping the current user so nobody can select themselves. Otherwise they
        // open the tapped member's profile.
        gdMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Forwards the click to the agent hook before any of this screen's handling.
                UEMAgent.onItemClick(this, parent, view, position, id);
                if (inDelete) {
                    EaseUser user = ((EaseUser) parent.getItemAtPosition(position));
                    if (user != null
                            && !IMHelper.getInstance().getCurrentUsernName().equals(user.getUsername())) {
                        // The header view sits at list position 0, so list position p maps to
                        // adapter index p-1. For example, tapping list position 3 toggles adapter
                        // item 2. Position 0 is passed through unchanged.
                        mAdapter.updateSelected(position > 0 ? position - 1 : position);
                        // The remove button label is reformatted with the adapter's current
                        // selection count after every toggle.
                        tvDeleteMembers.setText(String.format(getString(R.string.delete_group_member),
                                mAdapter.getSelectedCount()));
                    }
                } else {
                    EaseUser user = ((EaseUser) parent.getItemAtPosition(position));
                    if (user != null) {
                        IMHelper.getInstance().goUserProfile(GroupDetailsActivity.this, user.getUsername());
                    }
                }
            }
        });
        // Opens the combined message search for this group's conversation. The group id goes in
        // the userId extra, and isGroup marks it as a group.
        this.mRLSearchGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                Intent intent = new Intent(GroupDetailsActivity.this, SearchSingleAndGroupConversationActivity.class);
                intent.putExtra("userId", group.getGroupId());
                intent.putExtra("isGroup", true);
                GroupDetailsActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        // The header must be added before the adapter is set again in updateGroup, otherwise the
        // header row would not show in the list.
        gdMembers.addHeaderView(headerView);
        // members is usually still empty here, so the label first reads zero and is corrected when
        // updateGroup finishes.
        tvMembers.setText(String.format(getString(R.string.all_members), members.size()));
        // Hides owner-only controls when the owner is missing, empty or someone else. The next
        // block then decides between owner and non-owner layouts. When the owner is null, the
        // equals call in the next condition simply returns false.
        if (group.getOwner() == null || "".equals(group.getOwner())
                || !group.getOwner().equals(EMClient.getInstance().getCurrentUser())) {
            memberControl.setVisibility(View.GONE);
            tvGroupName.setVisibility(View.GONE);
            tvTransferOwner.setVisibility(View.GONE);
            isOwner = false;
        }
        // Owner layout: member add/remove shown and the exit button becomes dissolve-and-exit.
        // Non-owners see member controls only in non-public groups, where they can invite but not
        // remove.
        if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
            memberControl.setVisibility(View.VISIBLE);
            tvDeleteMembers.setVisibility(View.VISIBLE);
            tvExit.setText(getString(R.string.delete_and_exit));
            isOwner = true;
        } else {
            memberControl.setVisibility(group.isPublic() ? View.GONE : View.VISIBLE);
            tvDeleteMembers.setVisibility(View.GONE);
            tvExit.setText(getString(R.string.exit));
        }
        // Registered only after the group has been resolved, so its callbacks can always compare
        // against a non-null groupId.
        groupRemoveListener = new GroupRemoveListener();
        EMClient.getInstance().groupManager().addGroupChangeListener(groupRemoveListener);

        title.setText(group.getGroupName());
        // Starts the asynchronous server refresh. The local DAO reads below run on the UI thread
        // right away and do not wait for it.
        updateGroup();

        // Local per-group preferences. A missing row counts as notifications allowed and not
        // pinned, so both switches start unchecked.
        CustomGroup customGroup = new GroupDao(this).getGroup(groupId);
        // The do-not-disturb switch is checked when the stored preference says notifications are
        // not allowed.
        swUndisturbe.setChecked(customGroup != null && !customGroup.isAllowNotify());
        swUndisturbe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                updateGroupDisturbeState(isChecked);
            }
        });

        swTop.setChecked(customGroup != null && customGroup.isInTop());
        // Pinning is confirmed by the server. The listener ignores changes made while revertingTop
        // is set, which happens only when a failed request puts the switch back.
        swTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                if (!revertingTop) {
                    updateGroupInTop(isChecked);
                }
            }
        });

        // Uses the nickname stored for this group first, then the user's profile nick. If neither
        // exists, the label keeps its layout text. updateGroupNick repeats the same lookup after
        // the nickname editor returns.
        String groupNick = new NickDao(this).getGroupNick(groupId, IMHelper.getInstance().getCurrentUsernName());
        if (!TextUtils.isEmpty(groupNick)) {
            tvGroupNick.setText(groupNick);
        } else {
            EaseUser userInfo = EaseUserUtils.getUserInfo(IMHelper.getInstance().getCurrentUsernName());
            if (userInfo != null) {
                tvGroupNick.setText(userInfo.getNick());
            }
        }
        // When a description exists the label is cleared. Only the fixed placeholder string is
        // ever shown, and modifyGroupDes compares against that same literal, so both places must
        // stay in step.
        if (!TextUtils.isEmpty(group.getDescription())) {
            tvGroupDes.setText("");
        } else {
            tvGroupDes.setText("未设置");
        }
        // A cached announcement row clears the label, and no row shows the placeholder.
        // modifyGroupAnnounce checks the same placeholder to block non-owners.
        AnnouncementDao announcementDao = new AnnouncementDao(this);
        GroupAnnounce ganum = announcementDao.getGroup(groupId);
        if (ganum == null) {
            tvGroupAnnounce.setText("未设置");
        } else {
            tvGroupAnnounce.setText("");
        }
    }

    /**
     * Click handler bound from the layout. The owner gets the confirmation screen with the
     * dissolve hint and request code EXIT_DELETE, which leads to deleteGrop. Others get the plain
     * confirmation with EXIT, which leads to exitGrop.
     */
    public void exit(View view) {
        if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
            Intent intent = new Intent(GroupDetailsActivity.this,
                    ExitGroupDialog.class).putExtra("deleteToast",
                    getString(R.string.dissolution_group_hint));
            startActivityForResult(intent, REQUEST_CODE_EXIT_DELETE);
        } else {
            startActivityForResult(new Intent(GroupDetailsActivity.this, ExitGroupDialog.class), REQUEST_CODE_EXIT);
        }
    }

    /**
     * Opens the group file screen. If that screen returns RESULT_OK with a data URI,
     * onActivityResult forwards it as this activity's result and closes.
     */
    public void groupFiles(View view) {
        startActivityForResult(new Intent(GroupDetailsActivity.this, GroupFileActivity.class)
                .putExtra("groupId", groupId), REQUEST_CODE_GROUP_FILE);
    }

    /**
     * The editor returns the new name in the data extra. The rename itself happens in
     * onActivityResult under REQUEST_CODE_EDIT_GROUPNAME.
     */
    public void modifyGroupName(View view) {
        Intent intent = new Intent(this, EditActivity.class)
                .putExtra("title", "修改群名称")
                .putExtra("data", group.getGroupName());
        startActivityForResult(intent, REQUEST_CODE_EDIT_GROUPNAME);
    }

    public void modifyGroupDes(View view) {
        // Reads the owner from the manager's cache again instead of the isOwner field. A non-owner
        // is stopped only when the label shows the placeholder, meaning there is nothing to view.
        // An existing description still opens, with owner=false passed along.
        if (!IMHelper.getInstance().getCurrentUsernName()
                .equals(EMClient.getInstance().groupManager().getGroup(groupId).getOwner())) {
            if (tvGroupDes.getText().toString().trim().equals("未设置")) {
                Toast.makeText(this, "只有群主才能设置群简介", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent(this, ModifyGroupDesActivity.class)
                .putExtra("title", "修改群简介")
                .putExtra("data", group.getDescription())
                .putExtra("owner", isOwner);
        startActivityForResult(intent, REQUEST_CODE_EDIT_GROUPDES);
    }

    public void modifyGroupAnnounce(View view) {
        // Same gate as the description: a non-owner is only turned away when the announcement
        // label shows the placeholder. Otherwise the announcement screen opens, and
        // REQUEST_CODE_UPDATE_AN refreshes the label afterwards.
        if (!IMHelper.getInstance().getCurrentUsernName()
                .equals(EMClient.getInstance().groupManager().getGroup(groupId).getOwner())) {
            if (tvGroupAnnounce.getText().toString().trim().equals("未设置")) {
                Toast.makeText(this, "只有群主才能设置群公告", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        startActivityForResult(new Intent(this, GroupAnnouncementActivity.class)
                .putExtra("groupId", groupId), REQUEST_CODE_UPDATE_AN);
    }

    public void clearConversation(View view) {
        String st20 = getResources().getString(R.string.sure_to_empty_this);
        // The final true argument shows a cancel button alongside confirm. Only a confirmed result
        // deletes the local history.
        new EaseAlertDialog(this, null, st20, null,
                new EaseAlertDialog.AlertDialogUser() {

                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (confirmed) {
                            clearGroupHistory();
                        }
                    }
                }, true).show();
    }


    @Override
    public void confirmClicked() {
        dismissConfirmDialog();
        final ArrayList<EaseUser> selectedMembers = mAdapter.getSelectedMembers();
        ArrayList<String> mNameList = new ArrayList<>();
        for (EaseUser user : selectedMembers) {
            mNameList.add(user.getUsername());
        }
        if (selectedMembers.size() > 0) {
            deleteMembersFromGroup(mNameList.toArray(new String[mNameList.size()]));
        }
        enterDelete(!inDelete);
    }

    @Override
    public void cancelClicked() {
        dismissConfirmDialog();
    }

    /**
     * The dialog is built once and reused. isShowing stops a second show call when the remove
     * button is tapped twice.
     */
    private void showConfirmDialog() {
        if (confirmRemoveDialog == null) {
            confirmRemoveDialog = new ConfirmRemoveDialog(this);
            confirmRemoveDialog.setListener(this);
        }
        if (!confirmRemoveDialog.isShowing())
            confirmRemoveDialog.show();
    }

    private void dismissConfirmDialog() {
        if (confirmRemoveDialog != null && confirmRemoveDialog.isShowing()) confirmRemoveDialog.dismiss();
    }

    /**
     * Fetches the group from the server on a new thread, rebuilds the member lists off the UI
     * thread, then on the UI thread reapplies the adapter, count, title, announcement and
     * description labels, and the owner-dependent controls. It is also called after an ownership
     * transfer and after a failed removal, so the layout always follows the server's current
     * owner.
     */
    protected void updateGroup() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    final EMGroup returnGroup = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    // refreshMembers reads the group object held since initData, not returnGroup,
                    // and runs before the UI block so users is complete when refresh is called.
                    refreshMembers();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Skips all view updates once finish or onDestroy has cleared
                            // mAdapter. The failure branch below has no such check.
                            if (mAdapter != null) {
                                gdMembers.setAdapter(mAdapter);
                                mAdapter.refresh(users);
                                tvMembers.setText(String.format(getString(R.string.all_members), members.size()));
                                title.setText(returnGroup.getGroupName());
                                loadingPB.setVisibility(View.INVISIBLE);
                                AnnouncementDao announcementDao = new AnnouncementDao(GroupDetailsActivity.this);
                                GroupAnnounce ganum = announcementDao.getGroup(groupId);
                                if (ganum == null) {
                                    tvGroupAnnounce.setText("未设置");
                                } else {
                                    tvGroupAnnounce.setText("");
                                }
                                if (!TextUtils.isEmpty(returnGroup.getDescription())) {
                                    tvGroupDes.setText("");
                                } else {
                                    tvGroupDes.setText("未设置");
                                }
                                // Unlike initView, this branch also shows the name and transfer
                                // rows again, because the current user may have just become owner.
                                // The else branch hides them for a user who has just stopped being
                                // owner.
                                if (EMClient.getInstance().getCurrentUser().equals(returnGroup.getOwner())) {
                                    memberControl.setVisibility(View.VISIBLE);
                                    tvDeleteMembers.setVisibility(View.VISIBLE);
                                    tvGroupName.setVisibility(View.VISIBLE);
                                    tvTransferOwner.setVisibility(View.VISIBLE);
                                    tvExit.setText(getString(R.string.delete_and_exit));
                                    isOwner = true;
                                } else {
                                    if (returnGroup.isPublic()) {
                                        memberControl.setVisibility(View.GONE);
                                    } else {
                                        memberControl.setVisibility(View.VISIBLE);
                                        tvDeleteMembers.setVisibility(View.GONE);
                                    }
                                    tvGroupName.setVisibility(View.GONE);
                                    tvTransferOwner.setVisibility(View.GONE);
                                    tvExit.setText(getString(R.string.exit));
                                    isOwner = false;
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadingPB.setVisibility(View.INVISIBLE);
                            Toast.makeText(GroupDetailsActivity.this, getString(R.string.get_user_list_failed), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        }).start();

    }


    /**
     * Runs on worker threads. It copies usernames from the group, then resolves each to a profile
     * in a temporary list. If the activity starts finishing partway, it returns early and leaves
     * users untouched. Otherwise it swaps the whole list in at once, so users is never seen
     * half-built.
     */
    private void refreshMembers() {
        members.clear();
        members.addAll(group.getMembers());
        ArrayList<EaseUser> usersTemp = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            if (isFinishing()) {
                return;
            }
            // getUserInfo may return null for an unknown user. The adapter receives such entries
            // as they are, and the click handler checks each item for null.
            usersTemp.add(EaseUserUtils.getUserInfo(members.get(i)));
        }
        users.clear();
        users.addAll(usersTemp);
        // If no adapter exists, for example after finish cleared it, a new one is built around
        // users but not attached. The UI blocks that follow check mAdapter and so still run.
        if (mAdapter == null) {
            mAdapter = new GroupDetailMembersAdapter(this, users, groupId);
        }
        Log.d(TAG, "refreshUsers: " + users.size());
    }

    private void clearGroupHistory() {
        // The true argument also deletes the stored messages, not just the conversation entry.
        EMClient.getInstance().chatManager().deleteConversation(group.getGroupId(), true);
        Toast.makeText(this, R.string.messages_are_empty, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String st1 = getResources().getString(R.string.being_added);
        String st2 = getResources().getString(R.string.is_quit_the_group_chat);
        String st3 = getResources().getString(R.string.chatting_is_dissolution);
        getResources().getString(R.string.are_empty_group_of_news);
        String st6 = getResources().getString(R.string.is_modify_the_group_name);
        String st15 = getResources().getString(R.string.is_modify_the_group_des);
        String st9 = getResources().getString(R.string.Modify_the_group_name_successful);
        String st10 = getResources().getString(R.string.change_the_group_name_failed_please);
        if (resultCode == RESULT_OK) {
            // The shared dialog is created only on the first successful result. Later branches
            // just change its message and show it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(st1);
                progressDialog.setCanceledOnTouchOutside(false);
            }

            switch (requestCode) {
                case REQUEST_CODE_EXIT:
                    progressDialog.setMessage(st2);
                    progressDialog.show();
                    exitGrop();
                    break;
                case REQUEST_CODE_EXIT_DELETE:
                    progressDialog.setMessage(st3);
                    progressDialog.show();
                    deleteGrop();
                    break;
                case REQUEST_CODE_ADD_USER:// 添加群成员
                // The picker screen and the all-members screen both return the chosen usernames in
                // newmembers. addMembersToGroup decides whether to add directly or to invite.
                case REQUEST_CODE_ALL_MEMBER:
                    final String[] newmembers = data.getStringArrayExtra("newmembers");
                    Log.d(TAG, "onActivityResult: do add members " + newmembers.length);
                    progressDialog.setMessage(st1);
                    progressDialog.show();
                    addMembersToGroup(newmembers);
                    break;
                case REQUEST_CODE_EDIT_GROUPNAME: // 修改群名称
                    // An empty or missing name is ignored without any message. A non-empty name is
                    // sent to the server on a worker thread because changeGroupName blocks.
                    final String returnData = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(returnData)) {
                        progressDialog.setMessage(st6);
                        progressDialog.show();

                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // 修改群名称
                                    EMClient.getInstance().groupManager().changeGroupName(groupId, returnData);
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            // The command message tells other members about the
                                            // new name. The title is then set from the cached
                                            // group object.
                                            sendCmdMessageChangeName(groupId, returnData);
                                            title.setText(group.getGroupName());
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), st9, Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    });
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), st10, Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                    break;
                case REQUEST_CODE_EDIT_GROUPDES: // 修改群描述
                    // The description is saved through the REST API first. Only when that succeeds
                    // is the client library's copy changed. If that second call throws, it is just
                    // logged, and success is still shown.
                    final String newdes = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(newdes)) {
                        progressDialog.setMessage(st15);
                        progressDialog.show();
                        RetrofitClient.builderRetrofit().create(APIService.class)
                                .updateGroupDes(groupId, IMHelper.getInstance().getCurrentUsernName(), newdes)
                                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber(new ApiCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        try {
                                            EMClient.getInstance().groupManager().changeGroupDescription(group.getGroupId(), newdes);
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                progressDialog.dismiss();
                                                Toast.makeText(GroupDetailsActivity.this, "群简介已修改", Toast.LENGTH_SHORT).show();
                                                tvGroupDes.setText("");
                                            }
                                        });

                                    }

                                    @Override
                                    public void onFailure(final String code, final String msg) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                progressDialog.dismiss();
                                                Toast.makeText(GroupDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }));
                    }
                    break;
                case REQUEST_CODE_DELETE_USER:
                    // Removal through another screen bypasses the confirm dialog. The usernames
                    // arrive in the data extra.
                    deleteMembersFromGroup(data.getStringArrayExtra("data"));
                    break;
                case REQUEST_CODE_UPDATE_NICK:
                    updateGroupNick();
                    break;
                case REQUEST_CODE_UPDATE_AN:
                    AnnouncementDao announcementDao = new AnnouncementDao(this);
                    GroupAnnounce ganum = announcementDao.getGroup(groupId);
                    if (ganum != null) {
                        tvGroupAnnounce.setText("");
                    }
                    break;
                case REQUEST_CODE_CHANGE_OWNER:
                    // The selector returns the new owner's username. transferTo ignores an empty
                    // value.
                    transferTo(data.getStringExtra("selectedUser"));
                    break;
                case REQUEST_CODE_GROUP_FILE:
                    // Only a result carrying a data URI is passed up to the caller, and this
                    // screen then closes. A bare RESULT_OK does nothing.
                    if (data != null && data.getData() != null) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
            }
        }

    }

    /**
     * Runs the blocking membership call on a new thread. On success it rebuilds the lists and, on
     * the UI thread, refreshes the list and sends the invitation command. Any exception dismisses
     * the shared progress dialog and appends the exception message to the failure text.
     */
    private void addMembersToGroup(final String[] newmembers) {
        final String st6 = getResources().getString(R.string.Add_group_members_fail);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 创建者调用add方法
                    if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
                        // Only the owner adds members directly. Everyone else sends an invitation
                        // with a null reason, which the server handles according to the group's
                        // own rules.
                        EMClient.getInstance().groupManager().addUsersToGroup(groupId, newmembers);
                    } else {
                        // 一般成员调用invite方法
                        EMClient.getInstance().groupManager().inviteUser(groupId, newmembers, null);
                    }
                    refreshMembers();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mAdapter != null) {
                                gdMembers.setAdapter(mAdapter);
                                mAdapter.refresh(users);
                                tvMembers.setText(String.format(getString(R.string.all_members), members.size()));
                                // The command is sent only when the adapter still exists, so no
                                // invitation notice goes out after the screen has closed.
                                sendCmdMessageAddMembers(newmembers);
                                tvMembers.setText(String.format(getString(R.string.all_members), members.size()));
                                progressDialog.dismiss();
                            }
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), st6 + e.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Sends the leave-by-self command, then leaves the group. On success it returns RESULT_OK,
     * closes this screen, and also closes the open chat screen if one is still live.
     */
    private void exitGrop() {
        getResources().getString(R.string.Exit_the_group_chat_failure);

        new Thread(new Runnable() {
            public void run() {
                try {
                    // The command is sent before leaveGroup, while the current user is still a
                    // member of the group it is addressed to.
                    sendCmdMessageExitGroup(groupId);
                    EMClient.getInstance().groupManager().leaveGroup(groupId);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                            if (ChatActivity.activityInstance != null && !ChatActivity.activityInstance.isFinishing()) {
                                ChatActivity.activityInstance.finish();
                            }
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Exit_the_group_chat_failure) + " "
                                    + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Mirrors exitGrop for the owner: the destroy command is sent first, then the group is
     * destroyed on the server. On success both this screen and any live chat screen close.
     * Failures show the message with the exception text.
     */
    private void deleteGrop() {
        final String st4 = getResources().getString(R.string.Dissolve_group_chat_tofail);
        new Thread(new Runnable() {
            public void run() {
                try {
                    sendDestroyGroupCMD();
                    EMClient.getInstance().groupManager().destroyGroup(groupId);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                            if (ChatActivity.activityInstance != null && !ChatActivity.activityInstance.isFinishing()) {
                                ChatActivity.activityInstance.finish();
                            }
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), st4 + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builds a group command with action DestroyGroup carrying GroupName and GroupId attributes.
     * It reads the name from the cached group, so it must run before destroyGroup.
     */
    public void sendDestroyGroupCMD() {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody emCmdMessageBody = new EMCmdMessageBody("DestroyGroup");
        message.setTo(groupId);
        message.setAttribute("GroupName", group.getGroupName());
        message.setAttribute("GroupId", groupId);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.addBody(emCmdMessageBody);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Uses its own progress dialog, separate from the shared one, because the confirm-dialog path
     * reaches here without going through onActivityResult. Removals run one at a time, so a
     * failure partway leaves earlier users removed. The catch then calls updateGroup to resync
     * from the server.
     */
    private void deleteMembersFromGroup(final String[] usernames) {
        final String st5 = getResources().getString(R.string.Are_removed);
        final String st6 = getResources().getString(R.string.Delete_failed);
        final ProgressDialog deleteDialog = new ProgressDialog(this);
        deleteDialog.setMessage(st5);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    for (String username : usernames) {
                        EMClient.getInstance().groupManager().removeUserFromGroup(groupId, username);
                    }
                    refreshMembers();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (mAdapter != null) {
                                gdMembers.setAdapter(mAdapter);
                                mAdapter.refresh(users);
                                // The removal command lists every requested username and is sent
                                // only after all removeUserFromGroup calls have returned.
                                sendCmdMessageRemoveMembers(groupId, usernames);
                                deleteDialog.dismiss();
                                tvMembers.setText(String.format(getString(R.string.all_members), members.size()));
                            }
                        }
                    });
                } catch (final Exception e) {
                    updateGroup();
                    deleteDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), st6 + e.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Reacts only to events for this screen's group id. Being removed from the group or the group
     * being destroyed both simply close the screen.
     */
    private class GroupRemoveListener extends EaseGroupRemoveListener {
        @Override
        public void onUserRemoved(String removedGroupId, String groupName) {
            if (groupId.equals(removedGroupId)) {
                finish();
            }
        }

        @Override
        public void onGroupDestroyed(String destroyedGroupId, String groupName) {
            if (groupId.equals(destroyedGroupId)) {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        mAdapter = null;
    }

    /**
     * Layout-bound back button. Unlike the system back key, it always returns RESULT_OK.
     */
    public void back(View view) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The nickname screen's RESULT_OK brings control back to updateGroupNick, which re-reads the
     * stored nickname.
     */
    public void goNick(View view) {
        startActivityForResult(new Intent(GroupDetailsActivity.this,
                GroupNickActivity.class)
                .putExtra("groupId", groupId), REQUEST_CODE_UPDATE_NICK);
    }

    /**
     * Members picked on the all-members screen are added through the same path as the add-member
     * picker.
     */
    public void showMembers(View view) {
        startActivityForResult(new Intent(GroupDetailsActivity.this,
                AllGroupMembersActivity.class)
                .putExtra("groupId", groupId), REQUEST_CODE_ALL_MEMBER);
    }

    /**
     * The switch is checked for do-not-disturb, so a checked switch stores false and an unchecked
     * one stores true. This matches initView, which checks the switch when isAllowNotify() is
     * false.
     */
    private void updateGroupDisturbeState(boolean notify) {
        GroupDao groupDao = new GroupDao(this);
        if (notify) {
            groupDao.addOrUpdateGroup(groupId, false);
        } else {
            groupDao.addOrUpdateGroup(groupId, true);
        }
    }

    /**
     * Asks the server to pin or unpin. The third argument is always 1, and the last is 1 for pin
     * and 0 for unpin. Only on success is the local pin flag written and the conversation list
     * re-sorted. On failure the switch is put back under the revertingTop guard.
     */
    private void updateGroupInTop(final boolean top) {
        RetrofitClient.builderRetrofit().create(APIService.class)
                .topConversation(IMHelper.getInstance().getCurrentUsernName(), groupId, 1, top ? 1 : 0)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(new ApiCallBack<Long>() {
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
            public void onSuccess(Long result) {
                GroupDao groupDao = new GroupDao(GroupDetailsActivity.this);
                if (top) {
                    groupDao.updateTopGroup(groupId, true);
                } else {
                    groupDao.updateTopGroup(groupId, false);
                }
                IMHelper.getInstance().updateConversationList();
            }

            @Override
            public void onFailure(String code, String msg) {
                revertingTop = true;
                // setChecked fires the listener again. With revertingTop raised, that callback
                // skips updateGroupInTop, so one failure does not start a new request.
                swTop.setChecked(!top);
                revertingTop = false;
            }
        }));
    }

    /**
     * Sends an UpdateGroupInfo command with the group id and new name. When the send succeeds, a
     * local notice saying the name was changed is built and stored, and the notifier's
     * vibrate/tone is triggered.
     */
    private void sendCmdMessageChangeName(String groupId, String newName) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setTo(groupId);
        message.setMsgTime(System.currentTimeMillis());
        EMCmdMessageBody body = new EMCmdMessageBody("UpdateGroupInfo");
        message.addBody(body);
        message.setAttribute("GroupId", groupId);
        message.setAttribute("GroupName", newName);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                String s = getString(R.string.group_notice_modify_name);
                // Built as a received message with the em_notice attribute and a random UUID id,
                // so it is shown as an incoming notice in this user's own chat history without
                // being sent to anyone.
                EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                message.setAttribute("em_notice", true);
                message.setChatType(EMMessage.ChatType.GroupChat);
                message.setFrom(IMHelper.getInstance().getCurrentUsernName());
                message.setTo(groupId);
                message.setMsgId(UUID.randomUUID().toString());
                message.addBody(new EMTextMessageBody(String.format(s, "您")));
                EMClient.getInstance().chatManager().saveMessage(message);
                IMHelper.getInstance().getNotifier().viberateAndPlayTone(message);
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Sends a LeaveGroupBySelf command whose LeaveUserNames array holds only the current user, who
     * is also named as LeaveByUserName.
     */
    private void sendCmdMessageExitGroup(String groupId) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setTo(groupId);
        message.setMsgTime(System.currentTimeMillis());
        EMCmdMessageBody body = new EMCmdMessageBody("LeaveGroupBySelf");
        message.addBody(body);
        message.setAttribute("GroupId", groupId);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(IMHelper.getInstance().getCurrentUsernName());
        message.setAttribute("LeaveUserNames", jsonArray);
        message.setAttribute("LeaveByUserName", IMHelper.getInstance().getCurrentUsernName());
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Sends an InvitGroup command listing the invitees and the inviter. When the send succeeds,
     * onAddMemberMessageSend stores a local invite notice built from the same array.
     */
    private void sendCmdMessageAddMembers(String[] memberIds) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setTo(groupId);
        message.setMsgTime(System.currentTimeMillis());
        EMCmdMessageBody body = new EMCmdMessageBody("InvitGroup");
        message.addBody(body);
        message.setAttribute("GroupId", groupId);
        message.setAttribute("GroupName", group.getGroupName());
        JSONArray jsonArray = new JSONArray();
        for (String member : memberIds) {
            jsonArray.put(member);
        }
        message.setAttribute("InviteeUserNames", jsonArray);
        message.setAttribute("InviterUserName", IMHelper.getInstance().getCurrentUsernName());
        // The final copy lets the anonymous callback capture the array that was sent, so the local
        // notice names exactly those users.
        final JSONArray finalJsonArray = jsonArray;
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                onAddMemberMessageSend(groupId, finalJsonArray);
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * The invite string takes two arguments: the fixed actor literal first, then the helper's
     * display text for the added usernames. The notice is saved locally and passed to the notifier
     * as a new message.
     */
    private void onAddMemberMessageSend(String groupId, JSONArray addAssistants) {
        String s = this.getString(R.string.group_notice_invite);
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setAttribute("em_notice", true);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setFrom(IMHelper.getInstance().getCurrentUsernName());
        message.setTo(groupId);
        message.setMsgId(UUID.randomUUID().toString());
        message.addBody(new EMTextMessageBody(String.format(s, "您", IMHelper.getInstance().getMembers(addAssistants))));
        EMClient.getInstance().chatManager().saveMessage(message);
        IMHelper.getInstance().getNotifier().onNewMsg(message);
    }

    /**
     * Sends a LeaveGroupByOwner command with the removed usernames and the current user as
     * remover. On a successful send, onLeaveMessageSend stores a matching local notice.
     */
    private void sendCmdMessageRemoveMembers(final String groupId, String[] memberIds) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setTo(groupId);
        message.setMsgTime(System.currentTimeMillis());
        EMCmdMessageBody body = new EMCmdMessageBody("LeaveGroupByOwner");
        message.addBody(body);
        message.setAttribute("GroupId", groupId);
        JSONArray jsonArray = new JSONArray();
        for (String member : memberIds) {
            jsonArray.put(member);
        }
        message.setAttribute("LeaveUserNames", jsonArray);
        message.setAttribute("LeaveByUserName", IMHelper.getInstance().getCurrentUsernName());
        final JSONArray finalJsonArray = jsonArray;
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                onLeaveMessageSend(groupId, finalJsonArray);
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);


    }

    /**
     * The argument order here is the reverse of the invite notice: removed members first, then the
     * actor literal, to fit the remove string's placeholders.
     */
    private void onLeaveMessageSend(String groupId, JSONArray leaveAssistants) {
        String s = this.getString(R.string.group_notice_remove);
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setAttribute("em_notice", true);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setFrom(IMHelper.getInstance().getCurrentUsernName());
        message.setTo(groupId);
        message.setMsgId(UUID.randomUUID().toString());
        EMTextMessageBody body = new EMTextMessageBody(String.format(s, IMHelper.getInstance().getMembers(leaveAssistants), "您"));
        message.addBody(body);
        EMClient.getInstance().chatManager().saveMessage(message);
        IMHelper.getInstance().getNotifier().onNewMsg(message);
    }

    /**
     * The picker receives the group's name and member count along with its id. Its selection
     * returns through REQUEST_CODE_ADD_USER.
     */
    public void selectMembers(View view) {
        startActivityForResult(new Intent(GroupDetailsActivity.this,
                PickGroupMemberActivity.class)
                .putExtra("groupId", groupId)
                .putExtra("groupName", group.getGroupName())
                .putExtra("allCount", group.getMemberCount()), REQUEST_CODE_ADD_USER);
    }

    /**
     * The first tap enters removal mode. Later taps show the confirm dialog only when something is
     * selected, so with nothing selected the tap does nothing.
     */
    public void removeMembers(View view) {
        if (inDelete) {
            if (mAdapter.getSelectedMembers().size() > 0) {
                showConfirmDialog();
            }
        } else {
            enterDelete(!inDelete);
        }
    }

    /**
     * Updates both the field and the adapter's mode. Entering shows the label with a count of 0,
     * and leaving restores the default remove label.
     */
    private void enterDelete(boolean inDelete) {
        this.inDelete = inDelete;
        mAdapter.setInDelete(inDelete);
        if (inDelete) {
            tvDeleteMembers.setText(String.format(getString(R.string.delete_group_member), 0));
        } else {
            tvDeleteMembers.setText(R.string.group_members_delete);
        }
    }

    private void updateGroupNick() {
        String groupNick = new NickDao(this).getGroupNick(groupId, IMHelper.getInstance().getCurrentUsernName());
        if (!TextUtils.isEmpty(groupNick)) {
            tvGroupNick.setText(groupNick);
        } else {
            EaseUser userInfo = EaseUserUtils.getUserInfo(IMHelper.getInstance().getCurrentUsernName());
            if (userInfo != null) {
                tvGroupNick.setText(userInfo.getNick());
            }
        }
    }

    public void newMessageSettings(View view) {
        startActivity(new Intent(GroupDetailsActivity.this,
                NewMessageActivity.class)
                .putExtra("groupId", groupId));
    }

    public void transferOwner(View view) {
        startActivityForResult(new Intent(GroupDetailsActivity.this,
                SelectOwnerActivity.class)
                .putExtra("groupId", groupId), REQUEST_CODE_CHANGE_OWNER);
    }

    /**
     * Sends the transfer to the REST API from the current user to the chosen member. On success it
     * calls updateGroup, which re-reads the owner and moves the owner-only controls. A failure
     * shows the server's message.
     */
    private void transferTo(String member) {
        if (!TextUtils.isEmpty(member)) {
            RetrofitClient.builderRetrofit().create(APIService.class)
                    .transferGroupOwner(groupId, IMHelper.getInstance().getCurrentUsernName(), member)
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber(new ApiCallBack() {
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
                        public void onSuccess(Object result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(GroupDetailsActivity.this, "转让成功", Toast.LENGTH_SHORT).show();
                                    updateGroup();
                                }
                            });
                        }

                        @Override
                        public void onFailure(String code, final String msg) {
                            // The loading dialog is closed here as well as in onCompleted, so it
                            // goes away even if completion is not signalled after a failure.
                            dismissLoadingDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(GroupDetailsActivity.this, "转让失败 : " + msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }));
        }
    }

    /**
     * Created as a field of the activity, so it handles messages on the main thread. what=1
     * carries a GroupAnnouncement to store, and any other code is ignored.
     */
    private Handler groupAnnouncementHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                GroupAnnouncement announcement = (GroupAnnouncement) msg.obj;
                if (announcement != null) {
                    updateGroupAnnouncement(announcement);
                }
            }
        }
    };

    /**
     * Builds a one-element bracketed id list; for group 42 the parameter is "[42]". The first
     * announcement returned is passed to the handler. Errors thrown while setting up the call are
     * only logged.
     */
    private void updateGroupAnnouncement(final String groupId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String params = "[" + groupId + "]";
                    RetrofitClient.builderRetrofit().create(APIService.class).getGroupsAnnouncement(params)
                            .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber(new ApiCallBack<GroupAnnouncementResponce>() {
                                @Override
                                public void onFailure(String code, String msg) {
                                    Log.d(TAG, msg);
                                }

                                @Override
                                public void onSuccess(GroupAnnouncementResponce responce) {
                                    if (responce != null) {
                                        ArrayList<GroupAnnouncement> groups = responce.getList();
                                        if (groups != null && groups.size() > 0) {
                                            if (groupAnnouncementHandler != null) {
                                                Message message = new Message();
                                                message.what = 1;
                                                message.obj = groups.get(0);
                                                groupAnnouncementHandler.sendMessage(message);
                                            }
                                        }
                                    }
                                }
                            }));
                } catch (Exception e) {
                    Log.e(TAG, "run: " + e.getLocalizedMessage(), e);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Ignores announcements for other groups. For this group it clears the label and writes title,
     * description and update time to the announcement table, which the label checks read later.
     */
    private void updateGroupAnnouncement(GroupAnnouncement announcement) {
        if (!groupId.equals(announcement.getGroupId())) {
            return;
        }
        tvGroupAnnounce.setText("");
        AnnouncementDao announcementDao = new AnnouncementDao(this);
        announcementDao.addOrUpdateGroup(announcement.getGroupId(), announcement.getTitle(),
                announcement.getDescription(), announcement.getUpdateTime());
    }

    @Override
    public void onBackPressed() {
        // The back key first leaves removal mode. Only a second press runs the normal back
        // behaviour.
        if (inDelete) {
            enterDelete(false);
        } else {
            super.onBackPressed();
        }
    }
}

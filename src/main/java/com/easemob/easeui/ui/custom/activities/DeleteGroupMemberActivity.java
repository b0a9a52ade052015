/*
 * Lets the current user pick members of a chat group and remove them in a batch. initData copies
 * the locally cached group's members into mList and drops the owner when the current user is the
 * owner, then builds DeleteGroupMemberAdapter over that list. The delete button opens a
 * confirmation dialog, and confirming removes each selected user on a background thread. The list
 * is then rebuilt from the cached group, and a command message is sent to the group; once it is
 * sent, a local notice is saved. initEvent and initView rely on the views found in bindView and
 * the adapter built in initData.
 */
package com.easemob.easeui.ui.custom.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.DeleteGroupMemberAdapter;
import com.easemob.easeui.interfaces.ConfirmListener;
import com.easemob.easeui.interfaces.DeleteGroupMemberUIListener;
import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.widget.ConfirmRemoveDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;

public class DeleteGroupMemberActivity extends BaseActivity
        implements ConfirmListener, DeleteGroupMemberUIListener {

    private ListView list;
    private TextView title;
    private EMGroup group;
    private TextView delete;
    private String groupId;

    /**
     * Rebuilt in place with clear and addAll rather than replaced, then handed back to the adapter
     * through refresh.
     */
    private ArrayList<String> mList = new ArrayList<String>();
    private DeleteGroupMemberAdapter mAdapter;
    /**
     * 确认删除dialog
     **/
    private ConfirmRemoveDialog confirmRemoveDialog;

    private TextView mTVHasSelect;
    private TextView mTVSelectAll;

    @Override
    protected int getContentId() {
        return R.layout.activity_delete_group_member;
    }


    public void back(View view) {
        finish();
    }

    public void delete(View view) {
        // The removal itself waits for confirmClicked; with nothing selected no dialog opens.
        if (mAdapter.getSelectedMembers().size() > 0) {
            showConfirmDialog();
        }
        Intent intent = new Intent();
        int count = mAdapter.getSelectCount();
        // The selected names also go into the result intent under "data" as a String array sized
        // by getSelectCount, so a caller gets them when this activity finishes.
        intent.putExtra("data", mAdapter.getSelectedMembers().toArray(new String[count]));
        DeleteGroupMemberActivity.this.setResult(RESULT_OK, intent);
    }

    /**
     * 更新页面UI
     */
    @Override
    public void updateUI() {
        // Both branches show the count, e.g. three picks give 已选: 3人. The select-all label offers
        // 取消全选 only when every listed member is selected, and with an empty list both counts are
        // zero so it still reads 取消全选.
        int count = mAdapter.getSelectCount();
        if (count > 0) {
            delete.setVisibility(View.VISIBLE);
            mTVHasSelect.setText(String.format("已选: %1$d人", count));
        } else {
            delete.setVisibility(View.VISIBLE);
            mTVHasSelect.setText(String.format("已选: %1$d人", count));
        }


        if (mAdapter.getSelectCount() == mList.size()) {
            mTVSelectAll.setText("取消全选");
        } else {
            mTVSelectAll.setText("全选");
        }

    }

    @Override
    protected void bindView() {
        super.bindView();
        title = (TextView) findViewById(R.id.title);
        delete = (TextView) findViewById(R.id.delete);
        list = (ListView) findViewById(R.id.list);

        mTVHasSelect = (TextView) findViewById(R.id.tv_has_select);
        mTVSelectAll = (TextView) findViewById(R.id.tv_select_all);
    }

    @Override
    protected void initData() {
        super.initData();
        //get id
        groupId = getIntent().getStringExtra("groupId");
        group = EMClient.getInstance().groupManager().getGroup(groupId);
        // The groupId extra must name a group known locally, otherwise getGroup gives null and
        // getMembers throws here.
        mList.addAll(group.getMembers());

        //群主不可以删除自己
        if(EMClient.getInstance().getCurrentUser().equals(group.getOwner())){
            mList.remove(group.getOwner());
        }

        mAdapter = new DeleteGroupMemberAdapter(this, mList);
        // Registers this activity as the adapter's DeleteGroupMemberUIListener, so the adapter can
        // call updateUI on selection changes.
        mAdapter.setmListener(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mTVSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Acts as a toggle: if every listed member is already checked it clears all
                // checks, otherwise it checks them all.
                if (mAdapter.getSelectCount() == mList.size()) {
                    mAdapter.setCheckedArray(false);
                    mTVSelectAll.setText("全选");
                } else {
                    mAdapter.setCheckedArray(true);
                    mTVSelectAll.setText("取消全选");
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        list.setAdapter(mAdapter);
    }

    /**
     * 显示 确定删除人对话框
     */
    private void showConfirmDialog() {
        // The dialog is created once and reused, and the isShowing check keeps a repeated tap from
        // stacking a second show.
        if (confirmRemoveDialog == null) {
            confirmRemoveDialog = new ConfirmRemoveDialog(this);
            confirmRemoveDialog.setListener(this);
        }
        if (!confirmRemoveDialog.isShowing()) {
            confirmRemoveDialog.show();
        }
    }

    @Override
    public void confirmClicked() {
        dismissConfirmDialog();

        ArrayList<String> selected =mAdapter.getSelectedMembers();
        // Removal works on a separate copy of the selection and runs only when at least one name
        // is selected.
        ArrayList<String> rList = new ArrayList<>();
        rList.clear();
        rList.addAll(selected);
        if (rList.size() > 0) {
            deleteMembersFromGroup(rList.toArray(new String[rList.size()]));
        }
    }

    @Override
    public void cancelClicked() {
        dismissConfirmDialog();
    }

    private void dismissConfirmDialog() {
        if (confirmRemoveDialog != null && confirmRemoveDialog.isShowing()) {
            confirmRemoveDialog.dismiss();
        }
    }

    /**
     * 批量踢群成员
     */
    private void deleteMembersFromGroup(final String[] usernames) {
        // Shows a progress dialog that outside touches cannot dismiss, then performs the removals
        // on a new thread so the UI thread is not blocked.
        final String st1 = getResources().getString(R.string.Are_removed);
        final String st2 = getResources().getString(R.string.Delete_failed);
        final ProgressDialog deleteDialog = new ProgressDialog(this);
        deleteDialog.setMessage(st1);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Users are removed one call at a time; the first call that throws ends the
                    // loop, so names before it stay removed and names after it are not tried.
                    for (String username : usernames) {
                        EMClient.getInstance().groupManager().removeUserFromGroup(groupId, username);
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mAdapter != null) {
                                // Rereads the cached group after the removals and rebuilds mList
                                // with the same owner rule as initData before refreshing the
                                // adapter.
                                group = EMClient.getInstance().groupManager().getGroup(groupId);
                                list.setAdapter(mAdapter);
                                /**
                                 * 刷新 mList
                                 */
                                mList.clear();
                                mList.addAll(group.getMembers());
                                //群主不可以删除自己
                                if(EMClient.getInstance().getCurrentUser().equals(group.getOwner())){
                                    mList.remove(group.getOwner());
                                }
                                mAdapter.refresh(mList);

                                // The group is told about the removal only after the local list is
                                // refreshed; the local notice follows from the send callback.
                                sendCmdMessageRemoveMembers(groupId, usernames);

                                deleteDialog.dismiss();
                                Toast.makeText(DeleteGroupMemberActivity.this, "删除完成", Toast.LENGTH_LONG).show();
                                // Closes the screen once no removable members remain, e.g. after
                                // the owner removed the only other member.
                                if (mAdapter != null && mAdapter.getCount() < 1) {
                                    finish();
                                }
                            }
                        }
                    });
                } catch (final Exception e) {
                    // On failure updateGroup reloads the group from the server on its own thread
                    // and refreshes the list; the error toast is posted to the UI thread with the
                    // exception message appended.
                    updateGroup();
                    deleteDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), st2 + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 发送离开群的透传消息
     *
     * @param groupId
     * @param usernames
     */
    private void sendCmdMessageRemoveMembers(final String groupId, final String[] usernames) {
        // Builds a group CMD message with the action LeaveGroupByOwner, carrying the group id, the
        // removed names as a JSON array and the remover's name. Only onSuccess does anything: it
        // saves the local notice.
        EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
        emMessage.setChatType(EMMessage.ChatType.GroupChat);
        emMessage.setTo(groupId);
        emMessage.setMsgTime(System.currentTimeMillis());
        EMCmdMessageBody cmdMessageBody = new EMCmdMessageBody("LeaveGroupByOwner");
        emMessage.addBody(cmdMessageBody);
        emMessage.setAttribute("GroupId", groupId);
        // Declared final because the send callback reuses the same array to build the notice text.
        final JSONArray leavers = new JSONArray();
        for (String item : usernames) {
            leavers.put(item);
        }
        emMessage.setAttribute("LeaveUserNames", leavers);
        emMessage.setAttribute("LeaveByUserName", IMHelper.getInstance().getCurrentUsernName());
        emMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // after sending: save a local notice about the removal
                onLeaveMessageSend(groupId, leavers);
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(emMessage);
    }


    private void onLeaveMessageSend(String groupId, JSONArray leavers) {

        // The format string takes the removed members' names from IMHelper.getMembers as its first
        // argument and 您 as the remover.
        String value = getString(R.string.group_notice_remove);

        //create notice message
        EMMessage noticeMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        // Built as a received message flagged em_notice, sent from the current user to the group,
        // with a random UUID id so each notice is kept as a separate message.
        noticeMessage.setAttribute("em_notice", true);
        noticeMessage.setChatType(EMMessage.ChatType.GroupChat);
        noticeMessage.setFrom(IMHelper.getInstance().getCurrentUsernName());
        noticeMessage.setTo(groupId);
        noticeMessage.setMsgId(UUID.randomUUID().toString());
        EMTextMessageBody body = new EMTextMessageBody(String.format(value,
                IMHelper.getInstance().getMembers(leavers), "您"));
        noticeMessage.addBody(body);
        // saveMessage only stores the notice in the local conversation; nothing goes to the
        // server. The notifier is then told about it as a new message.
        EMClient.getInstance().chatManager().saveMessage(noticeMessage);

        IMHelper.getInstance().getNotifier().onNewMsg(noticeMessage);
    }


    /**
     * Fetches the group from the server on a new thread, then on the UI thread rebuilds mList from
     * the group field and refreshes the adapter; a failed fetch shows get_user_list_failed.
     */
    protected void updateGroup() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMClient.getInstance().groupManager().getGroupFromServer(groupId);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            //刷新EaseUI 成员列表
                            refreshMembers();
                            if (mAdapter != null) {
                                mAdapter.refresh(mList);
                            }
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(DeleteGroupMemberActivity.this, getString(R.string.get_user_list_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();

    }


    /**
     * Same rebuild as in initData: clear mList, copy the group's members, and drop the owner when
     * the owner is the current user.
     */
    private void refreshMembers() {
        mList.clear();
        mList.addAll(group.getMembers());

        //群主不可以删除自己
        if(EMClient.getInstance().getCurrentUser().equals(group.getOwner())){
            mList.remove(group.getOwner());
        }
    }
}

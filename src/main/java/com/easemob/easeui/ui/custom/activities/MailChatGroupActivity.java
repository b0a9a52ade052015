/*
 * Creates a group chat for a mail's recipients after the user confirms in a dialog, then announces
 * it. onCreate reads the name, description, mail content, open flag and members, then shows the
 * dialog. Confirming creates the group on a worker thread. Back on the UI thread it sends an
 * "InvitGroup" command with the invitees, saves a local notice, opens the group chat, sends a
 * mail-link message and finishes. The creating flag decides whether dismissing the dialog closes
 * the screen.
 */
package com.easemob.easeui.ui.custom.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.zenbevo.cmss.lib.statistics.StatisticsHelper;

import com.easemob.easeui.R;
import com.easemob.easeui.api.OfflineMessageManager;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.utils.IMHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.NetUtils;
import com.wc.widget.dialog.TwoButtonDialog;

import java.util.UUID;

import org.json.JSONArray;

public class MailChatGroupActivity extends EaseBaseActivity {
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy.
	 */
	public static MailChatGroupActivity activityInstance;
	private String TAG = "MailChatGroupActivity";
	/**
	 * User names passed to createGroup and listed in the invite command.
	 */
	private String[] members;

	private ProgressDialog progressDialog;

	private String groupNameStr;
	private String groupDesStr;
	/**
	 * Mail content, sent as the "content" attribute of the mail-link message.
	 */
	private String url;
	/**
	 * Selects a public open-join style when true, otherwise a private style where members can
	 * invite.
	 */
	private boolean isOpen;
	/**
	 * Becomes true once creation starts, which stops the dismiss listener from finishing the
	 * screen.
	 */
	private boolean creating;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.em_activity_chat);

		activityInstance = this;
		Intent intent = getIntent();
		// Every input comes from a nested Bundle under the "bundle" extra, not from top-level
		// extras.
		Bundle bundle = intent.getBundleExtra("bundle");
		groupNameStr = bundle.getString("groupNameStr");
		groupDesStr = bundle.getString("groupDesStr");
		url = bundle.getString("url");
		isOpen = bundle.getBoolean("isOpen");
		members = bundle.getStringArray("members");
		startCreatMailGroup();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.getInstance().activityPageOnResume(this, "邮件详情");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsHelper.getInstance().activityPageOnPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from staying attached to a window that is being
		// destroyed.
		if (progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		activityInstance = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
	}

	@Override
	public void onBackPressed() {
			finish();
	}


	private void startCreatMailGroup() {
		int colorRid = getResources().getColor(R.color.text_color_theme);
		Dialog dialog = new TwoButtonDialog.Builder(this)
				.setTitle("新建群聊")
				.setTitleTextSize(18)
				.setMessage("非通讯录联系人将不会包含在群聊中")
				.setMessageTextSize(14)
				.setNegativeButtonColor(colorRid)
				.setNegativeButtonTextSize(18)
				.setNegativeButton("取消", new TwoButtonDialog.ClickListener() {
					@Override
					public void onClick(TwoButtonDialog alert, View id) {
						// creating is still false here, so the dismiss listener also calls finish.
						finish();
						alert.dismiss();
					}
				})
				.setPositiveButtonColor(colorRid)
				.setPositiveButtonTextSize(18)
				.setPositiveButton("确定", new TwoButtonDialog.ClickListener() {
					@Override
					public void onClick(TwoButtonDialog alert, View id) {
						startCreat();
						// The screen stays open while the worker thread that startCreat launched
						// posts its results back to this instance; it finishes once they arrive.
						creating = true;
						if (alert != null && alert.isShowing()) {
							alert.dismiss();
						}
					}
				})
				.create();
		dialog.show();
		// Any dismissal, including back or the negative button, closes this screen unless creation has started.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!creating) {
					finish();
				}
			}
		});

	}

	private void startCreat() {
		String pressToCreatGroup = getResources().getString(R.string.Is_to_create_a_group_chat);
		final String failToCreatGroup = getResources().getString(R.string.Failed_to_create_groups);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(pressToCreatGroup);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {

				EMGroupOptions option = new EMGroupOptions();
				// Caps the new group at 2000 members.
				option.maxUsers = 2000;

				try {
					Log.d(TAG, "run: start to create here");
					// inviteNeedConfirm is false in both branches; only the group style depends on
					// isOpen.
					if(isOpen){
						option.inviteNeedConfirm=false;
						option.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
					}else{
						option.inviteNeedConfirm=false;
						option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
					}

					final EMGroup group = EMClient.getInstance().groupManager().createGroup(groupNameStr, groupDesStr, members,"",option);
					Log.d(TAG, "run: get group here : " + group);
					runOnUiThread(new Runnable() {
						public void run() {
							// Sending and the rest of the flow run on the UI thread, because they
							// touch the dialog and start activities.
							sendCmdMessageAddMembers(group.getGroupId(), members);
						}
					});

				} catch (final HyphenateException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							if(progressDialog != null && progressDialog.isShowing()){
								progressDialog.dismiss();
							}
							// On failure the progress dialog is closed first, then the error
							// code's description is shown and the screen finishes.
							Toast.makeText(MailChatGroupActivity.this, failToCreatGroup + IMHelper.getErrorDesc(e.getErrorCode()), 0).show();
							finish();
						}
					});
				}
			}
		}).start();

	}

	/**
	 * Converts members into a JSONArray for the InviteeUserNames attribute; for example {"a","b"}
	 * becomes ["a","b"]. Because no status callback is set, the next step runs right after the
	 * send call, whatever the delivery outcome.
	 */
	private void sendCmdMessageAddMembers(String groupId, String[] members) {

		EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
		cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
		cmdMsg.setTo(groupId);
		cmdMsg.setMsgTime(System.currentTimeMillis());

		cmdMsg.addBody(new EMCmdMessageBody("InvitGroup"));
		cmdMsg.setAttribute("GroupId", groupId);
		cmdMsg.setAttribute("GroupName", groupNameStr);
		JSONArray array = new JSONArray();
		for (String s : members) {
			array.put(s);
		}
		cmdMsg.setAttribute("InviteeUserNames", array);
		// 获取当前登录用户的帐号
		cmdMsg.setAttribute("InviterUserName", IMHelper.getInstance().getCurrentUsernName());

		EMClient.getInstance().chatManager().sendMessage(cmdMsg);
		onAddMemberMessageSend(groupId,array);
	}

	/**
	 * Saves a local, unsent "group created" notice, notifies with it, opens the chat, sends the
	 * mail link, sets the result, then closes the dialog and finishes.
	 */
	private void onAddMemberMessageSend(String groupId, JSONArray jsonArray) {
		String st4 = getString(R.string.group_notice_create);
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setAttribute("em_notice", true);
		message.setChatType(EMMessage.ChatType.GroupChat);
		message.setFrom(IMHelper.getInstance().getCurrentUsernName());
		message.setTo(groupId);
		message.setMsgId(UUID.randomUUID().toString());
		message.addBody(new EMTextMessageBody(st4));
		EMClient.getInstance().chatManager().saveMessage(message);
		IMHelper.getInstance().getNotifier().onNewMsg(message);

		Intent intent = new Intent();
		// The groupId extra and the chat navigation happen only for a non-empty id, but RESULT_OK
		// is set in every case.
		if(!TextUtils.isEmpty(groupId)){
			intent.putExtra("groupId", groupId);
			IMHelper.getInstance().goGroupChat(this,groupId);
		}
		sendEMailURLMessage("groupemail",groupId,groupDesStr,url);
		setResult(RESULT_OK, intent);

		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		finish();
	}

	/**
	 * Creates a text message whose attributes carry the type, title and content, then also issues
	 * an offline message for the same recipient. The offline call is made even when sendMessage
	 * skips sending.
	 */
	public void sendEMailURLMessage(String internalTypeStr, String toId, String titleStr, String contentStr) {
		EMMessage message = EMMessage.createTxtSendMessage("邮件", toId);
		message.setAttribute("internal_type", internalTypeStr);
		message.setAttribute("title", titleStr);
		message.setAttribute("content", contentStr);
		sendMessage(message);
		OfflineMessageManager.getInstance().sendOfflineMessage("一条分享消息", toId);
	}


	/**
	 * send message
	 *
	 * @param message
	 */
	protected void sendMessage(EMMessage message) {
		if (message == null) {
			return;
		}
		// With no network only a toast is shown; this method does not queue the message.
		if (!NetUtils.hasNetwork(getActivity())) {
			Toast.makeText(getActivity(), getString(R.string.no_available_net_to_send_msg), Toast.LENGTH_SHORT).show();
		} else {
			// Every message sent through here is forced to the group chat type, so toId must be a
			// group id.
			message.setChatType(EMMessage.ChatType.GroupChat);
			EMClient.getInstance().chatManager().sendMessage(message);
		}
	}
}

/*
 * Shows one chat group's details and lets the user edit them: the member grid, the group name and
 * description, owner transfer, the do-not-disturb and pin switches, leaving or dissolving the
 * group, clearing history and extra community entries. initData takes the group from the local SDK
 * cache using the intent's groupId and fills the screen. updateGroup then fetches the group and
 * its members from the server on a worker thread, and refreshMembers pushes them to the grid
 * adapter on the UI thread. Edits are made in child activities started with the REQUEST_CODE
 * constants. onActivityResult sends each result to a worker thread or RxJava call that shows the
 * shared progressDialog and dismisses it when done, and successful changes are announced with
 * group command messages.
 */
package com.easemob.easeui.ui.custom.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.NetworkUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.GroupDetailMembersAdapter;
import com.easemob.easeui.api.APIService;
import com.easemob.easeui.api.ApiCallBack;
import com.easemob.easeui.api.ApiSubscriber;
import com.easemob.easeui.api.RetrofitClient;
import com.easemob.easeui.db.AnnouncementDao;
import com.easemob.easeui.db.GroupDao;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.interfaces.ConfirmListener;
import com.easemob.easeui.model.CustomGroup;
import com.easemob.easeui.ui.custom.adapter.MiGuGroupDetailAdapter;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.widget.ConfirmRemoveDialog;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.easeui.widget.MaxGridView;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements ConfirmListener with empty callbacks. The fields group, members and users are written
 * by worker threads and read on the UI thread, so the order of steps in updateGroup,
 * refreshMembers and addMembersToGroup matters.
 */
public class MiGuGroupDetailsActivity extends BaseActivity implements ConfirmListener {
	private static final String TAG = "MiGuGroupDetailsActivity";
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. The switch
	 * there picks a branch by value alone, so every code must stay distinct. ADD_USER and
	 * ALL_MEMBER share one branch.
	 */
	public static final int REQUEST_CODE_ADD_USER = 1;
	public static final int REQUEST_CODE_EXIT = 2;
	public static final int REQUEST_CODE_EXIT_DELETE = 3;
	public static final int REQUEST_CODE_EDIT_GROUPNAME = 4;
	public static final int REQUEST_CODE_EDIT_GROUPDES = 5;
	public static final int REQUEST_CODE_DELETE_USER = 6;
	public static final int REQUEST_CODE_ALL_MEMBER = 7;
	public static final int REQUEST_CODE_UPDATE_NICK = 8;
	public static final int REQUEST_CODE_UPDATE_AN = 9;
	public static final int REQUEST_CODE_CHANGE_OWNER = 10;
	public static final int REQUEST_CODE_GROUP_FILE = 11;

	private String groupId;
	private TextView tvGroupName;
	private TextView tvGroupDes;
	private View groupDes;
	private TextView tvGroupAnnounce;
	private View groupAnnounce;
	private TextView tvExit;
	/**
	 * Holds the locally cached group after initData, and updateGroup later replaces it with the
	 * server copy. Owner checks across the class read whichever copy is current at that moment.
	 */
	private EMGroup group;
	private SwitchCompat swTop;
	/**
	 * True only while the failure path of updateGroupInTop sets swTop back. During that time the
	 * listener skips updateGroupInTop, so the revert does not send a second server request.
	 */
	private boolean revertingTop;
	private SwitchCompat swUndisturbe;

	private View memberControl;
	private View headerView;
	private boolean isOwner;
	private TextView tvMembers;
	private TextView tvDeleteMembers;
	private ListView gdMembers;
	GroupDetailMembersAdapter mAdapter;
	private ProgressBar loadingPB;
	private TextView title;
	private ProgressDialog progressDialog;
	private ConfirmRemoveDialog confirmRemoveDialog;
	TextView tvGroupNick;
	private TextView tvTransferOwner;

	/**
	 * Two parallel lists in the same order. members holds user names with the owner first, and
	 * users holds the EaseUser looked up for each name. The grid adapter is built over users.
	 */
	ArrayList<EaseUser> users = new ArrayList<EaseUser>();
	ArrayList<String> members = new ArrayList<String>();
	private RelativeLayout mRLSearchGroup;

	private MaxGridView mMaxGridView;
	private MiGuGroupDetailAdapter mMiGuGroupDetailAdapter;
	private TextView mTVDeleteMembers;
	private TextView mTVViewAll;

	private View mTVGroupFile;
	private View mViewGroupFile;
	private View mTVGroupPicture;
	private View mViewGroupPicture;
	private View mTVGroupReport;
	private View mViewGroupReport;
	private boolean inDelete;
	/**
	 * Taken from the community detail response. It stays null until that call succeeds, which is
	 * also the only point at which the file, picture and report entries are made visible.
	 */
	private String mCommunityGroupId;

	@Override
	protected int getContentId() {
		return R.layout.migu_header_view_group_detail;
	}

	@Override
	protected void bindView() {
		super.bindView();
		tvMembers = (TextView) findViewById(R.id.group_member_count);
		memberControl = findViewById(R.id.member_control);
		tvDeleteMembers = (TextView) findViewById(R.id.delete_member);
		swUndisturbe = (SwitchCompat) findViewById(R.id.sw_undisturbe);
		swTop = (SwitchCompat) findViewById(R.id.sw_top);
		tvGroupName = (TextView) findViewById(R.id.tv_group_name);
		tvGroupDes = (TextView) findViewById(R.id.tv_group_des);
		tvGroupAnnounce = (TextView) findViewById(R.id.tv_group_announce);
		tvExit = (TextView) findViewById(R.id.exit);
		loadingPB = (ProgressBar) findViewById(R.id.progressBar);
		title = (TextView) findViewById(R.id.title);
		tvGroupNick = (TextView) findViewById(R.id.tv_group_nick);
		groupDes = findViewById(R.id.view_group_des);
		groupAnnounce = findViewById(R.id.view_group_announce);
		tvTransferOwner = (TextView) findViewById(R.id.tv_change_owner);
		mRLSearchGroup = (RelativeLayout) findViewById(R.id.rl_search_group);
		mMaxGridView = (MaxGridView) findViewById(R.id.max_gridView);
		mTVDeleteMembers = (TextView) findViewById(R.id.tv_delete_members);
		mTVViewAll = (TextView) findViewById(R.id.tv_view_all);
		mTVGroupFile = findViewById(R.id.tv_group_file);
		mViewGroupFile = findViewById(R.id.view_group_file);
		mTVGroupPicture = findViewById(R.id.tv_group_picture);
		mViewGroupPicture = findViewById(R.id.view_group_picture);
		mTVGroupReport = findViewById(R.id.tv_group_report);
		mViewGroupReport = findViewById(R.id.view_group_report);

	}

	@Override
	protected void initData() {
		// The code below uses group without a null check, so the intent must carry a groupId that
		// the local group manager already knows.
		groupId = getIntent().getStringExtra("groupId");
		group = EMClient.getInstance().groupManager().getGroup(groupId);
		onGroupDetailsLoaded();
	}

	/**
	 * 获取群详情
	 */
	private void onGroupDetailsLoaded() {

		// The owner is added first and the member list is appended after it. For example, owner a
		// with members b and c gives [a, b, c], and the count text shows 3.
		members.add(group.getOwner());
		members.addAll(group.getMembers());

		for (int i = 0; i < members.size(); i++) {
			EaseUser member = EaseUserUtils.getUserInfo(members.get(i));
			users.add(member);
		}

		tvMembers.setText(String.format(getString(R.string.all_members), members.size()));
		if (users != null) {
			// A public group seen by someone other than the owner needs 21 users before "view all"
			// appears; in every other case 20 are enough. For example, 20 users stay hidden for
			// such a viewer but show the link to the owner.
			if (group.isPublic() && !EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
				if (users.size() < 21) {
					mTVViewAll.setVisibility(View.GONE);
				} else {
					mTVViewAll.setVisibility(View.VISIBLE);
				}
			} else {
				if (users.size() < 20) {
					mTVViewAll.setVisibility(View.GONE);
				} else {
					mTVViewAll.setVisibility(View.VISIBLE);
				}
			}
		}

		if (users != null) {
			// Only the owner can remove members, and only when someone besides the owner is
			// listed, meaning users.size() is greater than 1.
			if (EMClient.getInstance().getCurrentUser().equals(group.getOwner()) && users.size() > 1) {
				mTVDeleteMembers.setVisibility(View.VISIBLE);
			} else {
				mTVDeleteMembers.setVisibility(View.GONE);
			}
		}
		// 网格视图
		mMiGuGroupDetailAdapter = new MiGuGroupDetailAdapter(MiGuGroupDetailsActivity.this, users, 20, groupId, group);
		mMaxGridView.setAdapter(mMiGuGroupDetailAdapter);

		GroupDao dao = new GroupDao(this);
		CustomGroup g = dao.getGroup(groupId);
		// A stored group with allowNotify false shows as checked, and a missing record shows as
		// unchecked. The listener is attached after setChecked, so this first state does not write
		// anything back.
		swUndisturbe.setChecked(g != null && !g.isAllowNotify());
		swUndisturbe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged( CompoundButton buttonView, boolean isChecked) {
				UEMAgent.onCheckedChanged(this, buttonView, isChecked);
				updateGroupDisturbeState(isChecked);
			}

		});
		// As with the other switch, the listener is attached after the initial setChecked, so
		// opening the screen does not send a pin request to the server.
		swTop.setChecked(g != null && g.isInTop());
		swTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				UEMAgent.onCheckedChanged(this, buttonView, isChecked);
				if (!revertingTop) {
					updateGroupInTop(isChecked);
				}
			}
		});

		// Sets the owner-only views from the cached group first. updateGroup then fetches fresh
		// data in the background and refreshMembers corrects the views again when that data
		// arrives.
		refreshGroupOwnerInfo();

		updateGroup();
		if (users != null) {
			if (EMClient.getInstance().getCurrentUser().equals(group.getOwner()) && users.size() > 1) {
				mTVDeleteMembers.setVisibility(View.VISIBLE);
			} else {
				mTVDeleteMembers.setVisibility(View.GONE);
			}
		}

		// Which community entries are shown depends on this request. A success shows all six
		// views, and any failure hides them.
		getCommunityMessage(new CommunityMessageInterface() {
			@Override
			public void onSuccess(JsonObject jsonObject) {
				mCommunityGroupId = jsonObject.get("groupId").getAsString();
				mTVGroupFile.setVisibility(View.VISIBLE);
				mViewGroupFile.setVisibility(View.VISIBLE);
				mTVGroupPicture.setVisibility(View.VISIBLE);
				mViewGroupPicture.setVisibility(View.VISIBLE);
				mTVGroupReport.setVisibility(View.VISIBLE);
				mViewGroupReport.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				mTVGroupFile.setVisibility(View.GONE);
				mViewGroupFile.setVisibility(View.GONE);
				mTVGroupPicture.setVisibility(View.GONE);
				mViewGroupPicture.setVisibility(View.GONE);
				mTVGroupReport.setVisibility(View.GONE);
				mViewGroupReport.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void initEvent() {
		super.initEvent();

	}

	@Override
	protected void initView() {
		super.initView();

	}

	private void refreshGroupOwnerInfo() {
		// An empty owner string counts as "not owner". isOwner and the exit label follow from this
		// check.
		if (!TextUtils.isEmpty(group.getOwner()) && EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
			isOwner = true;
			tvExit.setText(getString(R.string.delete_and_exit));
			tvTransferOwner.setVisibility(View.VISIBLE);
			mTVDeleteMembers.setVisibility(View.VISIBLE);
		} else {
			isOwner = false;
			tvExit.setText(getString(R.string.exit));
			tvTransferOwner.setVisibility(View.GONE);
			mTVDeleteMembers.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog here keeps it from outliving the activity window while a worker
		// thread is still running.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void confirmClicked() {

	}

	@Override
	public void cancelClicked() {

	}

	// 群文件
	public void groupFiles(View v) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Builds the item key by joining the number prefix and mCommunityGroupId with an
			// ampersand. The entries that call this are only visible after mCommunityGroupId has
			// been set. The picture and report handlers below follow the same pattern.
			IMHelper.getInstance().goCommunityItem(this, "群文件", "4&" + mCommunityGroupId);
		} else {
			PromptUtils.showToastShort(this, "网络异常，请检查网络");
		}
	}

	// 群相册
	public void groupPicture(View v) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			IMHelper.getInstance().goCommunityItem(this, "群相册", "5&" + mCommunityGroupId);
		} else {
			PromptUtils.showToastShort(this, "网络异常，请检查网络");
		}
	}

	// 群举报
	public void groupReport(View v) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			IMHelper.getInstance().goCommunityItem(this, "举报群", "6&" + mCommunityGroupId);
		} else {
			PromptUtils.showToastShort(this, "网络异常，请检查网络");
		}
	}

	private void getCommunityMessage(CommunityMessageInterface communityMessageInterface) {
		// Calls the platform API at the base URL held by AuthModule. RetryLogin drives retries,
		// RxHelper sets the schedulers, and each result is passed to the given callback without
		// change.
		RetrofitManager.getInstance().getApiService(AuthModule.getInstance().mPlatformBaseUrl, APIService.class).getDetailCommunity(groupId + "")
				.retryWhen(new RetryLogin()).compose(RxHelper.applySchedulers())
				.subscribe(new AppBaseSubscriber(new AppBaseApiCallback<JsonObject>() {
					@Override
					public void onBegin() {
						super.onBegin();
					}

					@Override
					public void onSuccess(JsonObject jsonObject) {
						super.onSuccess(jsonObject);
						communityMessageInterface.onSuccess(jsonObject);
					}

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						super.onFailure(errorCode, errorMsg);
						communityMessageInterface.onFailure(errorCode, errorMsg);
					}

					@Override
					public void onEnd() {
						super.onEnd();
					}
				}));
	}

	/**
	 * Callback for getCommunityMessage: onSuccess receives the raw JSON response, and onFailure
	 * receives the error code and message from the network layer.
	 */
	public interface CommunityMessageInterface {
		void onSuccess(JsonObject jsonObject);
		void onFailure(String errorCode, String errorMessage);
	}

	/**
	 * 修改群名称
	 */
	public void modifyGroupName(View v) {
		// Only the owner opens the editor. For anyone else the tap does nothing, and the new name
		// comes back through REQUEST_CODE_EDIT_GROUPNAME.
		if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
			// 显示修改群名称的dialog
			startActivityForResult(new Intent(this, EditActivity.class).putExtra("title", "修改群名称").putExtra("data", group.getGroupName()), REQUEST_CODE_EDIT_GROUPNAME);
		}

	}

	/**
	 * 管理员转让
	 */
	public void transferOwner(View v) {
		startActivityForResult(new Intent(this, SelectOwnerActivity.class).putExtra("groupId", groupId), REQUEST_CODE_CHANGE_OWNER);
	}

	/**
	 * 查看全部群成员
	 */
	public void viewAllMembers(View v) {
		startActivityForResult(new Intent(this, MiGuGroupViewAllMemberActivity.class).putExtra("groupId", groupId), REQUEST_CODE_ALL_MEMBER);
	}

	/**
	 * 删除群成员
	 */
	public void deleteMembers(View v) {
		startActivityForResult(new Intent(this, DeleteGroupMemberActivity.class).putExtra("groupId", groupId), REQUEST_CODE_DELETE_USER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The strings are read on every result, even when only some branches use them. st9 and
		// st10 are final because the worker thread's runnables capture them.
		String st1 = getResources().getString(R.string.being_added);
		String st2 = getResources().getString(R.string.is_quit_the_group_chat);
		String st3 = getResources().getString(R.string.chatting_is_dissolution);
		getResources().getString(R.string.are_empty_group_of_news);
		String st6 = getResources().getString(R.string.is_modify_the_group_name);
		String st7 = getResources().getString(R.string.is_modify_the_group_des);
		String st8 = getResources().getString(R.string.is_modify_the_group_owner);
		final String st9 = getResources().getString(R.string.Modify_the_group_name_successful);
		final String st10 = getResources().getString(R.string.change_the_group_name_failed_please);

		// A non-OK result is ignored, except for the all-members screen, which always triggers a
		// reload in the else branch.
		if (resultCode == RESULT_OK) {
			// The dialog is created once and reused; each branch sets its own message before
			// showing it.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(MiGuGroupDetailsActivity.this);
				progressDialog.setMessage(st1);
				progressDialog.setCanceledOnTouchOutside(false);
			}

			switch (requestCode) {
				case REQUEST_CODE_ADD_USER: // 添加群成员
				case REQUEST_CODE_ALL_MEMBER: {
					// Both branches read the names to add from the "newmembers" array extra of the
					// returned intent.
					final String newmembers[] = data.getStringArrayExtra("newmembers");
					progressDialog.setMessage(st1);
					progressDialog.show();
					addMembersToGroup(newmembers);
					break;
				}
				case REQUEST_CODE_EXIT: // 退出群
					progressDialog.setMessage(st2);
					progressDialog.show();
					exitGrop();

					break;
				case REQUEST_CODE_EXIT_DELETE: // 解散群
					progressDialog.setMessage(st3);
					progressDialog.show();
					deleteGrop();
					break;

				case REQUEST_CODE_EDIT_GROUPNAME: // 修改群名称
					// An empty or missing name skips the update entirely, with no dialog and no
					// toast.
					final String returnData = data.getStringExtra("data");
					if (!TextUtils.isEmpty(returnData)) {
						if (progressDialog != null) {
							progressDialog.setMessage(st6);
							progressDialog.show();
						}

						// changeGroupName is a blocking SDK call, so it runs on a new thread. The
						// command message and the toast go back to the UI thread only after it
						// returns.
						new Thread(new Runnable() {
							public void run() {

								try {
									EMClient.getInstance().groupManager().changeGroupName(groupId, returnData);

									runOnUiThread(new Runnable() {
										public void run() {
											sendCmdMessageChangeName(groupId, returnData);
											if (progressDialog != null) {
												progressDialog.dismiss();
											}
											Toast.makeText(getApplicationContext(), st9, Toast.LENGTH_SHORT).show();
										}
									});
								} catch (final HyphenateException e) {
									e.printStackTrace();
									runOnUiThread(new Runnable() {
										public void run() {
											if (progressDialog != null) {
												progressDialog.dismiss();
											}
											Toast.makeText(getApplicationContext(), st10, Toast.LENGTH_SHORT).show();
										}
									});
								}
							}
						}).start();

					}
					break;
				case REQUEST_CODE_EDIT_GROUPDES: // 修改群简介
					final String newdes = data.getStringExtra("data");
					if (!TextUtils.isEmpty(newdes)) {
						progressDialog.setMessage(st7);
						progressDialog.show();
						// The server update runs first, and the local SDK description is changed
						// only inside its onSuccess.
						RetrofitClient.builderRetrofit().create(APIService.class)
								.updateGroupDes(groupId, IMHelper.getInstance().getCurrentUsernName(), newdes)
								.subscribeOn(rx.schedulers.Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(new ApiSubscriber(new ApiCallBack() {
									@Override
									public void onSuccess(Object result) {
										// If the local SDK call throws, the exception is printed
										// and the success toast still follows, because the server
										// update counts as the result.
										try {
											EMClient.getInstance().groupManager().changeGroupDescription(group.getGroupId(), newdes);
										} catch (HyphenateException e) {
											e.printStackTrace();
										}
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (progressDialog != null) {
													progressDialog.dismiss();
												}
												Toast.makeText(MiGuGroupDetailsActivity.this, "群简介已修改", Toast.LENGTH_SHORT).show();
												tvGroupDes.setText("");
											}
										});
									}

									@Override
									public void onFailure(String errorCode, String errorMsg) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (progressDialog != null) {
													progressDialog.dismiss();
												}
												Toast.makeText(MiGuGroupDetailsActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
											}
										});
									}
								}));
					}
					break;
				case REQUEST_CODE_DELETE_USER: // 删除群成员
					// After members are deleted elsewhere, the group and members are fetched again
					// from the server.
					updateGroup();
					break;
				case REQUEST_CODE_UPDATE_NICK: // 修改群昵称
					break;
				case REQUEST_CODE_UPDATE_AN: // 查看或编辑群公告；
					// The announcement view is touched only when a stored announcement record
					// exists for this group.
					AnnouncementDao dao = new AnnouncementDao(this);
					if (dao.getGroup(groupId) != null) {
						tvGroupAnnounce.setText("");
					}
					break;
				case REQUEST_CODE_CHANGE_OWNER: // 修改群主
					progressDialog.setMessage(st8);
					progressDialog.show();
					// The current owner is read before the transfer, so the command message can
					// carry both the old and the new owner name.
					final String selectedUser = data.getStringExtra("selectedUser");
					transferTo(group.getOwner(), selectedUser);
					break;

				case REQUEST_CODE_GROUP_FILE: // 群文件
					Intent intent = data;
					// Passes the picked file up as this activity's own result and closes, but only
					// when the returned intent carries a data Uri.
					if (intent != null && intent.getData() != null) {
						setResult(RESULT_OK, data);
						finish();
					}

					break;

				default:
					break;
			}
		} else {
			// The all-members screen can change membership even when it returns without RESULT_OK,
			// so the list is reloaded in that case too.
			if (requestCode == REQUEST_CODE_ALL_MEMBER) {
				updateGroup();
			}
		}

	}

	private void transferTo(final String oldUser, final String newOwner) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// A blocking SDK call on a worker thread; any exception goes to the failure
					// toast.
					EMClient.getInstance().groupManager().changeOwner(groupId, newOwner);
					runOnUiThread(new Runnable() {
						public void run() {
							// On success the owner views are refreshed, the group is fetched again
							// in the background, and the other members are told about the change
							// through a command message.
							refreshGroupOwnerInfo();
							updateGroup();
							sendChangeGroupOwnerCMD(oldUser, newOwner);
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							Toast.makeText(getApplicationContext(), "群管理权转让失败" + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}

			}
		}).start();

	}

	public void back(View v) {
		finish();
	}

	public void exit(View v) {
		// The owner gets the dissolve prompt with a hint and REQUEST_CODE_EXIT_DELETE. Everyone
		// else gets the plain leave prompt with REQUEST_CODE_EXIT.
		if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
			startActivityForResult(new Intent(this, ExitGroupDialog.class).putExtra("deleteToast", getString(R.string.dissolution_group_hint)), REQUEST_CODE_EXIT_DELETE);
		} else {
			startActivityForResult(new Intent(this, ExitGroupDialog.class), REQUEST_CODE_EXIT);
		}
	}

	/**
	 * 更新群信息
	 */
	protected void updateGroup() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// 获取群聊信息（包括成员）
					group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
					// Reads one page of at most 1000 member names, starting from an empty cursor.
					// The cursor in the result is not followed.
					EMCursorResult<String> requestEMCursorResult = EMClient.getInstance().groupManager().fetchGroupMembers(groupId, "", 1000);
					refreshMembers(requestEMCursorResult.getData(), false);
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							loadingPB.setVisibility(View.INVISIBLE);
							Toast.makeText(MiGuGroupDetailsActivity.this, getString(R.string.get_user_list_failed), Toast.LENGTH_SHORT).show();
						}
					});
				}

			}
		}).start();
	}

	public void sendChangeGroupOwnerCMD(String oldOwnerName, String newOwnerName) {
		// Builds an "updateowner" command for the group that carries the group name and id and the
		// old and new owner names, so receivers can update their own views.
		final EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
		EMCmdMessageBody cmdBody = new EMCmdMessageBody("updateowner");
		cmdMsg.setTo(groupId);
		cmdMsg.setAttribute("GroupName", group.getGroupName());
		cmdMsg.setAttribute("GroupId", groupId);
		cmdMsg.setAttribute("ownerName", oldOwnerName);
		cmdMsg.setAttribute("newOwnerName", newOwnerName);
		cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
		cmdMsg.addBody(cmdBody);

		cmdMsg.setMessageStatusCallback(new EMCallBack() {

			@Override
			public void onSuccess() {
				String noticeTxt = getString(R.string.update_owner_notice);

				// Once the command is sent, a local incoming text message marked em_notice is
				// saved with a random UUID as its id, so the change also appears in this user's
				// chat history.
				EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
				msg.setAttribute("em_notice", true);
				msg.setChatType(EMMessage.ChatType.GroupChat);
				msg.setFrom(IMHelper.getInstance().getCurrentUsernName());
				msg.setTo(groupId);
				msg.setMsgId(UUID.randomUUID().toString());
				// Fills the notice template with the fixed first argument and the new owner's
				// nickname. This requires getUserInfo to return a user for that name.
				msg.addBody(new EMTextMessageBody(String.format(noticeTxt, "您", EaseUserUtils.getUserInfo(newOwnerName).getNick())));
				EMClient.getInstance().chatManager().saveMessage(msg);
				IMHelper.getInstance().getNotifier().viberateAndPlayTone(msg);
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
			}
		});
		EMClient.getInstance().chatManager().sendMessage(cmdMsg);

	}

	private void sendCmdMessageChangeName(final String groupId, final String newName) {
		// Builds an "UpdateGroupInfo" command carrying the group id and the new name. On a
		// successful send, a local notice is saved in the same way as for owner transfer.
		final EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
		cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
		cmdMsg.setTo(groupId);
		cmdMsg.setMsgTime(System.currentTimeMillis());
		EMCmdMessageBody cmdBody = new EMCmdMessageBody("UpdateGroupInfo");
		cmdMsg.addBody(cmdBody);
		cmdMsg.setAttribute("GroupId", groupId);
		cmdMsg.setAttribute("GroupName", newName);

		cmdMsg.setMessageStatusCallback(new EMCallBack() {

			@Override
			public void onSuccess() {
				String noticeTxt = getString(R.string.group_notice_modify_name);

				EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
				msg.setAttribute("em_notice", true);
				msg.setChatType(EMMessage.ChatType.GroupChat);
				msg.setFrom(IMHelper.getInstance().getCurrentUsernName());
				msg.setTo(groupId);
				msg.setMsgId(UUID.randomUUID().toString());
				msg.addBody(new EMTextMessageBody(String.format(noticeTxt, "您")));
				EMClient.getInstance().chatManager().saveMessage(msg);
				IMHelper.getInstance().getNotifier().viberateAndPlayTone(msg);
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
			}
		});
		EMClient.getInstance().chatManager().sendMessage(cmdMsg);

	}

	private void updateGroupDisturbeState(boolean checked) {
		/**
		 * 修改本地缓存
		 */
		GroupDao dao = new GroupDao(this);
		// The stored flag is the opposite of the switch: checked stores false and unchecked stores
		// true. This matches the way onGroupDetailsLoaded reads !isAllowNotify().
		if (checked) {
			dao.addOrUpdateGroup(groupId, false);
		} else {
			dao.addOrUpdateGroup(groupId, true);
		}
	}

	/**
	 * 增加群成员
	 */
	private void addMembersToGroup(final String[] newmembers) {
		// Read on the calling thread before the worker thread starts, so the failure path can
		// build its toast from it.
		final String addFailMessage = getResources().getString(R.string.Add_group_members_fail);
		new Thread(new Runnable() {

			public void run() {
				try {
					// 创建者调用add方法
					if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
						EMClient.getInstance().groupManager().addUsersToGroup(groupId, newmembers);
					} else {
						// 一般成员调用invite方法
						EMClient.getInstance().groupManager().inviteUser(groupId, newmembers, null);
					}
					// Appends the new names to the current list rather than fetching them again.
					// For example, [a, b, c] plus d and e gives 5 names.
					refreshMembers(Arrays.asList(newmembers), true);
					runOnUiThread(new Runnable() {
						public void run() {
							// After refreshMembers the adapter is never null, so this block runs,
							// sends the invitation command and updates the count.
							if (mMiGuGroupDetailAdapter != null) {
								// 发送给群友
								sendCmdMessageAddMembers(newmembers, group.getGroupName());
								tvMembers.setText(String.format(getString(R.string.all_members), members.size()));
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
							}
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							Toast.makeText(getApplicationContext(), addFailMessage + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}

			}

		}).start();
	}

	private void refreshMembers(List<String> newMembers, boolean isAdd) {
		// In reload mode the list is reset to just the current owner before the fetched names are
		// appended. In add mode the existing list is kept and the new names are appended to it.
		if (!isAdd) {
			members.clear();
			members.add(group.getOwner());
		}

		members.addAll(newMembers);

		ArrayList<EaseUser> newUsers = new ArrayList<EaseUser>();

		for (int i = 0; i < members.size(); i++) {
			// Stops before any lookup or UI update if the activity is finishing, leaving users
			// unchanged.
			if (isFinishing()) {
				return;
			}
			EaseUser member = EaseUserUtils.getUserInfo(members.get(i));
			newUsers.add(member);
		}

		// The lookups go into a separate list first, and users is only replaced once all of them
		// are done.
		users.clear();
		users.addAll(newUsers);
		// Covers the case where the grid adapter was not created yet, so the UI runnable below
		// always has an adapter to refresh.
		if (mMiGuGroupDetailAdapter == null) {
			// 网格视图
			mMiGuGroupDetailAdapter = new MiGuGroupDetailAdapter(MiGuGroupDetailsActivity.this, users, 20, groupId, group);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The same visibility rules as in onGroupDetailsLoaded run again against the
				// updated list and the current group copy.
				mMiGuGroupDetailAdapter.refresh(users);
				tvMembers.setText(String.format(getString(R.string.all_members), members.size()));
				if (users != null) {
					if (group.isPublic() && !EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
						if (users.size() < 21) {
							mTVViewAll.setVisibility(View.GONE);
						} else {
							mTVViewAll.setVisibility(View.VISIBLE);
						}
					} else {
						if (users.size() < 20) {
							mTVViewAll.setVisibility(View.GONE);
						} else {
							mTVViewAll.setVisibility(View.VISIBLE);
						}
					}
				}

				if (users != null) {
					if (EMClient.getInstance().getCurrentUser().equals(group.getOwner()) && users.size() > 1) {
						mTVDeleteMembers.setVisibility(View.VISIBLE);
					} else {
						mTVDeleteMembers.setVisibility(View.GONE);
					}
				}
			}
		});

	}

	private void sendCmdMessageAddMembers(final String[] newmembers, String groupName) {
		EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
		cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
		cmdMsg.setTo(groupId);
		cmdMsg.setMsgTime(System.currentTimeMillis());
		// Builds an "InvitGroup" command. The new names go into a JSONArray attribute, and the
		// current user is named as the inviter.
		EMCmdMessageBody cmdBody = new EMCmdMessageBody("InvitGroup");
		cmdMsg.addBody(cmdBody);
		cmdMsg.setAttribute("GroupId", groupId);
		cmdMsg.setAttribute("GroupName", groupName);
		final JSONArray invitees = new JSONArray();
		for (String newmember : newmembers) {
			invitees.put(newmember);
		}
		cmdMsg.setAttribute("InviteeUserNames", invitees);
		cmdMsg.setAttribute("InviterUserName", IMHelper.getInstance().getCurrentUsernName());

		cmdMsg.setMessageStatusCallback(new EMCallBack() {

			@Override
			public void onSuccess() {
				// The local notice is saved only when the command was sent successfully; send
				// errors are ignored.
				onAddMemberMessageSend(groupId, invitees);

			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
			}
		});
		EMClient.getInstance().chatManager().sendMessage(cmdMsg);
	}

	private void updateGroupInTop(boolean checked) {
		// The server call takes the user name, the group id, the fixed value 1 and the pinned
		// state as 1 or 0. A loading dialog shows from onStart until onCompleted.
		RetrofitClient.builderRetrofit().create(APIService.class)
				.topConversation(IMHelper.getInstance().getCurrentUsernName(), groupId, 1, checked ? 1 : 0)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber(new ApiCallBack<Long>() {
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
					public void onSuccess(Long builder) {
						final GroupDao dao = new GroupDao(MiGuGroupDetailsActivity.this);
						// The local pinned flag is written only after the server accepts the
						// change, and the conversation list is then refreshed so the order follows
						// it.
						if (checked) {
							dao.updateTopGroup(groupId, true);
						} else {
							dao.updateTopGroup(groupId, false);
						}
						IMHelper.getInstance().updateConversationList();
					}

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						// Sets the switch back to its previous state. revertingTop stays true
						// around the call so the listener does not start a new request.
						revertingTop = true;
						swTop.setChecked(!checked);
						revertingTop = false;
					}
				}));
	}

	/**
	 * 退群
	 */
	private void exitGrop() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// The leave command goes out before leaveGroup, while this user is still in
					// the group and can post to it.
					sendCmdMessageExitGroup(groupId); // send cmd message
					EMClient.getInstance().groupManager().leaveGroup(groupId);
					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							setResult(RESULT_OK);
							finish();
							// Also closes the open chat screen, if one exists, because this user
							// is no longer in the group.
							if (ChatActivity.activityInstance != null) {
								if (!ChatActivity.activityInstance.isFinishing()) {
									ChatActivity.activityInstance.finish();
								}
							}
						}
					});
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.Exit_the_group_chat_failure) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}

			}
		}).start();
	}

	/**
	 * 解散群
	 */
	private void deleteGrop() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// The group is destroyed on the server; on success this screen and any open
					// chat screen close. On failure the dialog is only dismissed, with no message.
					EMClient.getInstance().groupManager().destroyGroup(groupId);
					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							setResult(RESULT_OK);
							finish();
							if (ChatActivity.activityInstance != null) {
								if (!ChatActivity.activityInstance.isFinishing()) {
									ChatActivity.activityInstance.finish();
								}
							}
						}
					});
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					});
				}

			}
		}).start();

	}

	private void sendCmdMessageExitGroup(final String groupId) {
		EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
		cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
		cmdMsg.setTo(groupId);
		cmdMsg.setMsgTime(System.currentTimeMillis());
		// Builds a "LeaveGroupBySelf" command that names the current user as both the leaver,
		// inside a one-item array, and the actor.
		EMCmdMessageBody cmdBody = new EMCmdMessageBody("LeaveGroupBySelf");
		cmdMsg.addBody(cmdBody);
		cmdMsg.setAttribute("GroupId", groupId);
		final JSONArray leaveUserNames = new JSONArray();
		leaveUserNames.put(IMHelper.getInstance().getCurrentUsernName());
		cmdMsg.setAttribute("LeaveUserNames", leaveUserNames);
		cmdMsg.setAttribute("LeaveByUserName", IMHelper.getInstance().getCurrentUsernName());

		EMClient.getInstance().chatManager().sendMessage(cmdMsg);
	}

	private void onAddMemberMessageSend(String groupId, JSONArray invitees) {
		String notice_invite = getString(R.string.group_notice_invite);
		// Saves a local notice that names the invitees through IMHelper.getMembers. Unlike the
		// other notices, it is passed to the notifier's onNewMsg.
		EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		msg.setAttribute("em_notice", true);
		msg.setChatType(EMMessage.ChatType.GroupChat);
		msg.setFrom(IMHelper.getInstance().getCurrentUsernName());
		msg.setTo(groupId);
		msg.setMsgId(UUID.randomUUID().toString());
		msg.addBody(new EMTextMessageBody(String.format(notice_invite, "您", IMHelper.getInstance().getMembers(invitees))));
		EMClient.getInstance().chatManager().saveMessage(msg);
		IMHelper.getInstance().getNotifier().onNewMsg(msg);
	}

	/**
	 * 清空群聊天记录
	 */
	public void clearConversation(View view) {

		String st2 = getResources().getString(R.string.sure_to_empty_this);

		// Clears the history only after the user confirms in the alert; cancelling does nothing.
		new EaseAlertDialog(this, null, st2, null, new EaseAlertDialog.AlertDialogUser() {

			@Override
			public void onResult(boolean confirmed, Bundle bundle) {
				if (confirmed) {
					clearGroupHistory();
				}
			}
		}, true).show();

	}

	/**
	 * 清空群聊天记录
	 */
	private void clearGroupHistory() {
		// Passing true removes the stored messages together with the conversation.
		EMClient.getInstance().chatManager().deleteConversation(group.getGroupId(), true);
		Toast.makeText(this, R.string.messages_are_empty, Toast.LENGTH_SHORT).show();
	}

}

/*
 * Settings screen for a one-to-one chat, given the peer's username as the username extra. It shows
 * the peer's name and avatar, and offers an entry to search the conversation and a confirm step to
 * clear it. It also has mute and pin switches backed by a local GroupDao record keyed by that
 * username. Muting is saved only locally. Pinning first calls the topConversation API and updates
 * the local record only on success. On failure it flips the switch back, and mRevertingTop stops
 * that flip from sending a second request.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.easemob.easeui.R;
import com.easemob.easeui.api.APIService;
import com.easemob.easeui.api.ApiCallBack;
import com.easemob.easeui.api.ApiSubscriber;
import com.easemob.easeui.api.RetrofitClient;
import com.easemob.easeui.db.GroupDao;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.CustomGroup;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.utils.EaseUserUtils;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.hyphenate.chat.EMClient;
import com.zendarel.uem.amberio.UEMAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 单聊设置
 */
public class ShowSingleSettingActivity extends EaseBaseActivity  implements View.OnClickListener{
    private EaseUser  mEaseUser;
    private String toChatUsername;
    private TextView title;
    private TextView mTVUsername;
    private ImageView mIVAvatar;
    private LinearLayout mLLAllClean;
    private RelativeLayout mSearchSingle;
    private SwitchCompat swUndisturbe;
    private SwitchCompat swTop;
    /**
     * True only while onFailure flips swTop back, so the pin listener ignores that programmatic
     * change.
     */
    private boolean mRevertingTop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_single_setting);
        toChatUsername = getIntent().getStringExtra("username");
        findView();
        // findView sets the switches' starting state before any listener is attached, so loading
        // the stored state causes no database write and no server request.
        initViewListener();
    }
    private void initViewListener(){
        mLLAllClean.setOnClickListener(this);
        swUndisturbe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                updateGroupDisturbeState(isChecked);
            }
        });
        swTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                if (!mRevertingTop) {
                    updateGroupInTop(isChecked);
                }
            }
        });

        mSearchSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                Intent intent = new Intent(ShowSingleSettingActivity.this, SearchSingleAndGroupConversationActivity.class);
                intent.putExtra("userId",toChatUsername);
                intent.putExtra("isGroup",false);
                startActivity(intent);
            }
        });
    }
    private void findView() {
        title = (TextView) findViewById(R.id.title);
        mTVUsername = (TextView) findViewById(R.id.tv_username);
        mIVAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mLLAllClean = (LinearLayout)findViewById(R.id.ll_qingkong);
        mSearchSingle = (RelativeLayout)findViewById(R.id.rl_search_single);
        if (IMHelper.getInstance().isSendStatus()) {
            mSearchSingle.setVisibility(View.VISIBLE);
        } else {
            mSearchSingle.setVisibility(View.GONE);
        }
        title.setText( getString(R.string.setting_chat) );
        swUndisturbe = (SwitchCompat) findViewById(R.id.sw_undisturbe);
        swTop = (SwitchCompat) findViewById(R.id.sw_top);
        // On site versions 1 and 2 the whole row holding the pin switch is hidden.
        if (EaseUserUtils.getSiteVersion() == 1 || EaseUserUtils.getSiteVersion() == 2){
            ((RelativeLayout) swTop.getParent()).setVisibility(View.GONE);
        };
        if (!TextUtils.isEmpty(toChatUsername)) {
            mEaseUser = EaseUserUtils.getUserInfo(toChatUsername);
            // Name display: with no cached user the raw username is shown; with no sNickName,
            // getNick(false) is shown; otherwise both nick forms are formatted through
            // s_nick_name.
            if (mEaseUser == null) {
                mTVUsername.setText(toChatUsername);
            } else if (TextUtils.isEmpty(mEaseUser.getsNickName())) {
                mTVUsername.setText(mEaseUser.getNick(false));
            } else {
                mTVUsername.setText(String.format(getString(R.string.s_nick_name), mEaseUser.getNick(true), mEaseUser.getNick(false)));
            }
            if (mEaseUser != null) {
                // The avatar loads only when a user record exists, with a female placeholder when
                // getSex() is 2 and a male one otherwise.
                Glide.with(this).load(mEaseUser.getAvatar())
                        .placeholder(mEaseUser.getSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male)
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(this)})
                        .into(mIVAvatar);
            }
        }
        GroupDao groupDao = new GroupDao(this);
        CustomGroup group = groupDao.getGroup(toChatUsername);
        // With no stored record both switches start off; mute is shown as the inverse of
        // allowNotify.
        swUndisturbe.setChecked(group != null && !group.isAllowNotify());
        swTop.setChecked(group != null && group.isInTop());
    }

    @Override
    public void back(View view) {
        // Finishes without setResult, so the caller gets the default cancelled result rather than
        // the RESULT_OK sent after clearing.
        finish();
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (v.getId() == R.id.ll_qingkong) {
            String st8 = getResources().getString(R.string.Whether_to_empty_all_chats);
            new EaseAlertDialog(this, null, st8, null, new EaseAlertDialog.AlertDialogUser() {
                @Override
                public void onResult(boolean confirmed, Bundle bundle) {
                    if (confirmed) {
                        // The true argument asks the SDK to remove the stored messages as well as
                        // the conversation; RESULT_OK then lets the caller react to the cleared
                        // chat.
                        EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }, true).show();
        }
    }

    /**
     * Stores allowNotify as the opposite of mute, so turning the switch on saves false.
     */
    private void updateGroupDisturbeState(boolean mute) {
        GroupDao groupDao = new GroupDao(this);
        if (mute) {
            groupDao.addOrUpdateGroup(toChatUsername, false);
        } else {
            groupDao.addOrUpdateGroup(toChatUsername, true);
        }
    }

    private void updateGroupInTop(final boolean oper){
        // Sends the current user, the peer, a fixed 0 and 1 to pin or 0 to unpin. The request runs
        // on the io scheduler and the callbacks run on the main thread, so they can touch views
        // and dialogs.
        RetrofitClient.builderRetrofit().create(APIService.class).topConversation(
                IMHelper.getInstance().getCurrentUsernName(), toChatUsername, 0, oper ? 1 : 0)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ApiSubscriber<Long>(new ApiCallBack<Long>() {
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
                        // The local pin flag and the conversation list change only after the
                        // server accepts the request.
                        GroupDao groupDao = new GroupDao(ShowSingleSettingActivity.this);
                        if (oper) {
                            groupDao.updateTopGroup(toChatUsername, true);
                        } else {
                            groupDao.updateTopGroup(toChatUsername, false);
                        }
                        IMHelper.getInstance().updateConversationList();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Reverts the switch without sending a request for the reverted state.
                        mRevertingTop = true;
                        swTop.setChecked(!oper);
                        mRevertingTop = false;
                    }
                }));

    }

    /**
     * Takes a View so it can serve as a click handler. It passes the peer's username under the key
     * groupId, the same key the local settings are stored by.
     */
    public void newMessageSettings(View view) {
        startActivity(new Intent(ShowSingleSettingActivity.this, NewMessageActivity.class).putExtra("groupId", toChatUsername));
    }
}

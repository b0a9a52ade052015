/*
 * Edits the current user's nickname within one group. initData ends the screen if no group id was
 * passed. initView shows the user's profile nick as the hint and pre-fills the stored group nick
 * only when it differs. save falls back to the profile nick when the input is empty, sends the
 * update to the server, and on success writes the nick to NickDao, stores the version number the
 * server returned, and finishes with RESULT_OK.
 */
package com.easemob.easeui.ui.custom.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.api.APIService;
import com.easemob.easeui.api.ApiCallBack;
import com.easemob.easeui.api.ApiSubscriber;
import com.easemob.easeui.api.RetrofitClient;
import com.easemob.easeui.db.NickDao;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupNickActivity extends BaseActivity {
    TextView title;
    TextView des;
    EditText content;
    String groupId;
    @Override
    protected int getContentId() {
        return R.layout.activity_info_edit;
    }

    @Override
    protected void bindView() {
        super.bindView();
        title= (TextView) findViewById(R.id.title);
        des= (TextView) findViewById(R.id.des);
        content= (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void initData() {
        super.initData();
        groupId=getIntent().getStringExtra("groupId");
        // Every lookup and update here is keyed by the group id, so a missing or empty one ends
        // the screen with a message.
        if(TextUtils.isEmpty(groupId)){
            Toast.makeText(this,getString(R.string.group_not_existed),Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText(getString(R.string.group_nick_activity_title));
        des.setText(getString(R.string.group_nick_des));
        // The "unset" hint is replaced by the profile nick whenever the user's info is found
        // locally.
        content.setHint(R.string.unset);
        EaseUser user=EaseUserUtils.getUserInfo(IMHelper.getInstance().getCurrentUsernName());
        if(user!=null){
            content.setHint(user.getNick());
        }
        String groupNick=new NickDao(this).getGroupNick(groupId,IMHelper.getInstance().getCurrentUsernName());
        if(!TextUtils.isEmpty(groupNick)){
            // Pre-fills only a group nick that differs from the profile nick. For example, profile
            // "Amy" with group nick "Amy" leaves the field empty with hint "Amy", while group nick
            // "A." fills the field.
            if(user==null||!user.getNick().equals(groupNick)){
                content.setText(groupNick);
            }
        }
    }

    public void save(View view){
        final String newNiceName = content.getText().toString().trim();
        EaseUser user=EaseUserUtils.getUserInfo(IMHelper.getInstance().getCurrentUsernName());
        String oldNick="";
        if(user!=null){
            oldNick=user.getNick();
        }

        String niceName = newNiceName;
        // Empty input sends the profile nick instead, e.g. input "" with profile "Amy" sends
        // "Amy". If both are empty, no request is made.
        if(TextUtils.isEmpty(newNiceName) && TextUtils.isEmpty(oldNick)) {
            Toast.makeText(this, getString(R.string.group_nick_empty), Toast.LENGTH_SHORT).show();
            return;
        } else if(TextUtils.isEmpty(newNiceName)) {
            niceName = oldNick;
        }
        final String finalNick = niceName;
         RetrofitClient.builderRetrofit().create(APIService.class).updateGroupNick(groupId,IMHelper.getInstance().getCurrentUsernName(),finalNick)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber( new ApiCallBack<Long>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }
            @Override
            public void onSuccess(Long data) {
                dismissLoadingDialog();
                Toast.makeText(GroupNickActivity.this,R.string.update_group_nick_done,Toast.LENGTH_SHORT).show();
                NickDao dao=new NickDao(GroupNickActivity.this);
                dao.addOrUpdateGroup(groupId,IMHelper.getInstance().getCurrentUsernName(), finalNick);
                // The Long returned by the server is recorded as the current group-nick version
                // after the local store is updated.
                IMHelper.getInstance().setCurrentGroupNickVersion(data);
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                dismissLoadingDialog();
                Toast.makeText(GroupNickActivity.this,errMsg,Toast.LENGTH_SHORT).show();
            }
        }));

    }

    public void back(View v){
        finish();

    }
}

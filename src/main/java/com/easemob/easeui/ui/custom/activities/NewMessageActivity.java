/*
 * Edits the sound and vibration notification settings of the group whose id arrives in the groupId
 * extra. initData loads the group's stored CustomGroup from GroupDao, or builds a default with
 * notify, sound and vibration all on for the current user. initView shows its flags on the two
 * switches, and each switch change writes the whole record back through addOrUpdateGroup. group
 * and dao are set only in initData, so the other hooks depend on it having found a non-empty id.
 */
package com.easemob.easeui.ui.custom.activities;

import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.db.GroupDao;
import com.easemob.easeui.model.CustomGroup;
import com.easemob.easeui.utils.IMHelper;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * Describe: 群组消息设置
 */

public class NewMessageActivity extends BaseActivity {

    SwitchCompat swSound;
    SwitchCompat swVib;

    String groupId;

    GroupDao dao;

    CustomGroup group;

    @Override
    protected int getContentId() {
        return R.layout.activity_new_message_settings;
    }

    @Override
    protected void bindView() {
        super.bindView();
        swSound = (SwitchCompat) findViewById(R.id.sw_sound);
        swVib = (SwitchCompat) findViewById(R.id.sw_vib);
    }

    @Override
    protected void initData() {
        super.initData();
        groupId = getIntent().getStringExtra("groupId");
        // A missing or empty id shows a toast and finishes, leaving group and dao unset.
        if (TextUtils.isEmpty(groupId)) {
            Toast.makeText(NewMessageActivity.this, "会话不存在", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            dao = new GroupDao(this);
            group = dao.getGroup(groupId);
            // With no stored row, the defaults live only in memory until the first switch change
            // saves them.
            if (group == null) {
                //本地没有记录时使用默认设置
                group = new CustomGroup();
                group.setGroupid(groupId);
                group.setAllowNotify(true);
                group.setAllowSound(true);
                group.setAllowViberat(true);
                group.setLoginName(IMHelper.getInstance().getCurrentUsernName());
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        swSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                // Each toggle saves at once, so the screen has no separate save step.
                group.setAllowSound(isChecked);
                dao.addOrUpdateGroup(group);
            }
        });

        swVib.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                group.setAllowViberat(isChecked);
                dao.addOrUpdateGroup(group);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        swSound.setChecked(group.isAllowSound());
        swVib.setChecked(group.isAllowViberat());
    }

    public void back(View view) {
        finish();
    }
}

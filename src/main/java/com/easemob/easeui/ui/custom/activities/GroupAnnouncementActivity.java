/*
 * Shows a group's announcement from the local AnnouncementDao store and lets the group owner
 * create or edit it. initData resolves the group from the intent's groupId. initView works out
 * ownership from that group and reads the stored announcement. updateUI then switches between an
 * empty placeholder and the announcement text. Both the save and release handlers open
 * EditGroupAnnouncementActivity under request code 1; on its RESULT_OK the announcement is
 * reloaded and RESULT_OK is passed back to this screen's caller.
 */
package com.easemob.easeui.ui.custom.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.db.AnnouncementDao;
import com.easemob.easeui.model.GroupAnnounce;
import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.utils.TimeUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

public class GroupAnnouncementActivity extends BaseActivity {
    String groupId;
    TextView emptyTitle;
    TextView emptyContent;
    TextView showTitle;
    TextView showDate;
    TextView showContent;
    View release;
    View save;

    View emptyView;
    View emptyArrow;
    View showView;

    /**
     * True only when the group has an owner equal to the current user; gates the edit buttons and
     * the publish hint.
     */
    boolean isOwner;
    EMGroup group;

    @Override
    protected int getContentId() {
        return R.layout.activity_group_announcement;
    }


    @Override
    protected void bindView() {
        super.bindView();
        emptyView = findViewById(R.id.empty_view);
        showView = findViewById(R.id.show_view);

        save = findViewById(R.id.save);
        release = findViewById(R.id.release);
        emptyTitle = (TextView) findViewById(R.id.empty_tv);
        emptyContent = (TextView) findViewById(R.id.empty_content);
        emptyArrow = findViewById(R.id.empty_arrow);

        showTitle = (TextView) findViewById(R.id.tv_title);
        showDate = (TextView) findViewById(R.id.tv_date);
        showContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        super.initData();
        groupId = getIntent().getStringExtra("groupId");
        // A missing id, or a group the local group manager does not know, ends the screen with a
        // toast.
        if (TextUtils.isEmpty(groupId)) {
            Toast.makeText(this, getString(R.string.group_not_existed), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            group = EMClient.getInstance().groupManager()
                    .getGroup(groupId);
            if (group == null) {
                Toast.makeText(this, getString(R.string.group_not_existed), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        AnnouncementDao dao = new AnnouncementDao(this);
        GroupAnnounce groupAnnounce = dao.getGroup(groupId);
        // Reads the group set in initData, so initData must run first.
        isOwner = (group.getOwner() != null) && (IMHelper.getInstance().getCurrentUsernName().equals(group.getOwner()));

        // Non-owners lose the release button and the publish hint and arrow, leaving just the
        // empty title.
        if (!isOwner) {
            release.setVisibility(View.GONE);
            emptyContent.setVisibility(View.GONE);
            emptyArrow.setVisibility(View.GONE);
        }
        emptyTitle.setText("暂无公告");
        emptyContent.setText("点击右上角马上发布公告~");
        updateUI(groupAnnounce);
    }

    public void save(View view) {
        Intent intent = new Intent(this, EditGroupAnnouncementActivity.class).putExtra("groupId", groupId);
        startActivityForResult(intent, 1);
    }

    public void release(View view) {
        Intent intent = new Intent(this, EditGroupAnnouncementActivity.class).putExtra("groupId", groupId);
        startActivityForResult(intent, 1);
    }

    private void updateUI(GroupAnnounce groupAnnounce) {
        // With no announcement, owners get release instead of save and the placeholder shows; with
        // one, owners get save instead and the stored fields fill the view. Buttons are left
        // untouched for non-owners.
        if (groupAnnounce == null) {
            if (isOwner) {
                save.setVisibility(View.GONE);
                release.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.VISIBLE);
            showView.setVisibility(View.GONE);
        } else {
            if (isOwner) {
                save.setVisibility(View.VISIBLE);
                release.setVisibility(View.GONE);
            }
            emptyView.setVisibility(View.GONE);
            showView.setVisibility(View.VISIBLE);
            showTitle.setText(groupAnnounce.getTitle());
            showContent.setText(groupAnnounce.getContent());
            // The announcement version is passed as the timestamp and formatted as a
            // year-month-day date.
            showDate.setText(TimeUtils.getDateYMD(groupAnnounce.getVersion()));
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rereads the DAO rather than the returned intent, so the screen shows whatever the editor
        // stored; RESULT_OK lets the caller refresh too.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            AnnouncementDao dao = new AnnouncementDao(this);
            GroupAnnounce groupAnnounce = dao.getGroup(groupId);
            Log.d("Hawk", "on result : " + groupAnnounce);
            updateUI(groupAnnounce);
            setResult(Activity.RESULT_OK);
        }
    }
}

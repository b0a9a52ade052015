/*
 * Confirmation screen for a share: it shows who will receive the content and a preview of it, then
 * reports the user's choice. The recipient comes either from a username, with isGroup choosing a
 * group or contact lookup, or from a serialized targets list shown as one row or as a grid. The
 * preview fills a title, content with emoji spans, a file size, a subtitle and an icon picked by
 * kind or loaded from a URL. OK and cancel each post IMShareResult on RxBus; OK also returns the
 * recipient extras with RESULT_OK and clears the stored outside-share state.
 */
package com.easemob.easeui.ui.custom.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.SPUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.easemob.easeui.R;
import com.easemob.easeui.adapter.ShareTargetsAdapter;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.StringUtils;
import com.hwangjr.rxbus.RxBus;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;

public class ShareAlertDialog extends BaseActivity {
    LinearLayout singleAre;
    TextView name;
    ImageView avatar;
    GridView multiUsers;
    TextView title;
    TextView content;
    TextView size;
    TextView confirm;
    TextView cancel;
    ImageView icon;
    TextView tvSubContent;

    String titleStr;
    String contentStr;
    String sizeStr;
    String type;
    String iconUrl;
    String subContent;

    boolean isGroup;

    String userName;

    private ShareTargetsAdapter mAdapter;

    /**
     * Replaced in initData by the targets extra, which is null when a single username is given
     * instead.
     */
    ArrayList<CustomContactsUser> targets = new ArrayList<CustomContactsUser>();

    @Override
    protected void bindView() {
        super.bindView();
        title = (TextView) findViewById(R.id.title);
        avatar = (ImageView) findViewById(R.id.avatar);
        name = (TextView) findViewById(R.id.name);
        singleAre = (LinearLayout) findViewById(R.id.single_are);
        multiUsers = (GridView) findViewById(R.id.multi_users);
        content = (TextView) findViewById(R.id.content);
        size = (TextView) findViewById(R.id.size);
        confirm = (TextView) findViewById(R.id.confirm);
        cancel = (TextView) findViewById(R.id.cancel);
        icon = (ImageView) findViewById(R.id.icon);
        tvSubContent = (TextView) findViewById(R.id.sub_content);
    }

    @Override
    protected int getContentId() {
        return R.layout.dialog_share_alert;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent extra = getIntent();
        targets = (ArrayList<CustomContactsUser>) extra.getSerializableExtra("targets");
        userName = extra.getStringExtra("username");
        isGroup = extra.getBooleanExtra("isGroup", false);
        // At least one of targets or username is needed; with neither there is no recipient, so
        // the screen closes.
        if (targets == null && TextUtils.isEmpty(userName)) {
            finish();
            return;
        }
        if (targets != null) {
            // The grid adapter is only created for a targets list; with a username alone mAdapter
            // stays null and the grid stays hidden.
            mAdapter = new ShareTargetsAdapter(this, targets);
        }

        iconUrl = extra.getStringExtra("icon");
        titleStr = extra.getStringExtra("title");
        contentStr = extra.getStringExtra("content");
        sizeStr = extra.getStringExtra("size");
        type = extra.getStringExtra("internal_type");
        subContent = extra.getStringExtra("subcontent");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText(titleStr);

        //显示给谁
        if (!TextUtils.isEmpty(userName)) {
            if (isGroup) {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(userName);
                // Falls back to the raw id when the group is not known locally.
                this.name.setText(group != null ? group.getGroupName() : userName);
                avatar.setImageResource(R.drawable.ease_group_icon);
            } else {
                EaseUser easeUser = EaseUserUtils.getUserInfo(userName);
                this.name.setText(easeUser.getNick());
                // Sex value 2 picks the female placeholder, any other value the male one; the
                // avatar is drawn through GlideCircleTransform.
                Glide.with(this).load(easeUser.getAvatar()).transform(new BitmapTransformation[]{new GlideCircleTransform(this)}).placeholder(easeUser.getSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male).into(avatar);
            }

            singleAre.setVisibility(View.VISIBLE);
            multiUsers.setVisibility(View.GONE);

        } else if (targets != null) {
            // More than one target uses the grid and exactly one uses the single row; an empty
            // list leaves both views as the layout defines them.
            if (targets.size() > 1) {
                singleAre.setVisibility(View.GONE);
                multiUsers.setVisibility(View.VISIBLE);
                multiUsers.setAdapter(mAdapter);
            } else if (!targets.isEmpty()) {
                CustomContactsUser user = targets.get(0);
                singleAre.setVisibility(View.VISIBLE);
                multiUsers.setVisibility(View.GONE);

                name.setText(user.getName());
                Glide.with(this).load(user.getAvatarUrl()).transform(new BitmapTransformation[]{new GlideCircleTransform(this)}).placeholder(user != null && user.getUserSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male).into(avatar);
            }
        }

        if (!TextUtils.isEmpty(contentStr)) {
            content.setText(EaseSmileUtils.getSmiledText(ShareAlertDialog.this, contentStr));
        }

        if (!TextUtils.isEmpty(sizeStr)) {
            size.setVisibility(View.VISIBLE);
            long KB = 0;
            try {
                // A size that does not parse as a number is logged and shown as 0.
                KB = Long.parseLong(sizeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            size.setText(StringUtils.getKBDataSize(KB));
        } else {
            size.setVisibility(View.GONE);
        }

        //副标题显示
        if (!TextUtils.isEmpty(subContent)) {
            tvSubContent.setVisibility(View.VISIBLE);
            tvSubContent.setText(subContent);
        } else {
            tvSubContent.setVisibility(View.GONE);
        }

        // Built-in icons exist only for upan and note; other kinds make the icon visible without
        // setting an image here.
        if (TextUtils.isEmpty(type)) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            if (type.equals("upan")) {
                icon.setImageResource(R.drawable.icon_web_save);
            } else if (type.equals("note")) {
                icon.setImageResource(R.drawable.icon_note);
            }
        }

        // Runs after the kind check, so a URL icon replaces any built-in one; the "null" text
        // ShareActivity sends when it has no icon also reaches this branch.
        if (!TextUtils.isEmpty(iconUrl)) {
            icon.setVisibility(View.VISIBLE);
            Glide.with(this).load(iconUrl).transform(new BitmapTransformation[]{new GlideCircleTransform(this)}).placeholder(R.drawable.ic_im_share_default).into(icon);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumes close the dialog without posting IMShareResult or setting
        // a result, so the caller gets the default canceled result.
        finish();
        return true;
    }

    public void ok(View view) {
        // Listeners hear true before the result is set and the screen closes.
        RxBus.get().post("IMShareResult", true);
        Intent intent = new Intent();
        // targets and username are both echoed back so the caller can read whichever one it
        // supplied.
        intent.putExtra("targets", targets);
        intent.putExtra("username", userName);
        intent.putExtra("isGroup", isGroup);
        setResult(Activity.RESULT_OK, intent);

        finish();
        // Clears the pending outside share along with its stored is_share and share_path values.
        ForwardActivity.mOuterShareIntent = null;
        SPUtils.remove(this, "is_share");
        SPUtils.remove(this, "share_path");
    }

    public void cancel(View view) {
        // Cancel posts false and closes without setting a result, which the caller sees as
        // RESULT_CANCELED.
        RxBus.get().post("IMShareResult", false);
        finish();
    }


}

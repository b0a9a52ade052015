/*
 * Edits a group announcement: it loads any stored title and content for the group from
 * AnnouncementDao, checks the input, asks for confirmation, then posts it to the server. A server
 * success saves the returned version into the helper and the local database and closes the screen
 * with RESULT_OK. The title and content fields are filled in save and read later by release, so
 * save must run before release.
 */
package com.easemob.easeui.ui.custom.activities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.api.APIService;
import com.easemob.easeui.api.ApiCallBack;
import com.easemob.easeui.api.ApiSubscriber;
import com.easemob.easeui.api.RetrofitClient;
import com.easemob.easeui.db.AnnouncementDao;
import com.easemob.easeui.model.GroupAnnounce;
import com.easemob.easeui.utils.IMHelper;
import com.zendarel.uem.amberio.UEMAgent;

import rx.android.schedulers.AndroidSchedulers;

public class EditGroupAnnouncementActivity extends BaseActivity {
    String groupId;
    private EditText etTitle;
    private EditText etContent;
    GroupAnnounce announce;
    AnnouncementDao dao;
    String title;
    String content;
    android.app.AlertDialog dialog;

    @Override
    protected int getContentId() {
        return R.layout.activity_edit_announcement;
    }


    @Override
    protected void bindView() {
        super.bindView();
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void initData() {
        super.initData();
        groupId = getIntent().getStringExtra("groupId");
        dao = new AnnouncementDao(this);
        // Null when nothing is stored for this group, in which case initView leaves the fields
        // blank.
        announce = dao.getGroup(groupId);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

    }

    @Override
    protected void initView() {
        super.initView();
        // Relies on initData having loaded announce before this runs.
        if (announce != null) {
            etTitle.setText(announce.getTitle());
            etContent.setText(announce.getContent());
        }
    }


    private void showSaveDialog() {

        dialog = new android.app.AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
        // The dialog is shown before its content view is set, and the window calls below follow
        // show().
        if (dialog != null && !dialog.isShowing()) dialog.show();

        dialog.getWindow().setContentView(view);
        // Clearing these flags lets the dialog window take focus and the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView textView = (TextView) view.findViewById(R.id.textView);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        // The prompt says the announcement will notify all group members and asks whether to
        // publish.
        textView.setText("该公告会通知全部群成员，是否发布？");

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Sends the title and content captured by save, then closes the dialog at once
                // without waiting for the request.
                release();
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                dialog.dismiss();
            }
        });

    }

    /**
     * The request runs on the io scheduler and its callbacks run on the main thread; the loading
     * dialog is shown on start and dismissed on failure or success.
     */
    private void release() {
        RetrofitClient.builderRetrofit()
                .create(APIService.class)
                .mergeGroupAnnouncement(IMHelper.getInstance().getCurrentUsernName(), groupId,
                        content, title)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(new ApiCallBack<Long>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        dismissLoadingDialog();
                        // The server's message is shown as is, and the screen stays open so the
                        // user can retry.
                        Toast.makeText(EditGroupAnnouncementActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Long version) {
                        dismissLoadingDialog();
                        Toast.makeText(EditGroupAnnouncementActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        // The version returned by the server is stored both in the helper and with
                        // the announcement row.
                        IMHelper.getInstance().setCurrentGroupANVersion(version);
                        //存数据库
                        dao.addOrUpdateGroup(groupId, title, content, version);
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
    }

    public void save(View view) {
        title = etTitle.getText().toString();
        content = etContent.getText().toString();
        // Only minimum lengths are checked here: at least 4 characters of title and 15 of content,
        // e.g. a 3-character title is rejected.
        if (TextUtils.isEmpty(title) || title.length() < 4 || TextUtils.isEmpty(content) || content.length() < 15) {
            Toast.makeText(this, "请输入4~40字的标题和15~250字的正文", Toast.LENGTH_SHORT).show();
        } else {
            showSaveDialog();
        }
    }

    public void back(View view) {
        finish();
    }
}

/*
 * Shows and edits the new-message reminder settings for one message module, chosen by an integer
 * app type passed in the launching intent. On creation it reads the type, binds the views and
 * fills in the module's logo and labels. It then shows the switch states from local storage at
 * once, and fetches the server's settings to replace the local list and reload the switches. The
 * reminder switch posts each change to the server and rolls the switch back on failure, while the
 * top switch writes straight into the local group table. A bottom dialog clears the module's
 * reminder records, and a successful clear is reported to the caller through the activity result
 * on leaving.
 */
package cn.zenbevo.cmss.mcoa.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.OkHttpUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.gson.GsonUtils;
import cn.zenbevo.cmss.mcoa.Config;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.api.AppApiService;
import cn.zenbevo.cmss.mcoa.entity.MessageNotice;
import cn.zenbevo.cmss.mcoa.helper.NoticeHelper;

import com.easemob.easeui.db.GroupDao;
import com.easemob.easeui.model.CustomGroup;
import com.easemob.easeui.utils.IMHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

import okhttp3.RequestBody;

/**
 * ===========================================
 * 功能描述：新消息提醒页面
 * ===========================================
 */

public class NoticeSettingActivity extends AppBaseActivity {
    /**
     * Extra key under which startWith passes the app type and initData reads it back.
     */
    private static final String KEY_APP_TYPE = "key_app_type";
    private Switch mTopSwitch;
    private Switch mNoticeSwitch;
    private ImageView mLogoImageView;
    private TextView mModuleTextView;
    private TextView mModuleDescTextView;
    private TextView mClearNoticeTextView;
    private Dialog mClearDialog;

    private int mAppType = 0;
    /**
     * Stays at this default until setStatus finds an entry for mAppType; changeReminder sends
     * whatever value it holds when the switch is toggled.
     */
    private String mAppCode = "000";
    /**
     * Last reminder state found by setStatus; it stays false when no stored entry matches
     * mAppType.
     */
    private boolean mNoticeEnabled = false;
    /**
     * True from a reminder request's start until its success or failure handler runs, so checked
     * changes made in that window send no new request.
     */
    private boolean mNoticeRunning = false;
    /**
     * Set only after a successful delete; onBackPressed turns it into RESULT_OK for the caller.
     */
    private boolean mClearNotices = false;

    /**
     * Request code 0; the caller learns whether records were cleared from the result code, not
     * from data.
     */
    public static void startWith(Activity activity, int appType) {
        Intent intent = new Intent(activity, NoticeSettingActivity.class);
        intent.putExtra(KEY_APP_TYPE, appType);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_setting);
        // Order matters: initView reads mAppType to hide the clear entry, and fillData and
        // initNotice use the view fields that initView binds.
        initData();
        initView();
        fillData();
        // Cached state is shown immediately, and fetchData then refreshes it asynchronously.
        initNotice();
        fetchData();
    }

    @Override
    public void onBackPressed() {
        // Result code is the only output; no data intent is attached.
        if (mClearNotices) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void initData() {
        mAppType = getIntent().getIntExtra(KEY_APP_TYPE, 0);
    }

    private void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // The toolbar arrow goes through onBackPressed so the result code is set the same
                // way as for the back key.
                onBackPressed();
            }
        });
        mTopSwitch = (Switch) findViewById(R.id.sw_top);
        mNoticeSwitch = (Switch) findViewById(R.id.sw_notice);
        mLogoImageView = (ImageView) findViewById(R.id.iv_logo);
        mModuleTextView = (TextView) findViewById(R.id.tv_module);
        mModuleDescTextView = (TextView) findViewById(R.id.tv_module_desc);
        mClearNoticeTextView = (TextView) findViewById(R.id.tv_clear_notice);
        findViewById(R.id.tv_clear_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                showClearDialog();
            }
        });
        // The community module (type 5) offers no clear-records entry.
        if (mAppType == 5) {
            mClearNoticeTextView.setVisibility(View.GONE);
        }
    }

    private void fillData() {
        switch (mAppType) {
            case 1:
                mLogoImageView.setImageResource(R.drawable.ic_im_entry_todo);
                mModuleTextView.setText("待办提醒");
                mModuleDescTextView.setText("新的待办事项的提醒");
                break;
            case 2:
                mLogoImageView.setImageResource(R.drawable.ic_im_entry_email);
                mModuleTextView.setText("邮件提醒");
                mModuleDescTextView.setText("新的邮件的提醒");
                break;
            case 3:
                mLogoImageView.setImageResource(R.drawable.ic_im_entry_news);
                mModuleTextView.setText("新闻");
                mModuleDescTextView.setText("公司的新闻的提醒");
                break;
            case 4:
                mLogoImageView.setImageResource(R.drawable.ic_im_entry_notice);
                mModuleTextView.setText("公告");
                mModuleDescTextView.setText("公司的公告的提醒");
                break;
            case 5:
                mLogoImageView.setImageResource(R.drawable.ic_im_entry_community);
                mModuleTextView.setText("社区提醒");
                mModuleDescTextView.setText("获取社区回复、@最新提醒");
                break;
        }
    }

    private void initNotice() {
        loadStatusFromDB();
    }

    /**
     * Loads the reminder settings from the server. Only a non-empty dataList replaces the local
     * store, and it is cleared first so entries missing from the server do not linger. A missing
     * or empty list leaves local data and switches untouched, and failures are left to the base
     * callback.
     */
    private void fetchData() {
        addSubscription(RetrofitManager.getInstance().getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class)
                .getMessageSettings()
                .retryWhen(new RetryLogin())
                .compose(RxHelper.<AppBaseResponse<JsonObject>>applySchedulers())
                .subscribe(new AppBaseSubscriber<>(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        super.onSuccess(jsonObject);
                        JsonArray jsonArray = jsonObject.getAsJsonArray("dataList");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            List<MessageNotice> objs = GsonUtils.getInstance().getGson().fromJson(jsonArray, new TypeToken<List<MessageNotice>>() {
                            }.getType());
                            NoticeHelper.clear();
                            for (MessageNotice notice : objs) {
                                NoticeHelper.insertReminder(notice);
                            }
                            // Reloads the switches from the freshly written store so the server
                            // state becomes visible.
                            loadStatusFromDB();
                        }
                    }
                })));
    }

    /**
     * Detaches the reminder switch listener first, so the setChecked calls here do not start
     * changeReminder, and reattaches the listeners at the end.
     */
    private void loadStatusFromDB() {
        removeCheckedChangeListener();
        // With an empty store the reminder switch keeps its current state.
        if (NoticeHelper.hasData()) {
            setStatus(NoticeHelper.getMessageNotices());
        }
        GroupDao dao = new GroupDao(getActivity());
        CustomGroup item = null;
        // Each app type maps to a fixed group id in the local group table; the top switch's
        // listener uses the same mapping.
        switch (mAppType) {
            case 1://todo
                item = dao.getGroup("migu_document");
                break;
            case 2://email
                item = dao.getGroup("migu_email");
                break;
            case 3://news
                item = dao.getGroup("migu_news");
                break;
            case 4://notice
                item = dao.getGroup("migu_notice");
                break;
            case 5://community
                item = dao.getGroup("migu_community");
                break;
        }
        // With no stored group row the top switch keeps its current state.
        if (item != null) {
            mTopSwitch.setChecked(item.isInTop());
        }
        setCheckedChangeListener();
    }

    /**
     * Takes the first entry whose app type equals mAppType. For example, with mAppType 5 and
     * entries of types 2 and 5, where the type-5 entry has reminder 1, the switch turns on and
     * mAppCode takes that entry's code. With no match the switch shows the previous
     * mNoticeEnabled.
     */
    private void setStatus(List<MessageNotice> messageNotices) {
        for (MessageNotice notice : messageNotices) {
            if (notice.getAppType() == mAppType) {
                mNoticeEnabled = notice.getReminder() == 1;
                mAppCode = notice.getAppCode();
                break;
            }
        }
        mNoticeSwitch.setChecked(mNoticeEnabled);
    }

    /**
     * Called at the end of every loadStatusFromDB, so each call replaces both listeners.
     */
    private void setCheckedChangeListener() {
        mNoticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                // Skipped while a request is in flight, which includes the rollback setChecked
                // made in onFailure.
                if (!mNoticeRunning) {
                    changeReminder(mAppCode, isChecked ? 1 : 0);
                }
            }
        });
        mTopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                GroupDao dao = new GroupDao(getActivity());
                switch (mAppType) {
                    case 1://todo
                        dao.updateTopGroup("migu_document", isChecked);
                        break;
                    case 2://email
                        dao.updateTopGroup("migu_email", isChecked);
                        break;
                    case 3://news
                        dao.updateTopGroup("migu_news", isChecked);
                        break;
                    case 4://notice
                        dao.updateTopGroup("migu_notice", isChecked);
                        break;
                    case 5://community
                        dao.updateTopGroup("migu_community", isChecked);
                        break;
                }
                // The conversation list is rebuilt so the pin change shows there.
                IMHelper.getInstance().updateConversationList();
            }
        });
    }

    /**
     * Sends a one-element JSON array; for example appCode "A" with reminder 1 becomes
     * [{"appCode":"A","clientReminder":1}]. The switch stays disabled from onBegin until success
     * or failure re-enables it.
     */
    private void changeReminder(final String appCode, final int reminder) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appCode", appCode);
        jsonObject.addProperty("clientReminder", reminder);
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(jsonObject);
        RequestBody requestBody = RequestBody.create(OkHttpUtils.getMediaTypeJson(), jsonArray.toString());
        addSubscription(RetrofitManager.getInstance().getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class)
                        .setMessageSettings(requestBody)
                        .retryWhen(new RetryLogin())
                        .compose(RxHelper.<AppBaseResponse<JsonObject>>applySchedulers())
                        .subscribe(new AppBaseSubscriber<JsonObject>(new AppBaseApiCallback<JsonObject>() {
                            @Override
                            public void onBegin() {
                                super.onBegin();
                                enableSwitchByAppCode(appCode, false);
                            }

                            @Override
                            public void onSuccess(JsonObject jsonObject) {
                                super.onSuccess(jsonObject);
                                // Mirrors the accepted value into the local store so later loads
                                // from it show the new state.
                                MessageNotice mn = new MessageNotice();
                                mn.setAppCode(appCode);
                                mn.setReminder(reminder);
                                NoticeHelper.changeReminder(mn);
                                enableSwitchByAppCode(appCode, true);
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                super.onFailure(code, msg);
                                PromptUtils.showToastShort(getActivity(), "状态修改失败");
                                // Puts the switch back to the opposite of the requested value.
                                // mNoticeRunning is still true here, so this setChecked sends no
                                // new request; the switch is re-enabled only afterwards.
                                if (reminder == 0) {
                                    mNoticeSwitch.setChecked(true);
                                } else if (reminder == 1) {
                                    mNoticeSwitch.setChecked(false);
                                }
                                enableSwitchByAppCode(appCode, true);
                            }
                        })));
    }

    /**
     * Asks the server to delete this app type's reminder records. Success sets mClearNotices and
     * shows a toast, while a failure shows the server's message and leaves the flag unchanged.
     */
    private void deleteMessages() {
        addSubscription(RetrofitManager.getInstance().getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class)
                        .deleteMessages(mAppType)
                        .retryWhen(new RetryLogin())
                        .compose(RxHelper.<AppBaseResponse<Object>>applySchedulers())
                        .subscribe(new AppBaseSubscriber<Object>(new AppBaseApiCallback<Object>() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        super.onSuccess(o);
                                        mClearNotices = true;
                                        PromptUtils.showToastShort(getActivity(), "提醒记录已清空");
                                    }

                                    @Override
                                    public void onFailure(String code, String msg) {
                                        super.onFailure(code, msg);
                                        PromptUtils.showToastShort(getActivity(), msg);
                                    }
                                }
                        ))
        );
    }

    /**
     * Passing false marks a request as running and disables the switch; passing true reverses
     * both.
     */
    private void enableSwitchByAppCode(String appCode, boolean enable) {
        mNoticeRunning = !enable;
        mNoticeSwitch.setEnabled(enable);
    }

    private void removeCheckedChangeListener() {
        mNoticeSwitch.setOnCheckedChangeListener(null);
    }

    /**
     * Builds the dialog once on first use and reuses it afterwards; it is shown only when not
     * already showing.
     */
    private void showClearDialog() {
        if (mClearDialog == null) {
            mClearDialog = new Dialog(NoticeSettingActivity.this, R.style.commonPromptBottomDialogStyle);
            mClearDialog.setContentView(R.layout.activity_me_exit_dialog);
            Window window = mClearDialog.getWindow();
            Button btnExit = (Button) window.findViewById(R.id.btn_exit);
            btnExit.setText("清空提醒记录");
            Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
            // Full width and content height, placed at x 0 and y equal to the display height.
            mClearDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = getWindowManager().getDefaultDisplay().getHeight();

            mClearDialog.onWindowAttributesChanged(wl);
            mClearDialog.setCanceledOnTouchOutside(true);
            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // The delete starts before the dialog closes, and its result arrives
                    // asynchronously after dismissal.
                    deleteMessages();
                    mClearDialog.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    mClearDialog.dismiss();
                }
            });
        }
        if (!mClearDialog.isShowing()) {
            mClearDialog.show();
        }
    }
}

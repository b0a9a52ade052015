/*
 * Shows the IM notification settings screen and keeps each switch in step with where its value is
 * stored. Sound and vibrate are written straight to the IMHelper model. Do-not-disturb and its
 * time window go to the server through IMNoticeSettingProcessor, and are cached in SPUtils only
 * after the server accepts them. Times are kept as minutes since midnight under the
 * shared_key_setting_undisturb_* keys. bindUndisturbData turns them into labels such as "下午 6:00",
 * and the picker's submit handler parses a label or wheel choice back into minutes, so both
 * directions must keep the same label format. Two more rows open the phone maker's
 * background-protection page or the system notification settings, and clear their red dots.
 */
package cn.zenbevo.cmss.mcoa.setting;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.app.BaseActivity;
import cn.zenbevo.cmss.mcoa.helper.BadgerHelper;
import cn.zenbevo.cmss.mcoa.notice.NotificationHelper;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.easemob.easeui.utils.IMHelper;
import com.google.gson.JsonObject;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class IMNoticeSettingActivity extends BaseActivity implements View.OnClickListener {
    private Switch mSoundSwitch;
    private Switch mVibrateSwitch;
    /**
     * Start and end rows; setDisturbStatus shows them only while do-not-disturb is on.
     */
    private RelativeLayout mRlEndTIme;
    private RelativeLayout mRlStartTIme;
    /**
     * Built on the first tap of a time row and reused for both rows afterwards.
     */
    private OptionsPickerView optionsPickerView;
    /**
     * Wheel items filled once by getTimeData; a wheel index maps straight to an entry in these
     * lists.
     */
    private ArrayList<String> day = new ArrayList<>();
    private ArrayList<String> hour = new ArrayList<>();
    private ArrayList<String> minute = new ArrayList<>();
    /**
     * Last wheel selection in label format, e.g. "下午 6:30", set by the picker's select listener.
     */
    private String chooseTime;
    private TextView mTvStartTime, mTvEndTime;
    private Switch mNoDisturbSwitch;
    /**
     * Stays -1 until a time row is tapped; it decides which label is replaced and which one is
     * read back on submit.
     */
    private int mChooseTimeBucket = -1;// 0代表开始时间 1代表结束时间
    // 设置项上的红点提示
    private View mProtectBadgerView;
    private View mNotificationBadgerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_im_notice);
        // initData only fills the wheel lists, which are first needed when a time row is tapped.
        initViews();
        initData();
    }

    /**
     * Reads the stored values into the switches before any listener is attached, then wires every
     * row on the screen.
     */
    private void initViews() {
        initToolbar();
        boolean settingMsgSound = IMHelper.getInstance().getModel().getSettingMsgSound();
        boolean settingMsgVibrate = IMHelper.getInstance().getModel().getSettingMsgVibrate();
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.news_notice);
        mSoundSwitch = (Switch) findViewById(R.id.sw_sound);
        mVibrateSwitch = (Switch) findViewById(R.id.sw_vibrate);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mProtectBadgerView = findViewById(R.id.view_badger_protect);
        mNotificationBadgerView = findViewById(R.id.view_badger_notification);

        findViewById(R.id.rl_news_broadcast).setOnClickListener(this);
        mNoDisturbSwitch = (Switch) findViewById(R.id.sw_no_disturb);
        mRlStartTIme = (RelativeLayout) findViewById(R.id.rl_start_time);
        mRlEndTIme = (RelativeLayout) findViewById(R.id.rl_end_time);
        mRlStartTIme.setOnClickListener(this);
        mRlEndTIme.setOnClickListener(this);
        // Set before the listeners below are attached, so opening the screen does not write the
        // values back.
        mSoundSwitch.setChecked(settingMsgSound);
        mVibrateSwitch.setChecked(settingMsgVibrate);
        mSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                IMHelper.getInstance().getModel().setSettingMsgSound(isChecked);
            }
        });
        mVibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                IMHelper.getInstance().getModel().setSettingMsgVibrate(isChecked);
            }
        });
        // Do-not-disturb as the sign-in loaded it from the server; a toggle is stored there first.
        boolean undisturbed = 1 == (int) SPUtils.get(this, "shared_key_setting_undisturb_flag", 0);
        // Checked before the listener is attached at the next step, so opening the screen sends no
        // request.
        mNoDisturbSwitch.setChecked(undisturbed);
        setDisturbStatus(undisturbed);
        bindUndisturbData();
        mNoDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                // Kept so the listener can be put back after a failed request reverts the switch.
                final CompoundButton.OnCheckedChangeListener self = this;
                // The stored window is sent unchanged and only the flag flips; if nothing is
                // stored, the defaults are 1080 (18:00) and 510 (08:30).
                int fromTime = (int) SPUtils.get(getActivity(), "shared_key_setting_undisturb_from", 18 * 60);
                int toTime = (int) SPUtils.get(getActivity(), "shared_key_setting_undisturb_to", 8 * 60 + 30);
                IMNoticeSettingProcessor.getInstance().setNoDisturbSetting(isChecked ? 1 : 0, fromTime, toTime, new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject noDisturbInfo) {
                        super.onSuccess(noDisturbInfo);
                        // The cache and the visible time rows change only once the server has
                        // accepted the new flag.
                        SPUtils.put(IMNoticeSettingActivity.this, "shared_key_setting_undisturb_flag", isChecked ? 1 : 0);
                        setDisturbStatus(isChecked);
                        bindUndisturbData();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // Detached first so that reverting the switch does not fire another
                        // request; it is re-attached right after.
                        mNoDisturbSwitch.setOnCheckedChangeListener(null);
                        mNoDisturbSwitch.setChecked(!isChecked);
                        mNoDisturbSwitch.setOnCheckedChangeListener(self);
                        PromptUtils.showToast(IMNoticeSettingActivity.this, "设置失败 ，请稍后重试");
                    }
                });
            }
        });

        findViewById(R.id.rl_protect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // 按手机品牌打开对应厂商的后台保护设置界面
                BadgerHelper.setNoticeProtectVisited(getActivity());
                mProtectBadgerView.setVisibility(View.GONE);

                // Lower-cased so that values such as "Xiaomi" or "HUAWEI" match the case labels
                // below.
                String phoneBrand = Build.MANUFACTURER;
                phoneBrand = phoneBrand.toLowerCase();
                Logger.d("手机品牌: "+Build.MANUFACTURER);
                Intent intent = new Intent();
                // NEW_TASK lets the other app's settings screen start in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Known brands get an explicit component for their vendor page; Xiaomi's page is
                // also given this app's package name and label.
                switch(phoneBrand) {
                    case "samsung":
                        intent.setComponent(new ComponentName("com.samsung.android.sm_cn","com.samsung.android.sm.ui.battery.BatteryActivity"));
                        break;
                    case "huawei":
                        intent.setComponent(new ComponentName("com.huawei.systemmanager","com.huawei.systemmanager.optimize.process.ProtectActivity"));
                        break;
                    case "zte":
                        intent.setComponent(new ComponentName("com.zte.heartyservice","com.zte.heartyservice.setting.ClearAppSettingsActivity"));
                        break;
                    case "vivo":
                        intent.setComponent(new ComponentName("com.vivo.abe","com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"));
                        break;
                    case "oppo":
                        intent.setComponent(new ComponentName("com.coloros.oppoguardelf","com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"));
                        break;
                    case "letv":
                        intent.setComponent(new ComponentName("com.letv.android.letvsafe","com.letv.android.letvsafe.BackgroundAppManageActivity"));
                        break;
                    case "xiaomi":
                        intent.setComponent(new ComponentName("com.miui.powerkeeper","com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
                        intent.putExtra("package_name", getApplicationInfo().packageName);
                        intent.putExtra("package_label", getString(R.string.app_name));
                        break;
                    case "lenovo":
                        intent.setComponent(new ComponentName("com.lenovo.security","com.lenovo.security.purebackground.PureBackgroundActivity"));
                        break;
                    case "meizu":
                        intent.setComponent(new ComponentName("com.meizu.safe","com.meizu.safe.powerui.PowerAppPermissionActivity"));
                        break;
                    // Unlisted brands go to the explanation page and return before the explicit
                    // intent is started.
                    default:
                        startActivity(new Intent(getActivity(), WhiteListNotSupportSettingActivity.class));
                        return;
                }
                // startActivity throws when the vendor component is missing on the device, and the
                // catch then shows the same explanation page.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    startActivity(new Intent(getActivity(), WhiteListNotSupportSettingActivity.class));
                }
            }
        });
        findViewById(R.id.rl_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Marked as visited so the red dot also stays hidden when onResume checks it
                // again.
                BadgerHelper.setNoticeNotificationVisited(getActivity());
                mNotificationBadgerView.setVisibility(View.GONE);
                NotificationHelper.goToSetting(getActivity());
            }
        });
    }

    /**
     * The up arrow is handled in onOptionsItemSelected; the bar title is hidden because tv_title
     * shows the screen name.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initData() {
        getTimeData();
    }

    /**
     * Each time row records which end is being edited before setScrollWheel, which needs it to
     * preselect the wheels and to build the request.
     */
    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        switch (v.getId()) {
            case R.id.rl_news_broadcast:
                IMBroadSettingActivity.StartActivity(this);
                break;
            case R.id.rl_start_time:
                mChooseTimeBucket = 0;
                setScrollWheel(1, 5, 0);
                break;
            case R.id.rl_end_time:
                mChooseTimeBucket = 1;
                setScrollWheel(0, 7, 30);
                break;
            default:
        }
    }

    /**
     * Fills 2 day entries, 12 hours "01".."12" and 60 minutes "00".."59", so hour index = hour - 1
     * and minute index = minute; a second call would add duplicate entries.
     */
    private void getTimeData() {
        day.add("上午");
        day.add("下午");
        for (int i = 1; i <= 9; i++) {
            hour.add("0" + i);
        }
        for (int i = 10; i <= 12; i++) {
            hour.add(i + "");
        }
        for (int s = 0; s <= 9; s++) {
            minute.add("0" + s);
        }
        for (int i = 10; i <= 59; i++) {
            minute.add(i + "");
        }
    }

    /**
     * Updates the labels only while the flag is 1; otherwise they keep whatever text they had.
     * Values of 780 (13:00) and above show as 下午 with 12 hours taken off, so 1080 gives "下午 6:00".
     * Lower values show as 上午, so 510 gives "上午 8:30" and 750 gives "上午 12:30". Hours are not
     * zero-padded and minutes are, matching chooseTime.
     */
    @SuppressLint("SetTextI18n")
    private void bindUndisturbData() {
        if (1 == (int) SPUtils.get(this, "shared_key_setting_undisturb_flag", 0)) {
            int fromTime = (int) SPUtils.get(this, "shared_key_setting_undisturb_from", 18 * 60);
            int toTime = (int) SPUtils.get(this, "shared_key_setting_undisturb_to", 8 * 60 + 30);
            if (fromTime > 779) {
                int a = (fromTime - 720) / 60;//小时数
                int b = (fromTime - 720) % 60;//分钟数
                // Pads single-digit minutes, so 545 gives "上午 9:05" rather than "9:5".
                if (b >= 0 && b < 10) {
                    mTvStartTime.setText("下午 " + a + ":0" + b);
                } else {
                    mTvStartTime.setText("下午 " + a + ":" + b);
                }

            } else {
                int a = fromTime / 60;//小时数
                int b = fromTime % 60;//分钟数
                if (b >= 0 && b < 10) {
                    mTvStartTime.setText("上午 " + a + ":0" + b);
                } else {
                    mTvStartTime.setText("上午 " + a + ":" + b);
                }
            }
            if (toTime > 779) {
                int a = (toTime - 720) / 60;//小时数
                int b = (toTime - 720) % 60;//分钟数
                if (b >= 0 && b < 10) {
                    mTvEndTime.setText("下午 " + a + ":0" + b);
                } else {
                    mTvEndTime.setText("下午 " + a + ":" + b);
                }
            } else {
                int a = toTime / 60;//小时数
                int b = toTime % 60;//分钟数
                if (b >= 0 && b < 10) {
                    mTvEndTime.setText("上午 " + a + ":0" + b);
                } else {
                    mTvEndTime.setText("上午 " + a + ":" + b);
                }
            }
        }
    }


    /**
     * The red dots are re-evaluated each time the screen comes back, for example after the user
     * returns from a vendor settings page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mProtectBadgerView.setVisibility(BadgerHelper.showForNoticeSettingProtect(getActivity()) ? View.VISIBLE : View.GONE);
        mNotificationBadgerView.setVisibility(BadgerHelper.showForNoticeSettingNotification(getActivity()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    /**
     * Opens the time picker for the row in mChooseTimeBucket, preselecting the stored time when
     * do-not-disturb is on.
     */
    public void setScrollWheel(int top, int visible, int center) {
        //条件选择器
        if (optionsPickerView == null) {
            optionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The options are indices into day, hour and minute; the hour's leading zero
                    // is dropped ("06" becomes "6") so chooseTime matches the label format.
                    String hourText = hour.get(options2);
                    String substring = hourText.substring(0, 1);
                    if (substring.equals("0")) {
                        hourText = hourText.substring(1, hourText.length());
                    }
                    chooseTime = day.get(options1) + " " + hourText + ":" + minute.get(options3);
                }
            })
                    .setLayoutRes(R.layout.custom_pickview, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                            final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UEMAgent.onClick(v);
                                    optionsPickerView.dismiss();
                                }
                            });
                            btnSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UEMAgent.onClick(view);
                                    // returnData passes the current wheels to onOptionsSelect, so
                                    // chooseTime holds this selection before it is read below.
                                    optionsPickerView.returnData();
                                    String startTimeResult = "";
                                    String endTimeResult = "";
                                    // The edited end comes from chooseTime and the other end from
                                    // the label on screen, so both pass through the same parsing.
                                    if (mChooseTimeBucket == 0){
                                        // Colon and spaces are removed, e.g. "下午 6:30" becomes
                                        // "下午630".
                                        startTimeResult = chooseTime.replace(":", "").replaceAll(" +", "");
                                        endTimeResult = mTvEndTime.getText().toString().replace(":", "").replaceAll(" +", "");
                                    }else if (mChooseTimeBucket == 1){
                                        startTimeResult = mTvStartTime.getText().toString().replace(":", "").replaceAll(" +", "");
                                        endTimeResult = chooseTime.replace(":", "").replaceAll(" +", "");
                                    }

                                    // The two ends are compared as these compact strings, so the
                                    // same half-day, hour and minute counts as equal.
                                    if (startTimeResult.equals(endTimeResult)) {
                                        PromptUtils.showToast(IMNoticeSettingActivity.this, "开始时间不能等于结束时间");
                                    } else {
                                        // Drops the two-character day prefix ("下午630" becomes
                                        // "630"); the last two characters are the minutes and the
                                        // rest is the hour.
                                        String tempChooseTime1 = startTimeResult.substring(2, startTimeResult.length());
                                        String tempChooseTime2 = endTimeResult.substring(2, endTimeResult.length());
                                        String sHour = tempChooseTime1.substring(0, tempChooseTime1.length() - 2);
                                        String eHour = tempChooseTime2.substring(0, tempChooseTime2.length() - 2);
                                        String sMin = tempChooseTime1.substring(tempChooseTime1.length() - 2, tempChooseTime1.length());
                                        String eMin = tempChooseTime2.substring(tempChooseTime2.length() - 2, tempChooseTime2.length());
                                        if (sMin.indexOf("0") == 0) {
                                            sMin = sMin.substring(1, sMin.length());
                                        }
                                        if (eMin.indexOf("0") == 0) {
                                            eMin = eMin.substring(1, eMin.length());
                                        }
                                        int startTime = 0;
                                        int endTime = 0;
                                        // Hour and minute become minutes, e.g. "6" and "30" give
                                        // 390.
                                        startTime = Integer.parseInt(sHour) * 60 + Integer.parseInt(sMin);
                                        endTime = Integer.parseInt(eHour) * 60 + Integer.parseInt(eMin);
                                        // A 下午 time below 720 is moved into the afternoon, so 390
                                        // becomes 1110 (18:30); 12 o'clock values already reach
                                        // 720 and are not shifted.
                                        if (startTimeResult.contains("下午") && startTime < 12 * 60) {
                                            startTime += 12 * 60;
                                        }
                                        if (endTimeResult.contains("下午") && endTime < 12 * 60) {
                                            endTime += 12 * 60;
                                        }
                                        final int finalStartTimeResult = startTime;
                                        final int finalEndTimeResult = endTime;
                                        //执行设置网络请求
                                        IMNoticeSettingProcessor.getInstance().setNoDisturbSetting(1, startTime, endTime, new AppBaseApiCallback<JsonObject>(){
                                            @Override
                                            public void onSuccess(JsonObject noDisturbInfo) {
                                                super.onSuccess(noDisturbInfo);
                                                // The cache is written only when the payload is
                                                // non-null; otherwise nothing is stored and the
                                                // picker stays open.
                                                if (null != noDisturbInfo) {
                                                    SPUtils.put(IMNoticeSettingActivity.this, "shared_key_setting_undisturb_flag", 1);
                                                    SPUtils.put(IMNoticeSettingActivity.this, "shared_key_setting_undisturb_from", finalStartTimeResult);
                                                    SPUtils.put(IMNoticeSettingActivity.this, "shared_key_setting_undisturb_to", finalEndTimeResult);
                                                    // Only the edited label is replaced, because the
                                                    // other one already shows the stored value that was
                                                    // sent.
                                                    if (mChooseTimeBucket == 0){  //设置开始时间
                                                        mTvStartTime.setText(chooseTime);
                                                    }else if (mChooseTimeBucket == 1){ //设置结束时间
                                                        mTvEndTime.setText(chooseTime);
                                                    }
                                                    optionsPickerView.dismiss();
                                                }

                                            }

                                            @Override
                                            public void onFailure(String code, String msg) {
                                                // The picker stays open, so the user can submit
                                                // again.
                                                super.onFailure(code, msg);
                                                PromptUtils.showToast(IMNoticeSettingActivity.this, "设置失败 ，请稍后重试");
                                            }
                                        });
                                    }

                                }
                            });
                        }
                    })
                    .setDividerColor(Color.parseColor("#9D9D9D")).setCyclic(false, true, true).build();
            // Three independent wheels, so any half-day, hour and minute can be combined.
            optionsPickerView.setNPicker(day, hour, minute);
        }
        // Preselection happens only while the flag is 1; otherwise the wheels keep their previous
        // or initial position.
        int status = (int) SPUtils.get(this, "shared_key_setting_undisturb_flag", 0);
        if (mChooseTimeBucket == 0) { //表示设置开始时间
            if (1 == status) { //免打扰逻辑开启
                int fromTime = (int) SPUtils.get(this, "shared_key_setting_undisturb_from", 18 * 60);
                // Stored minutes map back to wheel indices: 1110 gives a = 6 and b = 30, so (1, 5,
                // 30) shows 下午 06:30; 510 gives (0, 7, 30), which shows 上午 08:30.
                if (fromTime > 779) {
                    int a = (fromTime - 720) / 60;//小时数
                    int b = (fromTime - 720) % 60;//分钟数
                    optionsPickerView.setSelectOptions(1, (a - 1), b);
                } else {
                    int a = fromTime / 60;//小时数
                    int b = fromTime % 60;//分钟数
                    optionsPickerView.setSelectOptions(0, (a - 1), b);
                }
            }
        } else {
            if (1 == status) { //免打扰逻辑开启
                int toTime = (int) SPUtils.get(this, "shared_key_setting_undisturb_to", 8 * 60 + 30);
                if (toTime > 779) {
                    int a = (toTime - 720) / 60;//小时数
                    int b = (toTime - 720) % 60;//分钟数
                    optionsPickerView.setSelectOptions(1, (a - 1), b);
                } else {
                    int a = toTime / 60;//小时数
                    int b = toTime % 60;//分钟数
                    optionsPickerView.setSelectOptions(0, (a - 1), b);
                }
            }
        }
        optionsPickerView.show();
    }

    /**
     * Shows the start and end rows only while do-not-disturb is on, so the window can be edited
     * only in that state.
     */
    private void setDisturbStatus(boolean isOpen) {
        if (isOpen) {
            mRlStartTIme.setVisibility(View.VISIBLE);
            mRlEndTIme.setVisibility(View.VISIBLE);
        } else {
            mRlStartTIme.setVisibility(View.GONE);
            mRlEndTIme.setVisibility(View.GONE);
        }
    }
}

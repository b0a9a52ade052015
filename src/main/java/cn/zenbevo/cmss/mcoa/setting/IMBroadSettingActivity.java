/*
 * Lets the user turn five kinds of broadcast notification on or off: documents, messages, email,
 * news and notices. initView reads each flag from the model behind IMHelper and sets the matching
 * switch. Only after that does initData attach listeners that write each change straight back to
 * the same model. The toolbar shows an up arrow that goes back, and its own title is hidden in
 * favour of a separate title view. StartActivity lets other screens open this one from any
 * Context.
 */
package cn.zenbevo.cmss.mcoa.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.app.BaseActivity;

import com.easemob.easeui.utils.IMHelper;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * Description : 新闻推送设置
 * PackageName : cn.zenbevo.cmss.mcoa.setting
 */
public class IMBroadSettingActivity extends BaseActivity {

    /**
     * There is one switch per setting, and each is read and written only through IMHelper's model,
     * with no copy of the state kept in this class.
     */
    private Switch mBroadcastDocSwitch, mBroadcastMsgSwitch, mBroadcastEmailSwitch, mBroadcastNewsSwitch, mBroadcastNoticeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_broadcast_setting);

        // initView must run before initData, so the switches take their stored values before any
        // listener exists and that setup does not write back to the model.
        initView();
        initData();
    }

    private void initView() {
        initToolbar();
        // All five stored flags are read first, and each one feeds exactly one switch below.
        boolean isRecDocOpen = IMHelper.getInstance().getModel().getSettingDocBroadcast();
        boolean isRecMsgOpen = IMHelper.getInstance().getModel().getSettingMsgBroadcast();
        boolean isRecEmailOpen = IMHelper.getInstance().getModel().getSettingEmailBroadcast();
        boolean isRecNewsOpen = IMHelper.getInstance().getModel().getSettingNewsBroadcast();
        boolean isRecNoticeOpen = IMHelper.getInstance().getModel().getSettingNoticeBroadcast();

        mBroadcastDocSwitch = (Switch) findViewById(R.id.sw_broadcast_doc);
        mBroadcastMsgSwitch = (Switch) findViewById(R.id.sw_broadcast_msg);
        mBroadcastEmailSwitch = (Switch) findViewById(R.id.sw_broadcast_email);
        mBroadcastNewsSwitch = (Switch) findViewById(R.id.sw_broadcast_news);
        mBroadcastNoticeSwitch = (Switch) findViewById(R.id.sw_broadcast_notice);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.news_broadcast);

        mBroadcastDocSwitch.setChecked(isRecDocOpen);
        mBroadcastMsgSwitch.setChecked(isRecMsgOpen);
        mBroadcastEmailSwitch.setChecked(isRecEmailOpen);
        mBroadcastNewsSwitch.setChecked(isRecNewsOpen);
        mBroadcastNoticeSwitch.setChecked(isRecNoticeOpen);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Hides the toolbar's built-in title; the visible title comes from tv_title, which
        // initView sets to the news broadcast string.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initData() {
        // Each listener first reports the event to UEMAgent and then stores the new state at once.
        // There is no separate save step, so leaving the screen keeps every change.
        mBroadcastDocSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Here this is the anonymous listener, not the activity.
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                IMHelper.getInstance().getModel().setSettingDocBroadcast(isChecked);
            }
        });
        mBroadcastMsgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                IMHelper.getInstance().getModel().setSettingMsgBroadcast(isChecked);
            }
        });
        mBroadcastEmailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                IMHelper.getInstance().getModel().setSettingEmailBroadcast(isChecked);
            }
        });
        mBroadcastNewsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                IMHelper.getInstance().getModel().setSettingNewsBroadcast(isChecked);
            }
        });
        mBroadcastNoticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                IMHelper.getInstance().getModel().setSettingNoticeBroadcast(isChecked);
            }
        });
    }

    /**
     * Launches this screen from the given context with an explicit intent that carries no extras.
     */
    public static void StartActivity(Context context) {
        Intent intent = new Intent(context, IMBroadSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The up arrow behaves like the back key and is reported as handled; every other item
            // is passed to the base class.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}

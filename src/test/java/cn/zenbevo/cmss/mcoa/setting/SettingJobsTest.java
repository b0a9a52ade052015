package cn.zenbevo.cmss.mcoa.setting;

import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.permission.PermissionActivity;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.contact.SignedIn;

import com.easemob.easeui.utils.IMHelper;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;


import moa.server.Stored;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screens: settings, message notice, voice broadcast, hotline, about, log upload. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @Before
    public void signIn() throws Exception {
        SignedIn.zhangwei();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    @Test
    public void settingsSwitchKeepsTheUpdateReminderChoice() {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        Switch remind = settings.findViewById(R.id.s_version_update_remind);
        assertTrue(remind.isChecked());
        remind.performClick();
        assertEquals(1, SPUtils.get(settings, "shared_key_version_update_remind", 0));
    }

    @Test
    public void noticeSettingsSwitchSoundAndOpenBroadcastAndWhiteList() {
        IMNoticeSettingActivity notice = open(IMNoticeSettingActivity.class, new Intent());
        Switch sound = notice.findViewById(R.id.sw_sound);
        boolean on = IMHelper.getInstance().getModel().getSettingMsgSound();
        assertEquals(on, sound.isChecked());
        sound.performClick();
        assertEquals(!on, IMHelper.getInstance().getModel().getSettingMsgSound());
        notice.findViewById(R.id.rl_news_broadcast).performClick();
        Intent next = shadowOf(notice).getNextStartedActivity();
        IMBroadSettingActivity broadcast = open(IMBroadSettingActivity.class, next);
        Switch doc = broadcast.findViewById(R.id.sw_broadcast_doc);
        boolean was = IMHelper.getInstance().getModel().getSettingDocBroadcast();
        assertEquals(was, doc.isChecked());
        doc.performClick();
        assertEquals(!was, IMHelper.getInstance().getModel().getSettingDocBroadcast());
        // a phone with no known protected-apps screen gets the manual instructions
        notice.findViewById(R.id.rl_protect).performClick();
        WhiteListNotSupportSettingActivity whiteList = open(WhiteListNotSupportSettingActivity.class, shadowOf(notice).getNextStartedActivity());
        whiteList.findViewById(R.id.tv_setting).performClick();
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(whiteList).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsOpenTheHotlineWithTheServersNumbersAndAboutWithTheVersion() throws Exception {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        settings.findViewById(R.id.rl_hotline).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(HotlineActivity.class.getName(), next.getComponent().getClassName());
        HotlineActivity hotline = open(HotlineActivity.class, next);
        assertTrue(await(() -> "010-66009999".equals(((TextView) hotline.findViewById(R.id.tv_hotline_number)).getText().toString())));
        assertEquals("账号与登录问题\n邮件与通讯录问题", ((TextView) hotline.findViewById(R.id.tv_hotline_detail)).getText().toString());
        settings.findViewById(R.id.rl_about).performClick();
        next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(showsText(open(AboutActivity.class, next).getWindow().getDecorView(), "V 2.0.78"));
    }

    @Test
    public void settingsOpenTheAccountSwitchListingTheSignedInUserChecked() throws Exception {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        settings.findViewById(R.id.rl_switch_account).performClick();
        SwitchAccountActivity accounts = open(SwitchAccountActivity.class, shadowOf(settings).getNextStartedActivity());
        assertTrue(SignedIn.settle(() -> showsText(accounts.findViewById(R.id.rv_accounts), "张伟")));
        assertTrue(((android.widget.CheckBox) accounts.findViewById(R.id.cb_account_select)).isChecked());
        // the signed-in account itself switches nothing
        SignedIn.click(accounts.findViewById(R.id.rv_accounts), "张伟");
        assertEquals(View.GONE, accounts.findViewById(R.id.ll_switch_progress).getVisibility());
    }

    /** 上传日志 asks for the storage permissions; allowed, it uploads the chat log, which the server keeps for the signed-in user. */
    @Test
    public void settingsUploadTheLogForTheSignedInUser() throws Exception {
        SettingActivity settings = Start.settings("zhangwei", "Zw#2026pass");
        settings.findViewById(R.id.rl_im_log_upload).performClick();
        Intent ask = Start.nextStarted(settings);
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(settings.getApplication()).grantPermissions(ask.getStringArrayExtra("permissions")); // the user allows them
        Robolectric.buildActivity(PermissionActivity.class, ask).setup();
        assertTrue(SignedIn.settle(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        List<JsonObject> kept = Stored.list("logFiles", Map.of("userId", "10001"));
        assertEquals(1, kept.size());
        String log = new String(Base64.getDecoder().decode(kept.get(0).get("content").getAsString()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("zhangwei")); // the chat log of the signed-in user
    }
}

package cn.zenbevo.cmss.mcoa.setting;

import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.app.MCOAApplication;
import cn.zenbevo.cmss.mcoa.contact.SignedIn;
import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.verify.ui.GestureCreateActivity;

import com.easemob.easeui.widget.zxing.ZxingActivity;
import com.easemob.easeui.widget.zxing.ZxingResultActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screens as a user reaches them from the start: the me tab's 设置, its rows, notice settings, sign out. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        moa.server.StubServer.start();
    }

    @After
    public void forgetImageLoader() throws Exception {
        SignedIn.forgetImageLoader();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** From the me tab's 设置: each row is labelled and opens its screen; notice settings open their sub-screens. */
    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        SettingActivity settings = Start.settings("zhangwei", "Zw#2026pass");
        View root = settings.getWindow().getDecorView();
        String[][] rows = {{"切换帐号", "SwitchAccountActivity"}, {"新消息通知", "IMNoticeSettingActivity"},
                {"社区设置", "CommunitySettingActivity"}, {"意见反馈", "FeedbackHomeMainActivity"}, {"服务热线", "HotlineActivity"},
                {"关于", "AboutActivity"}};
        for (String[] row : rows) {
            assertTrue(row[0], SignedIn.click(root, row[0]));
            assertEquals(row[1], Start.nextStarted(settings).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        assertTrue(showsText(root, "手势密码") && showsText(root, "新版本提醒") && showsText(root, "上传日志"));
        // the gesture switch turned on opens the gesture drawing
        ((Switch) settings.findViewById(R.id.s_gestureSet)).performClick();
        assertEquals(GestureCreateActivity.class.getName(), Start.nextStarted(settings).getComponent().getClassName());
        // clear cache asks first, then clears
        SignedIn.click(root, "清除缓存");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(showsText(ask.getWindow().getDecorView(), "确定清除缓存吗？"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(SignedIn.settle(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast())));
        SignedIn.click(root, "检查更新");
        assertTrue(SignedIn.settle(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        SignedIn.click(root, "新消息通知");
        IMNoticeSettingActivity notice = open(IMNoticeSettingActivity.class, Start.nextStarted(settings));
        View noticeRoot = notice.getWindow().getDecorView();
        SignedIn.click(noticeRoot, "新闻播报");
        assertEquals(IMBroadSettingActivity.class.getName(), Start.nextStarted(notice).getComponent().getClassName());
        SignedIn.click(noticeRoot, "后台保护设置");
        WhiteListNotSupportSettingActivity whiteList = open(WhiteListNotSupportSettingActivity.class, Start.nextStarted(notice));
        SignedIn.click(whiteList.getWindow().getDecorView(), "去系统设置");
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(whiteList).getNextStartedActivity().getAction());
        assertTrue(SignedIn.click(noticeRoot, "系统通知设置"));
    }

    /**
     * 关于 shows the app's name and version under its toolbar; 会话's 扫一扫 labels its light before the first tap, and a
     * scanned sign-in code's result asks for the confirmation that its button gives; an unread code's offers a new scan.
     */
    @Test
    public void aboutAndTheScannerShowTheirWords() throws Exception {
        MainActivity main = Start.signIn("zhangwei", "Zw#2026pass");
        Start.tab(main, "我");
        main.findViewById(R.id.view_setting).performClick();
        SettingActivity settings = open(SettingActivity.class, Start.nextStarted(main));
        SignedIn.click(settings.getWindow().getDecorView(), "关于");
        AboutActivity about = open(AboutActivity.class, Start.nextStarted(settings));
        int[] toolbar = new int[2], version = new int[2];
        about.findViewById(R.id.toolbar).getLocationInWindow(toolbar);
        about.findViewById(R.id.tv_app_version).getLocationInWindow(version);
        assertTrue(version[1] >= toolbar[1] + about.findViewById(R.id.toolbar).getHeight());
        assertTrue(showsText(about.getWindow().getDecorView(), "移动办公") && showsText(about.getWindow().getDecorView(), "V 2.0.78"));

        Start.tab(main, "会话");
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        main.findViewById(R.id.right_layout).performClick();
        SignedIn.click(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), "扫一扫");
        ZxingActivity scanner = open(ZxingActivity.class, Start.nextStarted(main));
        assertTrue(showsText(scanner.getWindow().getDecorView(), "打开照明") && scanner.findViewById(R.id.iv_zxing_light).getHeight() > 0);
        scanner.findViewById(R.id.iv_zxing_light).performClick();
        assertTrue(showsText(scanner.getWindow().getDecorView(), "关闭照明"));
        Field decoder = ZxingActivity.class.getDeclaredField("analyzeCallback"); // the camera's decoder hands the code on
        decoder.setAccessible(true);
        ((CodeUtils.AnalyzeCallback) decoder.get(scanner)).onAnalyzeSuccess(null, "miguqrlogin-w2");
        ZxingResultActivity result = open(ZxingResultActivity.class, Start.nextStarted(scanner));
        assertTrue(showsText(result.getWindow().getDecorView(), "请确认是否在电脑上登录"));
        assertEquals("确认登录", ((TextView) result.findViewById(R.id.btn_zxing_login)).getText().toString());
        ((CodeUtils.AnalyzeCallback) decoder.get(scanner)).onAnalyzeFailed(); // a code that can't be read: its button scans again
        ZxingResultActivity failed = open(ZxingResultActivity.class, Start.nextStarted(scanner));
        assertEquals("重新扫描", ((TextView) failed.findViewById(R.id.btn_zxing_login)).getText().toString());
    }

    /** Sign out: the exit dialog's 退出登录 signs out and opens the sign-in screen; 取消 keeps the user signed in. */
    @Test
    public void signOutThroughTheExitDialog() throws Exception {
        SettingActivity settings = Start.settings("lina", "Ln!2026pass");
        SignedIn.click(settings.getWindow().getDecorView(), "退出登录");
        Dialog exit = ShadowDialog.getLatestDialog();
        SignedIn.click(exit.getWindow().getDecorView(), "取消");
        assertTrue(!exit.isShowing() && MCOAApplication.mAppLoginSuccess);
        SignedIn.click(settings.getWindow().getDecorView(), "退出登录");
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btn_exit).performClick();
        assertEquals(LoginActivity.class.getName(), Start.nextStarted(settings).getComponent().getClassName());
        assertTrue(!MCOAApplication.mAppLoginSuccess);
    }
}

package cn.zenbevo.cmss.mcoa;

import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.zenbevo.cmss.lib.utils.permission.PermissionActivity;
import cn.zenbevo.cmss.mcoa.app.MCOAApplication;
import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.splash.SplashActivity;
import cn.zenbevo.cmss.mcoa.splash.ViewFlipperActivity;
import cn.zenbevo.cmss.mcoa.verify.module.VerifyModule;
import cn.zenbevo.cmss.mcoa.wxapi.WXEntryActivity;
import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.liulishuo.filedownloader.services.FileDownloadService;

import moa.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.zip.ZipFile;

/** The program's start: the launcher and its update check, the sign-in and its failures, the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** Runs the main looper (its clock too) until one of the app's activities is started; returns its intent or null. */
    public static Intent nextStarted(Activity from) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 400 && (next == null || next.getComponent() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            next = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    public static SplashActivity launch() throws Exception {
        MCOAApplication.mAppLoginSuccess = false;
        Intent launch = Start.system();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    public static LoginActivity signIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    @Test
    public void launcherChecksForUpdatesThenOpensTheSignIn() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MCOAApplication);
        SplashActivity splash = launch();
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** A newer version is offered; declined, a note says where to update later, then the start goes on. */
    @Test
    public void newerVersionIsOfferedAndMayBeDeclined() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0.77";
        SplashActivity splash = launch();
        for (int i = 0; i < 400 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(showsText(dialog.getWindow().getDecorView(), "发现新版本V2.0.78"));
        assertTrue(showsText(dialog.getWindow().getDecorView(), "2. 通讯录加载更快"));
        dialog.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note != dialog && showsText(note.getWindow().getDecorView(), "我知道了"));
        note.findViewById(R.id.tv_close).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /** A newer version, taken: its package is downloaded from the platform and handed to the installer. */
    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0.77";
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the system's part: it binds the download library's service when the app asks (Robolectric answers no binder)
        ComponentName downloads = new ComponentName(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(downloads, Robolectric
                .setupService(FileDownloadService.SeparateProcessService.class).onBind(new Intent().setComponent(downloads)));
        SplashActivity splash = launch();
        for (int i = 0; i < 400 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Robolectric.buildActivity(PermissionActivity.class, nextStarted(splash)).setup();
        Intent install = null;
        for (int i = 0; i < 400 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            install = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (ZipFile apk = new ZipFile(install.getData().getPath())) {
            assertTrue(new String(apk.getInputStream(apk.getEntry("release.txt")).readAllBytes(), "UTF-8").startsWith("2.0.78"));
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        MCOAApplication.mAppLoginSuccess = false;
        LoginActivity login = signIn("zhangwei", "wrong");
        for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());
    }

    @Test
    public void emptyFieldsAreAskedFor() {
        signIn("", "x");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        LoginActivity login = signIn("zhangwei", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());
    }

    /** A seeded user signs in; the main screen shows its tabs, the training tab first; the next start signs in again by itself. */
    @Test
    public void signInOpensTheMainScreenAndTheNextStartSignsInAgain() throws Exception {
        MainActivity home = Start.signIn("zhangwei", "Zw#2026pass");
        assertTrue(MCOAApplication.mAppLoginSuccess);
        AHBottomNavigation tabs = home.findViewById(R.id.bottom_navigation);
        assertEquals("充电", tabs.getItem(0).getTitle(home));
        assertEquals("我", tabs.getItem(tabs.getItemsCount() - 1).getTitle(home));
        // the signed-in user may use the training (P_M_TRAIN): its tab opens the training mini-app
        Start.tab(home, "充电");
        assertEquals(com.zendarel.impression.mvp.presenter.MainPresenter.class.getName(),
                nextStarted(home).getComponent().getClassName());

        SplashActivity splash = launch();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /** A logout (as the force-logout does) ends the session; the next start goes straight to the sign-in. */
    @Test
    public void logoutSendsTheNextStartToTheSignIn() throws Exception {
        LoginActivity login = signIn("zhangwei", "Zw#2026pass");
        nextStarted(login);
        VerifyModule.getInstance().mLogoutInteractor.logout(0, true);
        assertEquals(LoginActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertFalse(MCOAApplication.mAppLoginSuccess);
        assertEquals(LoginActivity.class.getName(), nextStarted(launch()).getComponent().getClassName());
    }

    /** The guide: its last page shows the start button, which hands the splash screen its result. */
    @Test
    public void guideEndsOnItsStartButton() {
        ActivityController<ViewFlipperActivity> guide = Robolectric.buildActivity(ViewFlipperActivity.class).setup();
        ViewPager pages = guide.get().findViewById(R.id.vp_view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(((ImageView) pages.getChildAt(0)).getDrawable() != null);
        assertEquals(View.GONE, guide.get().findViewById(R.id.bt_start_button).getVisibility());
        pages.setCurrentItem(1);
        assertEquals(View.VISIBLE, guide.get().findViewById(R.id.bt_start_button).getVisibility());
        guide.get().findViewById(R.id.bt_start_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(guide.get()).getResultCode());
        assertTrue(guide.get().isFinishing());
    }

    /** A message from WeChat opens the app at its launcher; an app message shows its text. */
    @Test
    public void wechatMessageOpensTheApp() throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXMediaMessage message = new WXMediaMessage();
        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "来自微信";
        message.mediaObject = extend;
        entry.onShowMessageFromWXReq(message);
        assertEquals("来自微信", ShadowToast.getTextOfLatestToast());
        entry.onGetMessageFromWXReq(message);
        assertEquals(SplashActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
    }
}

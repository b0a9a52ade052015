package cn.zenbevo.cmss.mcoa;

import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import cn.zenbevo.cmss.mcoa.app.MCOAApplication;
import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.splash.SplashActivity;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import moa.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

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

    /**
     * ARouter finds its own interceptor service by scanning the APK's dex files, which a JVM has none of: load its
     * route group and finish its set-up as that scan would (the app's own routes are registered by the app).
     */
    public static void routerReady() throws Exception {
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Field service = router.getDeclaredField("interceptorService");
        service.setAccessible(true);
        if (service.get(null) == null) {
            ARouter.getInstance().addRouteGroup((IRouteGroup) Class.forName(
                    "com.alibaba.android.arouter.routes.ARouter$$Group$$arouter").getConstructor().newInstance());
            Method afterInit = router.getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        }
    }

    public static SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        MCOAApplication.mAppLoginSuccess = false;
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // as the system does
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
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

    @Test
    public void newerVersionIsOffered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0.77";
        launch();
        for (int i = 0; i < 400 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(showsText(dialog.getWindow().getDecorView(), "发现新版本V2.0.78"));
        assertTrue(showsText(dialog.getWindow().getDecorView(), "以后再说"));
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

    /** A seeded user signs in; the main screen shows its tabs; the next start signs in again by itself. */
    @Test
    public void signInOpensTheMainScreenAndTheNextStartSignsInAgain() throws Exception {
        MCOAApplication.mAppLoginSuccess = false;
        LoginActivity login = signIn("zhangwei", "Zw#2026pass");
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(MCOAApplication.mAppLoginSuccess);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).create().start().resume().get();
        AHBottomNavigation tabs = home.findViewById(R.id.bottom_navigation);
        assertEquals("会话", tabs.getItem(0).getTitle(home));
        assertEquals("我", tabs.getItem(tabs.getItemsCount() - 1).getTitle(home));

        SplashActivity splash = launch();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}

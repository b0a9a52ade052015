package cn.zenbevo.cmss.mcoa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.zenbevo.cmss.mcoa.app.MCOAApplication;
import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.setting.SettingActivity;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/**
 * The program's start as its host runs it (the start command, AppStart, does the same): the system's part only (the
 * manifest's content providers created as at a process start, the sticky network broadcast), then the launcher and the
 * screens the program opens, the sign-in typed and tapped as a user does.
 */
public final class Start {

    private Start() {
    }

    /** Creates each content provider that the manifest declares, as a device does when the app's process starts. */
    public static void providers() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    /**
     * The system's part of a start: the manifest's providers, the sticky network broadcast, and the app's own task in the
     * list of running tasks (Robolectric lists none); returns the launcher's intent.
     */
    public static Intent system() throws Exception {
        providers();
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = launch.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return launch;
    }

    /** A fresh start: the system's part, then the manifest's launcher screen. */
    public static Activity launcher() throws Exception {
        MCOAApplication.mAppLoginSuccess = false;
        Intent launch = system();
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                launch).setup().get();
    }

    /** Starts the program and signs in on its sign-in screen (a start after a sign-in goes on by itself); returns the main screen. */
    public static MainActivity signIn(String user, String password) throws Exception {
        Intent next = nextStarted(launcher());
        if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().visible().get();
            ((EditText) login.findViewById(R.id.et_username)).setText(user);
            ((EditText) login.findViewById(R.id.et_password)).setText(password);
            login.findViewById(R.id.bt_login).performClick();
            next = nextStarted(login);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        idle(1);
        return main;
    }

    /** Signs in and opens the settings as the user does: the 我 tab, then its 设置 row. */
    public static SettingActivity settings(String user, String password) throws Exception {
        MainActivity main = signIn(user, password);
        tab(main, "我");
        main.findViewById(R.id.view_setting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, nextStarted(main)).setup().visible().get();
    }

    /** Taps the main screen's bottom tab with that title. */
    public static void tab(MainActivity main, String title) {
        AHBottomNavigation bar = main.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < bar.getItemsCount(); i++) {
            if (title.equals(bar.getItem(i).getTitle(main))) {
                bar.getViewAtPosition(i).performClick();
                idle(1);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Runs the main looper (its clock too) until one of the app's activities is started; returns its intent or null. */
    public static Intent nextStarted(Activity from) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 400 && (next == null || next.getComponent() == null); i++) {
            idle(0.05);
            Thread.sleep(20);
            next = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** Runs the main looper for that many seconds of its clock. */
    public static void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }
}

package cn.zenbevo.cmss.mcoa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.app.MCOAApplication;
import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.main.MainActivity;

import moa.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): Robolectric is the host. It creates the application that the manifest names, launches
 * the manifest's launcher activity and follows the screens the program opens (splash, sign-in with a seeded user of
 * stubs/server/data/users.json, then the main screen and its tabs), printing what each shows and saving a picture of
 * each to target/start-N-name.png. Not part of the test suite (its name is no test's): run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    private int screens;

    /** The back ends' stand-in (stubs/server) runs before the application is created. */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MCOAApplication.mAppLoginSuccess = false; // a fresh start: nobody is signed in
        // the system's part: the manifest's providers, created as the process starts, the sticky network broadcast, the task
        Intent next = Start.system();
        System.out.println("application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        while (next != null && screens < 8) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible();
            Activity activity = controller.get();
            idle(1);
            show(activity);
            if (activity instanceof LoginActivity) {
                ((EditText) activity.findViewById(R.id.et_username)).setText("zhangwei");
                ((EditText) activity.findViewById(R.id.et_password)).setText("Zw#2026pass");
                System.out.println("  signs in as zhangwei");
                activity.findViewById(R.id.bt_login).performClick();
            }
            if (activity instanceof MainActivity) {
                tabs(controller);
                break;
            }
            next = null;
            for (int i = 0; i < 400 && next == null; i++) {
                idle(0.05);
                Thread.sleep(20);
                next = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    /** Each other tab of the bottom bar in turn (training, where the user may, opens a mini-app rather than a page). */
    private void tabs(ActivityController<? extends Activity> controller) throws Exception {
        MainActivity main = (MainActivity) controller.get();
        com.aurelhubert.ahbottomnavigation.AHBottomNavigation bar = main.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < bar.getItemsCount(); i++) {
            System.out.println("tab " + i + ": " + bar.getItem(i).getTitle(main));
        }
        for (int i = 0; i < bar.getItemsCount(); i++) {
            if (i == bar.getCurrentItem()) {
                continue; // shown above: the page the main screen opens on
            }
            try {
                bar.getViewAtPosition(i).performClick();
                idle(2);
                System.out.println("tab " + i + " (" + bar.getItem(i).getTitle(main) + ") selected");
                Intent opened = Start.nextStarted(main);
                if (opened != null && opened.getComponent() != null) { // a mini-app's home, as the training tab opens
                    controller.pause().saveInstanceState(new Bundle()).stop();
                    ActivityController<? extends Activity> miniApp = Robolectric.buildActivity(
                            Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened);
                    show(miniApp.setup().visible().get());
                    miniApp.pause().stop().destroy(); // back to the main screen
                    controller.restart().start().resume();
                    idle(1);
                } else {
                    show(main);
                }
            } catch (RuntimeException e) {
                System.out.println("  tab " + i + " failed: " + e);
            }
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("screen " + (++screens) + ": " + activity.getClass().getName());
        printTexts(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start-" + screens + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file.getPath());
    }

    /** Runs the main looper for that many seconds of its clock. */
    private static void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

package cn.zendarel.weekreport;

import static com.zendarel.solution.SolutionTestSupport.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.permission.PermissionActivity;
import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.main.MainActivity;

import com.zendarel.impression.mvp.presenter.MainPresenter;

import moa.server.StubServer;

import java.util.HashMap;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Goes where the user goes to the reports: the program's start and sign-in, the work tab's entries, the training host's tabs. */
public final class ReportJobs {
    private static final Map<Activity, ActivityController<? extends Activity>> OPEN = new HashMap<>();

    /** The program started and signed in as the user, on the server stand-in; the main screen. */
    public static MainActivity signIn(String user, String password) throws Exception {
        StubServer.start();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // a touch screen, as the user taps it
        return Start.signIn(user, password);
    }

    /** The work tab's mini-app entry with that label, tapped; the mini-app's first screen (past the host that hands on). */
    public static Activity workEntry(MainActivity main, String label) throws Exception {
        Start.tab(main, "办公");
        View root = main.getWindow().getDecorView();
        assertTrue(await(() -> find(root, label) != null));
        tap(root, label);
        return started(main);
    }

    /** The mini-app screen that a tap on this screen opened (past the permission screen and the host that hands on). */
    public static Activity started(Activity from) throws Exception {
        Intent intent = Start.nextStarted(from);
        if (PermissionActivity.class.getName().equals(intent.getComponent().getClassName())) {   // the user allows what it asks
            shadowOf(from.getApplication()).grantPermissions(intent.getStringArrayExtra("permissions"));
            Robolectric.buildActivity(PermissionActivity.class, intent).setup();
            intent = Start.nextStarted(from);
        }
        Activity screen = open(intent);
        while (screen instanceof MainPresenter && screen.isFinishing()) screen = next(screen);
        return screen;
    }

    /** The training host that the 充电 tab opens, on its bottom tab with that title (a page may show the same words). */
    public static Activity trainingTab(MainActivity main, String title) throws Exception {
        Start.tab(main, "充电");
        Activity host = next(main);
        tap(host.findViewById(com.zendarel.impression.R.id.sol_navigation_tabs), title);
        return host;
    }

    /** The next screen that the app starts from this one, created and shown. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = Start.nextStarted(from);
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        return open(intent);
    }

    private static Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible();
        OPEN.put(screen.get(), screen);
        return screen.get();
    }

    /** A screen that the app finished goes away as on a device (paused, stopped, destroyed). */
    public static void closed(Activity screen) {
        assertTrue(screen.getClass().getSimpleName() + " is still open", screen.isFinishing());
        OPEN.remove(screen).pause().stop().destroy();
        Start.idle(0.5);
    }

    /** The user switches to another app for that long (the screen paused, its state saved, stopped) and back. */
    public static void away(Activity screen, double seconds) throws InterruptedException {
        OPEN.get(screen).pause().saveInstanceState(new Bundle()).stop();
        Thread.sleep((long) (seconds * 1000));
        Start.idle(seconds);
        OPEN.get(screen).restart().resume();
    }

    /** Taps the row or button that shows the text (the text's view or its nearest tappable parent). */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Start.idle(0.5);
    }

    /** The visible text view whose text is that text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether a list on the screen holds rows (from the server). */
    public static boolean listsItems(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() > 0) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (listsItems(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }
}

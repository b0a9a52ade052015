package com.zendarel.train.mvp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.main.MainActivity;

import com.zendarel.impression.R;
import com.zendarel.solution.SolutionTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The training mini-app as a user reaches it (zhangwei signs in and taps the bottom bar's 充电), and the screens it opens. */
public final class TrainStart {

    private TrainStart() {
    }

    /** The training mini-app's home (MainPresenter), as the shell's 充电 tab opens it. */
    public static Activity home() throws Exception {
        moa.server.StubServer.start();
        MainActivity main = Start.signIn("zhangwei", "Zw#2026pass");
        Start.tab(main, "充电");
        Activity home = next(main).get();
        shows(home, "业务技能");
        return home;
    }

    /** The screen that the last tap started, built and shown as the system does. */
    public static ActivityController<? extends Activity> next(Activity from) throws Exception {
        Intent next = Start.nextStarted(from);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible();
    }

    /** Taps the mini-app's bottom tab with that title. */
    public static void tab(Activity home, String title) {
        ViewGroup tabs = home.findViewById(R.id.sol_navigation_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (find(tabs.getChildAt(i), title) != null) {
                tabs.getChildAt(i).performClick();
                Start.idle(1);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Taps the list row (or the clickable view) that shows the text. */
    public static void tap(Activity screen, String text) throws Exception {
        shows(screen, text);
        View v = find(screen.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AdapterView) && !v.isClickable()) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) { // an item of a list or grid
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        Start.idle(0.5);
    }

    /** Waits until the screen shows the text; fails when it doesn't. */
    public static void shows(Activity screen, String text) throws Exception {
        if (!SolutionTestSupport.await(() -> SolutionTestSupport.showsText(screen.getWindow().getDecorView(), text))) {
            throw new AssertionError(screen.getClass().getSimpleName() + " shows no " + text);
        }
    }

    static View find(View v, String text) {
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

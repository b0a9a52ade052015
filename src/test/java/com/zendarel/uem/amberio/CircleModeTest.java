package com.zendarel.uem.amberio;

import static com.zendarel.solution.SolutionTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.splash.SplashActivity;

import com.zendarel.uem.amberio.circle.FloatView;

import moa.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The analytics agent's circle mode, entered from outside by its link: a view picked on a screen is saved as an event. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CircleModeTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void theLinkOpensCircleModeAndAViewDraggedOnIsSavedAsAnEvent() throws Exception {
        Start.system();
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("amber.moa-android://circle?token=t0k3n")).setPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().visible().get();
        assertEquals("t0k3n", AgentState.token);
        // the start goes on to the sign-in, where the circle floats over the screen
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, Start.nextStarted(splash)).setup().visible().get();
        Start.idle(1);
        FloatView circle = FloatView.getInstance(login);
        assertTrue(circle.isAttachedToWindow());
        drag(circle, login.findViewById(R.id.bt_login));
        DialogFragment pages = (DialogFragment) login.getFragmentManager().findFragmentByTag("migu_circle");
        View steps = pages.getDialog().getWindow().getDecorView();
        assertTrue(tap(steps, "LoginActivity") != null); // the page card names the screen
        tap(steps, "事件").performClick();
        Start.idle(1);
        DialogFragment save = null;
        for (android.app.Fragment f : login.getFragmentManager().getFragments()) {
            if (f instanceof com.zendarel.uem.amberio.circle.SaveConfigDialog) save = (DialogFragment) f;
        }
        View form = save.getDialog().getWindow().getDecorView();
        assertTrue(tap(form, "第二步：定义指标") != null);
        editText(form).setText("登录按钮");
        tap(form, "保存").performClick();
        assertTrue(await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Drags the circle from where it floats onto the view, in steps a finger makes, and lets go. */
    private static void drag(FloatView circle, View target) {
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) circle.getLayoutParams();
        int[] xy = new int[2];
        target.getLocationOnScreen(xy);
        float x = at.x + circle.getWidth() / 2f, y = at.y + circle.getHeight() / 2f;
        float tx = xy[0] + target.getWidth() / 2f, ty = xy[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        circle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = (int) (Math.max(Math.abs(tx - x), Math.abs(ty - y)) / 20) + 1;
        for (int i = 1; i <= steps; i++) {
            circle.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x + (tx - x) * i / steps, y + (ty - y) * i / steps, 0));
        }
        circle.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10 + 10, MotionEvent.ACTION_UP, tx, ty, 0));
        Start.idle(1);
    }

    /** The nearest clickable view (or the text itself) that holds a visible text equal to the given one. */
    private static View tap(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            return v.hasOnClickListeners() ? v : root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = tap(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static EditText editText(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) root).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}

package cn.zenbevo.cmss.mcoa.verify;

import static cn.zenbevo.cmss.mcoa.StartAndLoginTest.launch;
import static cn.zenbevo.cmss.mcoa.StartAndLoginTest.nextStarted;
import static cn.zenbevo.cmss.mcoa.StartAndLoginTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.verify.helper.VerifyHelper;
import cn.zenbevo.cmss.mcoa.verify.ui.GestureCheckActivity;
import cn.zenbevo.cmss.mcoa.verify.ui.GestureCreateActivity;
import cn.zenbevo.cmss.mcoa.verify.ui.GestureLoginActivity;
import cn.zenbevo.cmss.mcoa.verify.widget.LockPatternView;

import moa.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Gesture passwords: setting one up, unlocking the start with it, its error count, checking it before a change. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    /** The hex SHA-1 of the dots 0-1-2-5 (top row, then down the right), as GestureCreateActivity stores it. */
    static final String GESTURE_0125 = "101b2a675e9fb9546336d5b9ef70418b594184f4";

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** Draws the dots (0..8, row by row) on the lock pattern view. */
    static void draw(Activity activity, int... dots) {
        LockPatternView view = activity.findViewById(R.id.lockPatternView);
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = (view.getWidth() - size * 3) / 2 + size * (dots[i] % 3 + 0.5f);
            float y = (view.getHeight() - size * 3) / 2 + size * (dots[i] / 3 + 0.5f);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_messageTv)).getText().toString();
    }

    /** The signed-in user's verify row, as the main screen makes it, holding the gesture. */
    static LoginActivity signedInWithGesture(String gesture) throws Exception {
        LoginActivity login = signIn("zhangwei", "Zw#2026pass");
        Robolectric.buildActivity(MainActivity.class, nextStarted(login)).create();
        VerifyHelper.access(RuntimeEnvironment.getApplication()).enableGesturePassword(gesture);
        return login;
    }

    @Test
    public void createAsksForFourDotsTwiceAndStoresTheHash() throws Exception {
        signedInWithGesture("");
        GestureCreateActivity create = Robolectric.buildActivity(GestureCreateActivity.class).setup().visible().get();
        draw(create, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", message(create));
        draw(create, 0, 1, 2, 5);
        assertEquals("请再次绘制解锁图案", message(create));
        draw(create, 0, 1, 2, 4);
        assertEquals("与上次绘制不一致，请重新绘制", message(create));
        draw(create, 0, 1, 2, 5);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(GESTURE_0125, VerifyHelper.access(create).mGesturePassword);
    }

    /** With a gesture set, the start asks for it; a wrong one shows the tries left, the right one signs in. */
    @Test
    public void startUnlocksWithTheGestureAndSignsIn() throws Exception {
        signedInWithGesture(GESTURE_0125);
        Intent unlock = nextStarted(launch());
        assertEquals(GestureLoginActivity.class.getName(), unlock.getComponent().getClassName());
        GestureLoginActivity gesture = Robolectric.buildActivity(GestureLoginActivity.class, unlock).setup().visible().get();
        draw(gesture, 0, 1, 2, 4);
        assertEquals("密码错误，还可以输入4次", message(gesture));
        draw(gesture, 0, 1, 2, 5);
        assertEquals(MainActivity.class.getName(), nextStarted(gesture).getComponent().getClassName());
        assertTrue(gesture.isFinishing());
    }

    @Test
    public void fiveWrongGesturesGoBackToTheSignIn() throws Exception {
        signedInWithGesture(GESTURE_0125);
        GestureLoginActivity gesture = Robolectric.buildActivity(GestureLoginActivity.class).setup().visible().get();
        for (int i = 0; i < 5; i++) draw(gesture, 3, 4, 5, 8);
        assertEquals("loginout", SPUtils.get(gesture, "login_out", ""));
        assertEquals(LoginActivity.class.getName(), nextStarted(gesture).getComponent().getClassName());
    }

    /** Changing the gesture (settings) checks the old one first, then opens the create screen to draw it again. */
    @Test
    public void checkBeforeAChangeOpensTheCreateScreen() throws Exception {
        signedInWithGesture(GESTURE_0125);
        GestureCheckActivity check = Robolectric.buildActivity(GestureCheckActivity.class).setup().visible().get();
        draw(check, 0, 1, 2, 4);
        assertFalse(check.isFinishing());
        draw(check, 0, 1, 2, 5);
        Intent create = nextStarted(check);
        assertEquals(GestureCreateActivity.class.getName(), create.getComponent().getClassName());
        GestureCreateActivity again = Robolectric.buildActivity(GestureCreateActivity.class, create).setup().get();
        assertEquals("请重新绘制手势密码", message(again));
    }
}

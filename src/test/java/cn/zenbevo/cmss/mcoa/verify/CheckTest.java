package cn.zenbevo.cmss.mcoa.verify;

import static cn.zenbevo.cmss.mcoa.StartAndLoginTest.nextStarted;
import static cn.zenbevo.cmss.mcoa.verify.GestureTest.GESTURE_0125;
import static cn.zenbevo.cmss.mcoa.verify.GestureTest.draw;
import static cn.zenbevo.cmss.mcoa.verify.GestureTest.signedInWithGesture;
import static com.zendarel.solution.SolutionTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.verify.ui.MultiCheckActivity;
import cn.zenbevo.cmss.mcoa.verify.ui.PaymentCheckActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import moa.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The checks before a protected app opens: by gesture, else by the sign-in password; the plain multi check. */
@RunWith(RobolectricTestRunner.class)
public class CheckTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** Opened as the work center opens it (its path, the user's verify settings as extras, request 10001). */
    private static PaymentCheckActivity payment(LoginActivity from, int gesture) throws Exception {
        ARouter.getInstance().build("/verify/payment").withInt("fingerprint", 0).withInt("gesture", gesture).navigation(from, 10001);
        Intent check = nextStarted(from);
        assertEquals(PaymentCheckActivity.class.getName(), check.getComponent().getClassName());
        return Robolectric.buildActivity(PaymentCheckActivity.class, check).setup().visible().get();
    }

    @Test
    public void paymentCheckTakesTheGesture() throws Exception {
        PaymentCheckActivity check = payment(signedInWithGesture(GESTURE_0125), 1);
        draw(check, 0, 1, 2, 4);
        assertEquals("密码错误，还可以尝试4次", ((TextView) check.findViewById(R.id.tv_message)).getText().toString());
        draw(check, 0, 1, 2, 5);
        assertTrue(await(() -> check.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    /** Whether the status line's white words show on the button (the button drawn over them leaves no white there). */
    private static boolean showsOnTheButton(TextView status) {
        View button = (View) status.getParent().getParent();
        Bitmap picture = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(picture));
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                if (picture.getPixel(x, y) == Color.WHITE) return true;
            }
        }
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the status line is drawn as the user sees it
    public void paymentCheckWithoutAGestureAsksForThePassword() throws Exception {
        PaymentCheckActivity check = payment(signedInWithGesture(""), 0);
        TextView status = check.findViewById(R.id.tv_login_status);
        // the platform decrypts the password and refuses a wrong one; the screen counts the tries left
        ((EditText) check.findViewById(R.id.et_password)).setText("Zw#2026wrong");
        check.findViewById(R.id.bt_login).performClick();
        assertTrue(await(() -> "验证失败,还可尝试4次".equals(status.getText().toString())));
        assertTrue(showsOnTheButton(status));
        assertFalse(check.isFinishing());
        assertTrue(await(() -> "验证".equals(status.getText().toString()))); // ready for another try a second later
        ((EditText) check.findViewById(R.id.et_password)).setText("Zw#2026pass");
        check.findViewById(R.id.bt_login).performClick();
        assertTrue(await(() -> check.isFinishing()));
        assertEquals("验证成功", status.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    @Test
    public void multiCheckTakesTheGestureOrSaysWhereToSetOne() throws Exception {
        signedInWithGesture("");
        Intent gestureOnly = new Intent().putExtra("gesture", 1).putExtra("fingerprint", 0);
        MultiCheckActivity none = Robolectric.buildActivity(MultiCheckActivity.class, gestureOnly).setup().get();
        assertEquals("请至设置中开启手势密码或指纹密码", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        signedInWithGesture(GESTURE_0125);
        MultiCheckActivity check = Robolectric.buildActivity(MultiCheckActivity.class, gestureOnly).setup().visible().get();
        draw(check, 0, 1, 2, 5);
        assertTrue(await(() -> check.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }
}

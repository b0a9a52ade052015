package cn.zenbevo.cmss.mcoa.verify;

import static cn.zenbevo.cmss.mcoa.StartAndLoginTest.launch;
import static cn.zenbevo.cmss.mcoa.StartAndLoginTest.nextStarted;
import static cn.zenbevo.cmss.mcoa.verify.GestureTest.signedInWithGesture;
import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.setting.SettingActivity;
import cn.zenbevo.cmss.mcoa.verify.helper.VerifyHelper;
import cn.zenbevo.cmss.mcoa.verify.ui.FingerprintActivity;
import cn.zenbevo.cmss.mcoa.verify.ui.GestureLoginActivity;
import cn.zenbevo.cmss.mcoa.verify.ui.PaymentCheckActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import moa.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Fingerprint unlock: switched on in the settings with a match, then asked for at the start and by the payment check (a
 * mismatch counts down the tries, a match passes); without a reader it falls back.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** The device's reader, with one print enrolled. */
    private static ShadowFingerprintManager reader() {
        ShadowFingerprintManager reader = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        return reader;
    }

    /** Signs zhangwei in and taps the fingerprint switch in the settings (me tab). */
    private static SettingActivity fingerprintSwitchTapped() throws Exception {
        SettingActivity settings = Start.settings("zhangwei", "Zw#2026pass");
        settings.findViewById(R.id.sw_fingerSet).performClick();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /** Switches the fingerprint on in the settings, where a mismatch counts down and a match enables it. */
    private static ShadowFingerprintManager enabledInSettings() throws Exception {
        ShadowFingerprintManager reader = reader();
        SettingActivity settings = fingerprintSwitchTapped();
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验证指纹以登录"));
        reader.authenticationFails();
        assertEquals("指纹验证失败，还有4次验证机会", ShadowToast.getTextOfLatestToast());
        reader.authenticationSucceeds();
        assertEquals("指纹解锁开启成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, VerifyHelper.access(settings).mFingerprint);
        return reader;
    }

    @Test
    public void settingsLockTheFingerprintAfterFiveMismatches() throws Exception {
        ShadowFingerprintManager reader = reader();
        SettingActivity settings = fingerprintSwitchTapped();
        for (int i = 0; i < 5; i++) reader.authenticationFails();
        assertEquals("指纹验证失败次数太多，请30秒后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.findViewById(R.id.sw_fingerSet).isEnabled());
        assertEquals(0, VerifyHelper.access(settings).mFingerprint);
    }

    @Test
    public void startUnlocksWithAMatchingFingerprint() throws Exception {
        ShadowFingerprintManager reader = enabledInSettings();
        Intent unlock = nextStarted(launch());
        assertEquals(FingerprintActivity.class.getName(), unlock.getComponent().getClassName());
        FingerprintActivity fingerprint = Robolectric.buildActivity(FingerprintActivity.class, unlock).setup().get();
        ShadowLooper.idleMainLooper();
        reader.authenticationFails();
        assertEquals("指纹验证失败，还有4次验证机会", ShadowToast.getTextOfLatestToast());
        reader.authenticationSucceeds();
        assertEquals("指纹验证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextStarted(fingerprint).getComponent().getClassName());
    }

    @Test
    public void paymentCheckPassesAMatchingFingerprint() throws Exception {
        ShadowFingerprintManager reader = enabledInSettings();
        // as the work center opens it: the path, the user's verify settings as extras, request 10001
        Activity from = Robolectric.buildActivity(MainActivity.class).setup().get();
        ARouter.getInstance().build("/verify/payment").withInt("fingerprint", VerifyHelper.access(from).mFingerprint)
                .withInt("gesture", 0).navigation(from, 10001);
        PaymentCheckActivity check = Robolectric.buildActivity(PaymentCheckActivity.class, nextStarted(from)).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.VISIBLE, check.findViewById(R.id.ll_fingerprint).getVisibility());
        reader.authenticationFails();
        assertEquals("指纹验证失败，还有4次验证机会", ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());
        reader.authenticationSucceeds();
        assertTrue(await(check::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    @Test
    public void startAsksForTheFingerprintAndOffersTheSignIn() throws Exception {
        enabledInSettings();
        Intent unlock = nextStarted(launch());
        assertEquals(FingerprintActivity.class.getName(), unlock.getComponent().getClassName());
        FingerprintActivity fingerprint = Robolectric.buildActivity(FingerprintActivity.class, unlock).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验证指纹以登录"));
        assertTrue(showsText(fingerprint.getWindow().getDecorView(), "zhangwei"));
        fingerprint.findViewById(R.id.tv_oneButton).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(fingerprint).getComponent().getClassName());
    }

    /** The screen lock after a pause (flag 44) without a reader: the gesture is asked for instead. */
    @Test
    public void lockWithoutAReaderFallsBackToTheGesture() throws Exception {
        signedInWithGesture("101b2a675e9fb9546336d5b9ef70418b594184f4");
        FingerprintActivity fingerprint = Robolectric.buildActivity(FingerprintActivity.class,
                new Intent().putExtra("flag", 44)).setup().get();
        Intent next = nextStarted(fingerprint);
        assertEquals(GestureLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(44, next.getIntExtra("flag", 0));
        assertEquals(true, SPUtils.get(fingerprint, "fingerprint_fail", false));
    }
}

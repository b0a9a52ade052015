package cn.zenbevo.cmss.mcoa.verify;

import static cn.zenbevo.cmss.mcoa.StartAndLoginTest.launch;
import static cn.zenbevo.cmss.mcoa.StartAndLoginTest.nextStarted;
import static cn.zenbevo.cmss.mcoa.verify.GestureTest.signedInWithGesture;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.verify.helper.VerifyHelper;
import cn.zenbevo.cmss.mcoa.verify.ui.FingerprintActivity;
import cn.zenbevo.cmss.mcoa.verify.ui.GestureLoginActivity;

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

/** Fingerprint unlock: the start asks for it where the reader has prints; without a reader it falls back. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void startAsksForTheFingerprintAndOffersTheSignIn() throws Exception {
        signedInWithGesture("");
        VerifyHelper.access(RuntimeEnvironment.getApplication()).enableFingerPrint();
        FingerprintManager reader = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        ShadowFingerprintManager shadow = Shadow.extract(reader);
        shadow.setIsHardwareDetected(true);
        shadow.setDefaultFingerprints(1);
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

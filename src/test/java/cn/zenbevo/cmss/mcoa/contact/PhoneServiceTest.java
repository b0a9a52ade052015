package cn.zenbevo.cmss.mcoa.contact;

import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import cn.zenbevo.cmss.mcoa.contact.service.PhoneService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The call service: during a call it shows who calls (short number or mobile) over the screen; an outgoing call uses the dialled number. */
@RunWith(RobolectricTestRunner.class)
public class PhoneServiceTest {

    private static boolean overlayShows(String text) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (View v : views) if (showsText(v, text)) return true;
        return false;
    }

    @Test
    public void callerIsShownWhileTheCallLasts() throws Exception {
        SignedIn.zhangwei();
        Intent dial = new Intent(RuntimeEnvironment.getApplication(), PhoneService.class).putExtra("bInComing", false).putExtra("outNumber", "13800000004");
        Robolectric.buildService(PhoneService.class, dial).create().startCommand(0, 1);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertTrue(await(() -> overlayShows("王芳")));
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(!overlayShows("王芳"));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "6003");
        assertTrue(await(() -> overlayShows("李娜")));
    }
}

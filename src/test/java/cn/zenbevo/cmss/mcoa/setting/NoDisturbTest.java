package cn.zenbevo.cmss.mcoa.setting;

import static com.zendarel.solution.SolutionTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.mcoa.Config;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.api.AppApiService;
import cn.zenbevo.cmss.mcoa.contact.SignedIn;

import com.google.gson.JsonObject;

import moa.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Do-not-disturb in the notice settings: the server's setting shows, a toggle is stored on the server. */
@RunWith(RobolectricTestRunner.class)
public class NoDisturbTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @After
    public void forgetImageLoader() throws Exception {
        SignedIn.forgetImageLoader();
    }

    private static JsonObject onServer() {
        return RetrofitManager.getInstance().getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class)
                .getNoDisturbData().toBlocking().first().getBody();
    }

    @Test
    public void theServersSettingShowsAndEachToggleIsStoredThere() throws Exception {
        SettingActivity settings = Start.settings("zhangwei", "Zw#2026pass");
        settings.findViewById(R.id.rl_notice).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(IMNoticeSettingActivity.class.getName(), next.getComponent().getClassName());
        IMNoticeSettingActivity notice = Robolectric.buildActivity(IMNoticeSettingActivity.class, next).setup().visible().get();

        // zhangwei's own setting on the server: on, 22:00 to 7:30
        Switch noDisturb = notice.findViewById(R.id.sw_no_disturb);
        assertTrue(noDisturb.isChecked());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.rl_start_time).getVisibility());
        assertEquals("下午 10:00", ((TextView) notice.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("上午 7:30", ((TextView) notice.findViewById(R.id.tv_end_time)).getText().toString());

        noDisturb.performClick();
        assertTrue(await(() -> notice.findViewById(R.id.rl_end_time).getVisibility() == View.GONE));
        assertEquals(0, onServer().get("undisturbed").getAsInt());
        assertEquals(1320, onServer().get("undisturbFrom").getAsInt());

        noDisturb.performClick();
        assertTrue(await(() -> notice.findViewById(R.id.rl_start_time).getVisibility() == View.VISIBLE));
        assertEquals(1, onServer().get("undisturbed").getAsInt());
        assertEquals("下午 10:00", ((TextView) notice.findViewById(R.id.tv_start_time)).getText().toString());
    }

    /** A start picked past noon, 下午 12:30, is stored on the server as 12:30 (750 minutes into the day). */
    @Test
    public void aStartPickedAtHalfPastNoonIsStoredAsThatTime() throws Exception {
        SettingActivity settings = Start.settings("lina", "Ln!2026pass");
        settings.findViewById(R.id.rl_notice).performClick();
        IMNoticeSettingActivity notice = Robolectric.buildActivity(IMNoticeSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().visible().get();
        notice.findViewById(R.id.sw_no_disturb).performClick();
        assertTrue(await(() -> notice.findViewById(R.id.rl_start_time).getVisibility() == View.VISIBLE));
        notice.findViewById(R.id.rl_start_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // the picker's three wheels (period, hour, minute), under its buttons' bar: 下午, 12, 30
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.btnSubmit).getParent().getParent()).getChildAt(1);
        int[] halfPastNoon = {1, 11, 30};
        for (int i = 0; i < 3; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(halfPastNoon[i]);
        }
        picker.findViewById(R.id.btnSubmit).performClick();
        assertTrue(await(() -> onServer().get("undisturbFrom").getAsInt() == 750));
    }
}

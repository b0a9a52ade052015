package cn.zendarel.environment_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.environment.EnvCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The environment and fake-permission page (the 我的 page opens it in a debug build only: opened directly here). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FakePermissionControlActivityTest {

    @Test
    public void listsThePermissionsOneRowEachAndRemembersTheMainSwitch() throws Exception {
        FakePermissionControlActivity page = Robolectric.buildActivity(FakePermissionControlActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.sol_rcv_fake_permission);
        assertEquals(32, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 5); // rows a line high, not a screen each

        Switch main = (Switch) page.findViewById(R.id.sol_sw_fake_permission_main_control);
        main.performClick();
        assertTrue(InstanceCache.getOrCreate(RuntimeEnvironment.getApplication(), "file_main")
                .getBoolean("key_fake_permission_open", false));
    }

    @Test
    public void theEnvironmentDialogSwitchesTheServerEnvironment() throws Exception {
        FakePermissionControlActivity page = Robolectric.buildActivity(FakePermissionControlActivity.class).setup().visible().get();
        page.findViewById(R.id.sol_ll_environment_control_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // its container is sized once laid out in its FrameLayout
        dialog.findViewById(R.id.sol_environment_dialog_test).performClick();
        dialog.findViewById(R.id.sol_environment_dialog_confirm_btn).performClick();
        assertEquals("test", InstanceCache.getOrCreate(RuntimeEnvironment.getApplication(), "file_main").getString("key_cur_environment"));
    }

    @Test
    public void aChoiceCancelledIsNotAppliedByTheNextDialog() throws Exception {
        FakePermissionControlActivity page = Robolectric.buildActivity(FakePermissionControlActivity.class).setup().visible().get();
        String before = EnvCenter.serverAddress().getGlobalType();
        page.findViewById(R.id.sol_ll_environment_control_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sol_environment_dialog_dev).performClick();
        dialog.findViewById(R.id.sol_environment_dialog_cancel_btn).performClick();
        page.findViewById(R.id.sol_ll_environment_control_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sol_environment_dialog_confirm_btn).performClick();   // nothing picked in it
        assertEquals(before, EnvCenter.serverAddress().getGlobalType());
    }
}

package cn.zendarel.environment_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.solution.SolutionTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FakePermissionControlActivityTest {

    @Test
    public void listsThePermissionsAndRemembersTheMainSwitch() throws Exception {
        SolutionTestSupport.register();
        FakePermissionControlActivity page = Robolectric.buildActivity(FakePermissionControlActivity.class).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.sol_rcv_fake_permission);
        assertEquals(32, list.getAdapter().getItemCount());

        Switch main = (Switch) page.findViewById(R.id.sol_sw_fake_permission_main_control);
        main.performClick();
        assertTrue(InstanceCache.getOrCreate(RuntimeEnvironment.getApplication(), "file_main")
                .getBoolean("key_fake_permission_open", false));
    }
}

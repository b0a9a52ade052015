package cn.zendarel.me.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.solution.SolutionTestSupport;
import com.zendarel.train.http.TrainRepo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MePresenterTest {

    @Test
    public void showsTheSignedInUser() throws Exception {
        SolutionTestSupport.register();
        InstanceCache prefs = InstanceCache.getOrCreate(RuntimeEnvironment.getApplication(), "file_main");
        prefs.putString("key_account_username", "zhangwei");
        prefs.putString("key_account_nickname", "Wei");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MePresenter me = new MePresenter();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.setUserVisibleHint(true);

        assertEquals("zhangwei", ((TextView) host.findViewById(R.id.sol_tv_name_me_fragment)).getText().toString());
        assertEquals("（Wei）", ((TextView) host.findViewById(R.id.sol_tv_flower_name_me_presenter)).getText().toString());
    }

    /** The exam-message switch shows the server's status and turns the messages off on the server. */
    @Test
    public void examMessageSwitchFollowsTheServer() throws Exception {
        moa.server.StubServer.start();
        SolutionTestSupport.register();
        InstanceCache.getOrCreate(RuntimeEnvironment.getApplication(), "file_main").putString("account_oa_account", "zhangwei");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MePresenter()).commitNow();
        SwitchButton hinter = host.findViewById(R.id.sol_switch_exam_hinter);
        assertTrue(SolutionTestSupport.await(hinter::isChecked));
        hinter.toggle();
        assertTrue(SolutionTestSupport.await(() -> TrainRepo.api().getStatusForSendMessage("zhangwei").toBlocking().first().contains("\"status\":0")));
        assertFalse(hinter.isChecked());
    }
}

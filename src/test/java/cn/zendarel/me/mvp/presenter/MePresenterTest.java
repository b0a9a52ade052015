package cn.zendarel.me.mvp.presenter;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.solution.SolutionTestSupport;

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
}

package cn.zendarel.worldcup;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.worldcup.bean.PlayFeld;
import cn.zendarel.worldcup.mvp.assist.AssistListPresenter;
import cn.zendarel.worldcup.mvp.cup_calendar.WorldCupCalendarPresenter;
import cn.zendarel.worldcup.mvp.cup_player.FootballPlayerInfoPresenter;
import cn.zendarel.worldcup.mvp.score.WorldCupScorePresenter;
import cn.zendarel.worldcup.mvp.shoot.ShootFragment;

import com.zendarel.solution.SolutionTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The world-cup screens, started with the extras their callers pass, on the server stand-in's world-cup data.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldCupJobsTest {

    @Before
    public void setUp() throws Exception {
        SolutionTestSupport.register();
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    private static boolean showsText(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static View open(Class<? extends Activity> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
    }

    private static View host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        return host.getWindow().getDecorView();
    }

    @Test
    public void playerPageShowsThePlayerFromTheServer() throws Exception {
        View root = open(FootballPlayerInfoPresenter.class, new Intent().putExtra("player_id", "102")
                .putExtra("player_name", "李前锋").putExtra("player_head_img", "/wc/p102.png"));
        assertTrue(await(() -> showsText(root, "Li")));
    }


    @Test
    public void calendarMarksTheMatchDays() throws Exception {
        ArrayList<PlayFeld> days = new ArrayList<>();
        days.add(new PlayFeld("06月14日", 2, true, true));
        View root = open(WorldCupCalendarPresenter.class, new Intent().putParcelableArrayListExtra("data", days));
        assertTrue(await(() -> showsText(root, "2场")));
    }

    @Test
    public void scoreTabShowsTheGroupTables() throws Exception {
        View root = host(WorldCupScorePresenter.newInstance("1"));
        assertTrue(await(() -> showsText(root, "红队")));
    }

    @Test
    public void shooterAndAssistTabsRankThePlayers() throws Exception {
        View shooters = host(ShootFragment.newInstance("1"));
        assertTrue(await(() -> showsText(shooters, "李前锋")));
        View assists = host(AssistListPresenter.newInstance("1"));
        assertTrue(await(() -> showsText(assists, "赵中场")));
    }
}

package cn.zendarel.worldcup;

import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.picture;
import static com.zendarel.solution.SolutionTestSupport.showsText;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.zendarel.worldcup.bean.AppointmentNoti;
import cn.zendarel.worldcup.bean.PlayFeld;
import cn.zendarel.worldcup.bean.RecommendVideo;
import cn.zendarel.worldcup.bean.response.WorldCupMatchesListBean;
import cn.zendarel.worldcup.mvp.ball_index.BallIndexPresenter;
import cn.zendarel.worldcup.mvp.ball_match_race.MatchRacePresenter;
import cn.zendarel.worldcup.mvp.cup_match.WorldCupMatchPresenter;
import cn.zendarel.worldcup.mvp.cup_team.FootballTeamInfoPresenter;
import cn.zendarel.worldcup.mvp.cup_video.WorldCupVideoPlayerPresenter;
import cn.zendarel.worldcup.mvp.tabs.TabsFragment;
import cn.zendarel.worldcup.service.WorldCupReciver;
import cn.zendarel.worldcup.service.WorldCupService;
import cn.zendarel.worldcup.mvp.assist.AssistListPresenter;
import cn.zendarel.worldcup.mvp.cup_calendar.WorldCupCalendarPresenter;
import cn.zendarel.worldcup.mvp.cup_player.FootballPlayerInfoPresenter;
import cn.zendarel.worldcup.mvp.score.WorldCupScorePresenter;
import cn.zendarel.worldcup.mvp.shoot.ShootFragment;

import cn.zenbevo.cmss.mcoa.R;

import com.google.gson.Gson;
import com.zendarel.impression.bean.UserInfo;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.solution.ApplicationService;
import com.zendarel.solution.SolutionTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.NotificationManager;
import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import moa.server.StubServer;

import java.util.ArrayList;

/**
 * The world-cup screens, started with the extras their callers pass, on the server stand-in's world-cup data.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldCupJobsTest {

    @Before
    public void setUp() throws Exception {
        SolutionTestSupport.register();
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

    /** What the server stand-in now holds for match 2, as the given account sees it. */
    private static String serverMatch(String account) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/worldCup/getMatchesDetailById").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("matchesId=2&account=" + account).getBytes(StandardCharsets.UTF_8));
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private static String serverGuess(String account) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/worldCup/getGuessMatchInfo").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("matchesId=2&account=" + account).getBytes(StandardCharsets.UTF_8));
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void matchPageShowsTheTeamsAndBooksLikesAndVotesOnTheServer() throws Exception {
        UserInfo user = new UserInfo();
        user.loginAccount = "fan1";
        ApplicationService.getService().saveUserInfo(user);
        WorldCupMatchesListBean match = new WorldCupMatchesListBean();
        match.matchesId = 2;
        match.matchesDate = "06月15日";
        match.matchesStartTime = "20:00";
        View root = open(WorldCupMatchPresenter.class, new Intent().putExtra("intent_match_detail_info", match));
        assertTrue(await(() -> showsText(root, "绿队") && showsText(root, "黄队")));
        root.findViewById(R.id.sol_btn_match).performClick();
        assertTrue(await(() -> call(() -> serverMatch("fan1")).contains("\"marked\":true")));
        root.findViewById(R.id.sol_like_home_team).performClick();
        assertTrue(await(() -> call(() -> serverMatch("fan1")).contains("\"hteamPraiseNumber\":1")));
        root.findViewById(R.id.sol_ll_guess_highlight).performClick();
        assertTrue(await(() -> showsText(root, "0人参与")));
        ((android.widget.CheckBox) root.findViewById(R.id.sol_support_view_a).findViewById(R.id.sol_support_rbt)).setChecked(true);
        assertTrue(await(() -> call(() -> serverGuess("fan1")).contains("\"matchResult\":1")));
    }

    /** A played match lists its highlight videos; a tap on one opens the player (the empty row layout crashed the page). */
    @Test
    public void matchVideoRowOpensThePlayer() throws Exception {
        UserInfo user = new UserInfo();
        user.loginAccount = "fan3";
        ApplicationService.getService().saveUserInfo(user);
        WorldCupMatchesListBean match = new WorldCupMatchesListBean();
        match.matchesId = 1;
        Activity page = Robolectric.buildActivity(WorldCupMatchPresenter.class, new Intent(RuntimeEnvironment.getApplication(),
                WorldCupMatchPresenter.class).putExtra("intent_match_detail_info", match)).setup().get();
        View root = page.getWindow().getDecorView();
        android.support.v7.widget.RecyclerView videos = root.findViewById(R.id.sol_rv_match_video);
        assertTrue(await(() -> videos.getChildCount() > 0));
        videos.getChildAt(0).findViewById(R.id.sol_ll_world_cup_video_item).performClick();
        assertTrue(WorldCupVideoPlayerPresenter.class.getName().equals(
                cn.zenbevo.cmss.mcoa.Start.nextStarted(page).getComponent().getClassName()));
    }

    private static String call(java.util.concurrent.Callable<String> c) {
        try {
            return c.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void teamPageListsTheSquad() throws Exception {
        View root = open(FootballTeamInfoPresenter.class, new Intent().putExtra("team_id", "11"));
        assertTrue(await(() -> showsText(root, "Red") && showsText(root, "李前锋")));
    }

    /** A squad row opens the player's page, whose full-name line brackets his English name (it bracketed his team). */
    @Test
    public void squadRowOpensThePlayerUnderHisFullName() throws Exception {
        Activity team = Robolectric.buildActivity(FootballTeamInfoPresenter.class, new Intent(RuntimeEnvironment.getApplication(),
                FootballTeamInfoPresenter.class).putExtra("team_id", "11")).setup().get();
        View root = team.getWindow().getDecorView();
        assertTrue(await(() -> showsText(root, "李前锋")));
        cn.zendarel.weekreport.ReportJobs.tap(root, "李前锋");
        View player = cn.zendarel.weekreport.ReportJobs.next(team).getWindow().getDecorView();
        assertTrue(await(() -> showsText(player, "李前锋（Li）")));
    }

    @Test
    public void unknownTeamShowsTheErrorState() throws Exception {
        View root = open(FootballTeamInfoPresenter.class, new Intent().putExtra("team_id", "99"));
        assertTrue(await(() -> root.findViewById(R.id.sol_rcv_team_info).getVisibility() == View.GONE));
    }

    @Test
    public void videoPlayerStartsAtTheChosenVideo() throws Exception {
        ArrayList<RecommendVideo> videos = new ArrayList<>();
        for (String t : new String[]{"进球集锦", "赛后采访"}) {
            RecommendVideo v = new RecommendVideo();
            v.title = t;
            v.videoUrl = "/wc/v.mp4";
            videos.add(v);
        }
        View root = open(WorldCupVideoPlayerPresenter.class, new Intent().putParcelableArrayListExtra("video_data", videos)
                .putExtra("video_pos", 1).putExtra("video_url", "").putExtra("video_title", ""));
        assertTrue(await(() -> showsText(root, "流量播放")));
    }

    @Test
    public void serviceKeepsAndDropsTheBooking() throws Exception {
        UserInfo user = new UserInfo();
        user.loginAccount = "fan2";
        ApplicationService.getService().saveUserInfo(user);
        Context app = RuntimeEnvironment.getApplication();
        AppointmentNoti noti = new AppointmentNoti();
        noti.setMatchId(2);
        noti.setDay("06月15日");
        noti.setTime("20:00");
        WorldCupService service = Robolectric.buildService(WorldCupService.class).create().get();
        // creating it loads the stored bookings and drops the past ones first
        assertTrue(await(() -> "[]".equals(InstanceCache.getOrCreate(app, "file_main").getString("fan2_worldcup_appointment"))));
        service.onStartCommand(new Intent().putExtra("type", 1).putExtra("data", noti), 0, 1);
        assertTrue(await(() -> String.valueOf(InstanceCache.getOrCreate(app, "file_main").getString("fan2_worldcup_appointment")).contains("06月15日")));
        service.onStartCommand(new Intent().putExtra("type", 2).putExtra("data", noti), 0, 2);
        assertTrue(await(() -> "[]".equals(InstanceCache.getOrCreate(app, "file_main").getString("fan2_worldcup_appointment"))));
    }

    @Test
    public void alarmShowsTheMatchNotification() throws Exception {
        AppointmentNoti noti = new AppointmentNoti();
        noti.setTime("20:00");
        noti.setHteamName("绿队");
        noti.setVteamName("黄队");
        Context app = RuntimeEnvironment.getApplication();
        new WorldCupReciver().onReceive(app, new Intent("com.zendarel.worldcup.alarm").putExtra("appnoData", new Gson().toJson(noti)));
        assertTrue(Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10203) != null);
    }

    @Test
    public void ballIndexShowsItsTypeTabs() throws Exception {
        View root = host(new BallIndexPresenter());
        assertTrue(await(() -> showsText(root, "英超") && showsText(root, "中超")));
    }

    @Test
    public void raceAndTabsPagesListTheMatchesOfTheirType() throws Exception {
        View race = host(MatchRacePresenter.newInstance("2"));
        assertTrue(await(() -> showsText(race, "白队") && !showsText(race, "绿队")));
        View tabs = host(TabsFragment.newInstance("1"));
        assertTrue(await(() -> showsText(tabs, "积分") && showsText(tabs, "绿队")));
    }

    /**
     * From the work tab's world-cup banner: each league its own matches, table and rankings (英超 first, then 中超, whose
     * table shows both its teams); a league with none shows its empty state; a ranked player's row opens his page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theBannerOpensTheLeaguesEachWithItsOwnRecords() throws Exception {
        cn.zenbevo.cmss.mcoa.main.MainActivity main = cn.zendarel.weekreport.ReportJobs.signIn("zhangwei", "Zw#2026pass");
        cn.zenbevo.cmss.mcoa.Start.tab(main, "办公");
        com.youth.banner.Banner banner = main.findViewById(R.id.work_banner);
        assertTrue(await(() -> banner.getChildCount() > 0 && ((android.view.ViewGroup) banner.getChildAt(0)).getChildCount() > 0));
        ((android.view.ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Activity cup = cn.zendarel.weekreport.ReportJobs.next(main);
        View root = cup.getWindow().getDecorView();
        View premier = page(root, R.id.sol_vpg, 0);
        assertTrue(await(() -> showsText(premier, "白队") && !showsText(premier, "绿队")));
        picture(root, "worldcup-premier");
        cn.zendarel.weekreport.ReportJobs.tap(root, "中超");
        View league = page(root, R.id.sol_vpg, 1);
        assertTrue(await(() -> showsText(league, "绿队") && !showsText(league, "白队")));
        cn.zendarel.weekreport.ReportJobs.tap(league, "积分");
        View table = page(league, R.id.sol_vp_worldcup_course, 1);
        assertTrue(await(() -> showsText(table, "红队") && showsText(table, "蓝队")));
        picture(root, "worldcup-table");
        cn.zendarel.weekreport.ReportJobs.tap(league, "助攻");
        View assists = page(league, R.id.sol_vp_worldcup_course, 3);
        assertTrue(await(() -> {
            View row = cn.zendarel.weekreport.ReportJobs.find(assists, "赵中场");
            return row != null && showsText((View) row.getParent(), "1.") && showsText((View) row.getParent(), "3");
        }));
        picture(root, "worldcup-assists");
        cn.zendarel.weekreport.ReportJobs.tap(assists, "赵中场");
        View player = cn.zendarel.weekreport.ReportJobs.next(cup).getWindow().getDecorView();
        assertTrue(await(() -> showsText(player, "Zhao")));
        picture(player, "worldcup-player");
        cn.zendarel.weekreport.ReportJobs.tap(root, "西甲");
        View none = page(root, R.id.sol_vpg, 2);
        assertTrue(await(() -> showsText(none, "暂无数据")));
        picture(root, "worldcup-none");
    }

    /** The page that a pager on the screen shows at that index. */
    private static View page(View root, int pager, int index) {
        return ((android.support.v4.app.FragmentPagerAdapter) ((android.support.v4.view.ViewPager) root.findViewById(pager))
                .getAdapter()).getItem(index).getView();
    }
}

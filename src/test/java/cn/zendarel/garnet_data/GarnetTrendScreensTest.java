package cn.zendarel.garnet_data;

import static cn.zendarel.garnet_data.GarnetScreensTest.shows;
import static cn.zendarel.garnet_data.GarnetScreensTest.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import cn.zendarel.garnet_data.mvp.amber.presenter.UemDetailListPresenter;
import cn.zendarel.garnet_data.mvp.bas.presenter.news.BasTabListPresenter;
import cn.zendarel.garnet_data.mvp.bas.presenter.second.BasSecondIndexPresenter;
import cn.zendarel.garnet_data.mvp.bas.view.second.BasHealthyScoreView;
import cn.zendarel.weekreport.ReportJobs;

import com.github.mikephil.charting_old.charts.PieChart;
import com.github.mikephil.charting_old.data.DataSet;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.R;
import com.zendarel.solution.SolutionTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The garnet screens behind the dashboards: the per-day user table (from the experience tab's user analysis), the
 * business-analysis list's tabs and trend chart (from a row of the list) and the health-score index with its panels,
 * with the server stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GarnetTrendScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = SolutionTestSupport.register();
    }

    private View open(Class<? extends Activity> c, Intent extras) {
        return Robolectric.buildActivity(c, extras.setClass(app, c)).setup().get().getWindow().getDecorView();
    }

    /** Opens the screen that the last action started, with the extras it was given. */
    private View next() throws Exception {
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        return open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
    }

    /** The experience detail tab with its analysis type picked from the option bar's type list. */
    private View experienceTabAnalysing(int type) throws Exception {
        UemDetailListPresenter tab = new UemDetailListPresenter();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        View root = host.getWindow().getDecorView();
        assertTrue(shows(root, "857.2"));
        root.findViewById(R.id.sol_btn_option_datatype).performClick();
        RecyclerView types = Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sol_rv_pop3);
        types.scrollToPosition(type);
        assertTrue(SolutionTestSupport.await(() -> types.findViewHolderForAdapterPosition(type) != null));
        types.findViewHolderForAdapterPosition(type).itemView.findViewById(R.id.sol_grTv).performClick();
        return root;
    }

    @Test
    public void userAnalysisOpensThePerDayTable() throws Exception {
        View tab = experienceTabAnalysing(2);
        assertTrue(SolutionTestSupport.await(() -> {
            tab.findViewById(R.id.sol_user_detail_btn).performClick();
            return Shadows.shadowOf(app).peekNextStartedActivity() != null;
        }));
        PieChart yesterday = tab.findViewById(R.id.sol_yesterday_pie_chart);   // 较昨日: 20 of the 74 active accounts, and the rest
        assertTrue(SolutionTestSupport.await(() -> yesterday.getData() != null));
        List<? extends Entry> slices = ((DataSet<?>) yesterday.getData().getDataSets().get(0)).getYVals();
        assertEquals(27.0f, slices.get(0).getVal(), 0.01f);
        assertEquals(73.0f, slices.get(1).getVal(), 0.01f);
        View table = next();
        assertTrue(shows(table, "495") && shows(table, "88.2%"));   // 2026-12-03's new users and its rate
        assertTrue(shows(table, "34.3%"));   // 170 of them turned active
    }

    @Test
    public void developerAnalysisFixesTheTimeTabToYesterday() throws Exception {
        View tab = experienceTabAnalysing(4);
        assertEquals("昨日", ((TextView) tab.findViewById(R.id.sol_tv_option_timelong)).getText().toString());
        assertFalse(tab.findViewById(R.id.sol_btn_option_time).isEnabled());
    }

    @Test
    public void activeUsersRowOpensItsTrendChart() throws Exception {
        BasTabListPresenter list = Robolectric.buildActivity(BasTabListPresenter.class, new Intent(app, BasTabListPresenter.class)).setup().get();
        assertTrue(shows(list.getWindow().getDecorView(), "2026-12-03"));
        pickType(list, "活跃类");
        showList(list);
        assertTrue(shows(list.findViewById(R.id.sol_scrollPanel), "音乐客户端"));
        ((RecyclerView) list.findViewById(R.id.sol_contentRLV)).getChildAt(1).findViewById(R.id.sol_itemContainer).performClick();
        View chart = next();
        assertTrue(shows(chart.findViewById(R.id.sol_product_header), "音乐客户端") && shows(chart, "2026/12/01"));
    }

    /** The list panel, switched to from the chart as the user taps the panel switcher. */
    private static void showList(Activity screen) {
        if (!screen.findViewById(R.id.sol_list_panel).isShown()) screen.findViewById(R.id.sol_panel_switcher).performClick();
    }

    /** Picks the data type in the filter's first column, as the user taps it. */
    private static void pickType(Activity screen, String name) throws InterruptedException {
        screen.findViewById(R.id.sol_optTab1).performClick();
        View keys = screen.findViewById(R.id.sol_recyclerView);
        assertTrue(SolutionTestSupport.await(() -> showsText(keys, name)));
        ReportJobs.tap(keys, name);
    }

    @Test
    public void keyClientAndStrategicTabsListTheirAppsAndARowOpensItsTrendChart() throws Exception {
        BasTabListPresenter list = Robolectric.buildActivity(BasTabListPresenter.class, new Intent(app, BasTabListPresenter.class)).setup().get();
        assertTrue(shows(list.getWindow().getDecorView(), "2026-12-03"));
        pickType(list, "重点客户端");
        showList(list);
        assertTrue(shows(list.findViewById(R.id.sol_scrollPanel), "阅读客户端"));
        pickType(list, "战略指标");
        showList(list);
        assertTrue(shows(list.findViewById(R.id.sol_scrollPanel), "音乐客户端"));
        assertTrue(shows(list.findViewById(R.id.sol_scrollPanel), "35.60%"));   // its average active rate
        ((RecyclerView) list.findViewById(R.id.sol_contentRLV)).getChildAt(1).findViewById(R.id.sol_itemContainer).performClick();
        View chart = next();
        assertTrue(shows(chart.findViewById(R.id.sol_product_header), "音乐客户端") && shows(chart, "2026/12/02"));
    }

    @Test
    public void fullCaliberTabShowsTheMonthBeforeAndKeepsItsOwnTableWhenPickedAgain() throws Exception {
        BasTabListPresenter list = Robolectric.buildActivity(BasTabListPresenter.class, new Intent(app, BasTabListPresenter.class)).setup().get();
        assertTrue(shows(list.getWindow().getDecorView(), "2026-12-03"));
        pickType(list, "平台全产品");
        showList(list);
        assertTrue(shows(list.findViewById(R.id.sol_scrollPanel), "游戏客户端"));
        pickType(list, "平台全产品");   // the type shown, picked again: its filter applied
        assertEquals("平台全产品", ((TextView) list.findViewById(R.id.sol_scrollPanel).findViewById(R.id.sol_fix_left_month_business_tv)).getText().toString());
    }

    /** The health-score index with the panel picked as the user picks it: the option header's column, then the option's row in its pop-up. */
    private View panel(int list, int position, int id) throws InterruptedException {
        BasSecondIndexPresenter index = Robolectric.buildActivity(BasSecondIndexPresenter.class, new Intent(app, BasSecondIndexPresenter.class)).setup().get();
        index.findViewById(list == 3002 ? R.id.sol_btn_option_middle : R.id.sol_btn_option_right).performClick();
        ListView options = Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(list == 3002 ? R.id.sol_option_middle_list : R.id.sol_option_right_list);
        assertTrue(SolutionTestSupport.await(() -> options.getChildAt(position) != null));
        options.getChildAt(position).findViewById(R.id.sol_itemTv).performClick();
        return index.findViewById(id);
    }

    @Test
    public void keyClientPanelShowsItsClients() throws Exception {
        assertTrue(shows(panel(3002, 0, R.id.sol_bas_emphasis_client_view), "视频客户端"));
    }

    @Test
    public void platformPanelShowsItsClients() throws Exception {
        assertTrue(shows(panel(3002, 1, R.id.sol_bas_platform_all_pro_view), "视频客户端"));
    }

    @Test
    public void complaintPanelShowsItsCompanies() throws Exception {
        assertTrue(shows(panel(2002, 0, R.id.sol_bas_server_target_view), "北京公司"));
    }

    @Test
    public void reductionPanelShowsItsBusinesses() throws Exception {
        assertTrue(shows(panel(2002, 1, R.id.sol_bas_balance_target_view), "视频会员"));
    }

    @Test
    public void dailyTrendRowsOpenNothing() throws Exception {
        BasTabListPresenter list = Robolectric.buildActivity(BasTabListPresenter.class, new Intent(app, BasTabListPresenter.class)).setup().get();
        assertTrue(shows(list.getWindow().getDecorView(), "2026-12-03"));
        showList(list);
        RecyclerView rows = list.findViewById(R.id.sol_scrollPanel).findViewById(R.id.sol_contentRLV);
        assertTrue(SolutionTestSupport.await(() -> rows.findViewHolderForAdapterPosition(0) != null));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sol_itemContainer).performClick();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void healthScoreIndexShowsTheLatestMonthWithScores() throws Exception {
        View index = open(BasSecondIndexPresenter.class, new Intent());
        assertTrue(shows(index, "视频客户端"));
        assertEquals("2026/11", ((TextView) index.findViewById(R.id.sol_tv_calendar)).getText().toString());
    }

    @Test
    public void aPickedMonthShowsThatMonthsScoresAlone() throws Exception {
        View index = open(BasSecondIndexPresenter.class, new Intent()).findViewById(R.id.sol_bas_healthy_score_view);
        assertTrue(shows(index, "视频客户端"));
        ((BasHealthyScoreView) index).onTimeSelect(new SimpleDateFormat("yyyy/MM").parse("2026/10"), null);
        assertTrue(shows(index, "游戏客户端"));
        assertFalse(showsText(index, "视频客户端"));
    }
}

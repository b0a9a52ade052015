package cn.zendarel.garnet_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.amber.presenter.AmberDetailContainerPresenter;
import cn.zendarel.garnet_data.mvp.amber.presenter.AppNormDetailPresenter;
import cn.zendarel.garnet_data.mvp.amber.presenter.DetailDataPresenter;
import cn.zendarel.garnet_data.mvp.amber.presenter.OverviewPresenter;
import cn.zendarel.garnet_data.mvp.amber.presenter.Topic2Presenter;
import cn.zendarel.garnet_data.mvp.amber.presenter.UemDetailListPresenter;
import cn.zendarel.garnet_data.mvp.bas.presenter.experience_test.ExperienceTestPresenter;
import cn.zendarel.garnet_data.mvp.bas.presenter.news.BasFullScreenChartPresenter;
import cn.zendarel.garnet_data.mvp.bas.presenter.second.BasSecondIndexPresenter;
import cn.zendarel.garnet_data.mvp.bas.presenter.user_center.UserCenterPresenter;
import cn.zendarel.garnet_data.mvp.bas.presenter.user_center.UserCenterPresenter2;
import cn.zendarel.garnet_data.mvp.bas.presenter.news.BasTabListPresenter;
import cn.zendarel.garnet_data.mvp.opera.presenter.OperAlertDistributionPresenter;
import cn.zendarel.garnet_data.mvp.datafragcontainermarket.presenter.DataFragContainerMarketPresenter;
import cn.zendarel.garnet_data.mvp.dats.presenter.DatsHomePresenter;
import cn.zendarel.garnet_data.mvp.dats.presenter.auto_dats.AutoDatsIndexPresenter;
import cn.zendarel.garnet_data.mvp.dats.presenter.auto_dats.AutoDatsPresenter;
import cn.zendarel.garnet_data.mvp.index.IndexPresenter;
import cn.zendarel.garnet_data.mvp.opera.presenter.OperWeekReportPresenter;
import cn.zendarel.garnet_data.mvp.dats.presenter.DatsIndexAllPresenter;
import cn.zendarel.garnet_data.mvp.dats.presenter.DatsIndexPresenter;
import cn.zendarel.garnet_data.mvp.opera.presenter.OperIndexPresenter;
import cn.zendarel.garnet_data.mvp.opera.presenter.OperIndexPresenter2;
import cn.zendarel.garnet_data.mvp.opera.presenter.OpenTodayWarnPresenter;
import cn.zendarel.garnet_data.mvp.opera.presenter.OperResourceUseRatePresenter;

import com.github.mikephil.charting_old.charts.Chart;
import com.zendarel.impression.R;
import com.zendarel.impression.permission.PluginPermission;
import com.zendarel.solution.SolutionTestSupport;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The garnet dashboards, started as the app starts them (with the extras their callers pass), showing the
 * server stand-in's data: operations (index, equipment, network devices, resource use), data access
 * (dats, dial tests) and the user experience; a chart counts as showing the labels of its data.
 */
@RunWith(RobolectricTestRunner.class)
public class GarnetScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = SolutionTestSupport.register();
    }

    static boolean shows(View root, String text) throws InterruptedException {
        return SolutionTestSupport.await(() -> showsText(root, text));
    }

    static boolean showsText(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof Chart && ((Chart) view).getData() != null && ((Chart) view).getData().getXVals().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private View open(Class<? extends Activity> c, Intent extras) {
        return Robolectric.buildActivity(c, extras.setClass(app, c)).setup().get().getWindow().getDecorView();
    }

    /** Opens the screen that the last action started, with the extras it was given. */
    private View next() throws Exception {
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        return open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
    }

    /** Taps the view {@code target} in row {@code row} of a list once the row is laid out. */
    static boolean tapsRow(View root, int list, int row, int target) throws InterruptedException {
        RecyclerView rows = root.findViewById(list);
        return SolutionTestSupport.await(() -> rows.findViewHolderForAdapterPosition(row) != null)
                && rows.findViewHolderForAdapterPosition(row).itemView.findViewById(target).performClick();
    }

    /** Taps a row of a fixed table once its rows are laid out. */
    static boolean tapsTableRow(View root, int table, int row) throws InterruptedException {
        return tapsRow(root.findViewById(table), R.id.sol_contentRLV, row, R.id.sol_itemContainer);
    }

    private static View host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        return host.getWindow().getDecorView();
    }

    /** The operations home's counts, once loaded: the 12 hosts of the host list and their network devices; 530 open and 83 done work orders. */
    static boolean countsTheHosts(View root) throws InterruptedException {
        return SolutionTestSupport.await(() -> "12".equals(text(root, R.id.sol_tv_server_count)) && "12".equals(text(root, R.id.sol_tv_netdevice_count))
                && "613".equals(text(root, R.id.sol_tv_engine_count)));
    }

    private static String text(View root, int id) {
        TextView count = root.findViewById(id);
        return count == null ? null : count.getText().toString();
    }

    @Test
    public void operationsIndexCountsTheServers() throws Exception {
        assertTrue(countsTheHosts(open(OperIndexPresenter.class, new Intent())));
    }

    @Test
    public void operationsTabCountsTheServers() throws Exception {
        assertTrue(countsTheHosts(host(new OperIndexPresenter2())));
    }

    @Test
    public void serverEquipmentRowOpensTheRoomsBusinessSystems() throws Exception {
        open(OperIndexPresenter.class, new Intent()).findViewById(R.id.sol_warn_server_lyt).performClick();
        View list = next();
        assertTrue(shows(list, "北京一号机房"));
        assertTrue(tapsRow(list, R.id.sol_eqm_rcv, 1, R.id.sol_oper_em_clickable_layout));
        assertTrue(shows(next(), "用户中心"));
    }

    @Test
    public void networkDeviceRowsOpenTheBrandsAndTheirDevices() throws Exception {
        open(OperIndexPresenter.class, new Intent()).findViewById(R.id.sol_warn_net_lyt).performClick();
        View list = next();
        assertTrue(shows(list, "北京一号机房"));
        assertTrue(tapsRow(list, R.id.sol_eqm_rcv, 0, R.id.sol_oper_em_clickable_layout));
        View brands = next();
        assertTrue(shows(brands, "浪潮"));
        assertTrue(tapsRow(brands, R.id.sol_recyclerView, 0, R.id.sol_ll_line));
        assertTrue(shows(next(), "华为"));
    }

    @Test
    public void detailDataRowOpensTheAppsFigures() throws Exception {
        assertTrue(tapsTableRow(open(DetailDataPresenter.class, new Intent()), R.id.sol_scrollPanel, 1));
        assertTrue(shows(next(), "857.2"));
    }

    @Test
    public void todayWarningsChartTheBusinessModules() throws Exception {
        assertTrue(shows(open(OpenTodayWarnPresenter.class, new Intent()), "用户模块"));
    }

    @Test
    public void dataContainerOpensTheOneGrantedOperationsTab() throws Exception {
        PluginPermission.getPermission().addPermission(1400, 1);
        View screen = open(DataFragContainerMarketPresenter.class, new Intent().putExtra("redseayunwei", 1));
        assertTrue(countsTheHosts(screen));
        assertEquals(View.GONE, ((TabHost) screen.findViewById(R.id.sol_mf_tabhost)).getTabWidget().getVisibility());
    }

    @Test
    public void overviewOpensTheTopicPageAndItsBackButtonClosesIt() throws Exception {
        host(new OverviewPresenter()).findViewById(R.id.sol_iv_helper_udpg_index).performClick();
        Activity topic = Robolectric.buildActivity(Topic2Presenter.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(shows(topic.getWindow().getDecorView(), topic.getString(R.string.sol_udpg_topic2_title)));
        topic.findViewById(R.id.sol_btn_back_amber_container).performClick();
        assertTrue(topic.isFinishing());
    }

    @Test
    public void resourceUseOffersTheBusinessSystems() throws Exception {
        assertTrue(shows(open(OperResourceUseRatePresenter.class, new Intent()), "计费系统"));
    }

    @Test
    public void dataAccessOverviewShowsTheTotals() throws Exception {
        assertTrue(shows(open(DatsIndexAllPresenter.class, new Intent()), "38"));
    }

    @Test
    public void dataAccessIndexShowsTheOrderAndARowOpensItsProduct() throws Exception {
        View index = open(DatsIndexPresenter.class, new Intent().putExtra("title", "数据接入"));
        assertTrue(shows(index, "第一批") && shows(index, "彩铃业务"));
        assertTrue(tapsTableRow(index, R.id.sol_dats_fix_table, 0));
        assertTrue(shows(next(), "业务"));
    }

    @Test
    public void experienceOverviewShowsTheAppCount() throws Exception {
        assertTrue(shows(host(new OverviewPresenter()), "76"));
    }

    @Test
    public void weekReportComparesWithTheWeekBefore() throws Exception {
        assertTrue(shows(open(OperWeekReportPresenter.class, new Intent()), "92.3%"));
    }

    /** The name in the list's first row on screen (null before the rows are laid out). */
    private static String firstRowName(RecyclerView rows) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.sol_oper_tv_item_name);
            if (name != null) return name.getText().toString();
        }
        return null;
    }

    @Test
    public void weekReportSortsByThisWeekWhenItsColumnIsTapped() throws Exception {
        View week = open(OperWeekReportPresenter.class, new Intent());
        assertTrue(shows(week, "92.3%"));
        RecyclerView rows = week.findViewById(R.id.sol_rcv);
        assertTrue(SolutionTestSupport.await(() -> "计费系统".equals(firstRowName(rows))));
        week.findViewById(R.id.sol_opert_ll_item_this_week_title).performClick();
        assertTrue(SolutionTestSupport.await(() -> "用户中心".equals(firstRowName(rows))));
    }

    @Test
    public void dataAccessTabShowsTheTotals() throws Exception {
        assertTrue(shows(host(new DatsHomePresenter()), "38"));
    }

    @Test
    public void dataIndexOpensTheGrantedTabs() throws Exception {
        PluginPermission.getPermission().clearPermission();
        PluginPermission.getPermission().addPermission(1400, 1);
        View index = host(new IndexPresenter());
        assertTrue(countsTheHosts(index));
        assertFalse(showsText(index, app.getString(R.string.sol_main_str_big_video)));   // its bit 64 is not granted
    }

    @Test
    public void healthScoreRowOpensItsDetailScores() throws Exception {
        View scores = open(BasSecondIndexPresenter.class, new Intent()).findViewById(R.id.sol_bas_healthy_score_view);
        scores.findViewById(R.id.sol_panel_switcher).performClick();
        RecyclerView rows = scores.findViewById(R.id.sol_rcv);
        assertTrue(SolutionTestSupport.await(() -> rows.findViewHolderForAdapterPosition(0) != null));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(shows(next(), "活跃用户"));
    }

    @Test
    public void experienceDetailTabShowsTheActiveUsers() throws Exception {
        assertTrue(shows(host(new UemDetailListPresenter()), "857.2"));
    }

    /** The survey's figures, its hourly chart on screen, and the month trend charted after it. */
    private static boolean surveyShown(View screen) throws InterruptedException {
        return shows(screen, "857.2") && shows(screen, "05:00") && shows(screen, "2026-11")
                && screen.findViewById(R.id.sol_mYesterdayLine).getGlobalVisibleRect(new Rect());
    }

    @Test
    public void appNormDetailChartsTheActiveUsers() throws Exception {
        assertTrue(surveyShown(open(AppNormDetailPresenter.class, new Intent().putExtra("title", "视频客户端").putExtra("data_id", 1))));
    }

    @Test
    public void experienceContainerOpensOnTheDetailTab() throws Exception {
        assertTrue(surveyShown(open(AmberDetailContainerPresenter.class, new Intent().putExtra("index", 1))));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void dialTestIndexChartsTheProductsAndARowOpensItsDays() throws Exception {
        View index = open(AutoDatsIndexPresenter.class, new Intent());
        assertTrue(shows(index, "短信验证码登录"));
        assertTrue(tapsTableRow(index, R.id.sol_auto_dats_index_fix_table, 1));
        assertTrue(shows(next(), ":00"));
    }

    /** 成功率's header, tapped, sorts its column and shows the sort's arrow, not the unsorted one. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void dialTestIndexSuccessRateHeaderShowsItsSortArrow() throws Exception {
        View index = open(AutoDatsIndexPresenter.class, new Intent());
        assertTrue(shows(index, "短信验证码登录"));
        TextView rate = index.findViewById(R.id.sol_tv_title_success_rate);
        rate.performClick();
        assertEquals(R.mipmap.sol_sort_small_arraw_down, Shadows.shadowOf(rate.getCompoundDrawables()[2]).getCreatedFromResId());
    }

    @Test
    public void dialTestTabChartsTheProducts() throws Exception {
        assertTrue(shows(host(new AutoDatsPresenter()), "短信验证码登录"));
    }

    @Test
    public void experienceTestTabChartsTheCompaniesAndAnIncreaseRowOpensItsQuestions() throws Exception {
        View tab = host(new ExperienceTestPresenter());
        assertTrue(shows(tab, "北京公司"));
        ((ViewGroup) tab.findViewById(R.id.sol_bas_test_index_tab)).getChildAt(1).performClick();
        assertTrue(tapsTableRow(tab, R.id.sol_bas_test_index_bottom_datalist, 0));
        assertTrue(shows(next(), "公司"));
    }

    @Test
    public void userCenterOpensItsChartFullScreen() throws Exception {
        Activity center = Robolectric.buildActivity(UserCenterPresenter.class, new Intent(app, UserCenterPresenter.class)).setup().get();
        center.findViewById(R.id.sol_usercenter_fullscreen_img).performClick();
        Intent started = Shadows.shadowOf(center).getNextStartedActivity();
        View full = Robolectric.buildActivity(BasFullScreenChartPresenter.class, started).setup().get().getWindow().getDecorView();
        assertTrue(shows(full, center.getString(R.string.sol_user_center_login_chart_title)));
    }

    @Test
    public void userCenterTabChartsTheLoginDays() throws Exception {
        assertTrue(shows(host(new UserCenterPresenter2()), "12-02"));
    }

    @Test
    public void alertDistributionListsTheBusinessModules() throws Exception {
        assertTrue(shows(open(OperAlertDistributionPresenter.class, new Intent()), "内容模块"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void experienceContainerRanksTheAppsAndARowOpensItOnTheDetailTab() throws Exception {
        View container = open(AmberDetailContainerPresenter.class, new Intent());
        assertTrue(shows(container, "阅读客户端"));
        assertTrue(tapsTableRow(container, R.id.sol_scrollPanel, 0));
        assertTrue(shows(container.findViewById(R.id.sol_tv_title_amber_container), "视频客户端"));
    }

    @Test
    public void businessAnalysisHeadsTheTableWithTheTrendDays() throws Exception {
        assertTrue(shows(open(BasTabListPresenter.class, new Intent()), "2026-12-03"));
    }
}

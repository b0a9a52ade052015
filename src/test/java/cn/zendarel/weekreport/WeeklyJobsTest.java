package cn.zendarel.weekreport;

import static com.zendarel.solution.SolutionTestSupport.await;
import static cn.zendarel.weekreport.ReportJobs.open;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.zendarel.weekreport.bean.WeeklyProjectContent;
import cn.zendarel.weekreport.dialog.ProjectSelectDialogFragment;
import cn.zendarel.weekreport.dialog.TipDialogFragment;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportCache;
import cn.zendarel.weekreport.mvp.presenter.WeekReportEditPresenter;
import cn.zendarel.weekreport.mvp.presenter.WeekSendToWhomPresenter;
import cn.zendarel.weekreport.mvp.presenter.WeeklyGuideActivity;
import cn.zendarel.weekreport.mvp.presenter.WeeklyHistoryPresenter;
import cn.zendarel.weekreport.mvp.presenter.WeeklyIndexActivity;
import cn.zendarel.weekreport.mvp.presenter.WeeklyReplyPresenter;
import cn.zendarel.weekreport.mvp.presenter.WeeklySearchPresenter;

import java.util.ArrayList;
import java.util.Arrays;

import com.zendarel.impression.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The week report: home with the leader's and the staff's tabs, history, reply, search, receivers, editing. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyJobsTest {

    @Before
    public void setUp() throws Exception {
        ReportJobs.signIn(false);
    }

    private static View index() throws Exception {
        View root = open(WeeklyIndexActivity.class, new Intent()).getWindow().getDecorView();
        assertTrue(await(() -> showsText(root, "上周")));
        return root;
    }

    private static View root(Class<? extends android.app.Activity> c, Intent extras) {
        return open(c, extras).getWindow().getDecorView();
    }

    @Test
    public void homeSignsInAndShowsTheLeadersTeam() throws Exception {
        View root = index();
        assertTrue(await(() -> ReportJobs.listsItems(root)));
    }

    @Test
    public void historyShowsTheMembersReports() throws Exception {
        index();
        View root = root(WeeklyHistoryPresenter.class, new Intent().putExtra("userId", "10003").putExtra("userName", "lina").putExtra("userNickName", "李娜"));
        assertTrue(await(() -> ReportJobs.listsItems(root)));
    }

    @Test
    public void replyScreenOpensForTheMember() throws Exception {
        index();
        View root = root(WeeklyReplyPresenter.class, new Intent().putExtra("replyObjectId", "10003").putExtra("replyObjectName", "lina")
                .putExtra("replyObjectNickName", "李娜"));
        assertTrue(await(() -> ReportJobs.listsItems(root)));
    }


    @Test
    public void searchAndReceiversListTheUsers() throws Exception {
        index();
        View search = root(WeeklySearchPresenter.class, new Intent().putExtra("searchType", "focus"));
        assertTrue(await(() -> ReportJobs.listsItems(search)));
        root(WeeklyGuideActivity.class, new Intent().putExtra("nameYInScreen", 100));
    }

    @Test
    public void receiversListTheUsers() throws Exception {
        index();
        View to = root(WeekSendToWhomPresenter.class, new Intent());
        assertTrue(await(() -> ReportJobs.listsItems(to)));
    }

    @Test
    public void editingAProjectOfThisWeek() throws Exception {
        WeeklyReportCache.INSTANCE.getOrCreateReport();
        WeeklyReportCache.INSTANCE.addCurrentWeekContent(new WeeklyProjectContent("数据平台"));
        View root = root(WeekReportEditPresenter.class, new Intent().putExtra("projectPosition", 0).putExtra("type", 0));
        assertTrue(await(() -> showsText(root, "数据平台")));
    }

    @Test
    public void staffDialogsShowTheProjectsAndTheTip() throws Exception {
        FragmentActivity a = open(FragmentActivity.class, new Intent());
        ProjectSelectDialogFragment select = new ProjectSelectDialogFragment();
        select.setProjectList(new ArrayList<>(Arrays.asList(new WeeklyProjectContent("运维工单"))));
        select.show(a.getSupportFragmentManager(), "projectSelect");
        assertTrue(await(() -> select.getDialog() != null && showsText(select.getDialog().getWindow().getDecorView(), "运维工单")));
        TipDialogFragment tip = new TipDialogFragment();
        tip.showTip("李娜", a.getSupportFragmentManager());
        assertTrue(await(() -> tip.getDialog() != null && showsText(tip.getDialog().getWindow().getDecorView(), "李娜")));
    }
}

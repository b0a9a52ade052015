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
    public void replyNeedsContentThenReachesTheMember() throws Exception {
        index();
        android.app.Activity reply = open(WeeklyReplyPresenter.class, new Intent().putExtra("replyObjectId", "10003").putExtra("replyObjectName", "lina")
                .putExtra("replyObjectNickName", "李娜"));
        android.support.v7.widget.RecyclerView members = reply.findViewById(R.id.sol_rv_weekly_reply_member);
        assertTrue(await(() -> members.getAdapter() != null && members.getAdapter().getItemCount() > 0));   // the members, not the quick replies
        ((android.widget.CheckBox) reply.findViewById(R.id.sol_cb_weekly_reply)).setChecked(true);
        reply.findViewById(R.id.sol_btn_weekly_reply_send).performClick();
        assertEquals(reply.getString(R.string.sol_select_reply_content1), String.valueOf(ShadowToast.getTextOfLatestToast()));
        ((android.widget.EditText) reply.findViewById(R.id.sol_et_weekly_reply)).setText("收到，继续跟进");
        reply.findViewById(R.id.sol_btn_weekly_reply_send).performClick();
        assertTrue(await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && showsText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "lina")));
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

    @Test
    public void aSentReportIsStoredAndComesBackInTheHistory() throws Exception {
        index();   // signs in: the staff tab reads the session and the role
        View staff = ReportJobs.host(new cn.zendarel.weekreport.mvp.presenter.WeeklyStaffPresenter());
        assertTrue(await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));   // the draft has loaded
        cn.zendarel.weekreport.bean.WeeklyWorkDetail work = new cn.zendarel.weekreport.bean.WeeklyWorkDetail();
        work.setWorkContent("完成主机容量评估");
        WeeklyProjectContent project = new WeeklyProjectContent("容量评估");
        project.setWorkContents(new ArrayList<>(Arrays.asList(work)));
        WeeklyReportCache.INSTANCE.addCurrentWeekContent(project);
        cn.zendarel.weekreport.bean.WeeklyItemDetail.ReceiveUserInfo lina = new cn.zendarel.weekreport.bean.WeeklyItemDetail.ReceiveUserInfo();
        lina.setReceive_user_id("10003");
        lina.setReceive_user_name("lina");
        if (WeeklyReportCache.INSTANCE.getOrCreateReport().getReceive_list() == null) WeeklyReportCache.INSTANCE.getOrCreateReport().setReceive_list(new ArrayList<>());
        WeeklyReportCache.INSTANCE.getOrCreateReport().getReceive_list().add(lina);

        staff.findViewById(R.id.sol_btn_weekly_index_commit).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> showsText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "commit success")));
        // the user's history, as the history screen asks for it, holds the report
        Object history = cn.zendarel.weekreport.api.WeekReportService.getInstance().getApi().getUserWeekReportDetail(
                cn.zendarel.weekreport.mvp.cache.WeeklyReportModel.getInstance().getStartMonth(), "", "", "10001", 1, 100).toBlocking().first();
        assertTrue(new com.google.gson.Gson().toJson(history).contains("完成主机容量评估"));
    }
}

package cn.zendarel.weekreport;

import static cn.zendarel.weekreport.ReportJobs.find;
import static cn.zendarel.weekreport.ReportJobs.next;
import static cn.zendarel.weekreport.ReportJobs.tap;
import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.zendarel.weekreport.mvp.cache.WeeklyReportModel;
import cn.zenbevo.cmss.mcoa.main.MainActivity;

import com.zendarel.impression.R;

import java.util.Collections;

import moa.server.Stored;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The week report, from the training host's tab: a member writes and sends a report, the leader reads and replies. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyJobsTest {

    private static Activity weekReport(String user, String password) throws Exception {
        MainActivity main = ReportJobs.signIn(user, password);
        return ReportJobs.trainingTab(main, main.getString(R.string.sol_week_report));
    }

    private static boolean dialogShows(String text) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static View popup(Activity screen) {
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    private static void type(RecyclerView rows, int row, String text) {
        ((EditText) rows.getChildAt(row).findViewById(R.id.sol_et_week_report_item_edit_input)).setText(text);
    }

    @Test
    public void aMemberWritesTwoItemsPicksTheReceiverSendsAndFindsTheReportInTheHistory() throws Exception {
        Activity host = weekReport("zhaolei", "Zl#2026pass");
        View page = host.getWindow().getDecorView();
        assertTrue(await(() -> showsText(page, "本周工作") && showsText(page, " 至 ")));

        tap(page, "提交周报");   // nothing written yet
        assertTrue(await(() -> dialogShows(host.getString(R.string.sol_no_current_content))));
        assertTrue(await(() -> !dialogShows(host.getString(R.string.sol_no_current_content))));   // the tip goes by itself

        tap(page, "+ 添加本周工作");
        assertTrue(await(() -> dialogShows("数据平台")));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "数据平台");
        Activity editor = next(host);
        RecyclerView rows = editor.findViewById(R.id.sol_rv_week_report_edit_content);
        type(rows, 0, "完成接口联调");
        tap(editor.getWindow().getDecorView(), "+ 添加一条");
        type(rows, 1, "编写测试用例");
        tap(editor.getWindow().getDecorView(), "完成");
        ReportJobs.closed(editor);
        assertTrue(await(() -> showsText(page, "完成接口联调") && showsText(page, "编写测试用例")));

        tap(page, "提交周报");   // no receiver yet
        assertTrue(await(() -> dialogShows(host.getString(R.string.sol_no_receiver))));
        assertTrue(await(() -> !dialogShows(host.getString(R.string.sol_no_receiver))));

        tap(page, "+ 添加");
        Activity receivers = next(host);
        assertTrue(await(() -> find(receivers.getWindow().getDecorView(), "zhangwei") != null));
        tap(receivers.getWindow().getDecorView(), "zhangwei");
        tap(receivers.getWindow().getDecorView(), "完成");
        ReportJobs.closed(receivers);
        assertTrue(await(() -> find(page.findViewById(R.id.sol_rv_week_report_send_to), "zhangwei") != null));

        tap(page, "提交周报");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> dialogShows(host.getString(R.string.sol_commit_success))));
        assertTrue(await(() -> !showsText(page, "完成接口联调")));   // the sent report leaves the page

        tap(page, "更多");
        tap(popup(host), host.getString(R.string.sol_history));
        View history = next(host).getWindow().getDecorView();
        assertTrue(await(() -> showsText(history, "完成接口联调") && showsText(history, "编写测试用例")));
    }

    @Test
    public void aLineTypedKeyByKeyStaysWholeWhenTheEditorAddsARow() throws Exception {
        Activity host = weekReport("zhaolei", "Zl#2026pass");
        View page = host.getWindow().getDecorView();
        assertTrue(await(() -> showsText(page, "本周工作")));
        tap(page, "+ 添加本周工作");
        assertTrue(await(() -> dialogShows("数据平台")));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "数据平台");
        Activity editor = next(host);
        EditText input = ((RecyclerView) editor.findViewById(R.id.sol_rv_week_report_edit_content)).getChildAt(0)
                .findViewById(R.id.sol_et_week_report_item_edit_input);
        for (char c : "修复3 个缺陷".toCharArray()) input.append(String.valueOf(c));
        tap(editor.getWindow().getDecorView(), "+ 添加一条");
        tap(editor.getWindow().getDecorView(), "完成");
        ReportJobs.closed(editor);
        assertTrue(await(() -> showsText(page, "修复3 个缺陷")));
    }

    @Test
    public void aTipOutlivesABreakAndADraftLeftOnTheScreenComesBack() throws Exception {
        MainActivity main = ReportJobs.signIn("zhaolei", "Zl#2026pass");
        int observers = WeeklyReportModel.getInstance().countObservers();   // those of the screens that earlier cases left open
        Activity host = ReportJobs.trainingTab(main, main.getString(R.string.sol_week_report));
        View page = host.getWindow().getDecorView();
        assertTrue(await(() -> showsText(page, "本周工作")));
        tap(page, "提交周报");   // nothing written yet: the tip shows, and the user switches apps at once
        assertTrue(dialogShows(host.getString(R.string.sol_no_current_content)));
        ReportJobs.away(host, 3);
        assertTrue(!dialogShows(host.getString(R.string.sol_no_current_content)));
        tap(page, "提交周报");
        assertTrue(await(() -> dialogShows(host.getString(R.string.sol_no_current_content))));

        tap(page, "+ 添加本周工作");
        assertTrue(await(() -> dialogShows("数据平台")));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "数据平台");
        Activity editor = next(host);
        type(editor.findViewById(R.id.sol_rv_week_report_edit_content), 0, "整理需求文档");
        tap(editor.getWindow().getDecorView(), "完成");
        ReportJobs.closed(editor);
        host.onBackPressed();   // the user leaves the week report with the draft unsent
        ReportJobs.closed(host);
        assertEquals(observers, WeeklyReportModel.getInstance().countObservers());   // the closed screen's presenters are let go

        View again = ReportJobs.trainingTab(main, main.getString(R.string.sol_week_report)).getWindow().getDecorView();
        assertTrue(await(() -> showsText(again, "整理需求文档")));
        Stored.list("drafts", Collections.singletonMap("owner", "10010")).forEach(d -> d.addProperty("owner", ""));   // the next case begins with none
    }

    @Test
    public void theLeaderReadsTheTeamsReportsAndReplies() throws Exception {
        Activity host = weekReport("zhangwei", "Zw#2026pass");
        View page = host.getWindow().getDecorView();
        assertTrue(await(() -> find(page, "lina") != null && showsText(page, "完成月报接口联调")));

        View card = find(page, "lina");
        while (card.getId() != R.id.sol_ll_item_weekly_leader_card) card = (View) card.getParent();
        card.performLongClick();
        tap(popup(host), host.getString(R.string.sol_reply));
        Activity reply = next(host);
        View replyPage = reply.getWindow().getDecorView();
        assertTrue(await(() -> ReportJobs.listsItems(replyPage.findViewById(R.id.sol_rv_weekly_reply_member))));
        tap(replyPage, "发送");   // no content chosen
        assertEquals(host.getString(R.string.sol_select_reply_content1), String.valueOf(ShadowToast.getTextOfLatestToast()));
        tap(replyPage, "收到");
        tap(replyPage, "发送");
        assertTrue(await(() -> dialogShows(host.getString(R.string.sol_reply_complete) + "lina")));

        tap(page, "lina");   // the member's history holds the reply
        View history = next(host).getWindow().getDecorView();
        assertTrue(await(() -> showsText(history, "zhangwei回复:收到")));
    }
}

package cn.zendarel.spms;

import static cn.zendarel.weekreport.ReportJobs.find;
import static cn.zendarel.weekreport.ReportJobs.next;
import static cn.zendarel.weekreport.ReportJobs.tap;
import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.picture;
import static com.zendarel.solution.SolutionTestSupport.scrollTo;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import cn.zendarel.weekreport.ReportJobs;
import cn.zenbevo.cmss.mcoa.main.MainActivity;

import com.zendarel.frame.http.download.DownloadService;
import com.zendarel.impression.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The SPMS mini-app from the work tab's 运维 entry, signed in as zhangwei: operation orders and business requirements. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h960dp")   // a tall phone: every row of the lists is on the screen
public class SpmsJobsTest {

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** A screen that finished with a result hands it to the screen that asked for it, as the system does. */
    static void back(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void aTroubleOrdersRowOpensItsDetailAndIsHandedToAResourceManager() throws Exception {
        MainActivity main = ReportJobs.signIn("zhangwei", "Zw#2026pass");
        Activity index = ReportJobs.workEntry(main, "运维");
        tap(root(index), "运维工单");
        Activity orders = next(index);
        assertTrue(await(() -> showsText(root(orders), "待办(1)") && showsText(root(orders), "待处理")));
        assertTrue(showsText(root(orders), "申请人：") && showsText(root(orders), "李娜"));
        picture(root(orders), "spms-orders");
        tap(root(orders), "业务系统：计费系统");
        Activity detail = next(orders);
        assertTrue(await(() -> showsText(root(detail), "计费库CPU使用率过高")));

        Activity handler = handOn(detail, "转交", "王强", "请王强处理");
        assertEquals("提交成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        tap(root(index), "运维工单");   // now on 王强's to-do list, and on the caller's done list
        Activity again = next(index);
        assertTrue(await(() -> showsText(root(again), "待办(0)") && showsText(root(again), "已办(2)")));

        tapOnScreen(again, "程序变更");   // a program order opens with its fields, notified companies and attachments
        assertTrue(await(() -> onScreen(root(again), "业务系统：计费系统") != null));
        tapOnScreen(again, "业务系统：计费系统");
        Activity program = next(again);
        assertTrue(await(() -> showsText(root(program), "计费系统V2.3上线") && showsText(root(program), "修复账单合并错误")));
        android.widget.ExpandableListView sections = program.findViewById(R.id.sol_elv_order_detail);
        sections.setSelection(sections.getCount() - 1);   // the user scrolls down to the attachments
        assertTrue(await(() -> showsText(root(program), "计费V2.3变更脚本.sql") && besideItsLabel(root(program), "通知方式", "短信")));
        picture(root(program), "spms-program-order");
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/data/spms/bill-2.3-rollback.docx")),
                Files.readAllBytes(download(program, "计费V2.3回退方案.docx").toPath())));
        passWith(program, "脚本已审核");   // passed on to 变更审批, its OA审批人 王强's
        assertTrue(await(() -> onScreen(root(again), "业务系统：计费系统") == null && onScreen(root(again), "业务系统：视频点播") != null));
        tapOnScreen(again, "业务系统：视频点播");   // one returned to him is submitted again: back to the one who returned it
        Activity returned = next(again);
        assertTrue(await(() -> find(root(returned), "重新提交") != null && find(root(returned), "作废") != null));
        assertTrue(historyShows(returned, "转码参数未附回退方案", "驳回"));   // who returned it, and why
        tap(root(returned), "重新提交");
        Activity resubmit = next(returned);
        ((EditText) resubmit.findViewById(R.id.sol_etv_operation_handler_input)).setText("码率已调整");
        tap(root(resubmit), "提交");
        assertTrue(await(resubmit::isFinishing));
        back(resubmit, returned);
        assertTrue(await(() -> onScreen(root(again), "业务系统：视频点播") == null));
        tapOnScreen(again, onScreen(root(again), "已办(2)") != null ? "已办(2)" : "已办(3)");   // (3) after the returns' walk
        assertTrue(await(() -> onScreen(root(again), "业务系统：计费系统") != null && onScreen(root(again), "业务系统：视频点播") != null));
        tapOnScreen(again, "业务系统：视频点播");
        assertTrue(historyShows(next(again), "码率已调整", "重新提交"));
    }

    @Test
    public void aHostOrdersUsageLinkOpensItsSystemsHostsAndItIsPassedToTheHostPreparer() throws Exception {
        MainActivity main = ReportJobs.signIn("zhangwei", "Zw#2026pass");
        Activity orders = hostOrders(main);
        assertTrue(await(() -> onScreen(root(orders), "业务系统：计费系统") != null));
        tapOnScreen(orders, "业务系统：计费系统");
        Activity detail = next(orders);
        assertTrue(await(() -> find(root(detail), "资源使用情况") != null));
        picture(root(detail), "spms-host-order");
        tap(root(detail), "资源使用情况");
        Activity usage = next(detail);
        assertTrue(await(() -> showsText(root(usage), "10.0.0.12") && showsText(root(usage), "81.2")));
        usage.onBackPressed();

        Activity handler = handOn(detail, "通过", "王强", "请王强准备主机");   // passed on to the host preparer
        back(handler, detail);
        assertTrue(await(() -> onScreen(root(orders), "待办(0)") != null && onScreen(root(orders), "已办(1)") != null));
        tapOnScreen(orders, "我发起的(2)");   // on his own list the two host orders that he applied for
        assertTrue(await(() -> onScreen(root(orders), "业务系统：视频点播") != null && onScreen(root(orders), "业务系统：门户网站") != null));
        tapOnScreen(orders, "已办(1)");
        assertTrue(await(() -> onScreen(root(orders), "业务系统：计费系统") != null));
        for (int i = 0; i < 120; i++) {   // and stays there for 3 s: the done list is not loaded again and again
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            assertTrue(onScreen(root(orders), "已办(1)") != null && onScreen(root(orders), "业务系统：计费系统") != null);
        }
        picture(root(orders), "spms-host-order-done");

        tapOnScreen(orders, "网络变更");   // the network order, passed at 网络审批, stays his at 资源分配: its lock and IP filling
        assertTrue(await(() -> onScreen(root(orders), "业务系统：门户网站") != null));
        tapOnScreen(orders, "业务系统：门户网站");
        passWith(next(orders), "同意更换");
        assertTrue(await(() -> onScreen(root(orders), "暂无图表数据") != null));   // the reloaded tab opens on the sub-tab last picked, 已办
        tapOnScreen(orders, "待办(1)");
        assertTrue(await(() -> onScreen(root(orders), "资源分配") != null));
        tapOnScreen(orders, "业务系统：门户网站");
        Activity allot = next(orders);
        assertTrue(await(() -> find(root(allot), "锁定") != null && showsText(root(allot), "李娜") && besideItsLabel(root(allot), "业务IP", "10.1.0.21")));
        assertTrue(besideItsLabel(root(allot), "出口IP", "10.1.0.1"));
        for (String button : new String[]{"锁定", "解锁", "锁定"}) lock(allot, button);   // he locks it, unlocks it and locks it again
        picture(root(allot), "spms-net-order-locked");
        assertTrue(await(() -> onScreen(root(orders), "解锁") != null));   // his row reads 解锁 too
        tap(root(allot), "--");   // its public IP, not yet filled, is picked from the room's
        Activity ips = next(allot);
        assertTrue(await(() -> showsText(root(ips), "203.0.113.10")));
        tap(root(ips), "203.0.113.10");
        back(ips, allot);
        passWith(allot, "已分配公网IP");
        assertTrue(await(() -> onScreen(root(orders), "执行中") != null));   // at 执行中, still his, with the IP he picked
        tapOnScreen(orders, "业务系统：门户网站");
        Activity running = next(orders);
        assertTrue(await(() -> showsText(root(running), "203.0.113.10")));
        picture(root(running), "spms-net-order-running");

        // zhangwei signs out; 王强 signs in and finds it on his 待办 (beside one whose preparation failed and one at 资源审批)
        Activity hisOrders = hostOrders(signOutAndIn(main, "wangqiang", "Wq#2026pass"));
        assertTrue(await(() -> onScreen(root(hisOrders), "待办(3)") != null && onScreen(root(hisOrders), "业务系统：计费系统") != null));
        picture(root(hisOrders), "spms-host-order-handler");
        tapOnScreen(hisOrders, "业务系统：计费系统");   // he passes it on from 资源分配: still his, as its host preparer, at 主机准备
        passWith(next(hisOrders), "资源已分配");
        assertTrue(await(() -> onScreen(root(hisOrders), "主机准备") != null && onScreen(root(hisOrders), "待办(3)") != null));
        tapOnScreen(hisOrders, "业务系统：计费系统");
        Activity prepare = next(hisOrders);
        assertTrue(await(() -> showsText(root(prepare), "主机准备")));
        tap(root(prepare), "通过");
        assertEquals("请到web端操作", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(!handlerStarted(prepare));   // and no handling screen over it
        prepare.onBackPressed();

        // past 主机准备, done on the web end: an order whose preparation failed goes on by 下一步 (待验收), then 通过 twice
        tapOnScreen(hisOrders, "业务系统：视频点播");
        Activity failed = next(hisOrders);
        assertTrue(await(() -> find(root(failed), "通过") != null));
        assertTrue(await(() -> scrollTo(failed.findViewById(R.id.sol_elv_order_detail), "已提交主机准备")));   // its detail, with its history
        picture(root(failed), "spms-host-order-failed");
        assertTrue(find(root(failed), "转交") != null && find(root(failed), "驳回") == null);
        tap(root(failed), "转交");   // its centre hands it on: the chooser of the transfer users
        Activity transfer = next(failed);
        tap(root(transfer), "添加");
        Activity contacts = next(transfer);
        assertTrue(await(() -> showsText(root(contacts), "张伟") && showsText(root(contacts), "赵敏")));
        contacts.onBackPressed();
        transfer.onBackPressed();
        tap(root(failed), "通过");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下一步");
        assertTrue(await(failed::isFinishing));
        for (String step : new String[]{"待验收", "验收中"}) {
            assertTrue(await(() -> onScreen(root(hisOrders), step) != null));
            tapOnScreen(hisOrders, "业务系统：视频点播");
            Activity accept = next(hisOrders);
            assertTrue(!"待验收".equals(step) || historyShows(accept, "资源已分配", "下一步"));   // the step that brought it here
            passWith(accept, step + "通过");
        }
        assertTrue(await(() -> onScreen(root(hisOrders), "业务系统：视频点播") == null && onScreen(root(hisOrders), "待办(2)") != null));
        tapOnScreen(hisOrders, onScreen(root(hisOrders), "已办(1)") != null ? "已办(1)" : "已办(2)");
        assertTrue(await(() -> onScreen(root(hisOrders), "业务系统：视频点播") != null && onScreen(root(hisOrders), "归档") != null));
    }

    /** On an order's detail: 锁定 or 解锁, confirmed (确定); the detail then offers the other. */
    private static void lock(Activity detail, String button) throws Exception {
        tap(root(detail), button);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(await(() -> find(root(detail), "锁定".equals(button) ? "解锁" : "锁定") != null));
    }

    /** On an order's detail: 通过, a comment on the handling screen and 提交 (naming nobody); the detail closes. */
    private static void passWith(Activity detail, String comment) throws Exception {
        assertTrue(await(() -> find(root(detail), "通过") != null));
        tap(root(detail), "通过");
        Activity handler = next(detail);
        ((EditText) handler.findViewById(R.id.sol_etv_operation_handler_input)).setText(comment);
        tap(root(handler), "提交");
        assertTrue(await(handler::isFinishing));
        back(handler, detail);
        assertTrue(detail.isFinishing());
    }

    /** Whether the app started an order's handling screen (that nothing has opened yet). */
    private static boolean handlerStarted(Activity from) {
        for (Intent i; (i = shadowOf(from.getApplication()).getNextStartedActivity()) != null; ) if (String.valueOf(i.getComponent()).contains("OperationHandlerPresenter")) return true;
        return false;
    }

    /** The user of the main screen signs out through the settings (退出登录, confirmed), and the next one signs in. */
    private static MainActivity signOutAndIn(MainActivity main, String user, String password) throws Exception {
        cn.zenbevo.cmss.mcoa.Start.tab(main, "我");
        main.findViewById(R.id.view_setting).performClick();
        Activity settings = next(main);
        tap(root(settings), "退出登录");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        return ReportJobs.signIn(user, password);
    }

    /** The 主机申请 tab of 运维工单, from the work tab's 运维 entry. */
    private static Activity hostOrders(MainActivity main) throws Exception {
        Activity index = ReportJobs.workEntry(main, "运维");
        tap(root(index), "运维工单");
        Activity orders = next(index);
        assertTrue(await(() -> find(root(orders), "主机申请") != null));
        tapOnScreen(orders, "主机申请");
        return orders;
    }

    @Test
    public void ordersAreReturnedToTheirApplicants() throws Exception {
        MainActivity his = ReportJobs.signIn("wangqiang", "Wq#2026pass");   // 王强 returns a host order at 资源审批 (驳回, 退回原因)
        Activity orders = hostOrders(his);
        assertTrue(await(() -> onScreen(root(orders), "业务系统：门户网站") != null));
        tapOnScreen(orders, "业务系统：门户网站");
        Activity host = next(orders);
        assertTrue(await(() -> scrollTo(host.findViewById(R.id.sol_elv_order_detail), "同意扩容")));   // its detail, with its history
        reject(host, "驳回", "请输入退回原因", "存储配额不足，请调整后重新提交");
        assertTrue(await(() -> onScreen(root(orders), "业务系统：门户网站") == null));

        tapOnScreen(orders, "网络变更");   // he passes a network order to 资源分配, where it is his to lock, and hands it to 张伟
        assertTrue(await(() -> onScreen(root(orders), "业务系统：视频点播") != null));
        tapOnScreen(orders, "业务系统：视频点播");
        passWith(next(orders), "同意开通");
        tapOnScreen(orders, "待办(1)");
        assertTrue(await(() -> onScreen(root(orders), "资源分配") != null && onScreen(root(orders), "锁定") != null));
        tapOnScreen(orders, "业务系统：视频点播");
        Activity allot = next(orders);
        assertTrue(await(() -> find(root(allot), "锁定") != null && find(root(allot), "驳回") != null && find(root(allot), "转交") != null));
        lock(allot, "锁定");   // locked, and handed on: his hold on it ends with his step
        back(handOn(allot, "转交", "张伟", "请张伟分配IP"), allot);   // the chooser lists the users of its room
        assertTrue(await(() -> onScreen(root(orders), "业务系统：视频点播") == null));
        tapOnScreen(orders, "程序变更");   // and returns a program order (驳回, with a reason)
        assertTrue(await(() -> onScreen(root(orders), "业务系统：门户网站") != null));
        tapOnScreen(orders, "业务系统：门户网站");
        reject(next(orders), "驳回", "请输入驳回原因", "请附上回退方案");
        assertTrue(await(() -> onScreen(root(orders), "业务系统：门户网站") == null));

        Activity mine = hostOrders(signOutAndIn(his, "zhangwei", "Zw#2026pass"));   // the returned on their applicant's 待办
        assertTrue(await(() -> onScreen(root(mine), "业务系统：门户网站") != null && onScreen(root(mine), "待提交") != null));
        tapOnScreen(mine, "业务系统：门户网站");
        Activity voided = next(mine);
        assertTrue(await(() -> find(root(voided), "重新提交") != null && find(root(voided), "作废") != null));
        tap(root(voided), "作废");   // the host order's 作废 asks first and opens no handling screen
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(showsText(dialog, "是否作废工单？") && !handlerStarted(voided));
        tap(dialog, "作废");
        assertTrue(await(() -> voided.isFinishing() && onScreen(root(mine), "业务系统：门户网站") == null));
        tapOnScreen(mine, "网络变更");   // the network order handed to him at 资源分配, which he returns to its applicant, himself
        assertTrue(await(() -> onScreen(root(mine), "业务系统：视频点播") != null && onScreen(root(mine), "锁定") != null));
        tapOnScreen(mine, "业务系统：视频点播");
        Activity handed = next(mine);
        assertTrue(await(() -> find(root(handed), "锁定") != null && find(root(handed), "通过") != null && find(root(handed), "转交") != null));
        assertTrue(historyShows(handed, "请张伟分配IP", "转交"));
        reject(handed, "驳回", "请输入驳回原因", "请补充回源端口说明");
        assertTrue(await(() -> onScreen(root(mine), "业务系统：视频点播") != null && onScreen(root(mine), "待提交") != null));
        tapOnScreen(mine, "程序变更");
        assertTrue(await(() -> onScreen(root(mine), "业务系统：门户网站") != null));
        tapOnScreen(mine, "业务系统：门户网站");
        Activity returned = next(mine);
        assertTrue(await(() -> showsText(root(returned), "已驳回") && find(root(returned), "重新提交") != null));
        picture(root(returned), "spms-program-order-returned");
        reject(returned, "作废", "请输入驳回原因", "不再改版");   // he voids it: off his 待办, on his 已办 as 已作废
        assertTrue(await(() -> onScreen(root(mine), "业务系统：门户网站") == null));
        tapOnScreen(mine, onScreen(root(mine), "已办(1)") != null ? "已办(1)" : "已办(2)");   // (2) after the trouble order's walk
        assertTrue(await(() -> onScreen(root(mine), "业务系统：门户网站") != null && onScreen(root(mine), "已作废") != null));
        tapOnScreen(mine, "业务系统：门户网站");
        assertTrue(historyShows(next(mine), "不再改版", "作废"));
    }

    /** Whether the order's 处理记录, scrolled to the step's comment, names the step so. */
    private static boolean historyShows(Activity detail, String comment, String step) throws Exception {
        android.widget.ExpandableListView sections = detail.findViewById(R.id.sol_elv_order_detail);
        return await(() -> scrollTo(sections, comment)) && find(sections, step) != null;
    }

    /** Whether the value stands on its label's row (their lines overlap), right of it. */
    private static boolean besideItsLabel(View root, String label, String value) {
        View l = find(root, label), v = find(root, value);
        if (l == null || v == null) return false;
        int[] at = new int[2], valueAt = new int[2];
        l.getLocationInWindow(at);
        v.getLocationInWindow(valueAt);
        return valueAt[1] < at[1] + l.getHeight() && at[1] < valueAt[1] + v.getHeight() && at[0] + l.getWidth() <= valueAt[0];
    }

    /** On an order's detail: the button asks for a reason (its hint), sent with 提交; the detail closes. */
    private static void reject(Activity detail, String button, String hint, String reason) throws Exception {
        assertTrue(await(() -> find(root(detail), button) != null));
        tap(root(detail), button);
        Activity handler = next(detail);
        EditText input = handler.findViewById(R.id.sol_etv_operation_handler_input);
        assertEquals(hint, String.valueOf(input.getHint()));
        input.setText(reason);
        tap(root(handler), "提交");
        assertTrue(await(handler::isFinishing));
        back(handler, detail);
        assertTrue(detail.isFinishing());
    }

    /** The 业务需求 part's to-do list, from the 运维 entry. */
    private static Activity requirements() throws Exception {
        MainActivity main = ReportJobs.signIn("zhangwei", "Zw#2026pass");
        return requirements(ReportJobs.workEntry(main, "运维"));
    }

    private static Activity requirements(Activity index) throws Exception {
        tap(root(index), "业务需求");
        Activity list = next(index);
        assertTrue(await(() -> showsText(root(list), "计费报表导出") || showsText(root(list), "短信提醒开关")));
        cn.zenbevo.cmss.mcoa.Start.idle(1);
        return list;
    }

    /** The text view with that text on the pages that show (of each pager, its current page), or null. */
    static View onScreen(View view, String text) {
        if (view instanceof android.support.v4.view.ViewPager) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View page = ((android.view.ViewGroup) view).getChildAt(i);
                if (page.getLeft() == ((android.support.v4.view.ViewPager) view).getCurrentItem() * view.getWidth()) return onScreen(page, text);
            }
            return null;
        }
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = onScreen(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row or button that shows the text on the pages that show. */
    private static void tapOnScreen(Activity screen, String text) {
        View v = onScreen(root(screen), text);
        assertTrue("nothing on the screen shows " + text, v != null);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        cn.zenbevo.cmss.mcoa.Start.idle(1);
    }

    /** On an order's detail: the button, 添加 → the one named on the handling screen, a comment and 提交; the handling screen, closing. */
    private static Activity handOn(Activity detail, String button, String to, String comment) throws Exception {
        tap(root(detail), button);
        Activity handler = next(detail);
        tap(root(handler), "添加");
        Activity contacts = next(handler);
        assertTrue(await(() -> showsText(root(contacts), to)));
        tap(root(contacts), to);
        back(contacts, handler);
        ((EditText) handler.findViewById(R.id.sol_etv_operation_handler_input)).setText(comment);
        tap(root(handler), "提交");
        assertTrue(await(handler::isFinishing));
        return handler;
    }

    /** On a requirement's detail: the button, a comment on the handling screen, 提交, and back on the detail. */
    private static void handle(Activity detail, String button, String comment) throws Exception {
        tap(root(detail), button);
        Activity handler = next(detail);
        ((EditText) handler.findViewById(R.id.sol_etv_business_req_input)).setText(comment);
        tap(root(handler), "提交");
        assertTrue(await(handler::isFinishing));
        back(handler, detail);
    }

    @Test
    public void aRequirementIsPassedFromItsDetail() throws Exception {
        Activity list = requirements();
        tap(root(list), "短信提醒开关");
        Activity detail = next(list);
        assertTrue(await(() -> showsText(root(detail), "用户可关闭短信提醒")));
        handle(detail, "通过", "同意开发");
        assertTrue(detail.isFinishing());
        assertTrue(await(() -> showsText(root(list), "待排期(1)") && find(root(list), "排期") != null));   // the list is loaded again
        tapOnScreen(list, "待排期(1)");   // its new status's tab lists it, one of the nine tabs' pages
        assertTrue(await(() -> onScreen(root(list), "短信提醒开关") != null));
        assertEquals(9, ((android.support.v4.view.ViewPager) list.findViewById(R.id.sol_spms_business_list_index_vp)).getAdapter().getCount());
    }

    @Test
    public void aRequirementIsHandedToAProjectMember() throws Exception {
        Activity list = requirements();
        tap(root(list), "计费报表导出");
        Activity detail = next(list);
        assertTrue(await(() -> showsText(root(detail), "按月导出计费报表")));
        tap(root(detail), "转交");
        Activity transmit = next(detail);
        assertTrue(await(() -> showsText(root(transmit), "昵称：李娜")));
        tap(root(transmit), "lina");
        tap(root(transmit), "提交");
        assertTrue(await(transmit::isFinishing));
        assertEquals("提交成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        back(transmit, detail);
        assertTrue(detail.isFinishing());
        assertTrue(await(() -> onScreen(root(list), "计费报表导出") == null));   // on 李娜's to-do list now, and on the caller's done list
        tapOnScreen(list, "已处理");
        assertTrue(await(() -> onScreen(root(list), "计费报表导出") != null && onScreen(root(list), "处理人:李娜") != null));
    }

    @Test
    public void aRequirementIsSentBackToItsCreatorToBePerfected() throws Exception {
        Activity index = ReportJobs.workEntry(ReportJobs.signIn("zhangwei", "Zw#2026pass"), "运维");
        Activity list = requirements(index);
        assertTrue(await(() -> onScreen(root(list), "发票抬头管理") != null));
        picture(root(list), "spms-requirements");
        tapOnScreen(list, "发票抬头管理");
        Activity detail = next(list);
        assertTrue(await(() -> showsText(root(detail), "用户可保存多个发票抬头")));
        handle(detail, "待完善", "请补充抬头类型");
        assertTrue(await(() -> onScreen(root(list), "发票抬头管理") == null));
        list.findViewById(R.id.sol_iv_spms_business_back).performClick();
        Activity again = requirements(index);
        tapOnScreen(again, "已处理");
        await(() -> onScreen(root(again), "发票抬头管理") != null);
        picture(root(again), "spms-requirements-done");
        assertTrue(onScreen(root(again), "发票抬头管理") != null && onScreen(root(again), "处理人:李娜") != null);
        assertTrue(onScreen(root(again), "待完善") != null);
    }

    @Test
    public void aListLosesItsLastRowWhenItIsHandled() throws Exception {
        Activity list = requirements();
        tapOnScreen(list, "待完善(1)");   // 对账单补全, back with its creator: reopened, it goes to 王强 who asked
        assertTrue(await(() -> onScreen(root(list), "对账单补全") != null));
        java.util.function.BooleanSupplier asked = () -> ShadowDialog.getLatestDialog() != null && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        for (int i = 0; i < 4 && !asked.getAsBoolean(); i++) {   // the tab's page loads twice (its start, then the tab's status):
            tapOnScreen(list, "重新打开");                         // a tap between the two is lost, and the user taps again
            for (int t = 0; t < 120 && !asked.getAsBoolean(); t++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
        }
        assertTrue(asked.getAsBoolean());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(await(() -> onScreen(root(list), "对账单补全") == null && onScreen(root(list), "重新打开") == null));
        cn.zenbevo.cmss.mcoa.Start.idle(1);
        picture(root(list), "spms-requirements-empty");
    }

    @Test
    public void aRequirementsAttachmentIsDownloaded() throws Exception {
        Activity list = requirements();
        tapOnScreen(list, "我创建的");
        assertTrue(await(() -> onScreen(root(list), "账单页面改版") != null));
        picture(root(list), "spms-requirements-created");
        tapOnScreen(list, "账单页面改版");
        Activity detail = next(list);
        android.widget.ExpandableListView sections = detail.findViewById(R.id.sol_elv_business_requirement_detail);
        assertTrue(await(() -> sections.getCount() > 0));
        sections.setSelection(sections.getCount() - 1);   // the user scrolls down to the attachments
        cn.zenbevo.cmss.mcoa.Start.idle(1);
        picture(root(detail), "spms-requirement-detail");
        assertTrue(await(() -> showsText(root(detail), "原型.png")));
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/data/spms/proto.png")), Files.readAllBytes(download(detail, "原型.png").toPath())));
    }

    /** Taps the attachment and its dialog's 下载; the download service runs as the system starts it: the file saved. */
    private static File download(Activity detail, String name) throws Exception {
        tap(root(detail), name);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.sol_download_btn).performClick();
        Intent download = shadowOf(detail.getApplication()).getNextStartedService();
        while (!DownloadService.class.getName().equals(download.getComponent().getClassName())) download = shadowOf(detail.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        assertTrue(await(() -> "下载成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    @Test
    public void theOperationSignInKeepsThePasswordOutOfItsAddress() throws Exception {
        ReportJobs.workEntry(ReportJobs.signIn("zhangwei", "Zw#2026pass"), "运维");
        assertTrue(await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("--> POST") && l.msg.contains("/vo/loginOperationWorkOrder"))));
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) if (l.msg.contains("/vo/loginOperationWorkOrder")) assertTrue(l.msg, !l.msg.contains("password"));
    }

    @Test
    public void anExpiredSessionSignsInAgainAndTheListLoads() throws Exception {
        MainActivity main = ReportJobs.signIn("zhangwei", "Zw#2026pass");
        Activity index = ReportJobs.workEntry(main, "运维");
        String session = com.zendarel.frame.util.InstanceCache.getOrCreate(main, "file_main").getString("user-sessionid");
        System.setProperty("moa.spms.session.timeout", "2000");   // the stand-in's sessions time out after 2 s unused
        try {
            Thread.sleep(2500);
            tap(root(index), "业务需求");
            Activity list = next(index);
            assertTrue(await(() -> showsText(root(list), "计费报表导出") && showsText(root(list), "短信提醒开关")));
            assertTrue(!session.equals(com.zendarel.frame.util.InstanceCache.getOrCreate(main, "file_main").getString("user-sessionid")));
        } finally {
            System.clearProperty("moa.spms.session.timeout");
        }
    }
}

package cn.zendarel.spms;

import static cn.zendarel.weekreport.ReportJobs.find;
import static cn.zendarel.weekreport.ReportJobs.next;
import static cn.zendarel.weekreport.ReportJobs.tap;
import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import cn.zendarel.weekreport.ReportJobs;
import cn.zenbevo.cmss.mcoa.main.MainActivity;

import com.zendarel.impression.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The SPMS mini-app from the work tab's 运维 entry, signed in as zhangwei: operation orders and business requirements. */
@RunWith(RobolectricTestRunner.class)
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
        tap(root(orders), "业务系统：计费系统");
        Activity detail = next(orders);
        assertTrue(await(() -> showsText(root(detail), "计费库CPU使用率过高")));

        tap(root(detail), "转交");
        Activity handler = next(detail);
        tap(root(handler), "添加");
        Activity contacts = next(handler);
        assertTrue(await(() -> showsText(root(contacts), "王强")));
        tap(root(contacts), "王强");
        back(contacts, handler);
        ((EditText) handler.findViewById(R.id.sol_etv_operation_handler_input)).setText("请王强处理");
        tap(root(handler), "提交");
        assertTrue(await(handler::isFinishing));
        assertEquals("提交成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** The 业务需求 part's to-do list, from the 运维 entry. */
    private static Activity requirements() throws Exception {
        MainActivity main = ReportJobs.signIn("zhangwei", "Zw#2026pass");
        Activity index = ReportJobs.workEntry(main, "运维");
        tap(root(index), "业务需求");
        Activity list = next(index);
        assertTrue(await(() -> showsText(root(list), "计费报表导出") && showsText(root(list), "短信提醒开关")));
        return list;
    }

    @Test
    public void aRequirementIsPassedFromItsDetail() throws Exception {
        Activity list = requirements();
        tap(root(list), "短信提醒开关");
        Activity detail = next(list);
        assertTrue(await(() -> showsText(root(detail), "用户可关闭短信提醒")));
        tap(root(detail), "通过");
        Activity handler = next(detail);
        ((EditText) handler.findViewById(R.id.sol_etv_business_req_input)).setText("同意开发");
        tap(root(handler), "提交");
        assertTrue(await(handler::isFinishing));
        back(handler, detail);
        assertTrue(detail.isFinishing());
        assertTrue(await(() -> find(root(list), "短信提醒开关") == null));   // off the to-do list, which is loaded again
    }

    @Test
    public void aRequirementIsHandedToAProjectMember() throws Exception {
        Activity list = requirements();
        tap(root(list), "计费报表导出");
        Activity detail = next(list);
        tap(root(detail), "转交");
        Activity transmit = next(detail);
        assertTrue(await(() -> showsText(root(transmit), "昵称：李娜")));
        tap(root(transmit), "lina");
        tap(root(transmit), "提交");
        assertTrue(await(transmit::isFinishing));
        assertEquals("提交成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        back(transmit, detail);
        assertTrue(detail.isFinishing());
        assertTrue(await(() -> find(root(list), "处理人:李娜") != null));
    }
}

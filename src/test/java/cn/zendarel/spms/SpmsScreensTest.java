package cn.zendarel.spms;

import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import cn.zendarel.spms.bean.HostApplicationAdapterBean;
import cn.zendarel.spms.bean.request.ApprovalReq;
import cn.zendarel.spms.mvp.presenter.OperationExperiencePresenter;
import cn.zendarel.spms.mvp.presenter.OperationHandlerPresenter;
import cn.zendarel.spms.mvp.presenter.OperationHostResUsagePresenter;
import cn.zendarel.spms.mvp.presenter.OperationOrderContactPresenter;
import cn.zendarel.spms.mvp.presenter.OperationOrderDetailPresenter;
import cn.zendarel.spms.mvp.presenter.OperationThirdListPresenter;
import cn.zendarel.spms.mvp.presenter.TsgOperationOrderPresenter;
import cn.zendarel.spms.mvp.spms_business.detail_page.BusinessRequirementDetailPresenter;
import cn.zendarel.spms.mvp.spms_business.handler_page.BusinessReqHandlerPresenter;
import cn.zendarel.spms.mvp.spms_business.index.SpmsBusinessRequirementPresenter;
import cn.zendarel.spms.mvp.spms_business.transmit_page.BusinessRequirementTransmitPresenter;
import cn.zendarel.spms.mvp.spms_index.SpmsIndexPresenter;

import com.zendarel.impression.R;
import com.zendarel.impression.permission.PluginPermission;

import com.zendarel.frame.util.InstanceCache;
import com.zendarel.solution.ApplicationService;


import moa.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The SPMS screens, started as the app starts them (with the extras their callers pass), against the server
 * stand-in: operation orders (list, details, contacts, approval), business requirements (tabs, detail,
 * transmit) and the SPMS home.
 */
@RunWith(RobolectricTestRunner.class)
public class SpmsScreensTest {
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        if (ApplicationService.getService().getApplication() == null) {
            ApplicationService.getService().registerService(app, null);
        }
        InstanceCache cache = InstanceCache.getOrCreate(app, "file_main");
        cache.putString("ACC_USER_NAME_RAW", "zhangwei");
        cache.putString("operation_psd", "Zw#2026pass");
        cache.putString("ACC_USER_PWD_RAW", "Zw#2026pass");
    }




    private View open(Class<? extends Activity> c, Intent extras) {
        return Robolectric.buildActivity(c, extras.setClass(app, c)).setup().get().getWindow().getDecorView();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h960dp")   // a tall phone: the host's rows under the header are on the screen
    public void hostApplicationDetailShowsTheHost() throws Exception {
        View root = open(OperationOrderDetailPresenter.class, new Intent().putExtra("trouble_apply_id", 3002).putExtra("cur_operation_type", 1).putExtra("handle_type", 1));
        assertTrue(await(() -> showsText(root, "北京一号机房")));
    }

    private Activity hostApproval() {
        ApprovalReq req = new ApprovalReq();
        req.setId(3002);
        req.setFlowId(1);
        req.setApprovalType(1);
        req.setNextOprUserId("12");   // passed on to 王强
        Intent extras = new Intent().putExtra("operation_handler_titile", "通过").putExtra("show_input", true).putExtra("operation_type", 1)
                .putExtra("bottom_pos", 0).putExtra("apply_id", 3002).putExtra("program_req", req);
        return Robolectric.buildActivity(OperationHandlerPresenter.class, extras.setClass(app, OperationHandlerPresenter.class)).setup().get();
    }

    @Test
    public void hostApprovalIsSubmittedOnceAndRefusedAfter() throws Exception {
        Activity first = hostApproval();
        ((TextView) first.findViewById(R.id.sol_etv_operation_handler_input)).setText("同意扩容");
        first.findViewById(R.id.sol_btn_operation_handler_submit).performClick();
        assertTrue(await(first::isFinishing));
        Activity again = hostApproval();
        again.findViewById(R.id.sol_btn_operation_handler_submit).performClick();
        assertTrue(await(() -> "工单已处理".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void experiencesOfATroubleOpenWithTheirDocument() throws Exception {
        java.util.ArrayList<Integer> ids = new java.util.ArrayList<>();
        ids.add(3001);
        Activity list = Robolectric.buildActivity(OperationThirdListPresenter.class, new Intent(app, OperationThirdListPresenter.class)
                .putExtra("operation_third_type", 1).putIntegerArrayListExtra("trouble_id_list", ids)).setup().get();
        assertTrue(await(() -> showsText(list.getWindow().getDecorView(), "清理慢查询")));
        RecyclerView rows = list.findViewById(R.id.sol_rcv_operation_third_list);
        rows.getChildAt(0).findViewById(R.id.sol_ll_operation_third_list_container).performClick();
        Intent started = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        View experience = Robolectric.buildActivity(OperationExperiencePresenter.class, started).setup().get().getWindow().getDecorView();
        assertTrue(showsText(experience, "清理慢查询并重启数据库连接池后恢复"));
        assertTrue(showsText(experience, "数据库故障处理手册.pdf"));
        cn.zendarel.weekreport.ReportJobs.tap(experience, "数据库故障处理手册.pdf");   // the document downloads
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sol_download_btn).performClick();
        Intent download = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        while (!download.getComponent().getClassName().endsWith(".DownloadService")) download = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        Robolectric.buildService(com.zendarel.frame.http.download.DownloadService.class, download).create().startCommand(0, 1);
        assertTrue(await(() -> "下载成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "数据库故障处理手册.pdf");
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/spms/db-handbook.pdf")), java.nio.file.Files.readAllBytes(saved.toPath())));
    }

    private Activity businessHandler(String key) {
        Intent extras = new Intent(app, BusinessReqHandlerPresenter.class).putExtra("operation_handler_titile", "同意")
                .putExtra("handle_key", key).putExtra("relevance_pro", "p1").putExtra("require_id", "5002");
        return Robolectric.buildActivity(BusinessReqHandlerPresenter.class, extras).setup().get();
    }

    @Test
    public void businessHandlingFollowsTheRequirementsStatusAndHandler() throws Exception {
        // in development with 赵敏: going online is offered to her, agreeing is not offered
        Activity agree = businessHandler("agree");
        agree.findViewById(R.id.sol_btn_business_req_submit).performClick();
        assertTrue(await(() -> "当前状态不能执行此操作".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        Activity launch = businessHandler("launch");
        ((TextView) launch.findViewById(R.id.sol_etv_business_req_input)).setText("已上线");
        launch.findViewById(R.id.sol_btn_business_req_submit).performClick();
        assertTrue(await(() -> "您不是当前处理人".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(!launch.isFinishing());
    }

    /** The silent SPMS sign-in (after a 401) signs in as the user whom the app's sign-in stored, and keeps the session. */
    @Test
    public void theSilentSpmsSignInUsesTheStoredUser() throws Exception {
        String[] session = new String[1];
        new cn.zendarel.spms.login.SpmsLogin().login(new cn.zendarel.spms.mvp.presenter.LoginPresenter(null), new cn.zendarel.spms.login.SpmsLogin.SpmsLoginCallback() {
            @Override
            public void success(String sessionId) {
                session[0] = sessionId;
            }

            @Override
            public void onFailure(int code) {
                session[0] = "error " + code;
            }
        });
        assertTrue(await(() -> session[0] != null));
        assertTrue(session[0], session[0].startsWith("spms-"));
        assertTrue(session[0].equals(InstanceCache.getOrCreate(app, "file_main").getString("user-sessionid")));
    }

    @Test
    public void hostResourceUsageListsTheSystemsHostsBusiestFirst() throws Exception {
        cn.zendarel.spms.bean.HostApplicationAdapterBean host = new cn.zendarel.spms.bean.HostApplicationAdapterBean();
        host.cname = "计费系统";
        host.cnameId = "101";
        View root = open(OperationHostResUsagePresenter.class, new Intent().putExtra("key_data", host));
        assertTrue(await(() -> showsText(root, "10.0.0.12") && showsText(root, "10.2.0.11")));
        RecyclerView rows = root.findViewById(R.id.sol_contentRLV);
        assertTrue(showsText(rows.getChildAt(0), "81.2"));
    }
}

package cn.zenbevo.cmss.mcoa.notice;

import static cn.zenbevo.cmss.mcoa.work.WorkJobsTest.afterPermissions;
import static cn.zenbevo.cmss.mcoa.work.WorkJobsTest.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import cn.zenbevo.cmss.cordova.CordovaViewActivity;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.helper.NoticeHelper;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.work.WorkJobsTest;
import cn.zenbevo.cmss.mcoa.work.ui.fragment.WorkFragment;

import cn.zendarel.spms.mvp.presenter.OperationOrderDetailPresenter;

import moa.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The notice list, its reminder settings and the to-do notification's transfer screen, as zhangwei. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void account() throws Exception {
        WorkJobsTest.signedIn();
    }

    private static RecyclerView loaded(Activity list) throws Exception {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        assertTrue(await(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0));
        return rv;
    }

    private static boolean header(RecyclerView rv, int i) {
        return rv.getChildAt(i).findViewById(R.id.view_time).getVisibility() == View.VISIBLE;
    }

    @Test
    public void noticeListGroupsTheUsersToDoNoticesByDay() throws Exception {
        Activity list = Robolectric.buildActivity(NoticeListActivity.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        RecyclerView rv = loaded(list);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("合同审批", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(header(rv, 0) && !header(rv, 1) && header(rv, 2));
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tv_pc).getVisibility());

        rv.getChildAt(0).performClick();
        assertEquals("请至PC端处理", ShadowToast.getTextOfLatestToast());
    }

    /** The conversations tab names its entry rows; the news row opens the news page, whose 设置 opens its reminder settings. */
    @Test
    public void conversationRowsAreNamedAndTheNewsMenuOpensItsReminderSettings() throws Exception {
        MainActivity main = WorkJobsTest.signedIn();
        Start.tab(main, "会话");
        View root = main.getWindow().getDecorView();
        for (String row : new String[]{"邮件", "待办", "新闻", "公告", "工作圈"}) {
            assertTrue(row, showsText(root, row));
        }
        ListView list = listShowing(root, "新闻");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), "新闻")) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        Activity news = Robolectric.buildActivity(CordovaViewActivity.class, Start.nextStarted(main)).setup().visible().get();
        assertEquals("设置", shadowOf(news).getOptionsMenu().findItem(R.id.menu_item_migu_news_setting).getTitle().toString());
        shadowOf(news).clickMenuItem(R.id.menu_item_migu_news_setting);
        Intent settings = Start.nextStarted(news);
        assertEquals(NoticeSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(3, settings.getIntExtra("key_app_type", 0));
    }

    private static ListView listShowing(View view, String text) {
        if (view instanceof ListView && showsText(view, text)) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void reminderSwitchIsStoredAndClearingEmptiesTheList() throws Exception {
        ActivityController<NoticeListActivity> lc = Robolectric.buildActivity(NoticeListActivity.class).setup();
        loaded(lc.get());
        shadowOf(lc.get()).clickMenuItem(R.id.menu_item_more);
        Intent settings = shadowOf(lc.get()).getNextStartedActivity();
        Activity set = Robolectric.buildActivity(NoticeSettingActivity.class, settings).setup().get();
        assertEquals("待办提醒", ((TextView) set.findViewById(R.id.tv_module)).getText().toString());
        Switch reminder = set.findViewById(R.id.sw_notice);
        assertTrue(await(() -> reminder.isChecked()));

        reminder.setChecked(false);
        assertTrue(await(() -> reminder.isEnabled() && NoticeHelper.getMessageNotices().stream().anyMatch(n -> n.getAppType() == 1 && n.getReminder() == 0)));
        NoticeHelper.clear();
        Switch again = Robolectric.buildActivity(NoticeSettingActivity.class, settings).setup().get().findViewById(R.id.sw_notice);
        assertTrue("the server keeps the switch", await(() -> NoticeHelper.hasData()) && !again.isChecked());

        set.findViewById(R.id.tv_clear_notice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_exit).performClick();
        assertTrue(await(() -> "提醒记录已清空".equals(ShadowToast.getTextOfLatestToast())));
        set.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        shadowOf(lc.get()).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(await(() -> lc.get().findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
    }

    private static Intent todoNotice(String appCode) {
        Bundle b = new Bundle();
        b.putInt("id", 201);
        b.putString("title", "公文待办01");
        b.putString("appCode", appCode);
        b.putString("rawData", "javascript:openDoc('D01')");
        return new Intent().putExtras(b);
    }

    @Test
    public void toDoNoticeOpensItsAppThroughTheSignOn() throws Exception {
        WorkFragment.mAppListEntities.clear();
        Activity transfer = Robolectric.buildActivity(TodoTransferActivity.class, todoNotice("oa_doc")).setup().get();
        Intent web = afterPermissions(transfer);
        assertEquals(CordovaViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBundleExtra("subsystemParam").getString("subsystemUrl").startsWith("http://oa.example/doc/index.html?ticket=ST-"));
        assertTrue(await(transfer::isFinishing));
    }

    @Test
    public void toDoNoticeOfAnUnknownAppEndsWithTheMessage() throws Exception {
        WorkFragment.mAppListEntities.clear();
        Activity transfer = Robolectric.buildActivity(TodoTransferActivity.class, todoNotice("gone")).setup().get();
        assertTrue(await(() -> "未能识别该类型消息".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void solutionNoticeSignsInToTheFrameworkAndOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.putByUser(app, "login_name", "zhangwei");
        SPUtils.putEncryptByUser(app, "login_code", "Zw#2026pass");
        Bundle b = new Bundle();
        b.putInt("id", 11);
        b.putString("url", "mgstaff://ywgd_detail?apply_id=5&flow_id=2");
        Activity transfer = Robolectric.buildActivity(SolutionTransferActivity.class, new Intent().putExtras(b)).setup().get();
        assertTrue(transfer.isFinishing());
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(OperationOrderDetailPresenter.class.getName(), order.getComponent().getClassName());
        assertEquals(5, order.getExtras().getInt("trouble_apply_id"));
    }
}

package cn.zendarel.appraise;

import static cn.zendarel.weekreport.ReportJobs.find;
import static cn.zendarel.weekreport.ReportJobs.next;
import static cn.zendarel.weekreport.ReportJobs.tap;
import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zendarel.weekreport.ReportJobs;
import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.main.MainActivity;

import com.zendarel.impression.R;
import com.zendarel.impression.mvp.presenter.MiguNoSignWithTitleWebPresenter;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The project appraisal and the number taking, from the work tab's entries, as zhangwei (a judge whose unit has a project). */
@RunWith(RobolectricTestRunner.class)
public class AppraiseJobsTest {

    private static Activity entry(int label) throws Exception {
        MainActivity main = ReportJobs.signIn("zhangwei", "Zw#2026pass");
        return ReportJobs.workEntry(main, main.getString(label));
    }

    private static Activity appraise() throws Exception {
        Activity index = entry(R.string.sol_miguoa_part_appraise);
        View page = index.getWindow().getDecorView();
        assertTrue(await(() -> showsText(page, "智能客服")));
        return index;
    }

    @Test
    @Config(qualifiers = "h1200dp") // every entry laid out
    public void theWorkTabListsTheAppraisalOnceForAJudgeOfBothLevels() throws Exception {
        MainActivity main = ReportJobs.signIn("zhangwei", "Zw#2026pass");
        Start.tab(main, "办公");
        String label = main.getString(R.string.sol_miguoa_part_appraise);
        RecyclerView apps = main.findViewById(cn.zenbevo.cmss.mcoa.work.R.id.rv_workcenter);
        assertTrue(await(() -> find(apps, label) != null));
        int shown = 0;
        for (int i = 0; i < apps.getChildCount(); i++) if (find(apps.getChildAt(i), label) != null) shown++;
        assertEquals(1, shown);
    }

    @Test
    public void aJudgeScoresTheCategorysProjectsAndVotes() throws Exception {
        Activity index = appraise();
        View page = index.getWindow().getDecorView();
        for (String category : new String[]{"业务发展", "协同党建", "核心能力"}) assertTrue(find(page, category) != null);
        assertTrue(showsText(page, "未评分") && showsText(page, "不可评分"));   // the unit's own project can't be scored

        tap(page, "投票");   // not every project scored yet
        assertEquals("请先完成所有项目评分", String.valueOf(ShadowToast.getTextOfLatestToast()));

        tap(page, "智能客服");
        Activity detail = next(index);
        assertTrue(await(() -> showsText(detail.getWindow().getDecorView(), "客服机器人的建设与推广")));
        tap(detail.getWindow().getDecorView(), "评分");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存评分");
        assertTrue(await(() -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        detail.onBackPressed();
        ReportJobs.closed(detail);
        assertTrue(await(() -> showsText(page, "已评分") && showsText(page, "100分")));

        tap(page, "投票");
        Activity vote = next(index);
        assertTrue(await(() -> ReportJobs.listsItems(vote.findViewById(R.id.sol_rv_vote))));
        tap(vote.getWindow().getDecorView(), "确认投票");
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();   // its question and two buttons only
        assertTrue(showsText(confirm, "提交后不可修改，是否确认投票") && showsText(confirm, "取消") && !showsText(confirm, "vote_title"));
        tap(confirm, "确定");
        assertTrue(await(vote::isFinishing));
        ReportJobs.closed(vote);

        tap(page, "投票");   // voted: the result
        Activity result = next(index);
        assertTrue(await(() -> showsText(result.getWindow().getDecorView(), "智能客服")
                && showsText(result.getWindow().getDecorView(), "100分")));
    }

    @Test
    public void theBannerOpensTheRulesPageThatTheServerServes() throws Exception {
        Activity index = appraise();
        ViewPager banner = index.findViewById(R.id.sol_viewPager_banner);
        assertTrue(await(() -> banner.getChildCount() > 0));
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(index).getNextStartedActivity();
        assertEquals(MiguNoSignWithTitleWebPresenter.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("migu_web_url");
        assertTrue(url, url.startsWith(System.getProperty("moa.server")));
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("参评项目"));
        }
    }

    @Test
    public void theProjectsManagerTakesANumber() throws Exception {
        Activity offer = entry(R.string.sol_miguoa_part_offer_num);
        View page = offer.getWindow().getDecorView();
        assertTrue(await(() -> showsText(page, "移动办公平台") && find(page, "取号") != null));
        // The outcome shows 1.5 s after the tap, as the answer stands then: the clock goes as a
        // user's, not on with each frame of the ripple.
        ShadowChoreographer.setPaused(true);
        offer.findViewById(R.id.sol_offer_num_button).performClick();
        for (int i = 0; i < 100 && !showsText(page, "已取号"); i++) {
            Thread.sleep(50);
            Start.idle(0.05);
        }
        assertTrue(showsText(page, "已取号"));
    }
}

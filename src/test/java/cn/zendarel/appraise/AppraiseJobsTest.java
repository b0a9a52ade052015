package cn.zendarel.appraise;

import static com.zendarel.solution.SolutionTestSupport.await;
import static cn.zendarel.weekreport.ReportJobs.open;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.zendarel.appraise.bean.AppraiseSubmitScoreRequest;
import cn.zendarel.appraise.bean.VoteScoreBean;
import cn.zendarel.appraise.http.AppraiseRepo;
import cn.zendarel.appraise.mvp.appraise_index.AppraiseDetailPresenter;
import cn.zendarel.appraise.mvp.appraise_index.AppraisePDFReadPresenter;
import cn.zendarel.appraise.mvp.appraise_index.AppriaseIndexPresenter;
import cn.zendarel.appraise.mvp.appraise_index.VotePresenter;
import cn.zendarel.appraise.mvp.appraise_index.VoteResultPresenter;
import cn.zendarel.appraise.mvp.offer_num_index.OfferNumIndexPresenter;
import cn.zendarel.weekreport.ReportJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The project appraisal: index with its project tabs, detail, document reader, vote and result, number taking. */
@RunWith(RobolectricTestRunner.class)
public class AppraiseJobsTest {

    @Before
    public void setUp() throws Exception {
        ReportJobs.signIn(true);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void indexListsTheProjectsOfTheFirstCategory() throws Exception {
        View root = root(open(AppriaseIndexPresenter.class, new Intent()));
        assertTrue(await(() -> showsText(root, "智能客服")));
    }

    @Test
    public void detailShowsTheProject() throws Exception {
        View root = root(open(AppraiseDetailPresenter.class, new Intent().putExtra(AppraiseDetailPresenter.DATA_ID, 1)
                .putExtra(AppraiseDetailPresenter.EXTRA_ASSESS_CATEGORY, 1).putExtra(AppraiseDetailPresenter.EXTRA_CAN_VOTE, true)
                .putExtra(AppraiseDetailPresenter.EXTRA_APPRAISE_SCORE, new VoteScoreBean())));
        assertTrue(await(() -> showsText(root, "客服机器人的建设与推广")));
    }

    @Test
    public void documentReaderDownloadsTheDocument() throws Exception {
        String url = System.getProperty("moa.server") + "/files/appraise/d1.pdf";
        Activity a = open(AppraisePDFReadPresenter.class, new Intent().putExtra("TRAIN_COURSE_MAME", "项目说明书")
                .putExtra("train_course_id", "d1").putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", "d1")
                .putExtra("TRAIN_COURSE_THIRD_CATEGORY_ID", url).putExtra("TRAIN_COURSE_DISPLAY_MODE", 0));
        Intent started = shadowOf(a).getNextStartedService();
        while (started != null && started.getStringExtra("TRAIN_COURSE_THIRD_CATEGORY_ID") == null) started = shadowOf(a).getNextStartedService();
        assertEquals(url, started.getStringExtra("TRAIN_COURSE_THIRD_CATEGORY_ID"));
    }

    @Test
    public void voteListsTheCategorysProjects() throws Exception {
        indexListsTheProjectsOfTheFirstCategory();   // the index sets the level that the vote asks for
        View root = root(open(VotePresenter.class, new Intent().putExtra("fragment_title", "创新类").putExtra("fragment_id", 1)));
        assertTrue(await(() -> ReportJobs.listsItems(root)));
    }

    @Test
    public void voteResultListsTheCategorysProjects() throws Exception {
        indexListsTheProjectsOfTheFirstCategory();
        View root = root(open(VoteResultPresenter.class, new Intent().putExtra("fragment_title", "创新类").putExtra("fragment_id", 1)));
        assertTrue(await(() -> ReportJobs.listsItems(root)));
    }

    @Test
    public void offerNumShowsMyProject() throws Exception {
        View root = root(open(OfferNumIndexPresenter.class, new Intent()));
        assertTrue(await(() -> showsText(root, "移动办公平台")));
    }

    @Test
    public void voteNeedsDistinctScoresThenIsSubmitted() throws Exception {
        indexListsTheProjectsOfTheFirstCategory();
        Intent extras = new Intent().putExtra("fragment_title", "创新类").putExtra("fragment_id", 1);
        Activity tied = open(VotePresenter.class, extras);
        assertTrue(await(() -> ReportJobs.listsItems(root(tied))));
        tied.findViewById(com.zendarel.impression.R.id.sol_btn_vote_commit).performClick();   // both projects still score 0
        assertEquals("已重分，请修改评分后再确认", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        AppraiseRepo.api().getSubmitScore(new AppraiseSubmitScoreRequest(1, 1, 1, 10, 12, 14, 16, 18, 70)).toBlocking().first();
        Activity vote = open(VotePresenter.class, extras);
        assertTrue(await(() -> ReportJobs.listsItems(root(vote))));
        vote.findViewById(com.zendarel.impression.R.id.sol_btn_vote_commit).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.zendarel.impression.R.id.sol_confirm_btn).performClick();
        assertTrue(await(vote::isFinishing));
        assertEquals(202, shadowOf(vote).getResultCode());
    }
}

package com.zendarel.train.mvp;

import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.solution.SolutionTestSupport;
import com.zendarel.train.http.ReadPDFProgressNew;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.mvp.course_label.LabelSearchPresenter;
import com.zendarel.train.mvp.course_learning_task.LearningTaskPresenter;
import com.zendarel.train.mvp.course_multi_detail.CourseMultiDetailPresenter;
import com.zendarel.train.mvp.course_progress.TrainProgressPresenter;
import com.zendarel.train.mvp.course_category.CourseCategoryPresenter;
import com.zendarel.train.mvp.course_choice.CourseChoicePresenter;
import com.zendarel.train.mvp.course_search.CourseSearchPresenter;
import com.zendarel.train.mvp.exam_achievement.ExamAchievementPresenter;
import com.zendarel.train.mvp.exam_detail.ExamDetailPresenter;
import com.zendarel.train.mvp.exam_card.ExamAnswerCardPresenter;
import com.zendarel.train.mvp.exam_detail.ExamDetailPresenter2;
import com.zendarel.train.mvp.exam_doing.ExamDoingPresenter;
import com.zendarel.train.mvp.exam_intro.ExamIntroPresenter;
import com.zendarel.train.mvp.exam_local_achievement.ExamLocalAchievementPresenter;
import com.zendarel.train.mvp.home.TrainHomePresenter;
import com.zendarel.impression.R;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The training screens that load from the server stand-in, started as the program starts them, signed in as admin. */
@RunWith(RobolectricTestRunner.class)
public class TrainServerJobsTest {

    @Before
    public void signIn() throws Exception {
        InstanceCache.getOrCreate(SolutionTestSupport.register(), "file_main").putString("ACC_USER_NAME_RAW", "admin");
    }



    private static View open(Class<? extends Activity> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
    }

    private static View host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        return host.getWindow().getDecorView();
    }

    @Test
    public void homeShowsTheServersCategoriesAsTabs() throws Exception {
        View root = host(new TrainHomePresenter());
        assertTrue(await(() -> showsText(root, "业务技能")));
    }

    @Test
    public void learningTasksShowTheAccountsCourses() throws Exception {
        View root = open(LearningTaskPresenter.class, new Intent());
        assertTrue(await(() -> showsText(root, "灭火器的使用")));
    }

    @Test
    public void labelSearchShowsTheCoursesUnderTheLabel() throws Exception {
        View root = open(LabelSearchPresenter.class, new Intent().putExtra("curse_label", "网络"));
        assertTrue(await(() -> showsText(root, "基站巡检")));
    }

    @Test
    public void courseDetailShowsTheCourse() throws Exception {
        View root = open(CourseMultiDetailPresenter.class, new Intent().putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", "c3"));
        assertTrue(await(() -> showsText(root, "安全用电常识")));
    }

    @Test
    public void progressShowsTheCoursesLearned() throws Exception {
        ReadPDFProgressNew record = new ReadPDFProgressNew("admin", "c4", "f41", 600, 600, "2026-12-01 10:00:00", "2026-12-01 10:10:00", 600);
        TrainRepo.api().setUserHistoryCourseLearn(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(record)))
                .toBlocking().first();
        View root = open(TrainProgressPresenter.class, new Intent());
        assertTrue(await(() -> showsText(root, "光缆接续")));
    }

    @Test
    public void categoryTabShowsItsSubCategoriesCourses() throws Exception {
        View root = host(CourseCategoryPresenter.newInstance("A", ""));
        assertTrue(await(() -> showsText(root, "用电安全") && showsText(root, "火场逃生")));
    }

    @Test
    public void choiceTabShowsTheNoticeAndColumns() throws Exception {
        View root = host(CourseChoicePresenter.newInstance(""));
        // the notice's marquee splits its text on the next layout pass, which the columns' arrival may have passed already
        assertTrue(await(() -> {
            root.requestLayout();
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            return showsText(root, "本月安全考试") && showsText(root, "光缆接续");
        }));
    }

    @Test
    public void myExamsListTheExamsWaiting() throws Exception {
        View root = open(ExamDetailPresenter.class, new Intent());
        assertTrue(await(() -> showsText(root, "年度安全考试")));
    }

    @Test
    public void searchShowsTheHotWords() throws Exception {
        View root = open(CourseSearchPresenter.class, new Intent());
        assertTrue(await(() -> showsText(root, "消防")));
    }

    @Test
    public void achievementShowsTheExamFromTheServer() throws Exception {
        View root = open(ExamAchievementPresenter.class, new Intent().putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", "e1")
                .putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", 2));
        assertTrue(await(() -> showsText(root, "年度安全考试")));
    }

    @Test
    public void introOpensTheExamScreenWhichAsksTheServerForNoNamedExam() throws Exception {
        ExamIntroPresenter intro = Robolectric.buildActivity(ExamIntroPresenter.class).setup().get();
        intro.findViewById(R.id.sol_btn_exam_test).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(ExamDoingPresenter.class.getName(), next.getComponent().getClassName());
        ExamDoingPresenter exam = Robolectric.buildActivity(ExamDoingPresenter.class, next).setup().get();
        // It names no exam, so the server answers "examId is required" with no questions: the screen shows none and no error.
        assertTrue(TrainRepo.api().getExamInfo(null, "admin", 0, 1, 1).toBlocking().first().contains("examId is required"));
        for (int i = 0; i < 40; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(null, ((RecyclerView) exam.findViewById(R.id.sol_rv_exam_doing)).getAdapter());
        assertTrue(exam.findViewById(R.id.sol_eev_exam_doing).getVisibility() != View.VISIBLE);
    }

    @Test
    public void answerCardSubmitStoresTheAnswersAndTheResultShowsTheScore() throws Exception {
        InstanceCache.getOrCreate(RuntimeEnvironment.getApplication(), "file_main").putString("ACC_USER_NAME_RAW", "zhangwei");
        String json = TrainRepo.api().getExamInfo("e1", "zhangwei", 0, 1, 1).toBlocking().first();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ExamDoingPresenter.class).putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", json)
                .putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", 1).putExtra("train_exam_unfinish_last", false);
        ExamDoingPresenter exam = Robolectric.buildActivity(ExamDoingPresenter.class, start).setup().get();
        RecyclerView questions = exam.findViewById(R.id.sol_rv_exam_doing);
        assertTrue(await(() -> questions.getChildCount() > 0));
        ((ViewGroup) questions.getChildAt(0).findViewById(R.id.ll_sov_container_achievement)).getChildAt(0).performClick();
        exam.findViewById(R.id.sol_ib_card_exam_test).performClick();

        ExamAnswerCardPresenter card = Robolectric.buildActivity(ExamAnswerCardPresenter.class, shadowOf(exam).getNextStartedActivity()).setup().get();
        card.findViewById(R.id.sol_btn_submit_exam_doing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sol_tv_leave_exam_submit_or_not).performClick();
        assertTrue(await(() -> shadowOf(card).peekNextStartedActivity() != null));

        View result = open(ExamLocalAchievementPresenter.class, shadowOf(card).getNextStartedActivity());
        assertTrue(showsText(result, "年度安全考试") && showsText(result, "50分"));
        assertTrue(await(() -> showsText(result, "发现火情应先做什么")));   // the questions, listed under the result header   // the wrong answer, listed under the result header
        assertEquals(50, TrainRepo.api().getMyExams("zhangwei").toBlocking().first().getOverList().get(0).getUserScore());
        assertTrue(await(exam::isFinishing)); // the card's event 7 stops the exam's clock and closes it
    }

    @Test
    public void examTabListsTheAccountsExams() throws Exception {
        View root = host(new ExamDetailPresenter2());
        assertTrue(await(() -> showsText(root, "待考试") && showsText(root, "年度安全考试")));
    }

    @Test
    public void likingACourseStoresTheLike() throws Exception {
        View root = open(CourseMultiDetailPresenter.class, new Intent().putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", "c5"));
        assertTrue(await(() -> root.findViewById(R.id.sol_lb_info_detail) != null && root.findViewById(R.id.sol_lb_info_detail).getVisibility() == View.VISIBLE));
        root.findViewById(R.id.sol_lb_info_detail).performClick();
        assertTrue(await(() -> TrainRepo.api().getMultiCourseDetail("c5", "admin").toBlocking().first().courseBriefIntroduction.praiseStatus == 0));
        assertTrue(await(() -> showsText(root, "4")));
    }
}

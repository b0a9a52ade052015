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
import com.zendarel.train.mvp.home.TrainHomePresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertTrue;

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
        assertTrue(await(() -> showsText(root, "本月安全考试") && showsText(root, "光缆接续")));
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
}

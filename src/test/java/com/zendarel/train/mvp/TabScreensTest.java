package com.zendarel.train.mvp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.zendarel.impression.R;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.mvp.course_learning_task.LearningTaskPresenter;
import com.zendarel.train.mvp.course_progress.TrainProgressPresenter;
import com.zendarel.train.mvp.exam_detail.ExamDetailPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens the Me page opens: each shows its list tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

    @Before
    public void app() throws Exception {
        com.zendarel.solution.SolutionTestSupport.register();
    }

    private static String titles(Activity activity, int pagerId) {
        PagerAdapter adapter = ((ViewPager) activity.findViewById(pagerId)).getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) b.append(adapter.getPageTitle(i)).append(' ');
        return b.toString().trim();
    }

    @Test
    public void myExamsShowWaitingAndTakenExams() {
        Activity a = Robolectric.buildActivity(ExamDetailPresenter.class).setup().get();
        assertEquals("待考试 已考试", titles(a, R.id.sol_vp_exam_detail));
    }

    @Test
    public void studyProgressShowsAllFinishedAndOngoingCourses() {
        Activity a = Robolectric.buildActivity(TrainProgressPresenter.class).setup().get();
        assertEquals("全部 已完成 学习中", titles(a, R.id.sol_vp_train_progress_contain));
    }

    @Test
    public void learningTasksShowOngoingFinishedAndAll() {
        Activity a = Robolectric.buildActivity(LearningTaskPresenter.class).setup().get();
        assertEquals("进行中 已完成 全部", titles(a, R.id.sol_vp_train_progress_contain));
    }
}

package com.zendarel.train.mvp;

import static com.zendarel.train.mvp.TrainStart.next;
import static com.zendarel.train.mvp.TrainStart.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.solution.SolutionTestSupport;
import com.zendarel.train.http.TrainRepo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The screens that the training mini-app's 我的 page opens: each under its own title bar, with its list tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

    private static String titles(Activity activity, int pagerId) {
        PagerAdapter adapter = ((ViewPager) activity.findViewById(pagerId)).getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) b.append(adapter.getPageTitle(i)).append(' ');
        return b.toString().trim();
    }

    private static Activity open(Activity home, int row) throws Exception {
        home.findViewById(row).performClick();
        return next(home).get();
    }

    @Test
    public void meOpensCoursesTasksAndExamsUnderTheirTitles() throws Exception {
        Activity home = TrainStart.home();
        TrainStart.tab(home, "我的");

        Activity tasks = open(home, R.id.sol_ll_my_learning_task_fragment);
        assertEquals("进行中 已完成 全部", titles(tasks, R.id.sol_vp_train_progress_contain));
        // the toolbar is the screen's action bar (no window action bar beside it): the title shows in the title bar
        assertEquals("我的学习任务", ((TextView) tasks.findViewById(R.id.sol_tv_title)).getText().toString());
        shows(tasks, "灭火器的使用"); // zhangwei's ongoing task

        Activity courses = open(home, R.id.sol_ll_my_lesson_fragment);
        assertEquals("全部 已完成 学习中", titles(courses, R.id.sol_vp_train_progress_contain));

        Activity exams = open(home, R.id.sol_ll_my_exam_fragment);
        assertEquals("待考试 已考试", titles(exams, R.id.sol_vp_exam_detail));
        shows(exams, "年度安全考试");
    }

    @Test
    public void aCourseFinishedWhileMyCoursesIsAwayShowsOnItsFinishedTabOnReturn() throws Exception {
        Activity home = TrainStart.home();
        TrainStart.tab(home, "我的");
        home.findViewById(R.id.sol_ll_my_lesson_fragment).performClick();
        ActivityController<? extends Activity> courses = next(home);
        TrainStart.tap(courses.get(), "已完成");
        View empty = ((FragmentPagerAdapter) ((ViewPager) courses.get().findViewById(R.id.sol_vp_train_progress_contain)).getAdapter())
                .getItem(1).getView().findViewById(R.id.sol_eev_train_progress);
        assertTrue(SolutionTestSupport.await(() -> empty.getVisibility() == View.VISIBLE)); // nothing finished yet
        courses.pause().stop(); // the course is finished meanwhile, as on another device
        TrainRepo.api().updateUserCourseProgress(RequestBody.create(MediaType.parse("application/json"),
                "{\"userAccount\":\"zhangwei\",\"courseId\":\"c3\",\"currentNum\":600,\"totalNum\":600}"))
                .onErrorReturn(e -> null).toBlocking().first(); // stored; the stand-in answers without data
        courses.restart().resume();
        shows(courses.get(), "安全用电常识");
        assertEquals(View.GONE, empty.getVisibility());
    }
}

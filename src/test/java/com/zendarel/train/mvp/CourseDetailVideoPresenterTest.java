package com.zendarel.train.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zendarel.gsyvideoplayer.view.TrainVideoView;
import com.zendarel.impression.R;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.mvp.course_detail.CourseDetailVideoPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A video course whose detail cannot be loaded shows the error view over an idle player. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailVideoPresenterTest {

    @Test
    public void aFailedLoadShowsTheErrorView() throws Exception {
        moa.server.StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailVideoPresenter.class)
                .putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", "c404");
        CourseDetailVideoPresenter activity = Robolectric.buildActivity(CourseDetailVideoPresenter.class, intent).setup().get();
        for (int i = 0; i < 400 && activity.findViewById(R.id.sol_eev_course_detail).getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(25); // the server answers in real time
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sol_eev_course_detail).getVisibility());
        TrainVideoView player = activity.findViewById(R.id.sol_video_comm_gsy_view);
        assertEquals(false, player.isInPlayingState());
    }

    @Test
    public void showsTheCourseAndItsNeighboursFromTheServer() throws Exception {
        moa.server.StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailVideoPresenter.class)
                .putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", "c2");
        View root = Robolectric.buildActivity(CourseDetailVideoPresenter.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(com.zendarel.solution.SolutionTestSupport.await(() -> com.zendarel.solution.SolutionTestSupport.showsText(root, "火场逃生")
                && com.zendarel.solution.SolutionTestSupport.showsText(root, "灭火器的使用")));
    }
}

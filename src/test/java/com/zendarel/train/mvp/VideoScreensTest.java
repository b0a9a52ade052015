package com.zendarel.train.mvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.universalvideoview.UniversalVideoView;
import com.zendarel.gsyvideoplayer.ClipVideoActivity;
import com.zendarel.impression.R;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.mvp.course_video.TrainVideoPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two plain video screens play the address they are given. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @Test
    public void clipScreenPlaysTheGivenFile() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipVideoActivity.class)
                .putExtra("videoPath", "/sdcard/clip.mp4");
        ClipVideoActivity activity = Robolectric.buildActivity(ClipVideoActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.sol_gvideoplayer);
        assertEquals("/sdcard/clip.mp4", shadowOf(video).getVideoPath());
    }

    @Test
    public void courseVideoPlaysTheFileAddressOfTheCourse() throws Exception {
        moa.server.StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainVideoPresenter.class)
                .putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", "c7")
                .putExtra("TRAIN_COURSE_MAME", "Onboarding")
                .putExtra("TRAIN_COURSE_THIRD_CATEGORY_ID", "http://127.0.0.1:18080/files/c7.mp4");
        TrainVideoPresenter activity = Robolectric.buildActivity(TrainVideoPresenter.class, intent).setup().get();
        UniversalVideoView video = activity.findViewById(R.id.sol_videoView);
        assertEquals("http://127.0.0.1:18080/files/c7.mp4", shadowOf(video).getVideoPath());
    }
}

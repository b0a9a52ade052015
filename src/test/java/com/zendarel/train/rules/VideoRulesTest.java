package com.zendarel.train.rules;

import static org.junit.Assert.assertEquals;

import com.cyvatix.androidupnpdemo.entity.ResolutionItem;
import com.zendarel.gsyvideoplayer.bean.VideoBean;
import com.zendarel.solution.ApplicationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Which resolution a course video plays. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {

    @Before
    public void app() throws Exception {
        moa.server.StubServer.start();
    }

    @Test
    public void aFileCoursePlaysTheResolutionAfterTheOriginal() {
        VideoBean video = new VideoBean();
        video.setVideoResolutionList(Arrays.asList(new ResolutionItem("原始", "ORIGIN", "o.mp4", 90),
                new ResolutionItem("高清", "480P", "h.mp4", 40), new ResolutionItem("流畅", "360P", "l.mp4", 20)), true);
        assertEquals("h.mp4", video.getUrl());
        assertEquals(40.0, video.getVideoSize(), 0);
    }

    @Test
    public void otherwiseTheSelectedResolutionPlays() {
        ResolutionItem low = new ResolutionItem("流畅", "360P", "l.mp4", 20);
        low.setSelected(true);
        VideoBean video = new VideoBean();
        video.setVideoResolutionList(Arrays.asList(new ResolutionItem("高清", "480P", "h.mp4", 40), low), false);
        assertEquals("l.mp4", video.getUrl());
    }
}

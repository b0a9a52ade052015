package com.zendarel.train.mvp;

import static com.zendarel.train.mvp.TrainStart.next;
import static com.zendarel.train.mvp.TrainStart.shows;
import static com.zendarel.train.mvp.TrainStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.Start;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zendarel.impression.R;
import com.zendarel.solution.SolutionTestSupport;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.utils.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The training screens as zhangwei uses them from the 充电 tab, each loading from and writing to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TrainServerJobsTest {

    private static void category(Activity home, int index) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.sol_tl_contain_course_home)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        Start.idle(1);
    }

    /** Leaves the screen as a user does: back, then the system destroys it. */
    private static void leave(ActivityController<? extends Activity> screen) throws Exception {
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        Start.idle(1);
    }

    /** Taps the bar at that share of its length. */
    private static void tapBar(SeekBar bar, float share) {
        float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        Start.idle(0.5);
    }

    private static boolean learned(String courseId) throws InterruptedException {
        return SolutionTestSupport.await(() -> TrainRepo.api().getUserAllLearnProgress("zhangwei").toBlocking().first()
                .stream().anyMatch(p -> p.getCourseId().equals(courseId)));
    }

    @Test
    public void homeShowsNoticeAndColumnsAndACourseRowOpensTheCourseToLike() throws Exception {
        Activity home = TrainStart.home();
        shows(home, "光缆接续");
        shows(home, "本月安全考试将于15日开始"); // the notice, in dark letters on the white page
        assertEquals(0xFF333333, ((TextView) TrainStart.find(home.findViewById(R.id.sol_marquee_tv), "本月安全考试")).getCurrentTextColor());
        tap(home, "光缆接续"); // its link carries course_id
        Activity detail = next(home).get();
        shows(detail, "光缆接续课程简介");
        shows(detail, "7");
        detail.findViewById(R.id.sol_lb_info_detail).performClick();
        shows(detail, "8");
        assertEquals(0, TrainRepo.api().getMultiCourseDetail("c4", "zhangwei").toBlocking().first().courseBriefIntroduction.praiseStatus);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the text is measured as drawn
    public void categoryTabShowsItsSubCategoriesCourses() throws Exception {
        Activity home = TrainStart.home();
        category(home, 1);
        assertEquals("the selected label on one line", 1,
                ((TextView) TrainStart.find(home.findViewById(R.id.sol_tl_contain_course_home), "安全生产")).getLineCount());
        shows(home, "用电安全");
        shows(home, "火场逃生");
    }

    @Test
    public void searchListsTheCoursesAndLabelsFoundAndOpensThem() throws Exception {
        Activity home = TrainStart.home();
        home.findViewById(R.id.sol_iv_train_search).performClick();
        Activity search = next(home).get();
        shows(search, "消防"); // the hot words
        EditText input = search.findViewById(R.id.sol_edit_text_search);
        input.setText("安全");
        shows(search, "安全生产手册"); // the quick search's courses
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shows(search, "2026-11-03"); // the results
        tap(search, "安全用电常识"); // a result row
        shows(next(search).get(), "安全用电常识课程简介");
        tap(search, "用电"); // a label of the results
        shows(next(search).get(), "安全用电常识");
    }

    @Test
    public void aSearchWithoutResultsLeavesTheQuickSearchWorking() throws Exception {
        Activity home = TrainStart.home();
        home.findViewById(R.id.sol_iv_train_search).performClick();
        Activity search = next(home).get();
        EditText input = search.findViewById(R.id.sol_edit_text_search);
        input.setText("安全");
        shows(search, "安全生产手册");
        input.setText("潜水"); // no course has it
        assertTrue(SolutionTestSupport.await(() -> TrainStart.find(search.getWindow().getDecorView(), "安全生产手册") == null));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shows(search, "没找到你要的课程");
        input.setText("安全");
        shows(search, "安全生产手册"); // the quick search's courses again
    }

    @Test
    public void aKeywordSearchedAgainLeadsTheHistoryOnTheNextOpen() throws Exception {
        Activity home = TrainStart.home();
        home.findViewById(R.id.sol_iv_train_search).performClick();
        ActivityController<? extends Activity> search = next(home);
        EditText input = search.get().findViewById(R.id.sol_edit_text_search);
        for (String keyword : new String[]{"安全", "用电", "安全"}) {
            input.setText(keyword);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Start.idle(1);
        }
        leave(search);
        home.findViewById(R.id.sol_iv_train_search).performClick();
        Activity again = next(home).get();
        ViewGroup history = again.findViewById(R.id.sol_gv_search_history);
        assertTrue(SolutionTestSupport.await(() -> history.getChildCount() > 1));
        assertEquals("安全", ((TextView) history.getChildAt(0).findViewById(R.id.sol_tv_course_search_history)).getText().toString());
    }

    @Test
    public void aDocumentCourseDownloadsItsFileOpensItAndRecordsTheReading() throws Exception {
        Activity home = TrainStart.home();
        category(home, 1);
        tap(home, "用电安全"); // its sub-category
        tap(home, "安全生产手册");
        Activity detail = next(home).get();
        tap(detail, "开始学习");
        ActivityController<? extends Activity> reader = next(detail);
        Intent download = shadowOf(reader.get()).getNextStartedService();
        while (!MyService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(reader.get()).getNextStartedService(); // the application starts its own services first
        }
        Robolectric.buildService(MyService.class, download).create().startCommand(0, 1); // the system runs the service
        shows(reader.get(), "1 / 3");
        Thread.sleep(1100); // a reading of a second at least is recorded
        leave(reader);
        assertTrue(learned("c6"));
    }

    @Test
    public void leavingAVideoCourseRecordsTheWatching() throws Exception {
        Activity home = TrainStart.home();
        // the device's decoder: the course's file plays for ten minutes
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(moa.server.StubServer.BASE + "/train/f41.mp4"),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        tap(home, "光缆接续");
        ActivityController<? extends Activity> detail = next(home);
        tap(detail.get(), "流量播放");
        Start.idle(5);
        Thread.sleep(1100);
        leave(detail);
        assertTrue(learned("c4"));
    }

    @Test
    public void aCourseOfChaptersListsThemAndPlaysAndRecordsThePickedOne() throws Exception {
        Activity home = TrainStart.home();
        String chapter = moa.server.StubServer.BASE + "/train/f52.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chapter), new ShadowMediaPlayer.MediaInfo(480000, 0));
        category(home, 2);
        tap(home, "基站巡检");
        ActivityController<? extends Activity> detail = next(home);
        shows(detail.get(), "基站巡检记录表"); // the chapter tab lists the chapters and the deputy files
        tap(detail.get(), "第二章 设备检查");
        tap(detail.get(), "流量播放");
        Start.idle(5);
        assertEquals(DataSource.toDataSource(chapter), shadowOf(GSYVideoManager.instance().getMediaPlayer()).getDataSource());
        assertTrue(cn.zenbevo.cmss.mcoa.community.TransitJobsTest.body(chapter).contains("ftyp")); // served: an MP4 video
        Thread.sleep(1100);
        leave(detail);
        assertTrue(learned("c5"));
    }

    @Test
    public void aTapOnAVideoCoursesBarBeforeItPlaysStaysWhereItIs() throws Exception {
        Activity home = TrainStart.home();
        tap(home, "光缆接续");
        Activity detail = next(home).get();
        shows(detail, "流量播放");
        SeekBar bar = detail.findViewById(R.id.sol_video_comm_gsy_view).findViewById(R.id.sol_progress);
        tapBar(bar, 0); // at the start: nothing is loaded yet
        assertEquals(0, bar.getProgress());
        assertNull(ShadowToast.getTextOfLatestToast()); // no 不能往前拖
    }

    @Test
    @Config(qualifiers = "de-rDE-w360dp-h640dp-xxhdpi") // a device in German, which writes 0,5 for 0.5
    public void aVideoCoursesBarTakesADragBackOnADeviceWithADecimalComma() throws Exception {
        Activity home = TrainStart.home();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(moa.server.StubServer.BASE + "/train/f41.mp4"),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        tap(home, "光缆接续");
        Activity detail = next(home).get();
        tap(detail, "流量播放");
        Start.idle(5);
        SeekBar bar = detail.findViewById(R.id.sol_video_comm_gsy_view).findViewById(R.id.sol_progress);
        tapBar(bar, 0); // back to the start
        assertEquals(0, bar.getProgress());
    }
}

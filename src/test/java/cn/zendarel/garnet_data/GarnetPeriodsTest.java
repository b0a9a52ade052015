package cn.zendarel.garnet_data;

import static com.zendarel.datamarket.DmTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.weekreport.ReportJobs;

import com.zendarel.impression.R;
import com.zendarel.impression.view.date_picker.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The garnet dashboards' figures follow the period the user picks, as the server answers it: wangqiang's data-access
 * home shows the week picked in its calendar, and a week without figures shows the screen's no-data state.
 */
@RunWith(RobolectricTestRunner.class)
public class GarnetPeriodsTest {

    /** Taps the wheel a little further below (step 1) or above (step -1) its centre each time until it has moved on by one row. */
    public static void moveRow(WheelView wheel, int step) {
        int from = wheel.getCurrentItem();
        for (int dy = 1; dy < wheel.getHeight() / 2 && wheel.getCurrentItem() == from; dy++) {
            long t = SystemClock.uptimeMillis();
            float y = wheel.getHeight() / 2f + step * dy;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        }
        assertEquals(from + step, wheel.getCurrentItem());
    }

    /** The calendar's picker (laid over the screen): the week after the one shown, then 确定. */
    private static void pickNextWeek(View root) throws Exception {
        root.findViewById(R.id.sol_tv_calendar).performClick();
        WheelView weeks = root.findViewById(R.id.sol_week);
        assertTrue(await(() -> weeks.getHeight() > 0));
        moveRow(weeks, 1);
        root.findViewById(R.id.sol_btnSubmit).performClick();
    }

    @Test
    public void theDataAccessHomeShowsTheWeekPickedAndAWeekWithoutFiguresShowsNoData() throws Exception {
        Activity home = ReportJobs.workEntry(ReportJobs.signIn("wangqiang", "Wq#2026pass"), "系统数据");
        View root = home.getWindow().getDecorView();
        ReportJobs.tap(root, home.getString(R.string.sol_main_str_dats));
        TextView accessed = root.findViewById(R.id.sol_tv_accessed);
        assertTrue(await(() -> "38".equals(accessed.getText().toString())));

        View page = accessed;   // the data-access page: the nearest view that holds the figures and the chart
        while (page.findViewById(R.id.sol_dats_bar_chart) == null) page = (View) page.getParent();
        View chart = page.findViewById(R.id.sol_dats_bar_chart), noData = page.findViewById(R.id.sol_dats_tv_no_data);

        pickNextWeek(root);
        assertTrue(await(() -> "31".equals(accessed.getText().toString())));
        assertEquals(View.VISIBLE, chart.getVisibility());

        pickNextWeek(root);   // the order's third week: the server has no figures for it
        assertTrue(await(() -> noData.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, chart.getVisibility());
    }
}

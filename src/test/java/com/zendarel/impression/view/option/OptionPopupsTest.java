package com.zendarel.impression.view.option;

import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.bas.presenter.second.BasSecondIndexPresenter;
import cn.zendarel.garnet_data.mvp.bas.presenter.user_center.UserCenterPresenter;
import cn.zendarel.garnet_data.mvp.dats.presenter.auto_dats.AutoDatsIndexPresenter;

import com.github.mikephil.charting_old.charts.Chart;
import com.github.mikephil.charting_old.charts.LineChart;
import com.zendarel.impression.R;
import com.zendarel.solution.SolutionTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The framework's filter headers, their pop-ups and the chart's figure box on the screens that use them, opened
 * with the extras their callers pass and showing the server stand-in's data: a tap opens the pop-up, a cell tapped
 * and confirmed changes what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionPopupsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = SolutionTestSupport.register();
    }

    private <T extends Activity> T open(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClass(app, screen)).setup().get();
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /** The cell of the open pop-up's grid that reads the text, once the grid has laid it out (null if none does). */
    private TextView cell(int grid, String text) throws InterruptedException {
        ViewGroup cells = popup().getContentView().findViewById(grid);
        TextView[] found = new TextView[1];
        await(() -> {
            if (cells instanceof RecyclerView && ((RecyclerView) cells).hasPendingAdapterUpdates()) return false;
            for (int i = 0; i < cells.getChildCount(); i++) {
                if (text.contentEquals(((TextView) cells.getChildAt(i)).getText())) found[0] = (TextView) cells.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The row of the open pop-up's list that reads the text, once the list has laid it out (null if none does). */
    private TextView row(int list, String text) throws InterruptedException {
        ViewGroup rows = popup().getContentView().findViewById(list);
        TextView[] found = new TextView[1];
        await(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView row = rows.getChildAt(i).findViewById(R.id.sol_itemTv);
                if (text.contentEquals(row.getText())) found[0] = row;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static LineChart loadedChart(Activity screen) throws InterruptedException {
        LineChart chart = screen.findViewById(R.id.sol_usercenter_line_chart);
        assertTrue(await(() -> chart.getData() != null && chart.getData().getDataSetCount() == 3));
        return chart;
    }

    @Test
    public void userCenterFilterTakesAnUnpickedLineOffTheChart() throws Exception {
        Activity center = open(UserCenterPresenter.class, new Intent());
        LineChart chart = loadedChart(center);
        center.findViewById(R.id.sol_filter_title_container).performClick();
        assertTrue(popup().isShowing());
        cell(R.id.sol_one_option_grid, "当前登录量").performClick();
        popup().getContentView().findViewById(R.id.sol_submitBtn).performClick();
        assertFalse(popup().isShowing());
        assertEquals(2, chart.getData().getDataSetCount());
        assertEquals("近期登录量", chart.getData().getDataSets().get(0).getLabel());
    }

    @Test
    public void dialTestsProductFilterHeadsTheChartWithProducts() throws Exception {
        Activity index = open(AutoDatsIndexPresenter.class, new Intent());
        TextView title = index.findViewById(R.id.sol_auto_dats_index_title);
        Chart<?> chart = index.findViewById(R.id.sol_auto_dats_index_chart);
        assertTrue(await(() -> chart.getData() != null && chart.getData().getXVals().contains("短信验证码登录")));
        assertEquals(index.getString(R.string.sol_auto_dats_collections_login_type), title.getText().toString());
        index.findViewById(R.id.sol_btn_option_right).performClick();
        assertTrue(popup().isShowing());
        cell(R.id.sol_two_option_grid_right, "音乐客户端").performClick();
        popup().getContentView().findViewById(R.id.sol_submitBtn).performClick();
        assertFalse(popup().isShowing());
        assertEquals(index.getString(R.string.sol_auto_dats_collections_products), title.getText().toString());
    }

    @Test
    public void aTappedChartDayShowsItsFiguresInTheBox() throws Exception {
        Activity center = open(UserCenterPresenter.class, new Intent());
        LineChart chart = loadedChart(center);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, chart.getWidth() / 2f, chart.getHeight() / 2f, 0));
        }
        View box = center.findViewById(R.id.sol_all_layout);
        assertTrue(await(box::isShown));
        assertTrue(showsText(box, "12-04") && showsText(box, "平均登录量"));
        box.performClick();
        assertFalse(box.isShown());
    }

    @Test
    public void healthScoreColumnOpensAgainAfterAPick() throws Exception {
        Activity index = open(BasSecondIndexPresenter.class, new Intent());
        View column = index.findViewById(R.id.sol_btn_option_left);
        column.performClick();
        assertTrue(popup().isShowing());
        row(R.id.sol_option_left_list, index.getString(R.string.sol_bas3_balance_describe)).performClick();
        assertFalse(popup().isShowing());
        column.performClick();
        assertTrue(popup().isShowing());
    }
}

/*
 * Shows a full-screen line chart of daily active-user trends for one or more apps, using data from
 * the launching intent's extras. initData reads the series list, title, zoom and type, then calls
 * bindChartData. bindChartData turns each series into chart points, fills -1 gaps through
 * resolveActiveUsers, and renders them through one shared LineChartConfig. Tapping a point calls
 * onValueSelected, which gathers every series' value at that x index and shows them in the data
 * view that initData hides at start. The quit image closes the screen.
 */
package cn.zendarel.garnet_data.mvp.bas.presenter.news;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.adapter.bas.LineChartConfig;
import cn.zendarel.garnet_data.bean.bas.BasAppData;
import cn.zendarel.garnet_data.bean.bas.DailyTrendLineBean;
import cn.zendarel.garnet_data.bean.bas.news.DailyTrendItem;
import cn.zendarel.garnet_data.mvp.bas.view.contract2.FullScreenChartView;
import cn.zendarel.garnet_data.mvp.bas.view.impl2.BasFullScreenChartView;

import com.github.mikephil.charting_old.charts.LineChart;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.highlight.Highlight;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class BasFullScreenChartPresenter extends MiguBasePresenter implements View.OnClickListener, OnChartValueSelectedListener {

    @Override
    public MvpView createView() {
        return newChartView();
    }

    public FullScreenChartView newChartView() {
        return new BasFullScreenChartView(this);
    }

    /**
     * One entry per chart series. Series index i also picks the color resource
     * sol_histogram_color_i, both when drawing the line and in the tap read-out.
     */
    private ArrayList<BasAppData> lineData;
    /**
     * 轨迹线是否是曲线
     */
    private boolean lineCubic = false;
    /**
     * x轴初始显示的标签数量
     */
    private float showLabelsCount = 18f;
    /**传入的title*/
    private String chartTitle;
    /**
     * Passed to LineChartConfig. When it is 0, onValueSelected formats numbers with
     * MiguDataUtil.dataDealWan. It is -1 when the extra is absent.
     */
    private int currentType;

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lineData = (ArrayList<BasAppData>) bundle.getSerializable("line_data");
            chartTitle = bundle.getString("chart_title");
            if (TextUtil.isNotBlank(chartTitle)) ((FullScreenChartView) mView).setTitle(chartTitle);
            else
                ((FullScreenChartView) mView).setTitle(getResources().getString(R.string.sol_bas_daily_trend_of_emphasis_client));
            lineCubic = bundle.getBoolean("line_Cubic", false);
            showLabelsCount = bundle.getFloat("show_labels_count", 18f);
            currentType = bundle.getInt("current_type", -1);
            bindChartData();
        } else {
            ((FullScreenChartView) mView).setNoDataVisible(true);
        }

        /**隐藏十字线上的文本框布局*/
        ((FullScreenChartView) mView).getDataShowView().setVisibility(View.GONE);

        ((FullScreenChartView) mView).setOnClickListener(this);
        ((FullScreenChartView) mView).setOnChartValueSelectedListener(this);
        ((FullScreenChartView) mView).getDataShowView().setVisibility(View.GONE);//隐藏数据显示视图
    }

    /**
     * The immersive flags are applied again each time the window regains focus, because the system
     * can clear the hide-navigation flags while focus is elsewhere. The title view's
     * fitsSystemWindows is set to false on every call and turned back on only on API 19, so only
     * there does the title pad itself for the system bars.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ((FullScreenChartView) mView).getTitleView().setFitsSystemWindows(false);
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                // hide nav bar
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
                if (Build.VERSION.SDK_INT == 19) {
                    ((FullScreenChartView) mView).getTitleView().setFitsSystemWindows(true);
                }
            }
        }
    }


    /**
     * 曲线数据绑定
     */
    public void bindChartData() {
        // Requires lineData to be set. An empty list shows the no-data state and draws no chart.
        if (lineData.size() == 0) {
            ((FullScreenChartView) mView).setNoDataVisible(true);
        } else {
            ((FullScreenChartView) mView).setNoDataVisible(false);
            LineChart lineChart = ((FullScreenChartView) mView).getLineChart();
            // One config collects every series, so all lines share its highlight, zoom and circle
            // settings.
            LineChartConfig config = new LineChartConfig<>(currentType);
            // Each series is converted on its own. A -1 day is drawn with the nearest earlier
            // valid count, so [5, -1, -1, 7] becomes [5, 5, 5, 7]. A leading -1 has no earlier
            // value and stays -1.
            for (int i = 0; i < lineData.size(); i++) {
                List<DailyTrendItem> items = lineData.get(i).getDailyData();
                List<DailyTrendLineBean> list = new ArrayList<>();
                for (int j = 0; j < items.size(); j++) {
                    int activeUsers = items.get(j).getActiveUsers();
                    if (items.get(j).getActiveUsers() == -1) {
                        activeUsers = resolveActiveUsers(items, j);
                    }
                    list.add(new DailyTrendLineBean(items.get(j).getDate(), activeUsers));
                }

                // The name becomes sol_histogram_color_0 for the first series,
                // sol_histogram_color_1 for the second, and so on. AndroidUtils.get looks it up as
                // a color resource id, which getColor then turns into a color value.
                String point = "sol_histogram_color_" + (i < lineData.size() ? i : String.valueOf(i));
                int pointRes = AndroidUtils.get(this, point, "color");

                config.setHighlightEnabled(true);
                config.addSeries(list, getResources().getColor(pointRes), lineData.get(i).getAppName());

                /**x轴初始显示showLabelsCount个标签*/
                config.setFixedZoom(true);
                config.setZoomFactor(showLabelsCount);
                config.setHideCircles(true);
                config.render(lineChart);
            }
        }
    }

    /**
     * 解析在线人数异常处理
     *
     * @param items 解析的集合
     * @param index 当前index
     * @return 向前找到的有效人数，找不到时为-1
     */
    private int resolveActiveUsers(List<DailyTrendItem> items, int index) {
        // Walks backward over consecutive -1 entries. The recursion depth equals the length of the
        // run. Index 0 always returns -1. Example: [5, 8, -1, -1] at index 3 gives 8.
        int usersCount = -1;
        if (index - 1 >= 0) {
            if (items.get(index).getActiveUsers() == -1) {
                int minusIndex = index - 1;
                if (items.get(minusIndex).getActiveUsers() == -1) {
                    usersCount = resolveActiveUsers(items, minusIndex);
                } else {
                    usersCount = items.get(minusIndex).getActiveUsers();
                }
            }
        }
        return usersCount;
    }

    @Override
    public void onClick(View v) {
        // UEMAgent.onClick is called for every clicked view before the id check. Only the quit
        // image closes the activity.
        UEMAgent.onClick(v);if (v.getId() == R.id.sol_fullscreen_quit_img) {
            finish();
        }
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

        if (lineData != null) {
            /**点中点的下标*/
            int x = e.getXIndex();
            ArrayList<ChartDataBean> dataList = new ArrayList<>();
            String date = "";
            List<String> dateNumList = new ArrayList<>();
            List<String> dataNameList = new ArrayList<>();
            // Names are collected once each, in series order, while dateNumList gets one entry per
            // series that has a point at x. The two lists are then paired by position, name i with
            // value i. The date shown comes from the last series that reaches x.
            for (int i = 0; i < lineData.size(); i++) {
                List<DailyTrendItem> items = lineData.get(i).getDailyData();
                if (!dataNameList.contains(lineData.get(i).getAppName())) {
                    dataNameList.add(lineData.get(i).getAppName());
                }
                for (int j = 0; j < items.size(); j++) {
                    if (j == x) {
                        date = items.get(j).getDate();
                        // The read-out uses the raw value, so a gap is labeled with the
                        // sol_no_name text even though the chart line drew the filled-in count at
                        // that spot.
                        if (-1 == items.get(j).getActiveUsers()) {
                            dateNumList.add(getResources().getString(R.string.sol_no_name));
                        } else {
                            dateNumList.add(items.get(j).getActiveUsers() + "");
                        }
                    }
                }
            }

            //根据曲线的数量设定颜色
            List<Integer> resId = new ArrayList<>();
            for (int i = 0; i < dataNameList.size(); i++) {
                String point = "sol_histogram_color_" + (i < dataNameList.size() ? i : String.valueOf(i));
                int pointRes = AndroidUtils.get(this, point, "color");
                resId.add(getResources().getColor(pointRes));

                ChartDataBean chartDataBean = new ChartDataBean();
                chartDataBean.dataName = dataNameList.get(i);
                chartDataBean.data = dateNumList.get(i);
                // For type 0, numeric values go through MiguDataUtil.dataDealWan. The placeholder
                // text is skipped because Float.parseFloat would throw on it.
                if (currentType == 0
                        && !getResources().getString(R.string.sol_no_name).equals(dateNumList.get(i))) {
                    chartDataBean.data = MiguDataUtil.dataDealWan(Float.parseFloat(dateNumList.get(i)));
                }
                dataList.add(chartDataBean);
            }
            // resIds holds color values, not resource ids, in the same order as dataList, so
            // showData can match each row to its series' line color.
            Integer[] resIds = resId.toArray(new Integer[dataNameList.size()]);

            ((FullScreenChartView) mView).getDataShowView().showData(date, dataList, resIds);
            /**显示dataShowView*/
            ((FullScreenChartView) mView).getDataShowView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected() {

    }
}

/*
 * Wraps an MPAndroidChart CombinedChart in a FrameLayout that draws one chart bean's series as
 * bars and lines. It adds a checkbox legend, a tap-to-show value popup and optional left and right
 * y-axis titles. setCombinedChartData stores the bean and numbers each series' colour within its
 * bar or line group. It then calls updateData, which sorts the shown series into bar and line
 * lists, sets up both y-axes and builds the chart data, and setLegend, whose checkboxes toggle a
 * series' show flag and call updateData again. Setters for style, touch, line mode, legend width
 * and x label count are read while the data is built, so they take effect on the next
 * setCombinedChartData call. dispatchTouchEvent splits each gesture between chart dragging and the
 * parent's vertical scrolling.
 */
package com.zendarel.datamarket.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zendarel.datamarket.R;
import com.zendarel.datamarket.chart.chartbean.ChartBean;
import com.zendarel.datamarket.chart.chartbean.ChartDetailBean;
import com.zendarel.datamarket.util.ChartColorUtil;
import com.zendarel.datamarket.util.DataUtil;
import com.zendarel.datamarket.util.LogUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Series types handled below: 1 and 6 are bars, 2, 4 and 5 are lines, and 5 also draws point
 * circles. Types 0 and 3 get no legend entry, and type 3 is also left out of the value popup.
 */
public class HistogramLineChartView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "HistogramLineChartView";
    private Context mContext;
    private CombinedChart mHistogramAndLineChat;
    private LinearLayout mLegendLayout;
    /**
     * Style index passed to every ChartColorUtil pool lookup, for both chart colours and legend
     * drawables.
     */
    private int mColorStyle = 1;
    private ImageView mFullScreenIv;
    private RelativeLayout mYAxisTitleLayout;
    private TextView mLeftYAxisTitleTv;
    private TextView mRightYAxisTitleTv;
    private LinearLayout mNoDataView;
    /**
     * Legend checkboxes per row; 0 hides the legend, and a count above this value wraps the legend
     * into several rows.
     */
    private int mLegendNumOneLine = 4;
    /**
     * Label count given to the x-axis in setXAxis, so it must be set before data is passed in.
     */
    private int mXAixsNum = 5;
    /**
     * Read in getLineData: true draws straight segments, false cubic Bezier curves.
     */
    private boolean isLinear = true;
    /**
     * When true, getLineData puts every line on the left axis and updateData disables the right
     * axis; updateData assigns it on each refresh.
     */
    private boolean isHideY = false;
    private boolean isFullScreen = false;//判断是否全屏
    /**
     * Controls the touch handling in dispatchTouchEvent, the line highlight indicators and whether
     * legend checkboxes can be toggled; it is read while the data is built.
     */
    private boolean mTouchable = true;
    private ChartBean mChartBean;
    /**
     * The bean's series list, shared by reference; legend clicks change its show flags and
     * updateData rebuilds the chart from it.
     */
    private List<ChartDetailBean> data;
    private String mLeftTitle = "";
    private String mRightTitle = "";
    private OnFullScreenBottomClickListener listener;
    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private ChartDataShowView mDataShowView;
    /**
     * Posts the delayed popup-hide tasks; each ACTION_DOWN removes all pending ones so a new touch
     * is not hidden by an earlier gesture.
     */
    private Handler mHandler = new Handler();
    /**
     * Where the current gesture started, used to measure drag distance and direction on later move
     * and cancel events.
     */
    private float downX;
    private float downY;
    /**
     * True until the first move past the 20-pixel slop, which fixes isMoveH for the rest of the
     * gesture.
     */
    private boolean isFirstMove;
    private boolean isMoveH = true;
    /**
     * Rows last passed to the value popup, rebuilt on each showDataInFrame call.
     */
    List<DataShowBean> showList;
    private OnLegendClickListener onLegendClickListener;

    public HistogramLineChartView(Context context) {
        super(context);
        initView(context);
        init();
    }

    public HistogramLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        init();
    }

    public HistogramLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        init();

    }

    /**
     * Inflates the layout with this view as parent and caches its child views and the chart's
     * three axis objects. Because the axis fields refer to the chart's own axes, later setter
     * calls on them change the chart directly.
     */
    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dm_view_chart_histogram_line, this);
        mHistogramAndLineChat = view.findViewById(R.id.dm_histogram_and_line_chart);
        mLegendLayout = view.findViewById(R.id.legend_layout);
        mFullScreenIv = view.findViewById(R.id.dm_full_screen_iv);
        mYAxisTitleLayout = view.findViewById(R.id.dm_y_axis_title_layout);
        mLeftYAxisTitleTv = view.findViewById(R.id.dm_left_y_axis_title_tv);
        mRightYAxisTitleTv = view.findViewById(R.id.dm_right_y_axis_title_tv);
        mNoDataView = view.findViewById(R.id.dm_no_data_view);
        leftAxis = mHistogramAndLineChat.getAxisLeft();
        rightAxis = mHistogramAndLineChat.getAxisRight();
        xAxis = mHistogramAndLineChat.getXAxis();
        mDataShowView = view.findViewById(R.id.dm_data_show_view);
        mFullScreenIv.setOnClickListener(this);
    }

    /**
     * Called by every constructor after initView, so the chart widget already exists here.
     */
    private void init() {
        initChart();
    }

    /**
     * 初始化通用布局
     */
    private void initChart() {
        // 图表描述
        mHistogramAndLineChat.getDescription().setEnabled(false);
        // 顺序
        mHistogramAndLineChat.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
        // 背景色
        mHistogramAndLineChat.setBackgroundColor(Color.WHITE);
        // 背景绘制
        mHistogramAndLineChat.setDrawGridBackground(false);
        // 柱状图阴影
        mHistogramAndLineChat.setDrawBarShadow(false);
        // A highlight picks a single bar instead of the whole bar stack at that x.
        mHistogramAndLineChat.setHighlightFullBarEnabled(false);
        // 不绘制外轮廓
        mHistogramAndLineChat.setDrawBorders(false);

        // 不显示图例
        Legend l = mHistogramAndLineChat.getLegend();
        // The library legend stays off because setLegend builds its own clickable checkbox legend.
        l.setEnabled(false);
        // 双击缩放
        mHistogramAndLineChat.setDoubleTapToZoomEnabled(false);
        // 滑动
        mHistogramAndLineChat.setDragEnabled(true);
        // X轴缩放
        mHistogramAndLineChat.setScaleXEnabled(true);
        // Y轴缩放
        mHistogramAndLineChat.setScaleYEnabled(false);
        // With an empty text the chart paints nothing when it has no data, and mNoDataView shows
        // the empty state instead.
        mHistogramAndLineChat.setNoDataText("");
        // Chart-level selection also shows the popup, in addition to the touch path in
        // dispatchTouchEvent.
        mHistogramAndLineChat.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Entries sit at integer x values, so rounding gives the category index; the check
                // against the first series' length keeps showDataInFrame from reading past the end
                // of the lists.
                int x = Math.round(e.getX());
                if (x >= 0 && x < mChartBean.getSeries().get(0).getDataList().size()) {
                    showDataInFrame(x);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * 设置X轴数据
     *
     * @param xAxisValues
     */
    public void setXAxis(final List<String> xAxisValues) {
        // An empty or null label list leaves the axis as it was.
        if (xAxisValues == null || xAxisValues.size() == 0) {
            return;
        }
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        // The range runs from -0.5 to size - 0.5, so each category sits centred on its integer x.
        // With 7 labels, for example, the axis runs from -0.5 to 6.5 and the bar groups built in
        // getBarData fill one unit each.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(xAxisValues.size() - 0.5f);
        // The false flag lets the library place up to mXAixsNum labels at the 1f granularity
        // instead of forcing exactly that many.
        xAxis.setLabelCount(mXAixsNum, false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Casting to int drops the fraction of the label position, and the modulo keeps
                // the index inside the label list.
                return xAxisValues.get(((int) value) % xAxisValues.size());
            }
        });
        mHistogramAndLineChat.invalidate();
    }

    /**
     * 设置Y轴数据
     *
     * @param isPercentData
     */
    public void setYAxis(final boolean leftYisPercent, final boolean isPercentData) {
        // 左Y轴显示
        leftAxis.setEnabled(true);
        // 背景绘制
        leftAxis.setDrawGridLines(true);
        // Each y-axis aims for five labels, with 15 percent padding above and below the data
        // range.
        leftAxis.setLabelCount(5);
        // The left axis floats its minimum only when it shows percentages while the bar series are
        // not percentage data; in every other case it starts at 0.
        if (leftYisPercent && !isPercentData) {
            leftAxis.resetAxisMinimum();
        } else {
            leftAxis.setAxisMinimum(0f);
        }
        leftAxis.setSpaceBottom(15f);
        leftAxis.setSpaceTop(15f);
        // The left axis shows one decimal plus a percent sign when it holds percentage data, and
        // otherwise uses DataUtil's common number format.
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (leftYisPercent) {
                    return DataUtil.exchangeData(value, 1) + "%";
                }
                return DataUtil.exchangeCommonDigitsData(value);
            }
        });
        // 右Y轴显示
        rightAxis.setEnabled(true);
        rightAxis.setLabelCount(5);

        rightAxis.setSpaceBottom(15f);
        rightAxis.setSpaceTop(15f);
        rightAxis.setDrawGridLines(false);
        // The right axis always holds the percentage lines, so its labels are always percentages.
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return DataUtil.exchangeData(value, 1) + "%";
            }
        });
    }

    /**
     * 设置数据并展示
     */
    public void setCombinedChartData(ChartBean mChartBean) {
        if (mTouchable) {
        }
        // A null bean is ignored and the chart keeps what it already shows.
        if (mChartBean == null) {
            return;
        }
        this.mChartBean = mChartBean;
        // The series list is kept by reference, so the color indices set below are written into
        // the bean's own series objects.
        data = this.mChartBean.getSeries();
        setXAxis(this.mChartBean.getxAxis());
        // Bars and lines are numbered in two separate sequences, so each group starts at the first
        // colour of its pool. For types [1, 2, 6, 5] the bars get indices 0 and 1 and the lines
        // also get 0 and 1.
        int color = 0;
        int contrast = 0;
        // Series of types 0 and 3 get no index here.
        for (int i = 0; i < data.size(); i++) {
            int type = data.get(i).getType();
            switch (type) {
                case 2:
                case 4:
                case 5:
                    data.get(i).setColor(color);
                    color++;
                    break;
                case 1:
                case 6:
                    data.get(i).setColor(contrast);
                    contrast++;
                    break;
            }
        }
        // The order matters: updateData needs the color indices, and setLegend reads the same
        // indices to pick its legend drawables.
        updateData();
        setLegend();
        // Resets any earlier zoom or pan so each new data set starts fully visible;
        // setDefaultShowNum can zoom in afterwards.
        mHistogramAndLineChat.fitScreen();
        mFullScreenIv.setVisibility(VISIBLE);
    }

    /**
     * Rebuilds the chart from the series whose show flag is set, and picks the axis layout and
     * titles from which bar and line series remain. It runs on each new data set and on each
     * legend toggle.
     */
    private void updateData() {
        mNoDataView.setVisibility(INVISIBLE);
        mLegendLayout.setVisibility(VISIBLE);
        CombinedData data = new CombinedData();
        List<List<Float>> barData = new ArrayList<>();
        List<List<Float>> lineData = new ArrayList<>();
        List<String> barName = new ArrayList<>();
        List<String> lineName = new ArrayList<>();
        List<Integer> barColor = new ArrayList<>();
        List<Integer> lineColor = new ArrayList<>();
        List<Boolean> lineAxis = new ArrayList<>();
        List<Boolean> lineType = new ArrayList<>();
        boolean isPercent = false;
        // Defaults to grouped bars (1); it ends up holding the type of the last shown bar series.
        int barDataType = 1;
        for (int i = 0; i < this.data.size(); i++) {
            int colType = this.data.get(i).getType();
            if (colType == 1 || colType == 6) {
                if (this.data.get(i).isShow()) {
                    barData.add(this.data.get(i).getDataList());
                    barName.add(this.data.get(i).getName());
                    barColor.add(this.data.get(i).getColor());
                    // Like barDataType, isPercent takes its value from the last shown bar series.
                    isPercent = this.data.get(i).getIsPercent() == 1;

                    barDataType = colType;
                }
            } else if (colType == 2 || colType == 4 || colType == 5) {
                if (this.data.get(i).isShow()) {
                    lineData.add(this.data.get(i).getDataList());
                    lineName.add(this.data.get(i).getName());
                    lineColor.add(this.data.get(i).getColor());
                    // true means the line holds plain numbers and belongs on the left axis; false
                    // means it holds percentages and goes to the right axis.
                    lineAxis.add(this.data.get(i).getIsPercent() != 1);
                    // Only type 5 lines draw their point circles.
                    lineType.add(colType == 5);
                }
            }
        }
        // With no bars left, the left axis is a percent axis when every shown line is a percentage
        // line. For example, two lines with lineAxis [false, false] give leftYisPercent = true.
        boolean leftYisPercent = isPercent;
        if (barData.size() == 0 && lineData.size() != 0) {
            leftYisPercent = !lineAxis.contains(true);
        }
        // The axes are set up before the data is attached, so the minimum and formatters apply on
        // the first draw.
        setYAxis(leftYisPercent, isPercent);
        // getBarData gets the bar type here so it can choose between grouped and summed (stacked)
        // bars.
        BarData bars = getBarData(barData, barName, barColor, barDataType);
        if (bars != null) {
            data.setData(bars);
        }

        // The right axis is hidden in two cases: when there are only percentage lines and no bars,
        // since they then use the left axis; or when no line is a percentage line, which includes
        // having no lines at all. This must be set before getLineData, which reads isHideY to
        // choose each line's axis.
        if ((barData.size() == 0 && lineAxis.contains(false) && !lineAxis.contains(true)) || !lineAxis.contains(false)) {
            isHideY = true;
        } else {
            isHideY = false;
        }
        // Lines are only attached when at least one line series is shown.
        LineData lines = getLineData(lineData, lineName, lineColor, lineAxis, lineType);
        if (lineData.size() > 0) {
            data.setData(lines);
        }
        // When every series is hidden, the chart is cleared and the empty-state view is shown
        // instead of an empty CombinedData.
        if (barData.size() == 0 && lineData.size() == 0) {
            mHistogramAndLineChat.clear();
            mNoDataView.setVisibility(VISIBLE);
        } else {
            mHistogramAndLineChat.setData(data);
            mHistogramAndLineChat.invalidate();
        }
        // Each branch below enables only the axes in use and picks the title layout that matches
        // them.
        if (isHideY) {
            rightAxis.setEnabled(false);
        } else {
            // With only lines shown, the right axis stays visible only if some line uses the left
            // axis, and the stored right title is moved to the left slot.
            if (barData.size() == 0 && lineData.size() != 0) {
                if (!checkHasLeftData(lineAxis)) {
                    rightAxis.setEnabled(false);
                }
                // An empty stored title leaves the title views as they are.
                if (!TextUtils.isEmpty(mRightTitle)) {
                    setLeftYTitle(mRightTitle);
                }
            } else if (barData.size() != 0 && lineData.size() == 0) {
                rightAxis.setEnabled(false);
                if (!TextUtils.isEmpty(mLeftTitle)) {
                    setLeftYTitle(mLeftTitle);
                }
            } else if (barData.size() != 0 && lineData.size() != 0) {
                // With both bars and lines, both axes and both stored titles are shown.
                rightAxis.setEnabled(true);
                setYAxisTitle(mLeftTitle, mRightTitle);
            } else {
                mHistogramAndLineChat.clear();
                mYAxisTitleLayout.setVisibility(GONE);
                mNoDataView.setVisibility(VISIBLE);
            }
        }
        // Every rebuild, legend toggles included, replays the one-second vertical grow-in
        // animation.
        mHistogramAndLineChat.animateY(1000);
    }

    /**
     * 根据具体数量显示图表条目（头部不显示缩放）
     *
     * @param defaultNum 默认显示条目数量
     * @param minNum     最小显示数量
     * @param maxNum     最大显示数量
     */
    public void setDefaultShowNum(int defaultNum, int minNum, int maxNum) {
        // Does nothing before data has been set or for a count of zero or below, which would also
        // divide by zero in the zoom factor below.
        if (data == null || data.size() == 0 || defaultNum <= 0) {
            return;
        }
        // The zoom factor is total points divided by the wanted count. With 30 points and
        // defaultNum 10 the chart zooms 3x horizontally, so about 10 categories fit on screen.
        float zoomNum = (float) data.get(0).getDataList().size() / (float) defaultNum;
        // Zooming about pixel (0, 0) keeps the view anchored at the left, so the first categories
        // stay in view.
        mHistogramAndLineChat.zoom(zoomNum, 1f, 0, 0);
        // A bound of 0 means no limit is set for that side.
        if (minNum != 0) {
            mHistogramAndLineChat.setVisibleXRangeMinimum(minNum);
        }
        if (maxNum != 0) {
            mHistogramAndLineChat.setVisibleXRangeMaximum(maxNum);
        }
    }

    /**
     * 根据具体数量显示图表条目
     *
     * @param defaultNum 默认显示条目数量
     */
    public void setDefaultShowNum(int defaultNum) {
        // Same guard as the three-argument version: no data or a count of zero or less does
        // nothing.
        if (data == null || data.size() == 0 || defaultNum <= 0) {
            return;
        }
        // Fixing both the minimum and maximum range locks the window at exactly defaultNum
        // categories.
        mHistogramAndLineChat.setVisibleXRange(defaultNum, defaultNum);
        // xAxis.mAxisMaximum is size - 0.5 after setXAxis, so this scrolls to the last categories.
        mHistogramAndLineChat.moveViewToX(xAxis.mAxisMaximum);
    }

    /**
     * 设置图例（可点击）
     */
    private void setLegend() {
        // Both branches depend on setCombinedChartData having stored the series first.
        if (mLegendNumOneLine == 0) {
            mLegendLayout.setVisibility(GONE);
            return;
        } else {
            mLegendLayout.removeAllViews();
            // Counts the series that get a checkbox, every type except 0 and 3, to decide whether
            // the legend wraps.
            int legendNum = 0;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getType() != 0
                        && data.get(i).getType() != 3) {
                    legendNum++;
                }
            }
            LinearLayout.LayoutParams params = null;
            CheckBox checkBox = null;
            // In multi-row mode, each row is a horizontal LinearLayout of fixed height added in
            // order. For 7 entries at 4 per row, ceil(7 / 4) = 2 rows are created.
            if (legendNum > mLegendNumOneLine) {
                mLegendLayout.setOrientation(LinearLayout.VERTICAL);
                int childNum = (int) Math.ceil((double) legendNum / mLegendNumOneLine);
                LogUtil.d(TAG, "setLegend.childNum=" + childNum);
                for (int j = 0; j < childNum; j++) {
                    LinearLayout linearLayout = new LinearLayout(mContext);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            (int) getResources().getDimension(R.dimen.dm_legend_check_box_height));
                    mLegendLayout.addView(linearLayout, j, params);
                }
            } else {
                mLegendLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            // k counts only the checkboxes actually added, so skipped type 0 and 3 series leave no
            // gaps in the rows.
            int k = -1;
            for (int i = 0; i < data.size(); i++) {
                // A checkbox is inflated for every series, but only series other than types 0 and
                // 3 are added to the layout below.
                checkBox = (CheckBox) LayoutInflater.from(mContext).inflate(R.layout.dm_chart_lenged_checkbox, null);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                int colorType = data.get(i).getType();
                Drawable drawable = null;
                //对图例进行动态方块设置
                switch (colorType) {
                    case 1:
                    case 6:
                        // The legend icon is taken from the pool for the series kind at the color
                        // index set in setCombinedChartData: bars use bar icons, types 2 and 4 use
                        // line icons without a circle, and type 5 uses line icons with a circle.
                        drawable = getResources().getDrawable(ChartColorUtil.getBarLengedColorPool(mColorStyle)[data.get(i).getColor()]);
                        break;
                    case 2:
                    case 4:
                        drawable = getResources().getDrawable(ChartColorUtil.getLineLengedNoCircleColorPool(mColorStyle)[data.get(i).getColor()]);
                        break;
                    case 5:
                        drawable = getResources().getDrawable(ChartColorUtil.getLineLengedColorPool(mColorStyle)[data.get(i).getColor()]);
                        break;
                }
                // Bounds must be set before setCompoundDrawables, which sizes the drawable from
                // its bounds.
                if (drawable != null) {
                    drawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.dm_legend_check_box_ic_width)
                            , (int) getResources().getDimension(R.dimen.dm_legend_check_box_ic_height));
                    checkBox.setCompoundDrawables(drawable, null, null, null);
                }
                // setChecked runs before the listener is attached below, so setting the starting
                // state does not trigger a toggle.
                if (data.get(i).getType() != 0 && data.get(i).getType() != 3) {
                    k = k + 1;
                    checkBox.setText(data.get(i).getName());
                    checkBox.setChecked(data.get(i).isShow());
                    // k / mLegendNumOneLine is integer division, so with 4 per row entries 0 to 3
                    // go into row 0 and entries 4 to 6 into row 1.
                    if (legendNum > mLegendNumOneLine) {
                        ((LinearLayout) mLegendLayout.getChildAt((int) Math.floor(k / mLegendNumOneLine)))
                                .addView(checkBox, params);
                    } else {
                        mLegendLayout.addView(checkBox, params);
                    }
                    if (mTouchable) {
                        checkBox.setEnabled(true);
                        // Final copy of the series index for the listener; it points into data,
                        // not at the legend position k.
                        final int clickChart = i;
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                                // Unchecking the only series still shown does not rebuild the
                                // chart: it clears it and shows the empty view, skipping the axis
                                // and title logic in updateData.
                                if (isAllChartCancel(clickChart, isChecked)) {
                                    data.get(clickChart).setShow(isChecked);
                                    mYAxisTitleLayout.setVisibility(GONE);
                                    mHistogramAndLineChat.clear();
                                    mNoDataView.setVisibility(VISIBLE);
                                } else {
                                    data.get(clickChart).setShow(isChecked);
                                    updateData();
                                }
                                // Listeners receive the series index in data together with the new
                                // checked state.
                                if (onLegendClickListener != null) {
                                    onLegendClickListener.OnLegendClick(clickChart, isChecked);
                                }
                                // The popup is hidden because the values it shows no longer match
                                // the shown series.
                                if (mDataShowView.getVisibility() == VISIBLE) {
                                    mDataShowView.setVisibility(INVISIBLE);
                                }
                            }
                        });
                    } else {
                        checkBox.setEnabled(false);
                    }
                }
            }
        }

    }

    /**
     * Fills the popup for one category index. It takes the label from the bean's x-axis list and,
     * for each shown series other than type 3, adds its name, value and colour. The position must
     * be valid for the x-axis list and for every series list.
     */
    private void showDataInFrame(int position) {
        String key = mChartBean.getxAxis().get(position);
        showList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Series hidden through the legend are left out, so the popup matches what the chart
            // draws.
            if (data.get(i).isShow() && data.get(i).getType() != 3) {
                DataShowBean dataShowBean = new DataShowBean();
                dataShowBean.setDataKey(data.get(i).getName());
                // Percentage series are shown with two decimals and a percent sign; other values
                // are shown with String.valueOf, unformatted.
                if (data.get(i).getIsPercent() == 1) {
                    dataShowBean.setDataValue(DataUtil.exchangeData(data.get(i).getDataList().get(position), 2) + "%");
                } else {
                    dataShowBean.setDataValue("" + String.valueOf(data.get(i).getDataList().get(position)));
                }
                int colorType = data.get(i).getType();
                // The swatch colour uses the same pool and index as the chart series, so popup
                // rows match the drawn colours.
                switch (colorType) {
                    case 1:
                    case 6:
                        dataShowBean.setColor(getResources().getColor(
                                ChartColorUtil.getBarColorPool(mColorStyle)[data.get(i).getColor()]));
                        break;
                    case 2:
                    case 4:
                    case 5:
                        dataShowBean.setColor(getResources().getColor(
                                ChartColorUtil.getLineColorPool(mColorStyle)[data.get(i).getColor()]));
                        break;
                    // Type 0 series get colour 0; type 3 never gets here because of the filter
                    // above.
                    case 0:
                        dataShowBean.setColor(0);
                        break;
                }
                showList.add(dataShowBean);
            }
        }
        // The x-axis label is passed as the popup's heading key together with the rows.
        mDataShowView.setData(key,showList);
    }


    /**
     * Returns true only when no other series is shown and the clicked one is being unchecked. With
     * three series where only index 1 is shown, clicking index 1 off gives true, while clicking
     * index 0 on gives false at once because index 1 is still shown.
     */
    private boolean isAllChartCancel(int clickItem, boolean check) {
        boolean isAll = false;
        for (int i = 0; i < data.size(); i++) {
            // The first other series still shown settles the answer as false, with no need to look
            // at the rest.
            if (clickItem != i && data.get(i).isShow()) {
                return isAll;
            }
        }
        // Getting here means the clicked series was the only candidate, so the result is just
        // whether it is being unchecked.
        isAll = !check;
        return isAll;
    }

    /**
     * Runs before the chart sees the event and decides which view handles the gesture. A mostly
     * horizontal drag tells the parent not to intercept, so the chart can pan. A mostly vertical
     * drag lets the parent take over, for example to scroll, and schedules the popup to hide.
     * Every event still goes on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTouchable) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Drops pending hide tasks from the last gesture so they cannot hide a popup
                    // opened by this touch.
                    mHandler.removeCallbacksAndMessages(null);
                    isFirstMove = true;
                    downX = ev.getX();
                    downY = ev.getY();
                    // A touch above the chart's top edge, such as on the title or legend area, or
                    // a touch while the popup is already open, only records the start point.
                    if (ev.getY() < mHistogramAndLineChat.getTop() || mDataShowView.getVisibility() == VISIBLE) {
                        break;
                    }
                    // The popup opens on the first touch without waiting for a tap to be
                    // recognised; the bound check matches the one in onValueSelected.
                    Highlight h = mHistogramAndLineChat.getHighlightByTouchPoint(ev.getX(), ev.getY());
                    if (h != null) {
                        int x = Math.round(h.getX());
                        if (x >= 0 && x < data.get(0).getDataList().size()) {
                            showDataInFrame(x);
                            mDataShowView.setVisibility(VISIBLE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = ev.getX();
                    float moveY = ev.getY();
                    // Moves of under 20 pixels on both axes count as jitter, so neither the
                    // direction nor the parent's intercept state changes.
                    if (Math.abs(moveX - downX) < 20 && Math.abs(moveY - downY) < 20) {
                        break;
                    }
                    // The direction is decided once per gesture, on the first move past the slop:
                    // a larger x change than y change means a horizontal drag.
                    if (isFirstMove) {
                        if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                            isMoveH = true;
                        } else {
                            isMoveH = false;
                        }
                        isFirstMove = false;
                    }
                    // Horizontal drags keep the events in the chart. Vertical ones hide the popup
                    // after one second and let the parent intercept.
                    if (isMoveH) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDataShowView.setVisibility(INVISIBLE);
                            }
                        }, 1000);
                        // Passing false lets the parent take the vertical gesture.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                // Lifting the finger hides the popup right away and resets the direction decision
                // for the next gesture.
                case MotionEvent.ACTION_UP:
                    isFirstMove = true;
                    mDataShowView.setVisibility(INVISIBLE);
                    break;
                // A cancel uses the same direction rule as a move, using the cancel event's
                // coordinates, but without the 20-pixel slop check.
                case MotionEvent.ACTION_CANCEL:
                    float cancleX = ev.getX();
                    float cancleY = ev.getY();
                    if (isFirstMove) {
                        if (Math.abs(cancleX - downX) > Math.abs(cancleY - downY)) {
                            isMoveH = true;
                        } else {
                            isMoveH = false;
                        }
                        isFirstMove = false;
                    }
                    if (isMoveH) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDataShowView.setVisibility(INVISIBLE);
                            }
                        }, 1000);
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                default:
                    break;
            }


        }
        // Returning the super result keeps normal dispatch to the chart and the other children.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Empties the chart and hides the legend and axis titles, but keeps the stored bean and
     * series.
     */
    public void clear() {
        mNoDataView.setVisibility(VISIBLE);
        mYAxisTitleLayout.setVisibility(GONE);
        // In full-screen mode the full-screen button stays visible so the user can still leave.
        if (!isFullScreen) {
            mFullScreenIv.setVisibility(INVISIBLE);
        }
        mLegendLayout.setVisibility(INVISIBLE);
        mHistogramAndLineChat.clear();
    }

    /**
     * 生成Lines
     */
    private LineData getLineData(List<List<Float>> lineData, List<String> labelName, List<Integer> colorArr, List<Boolean> lineAxis, List<Boolean> lineType) {
        // Builds one LineDataSet per list with entries at x = 0, 1, 2 and so on, so each line
        // lines up with the integer categories of setXAxis.
        LineData lineChatData = new LineData();
        for (int i = 0; i < lineData.size(); i++) {
            ArrayList<Entry> values = new ArrayList<Entry>();
            // A null list makes the method return null and skip any remaining lines.
            if (lineData.get(i) == null) {
                lineChatData = null;
                break;
            } else {
                for (int k = 0; k < lineData.get(i).size(); k++) {
                    // A null point is drawn as 0 so each line keeps one entry per category.
                    if (lineData.get(i).get(k) != null) {
                        values.add(new Entry(k, lineData.get(i).get(k)));
                    } else {
                        values.add(new Entry(k, 0));
                    }
                }
            }
            LineDataSet set = new LineDataSet(values, labelName.get(i));
            // lineType comes from updateData, where only type 5 series get circles.
            set.setDrawCircles(lineType.get(i));
            if (i < ChartColorUtil.getLineColorPool(mColorStyle).length) {
                set.setColor(getResources().getColor(ChartColorUtil.getLineColorPool(mColorStyle)[colorArr.get(i)]));
                set.setCircleColor(getResources().getColor(ChartColorUtil.getLineColorPool(mColorStyle)[colorArr.get(i)]));
                set.setValueTextColor(getResources().getColor(ChartColorUtil.getLineColorPool(mColorStyle)[colorArr.get(i)]));
            }
            set.setCircleRadius(3f);
            set.setCircleHoleRadius(2f);
            set.setDrawValues(false);
            set.setValueTextSize(10f);// 数据显示时的文字大小
            set.setLineWidth(2f);
            // With touch on, a selected point shows only a thin vertical highlight line; with
            // touch off, no highlight indicator is drawn.
            if (mTouchable) {
                set.setDrawVerticalHighlightIndicator(true);
                set.setDrawHorizontalHighlightIndicator(false);
                set.setHighlightLineWidth(1f);
                set.setHighLightColor(getResources().getColor(R.color.dm_water_mark_color));
            } else {
                set.setDrawVerticalHighlightIndicator(false);
                set.setDrawHorizontalHighlightIndicator(false);
            }
            set.setCubicIntensity(0.1f);
            // setCubicIntensity above only matters in the CUBIC_BEZIER mode chosen here when
            // isLinear is false.
            if (isLinear) {
                set.setMode(LineDataSet.Mode.LINEAR);
            } else {
                set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            }
            // isHideY takes priority: when it is true every line goes on the left axis. Otherwise
            // non-percent lines go left and percentage lines go right.
            if (isHideY || lineAxis.get(i)) {
                set.setAxisDependency(YAxis.AxisDependency.LEFT);

            } else {
                set.setAxisDependency(YAxis.AxisDependency.RIGHT);
            }
            lineChatData.addDataSet(set);
        }
        return lineChatData;
    }

    /**
     * 生成Bars
     */
    private BarData getBarData(List<List<Float>> barData, List<String> labelName, List<Integer> colorArr, int barDataType) {
        // Returns null when any bar list is null, and updateData then attaches no bar data.
        BarData barChatData = null;
        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        for (int i = 0; i < barData.size(); i++) {
            ArrayList<BarEntry> values = new ArrayList<BarEntry>();
            // A null list ends the method with null, dropping any sets already built.
            if (barData.get(i) == null) {
                barChatData = null;
                return barChatData;
            }
            // Type 1 draws each series at its own value, with null points drawn as 0.
            if (barDataType == 1) {
                for (int k = 0; k < barData.get(i).size(); k++) {
                    if (barData.get(i).get(k) != null) {
                        values.add(new BarEntry(k, barData.get(i).get(k)));
                    } else {
                        values.add(new BarEntry(k, 0));
                    }
                }
            } else {
                // 堆叠：当前值为自身及其后各组之和
                for (int x = 0; x < barData.get(i).size(); x++) {
                    // In stacked mode a series' bar height at x is its own value plus the values
                    // of all later series. For lists with values 2, 3 and 5 at one x, the bars are
                    // 10, 8 and 5, and the same x with the same width makes them read as one
                    // stack.
                    if (barData.get(i).get(x) != null) {
                        float value = 0;
                        // Later series with a null at x add nothing, but the current series must
                        // be non-null at x for its own bar to get the sum.
                        for (int y = i; y < barData.size(); y++) {
                            if (barData.get(y).get(x) != null) {
                                value += barData.get(y).get(x);
                            }
                        }
                        values.add(new BarEntry(x, value));
                    } else {
                        values.add(new BarEntry(x, 0));
                    }
                }
            }
            BarDataSet set = new BarDataSet(values, labelName.get(i));
            if (i < ChartColorUtil.getBarColorPool(mColorStyle).length) {
                set.setColor(getResources().getColor(ChartColorUtil.getBarColorPool(mColorStyle)[colorArr.get(i)]));
            }
            set.setDrawValues(false);
            set.setValueTextColor(colorArr.get(i));
            set.setValueTextSize(10f);
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setHighLightAlpha(0);
            dataSets.add(set);
        }
        barChatData = new BarData(dataSets);
        // Grouped mode divides each category's width among the bars side by side; stacked mode
        // draws them all at the same x with a fixed width.
        if (barDataType == 1) {
            // 设置数据柱状的宽度
            int num = barData.size();
            // This comes to 0.3 / num, so 2 series give bars 0.15 wide.
            float barWidth = (float) (0.6 / num / 10.0 * 5.0);
            barChatData.setBarWidth(barWidth);
            // 设置剩下的空间为间隙
            if (barData.size()>1) {
                // The bar spacing equals the bar width, so a group spans 0.4 + num × (0.3/num +
                // 0.3/num) = 1.0 units. Starting at -0.5, each group fills exactly one category
                // slot of the axis.
                barChatData.groupBars(-0.5f, 0.4f, barWidth);
            }
        } else {
            // In stacked mode every set shares the same 0.4-wide slot centred on its x.
            barChatData.setBarWidth(0.4f);
        }
        return barChatData;
    }

    /**
     * Keeps the callback that onClick runs when the full-screen button is tapped; passing null
     * disables it.
     */
    public void setOnFullScreenBottomClickListener(OnFullScreenBottomClickListener listener) {
        this.listener = listener;
    }

    /**
     * Registers the callback run after each legend toggle, with the series index and new checked
     * state.
     */
    public void setOnLegendClickListener(OnLegendClickListener onLegendClickListener) {
        this.onLegendClickListener = onLegendClickListener;
    }

    /**
     * Called from onClick when the full-screen button is tapped and a listener is set.
     */
    public interface OnFullScreenBottomClickListener {
        void OnFullScreenBottomClick();
    }

    /**
     * Receives the index into the series list, not the legend position, and the new checked state.
     */
    public interface OnLegendClickListener {
        void OnLegendClick(int position, boolean isChecked);
    }

    /**
     * Only the full-screen button is registered with this listener, in initView.
     */
    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // Without a listener the tap is only reported to UEMAgent.
        if (v.getId() == R.id.dm_full_screen_iv && listener != null) {
            listener.OnFullScreenBottomClick();
        }
    }

    /**
     * Exposes the button itself so callers can change its look or visibility directly.
     */
    public ImageView getFullScreenIv() {
        return mFullScreenIv;
    }

    /**
     * 隐藏掉全屏按钮
     */
    public void hideFullButton() {
        // INVISIBLE keeps the button's layout space, so the rest of the layout does not move.
        mFullScreenIv.setVisibility(View.INVISIBLE);
    }

    /**
     * 倾斜X轴坐标值
     *
     * @param num
     */
    public void rotateXString(float num) {
        // The angle is given in degrees to the x-axis labels and applies when the chart next
        // draws.
        xAxis.setLabelRotationAngle(num);
    }

    /**
     * 隐藏右Y轴
     *
     * @param isHideY
     */
    public void hideRightY(boolean isHideY) {
        // getLineData also reads the flag to put every line on the left axis, and updateData
        // assigns it on each refresh.
        this.isHideY = isHideY;
    }

    //获取每行放置图例显示个数
    public int getLegendNumOneLine() {
        return mLegendNumOneLine;
    }

    //设置X坐标显示数量
    public void setXAixsNum(int xAixsNum) {
        // Read only in setXAxis, so it must be set before setCombinedChartData to take effect.
        mXAixsNum = xAixsNum;
    }

    //设置每行放置图例显示的个数
    public void setLegendNumOneLine(int legendNumOneLine) {
        // Read in setLegend; 0 hides the legend completely.
        mLegendNumOneLine = legendNumOneLine;
    }

    //设置是否全屏
    public void setFullScreen(boolean isFullScreen) {
        // clear reads this flag to decide whether to hide the full-screen button.
        this.isFullScreen = isFullScreen;
    }

    //设置图表是否可以缩放
    public void setScaleEnable(boolean flag) {
        // Only the x direction is affected; y scaling stays off as set in initChart.
        mHistogramAndLineChat.setScaleXEnabled(flag);
    }

    //设置图表圈中数据
    public void setTouchAble(boolean touchAble) {
        // Touch handling in dispatchTouchEvent follows this at once, but the highlight style and
        // legend clickability only change when the data is next built.
        mTouchable = touchAble;
    }

    //设置线类型
    public void setisLinearLine(boolean isLinearLine) {
        // Takes effect on the next call to getLineData, when setCombinedChartData runs or a legend
        // checkbox is toggled.
        isLinear = isLinearLine;
    }

    /**
     * 设置Y轴重的标题
     *
     * @param leftTitle
     * @param rightTitle
     */
    public void setYAxisTitle(String leftTitle, String rightTitle) {
        // The stored titles are reused by updateData, which can move the right title into the left
        // slot when only lines are shown.
        mLeftTitle = leftTitle;
        mRightTitle = rightTitle;
        // The layout is shown even when both titles are empty; empty titles only clear the text.
        mYAxisTitleLayout.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(leftTitle)) {
            mLeftYAxisTitleTv.setText(leftTitle);
        } else {
            mLeftYAxisTitleTv.setText("");
        }
        if (!TextUtils.isEmpty(rightTitle)) {
            mRightYAxisTitleTv.setText(rightTitle);
        } else {
            mRightYAxisTitleTv.setText("");
        }
    }

    /**
     * Shows one title on the left and clears the right one, and an empty title hides the whole
     * title layout. It does not change the stored titles.
     */
    private void setLeftYTitle(String leftTitle) {
        mYAxisTitleLayout.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(leftTitle)) {
            mLeftYAxisTitleTv.setText(leftTitle);
            mRightYAxisTitleTv.setText("");
        } else {
            mYAxisTitleLayout.setVisibility(GONE);
        }
    }

    /**
     * 判断是否有一条数据在左轴
     *
     * @param lineAxis
     * @return
     */
    private boolean checkHasLeftData(List<Boolean> lineAxis) {
        // Returns true as soon as any entry is true, meaning at least one non-percent line is
        // plotted on the left axis; an empty list gives false.
        boolean isHas = false;
        for (int i = 0; i < lineAxis.size(); i++) {
            if (lineAxis.get(i)) {
                isHas = true;
                break;
            }
        }
        return isHas;
    }

    /**
     * Used for both chart colours and legend icons, so it should be set before
     * setCombinedChartData.
     */
    public void setColorStyle(int colorStyle) {
        mColorStyle = colorStyle;
    }
}

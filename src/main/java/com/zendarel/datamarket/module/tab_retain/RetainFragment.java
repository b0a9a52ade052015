/*
 * Drives a retention-analysis screen made of a filter bar, a day/month selector, a date picker or
 * date-range radio group, and a vertical list of charts. getData asks RetainPresenter for filter
 * groups. On success the filter view is filled and getChartData sends a parameter map built from
 * the filter, the trend flag, the date type and the current day or month. The chart callback then
 * rebuilds mChartLayout with one ChartDataView per returned ChartBean. The fields isTrendView,
 * isDaySelected, mDateType, mCurrentDay/mCurrentMonth and the min/max bounds are shared by the
 * requests, the picker and the intents, so they must be updated before getChartData runs.
 */
package com.zendarel.datamarket.module.tab_retain;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.chart.ChartDataView;
import com.zendarel.datamarket.chart.FullScreenChartActivity;
import com.zendarel.datamarket.chart.HistogramLineChartView;
import com.zendarel.datamarket.chart.chartbean.ChartBean;
import com.zendarel.datamarket.chart.chartbean.ChartDetailBean;
import com.zendarel.datamarket.common.BaseFragment;
import com.zendarel.datamarket.common.Constant;
import com.zendarel.datamarket.fixtable.TableChartActivity;
import com.zendarel.datamarket.module.filter.HoriFilterView;
import com.zendarel.datamarket.util.DatePickUtil;
import com.zendarel.datamarket.util.DisplayUtil;
import com.zendarel.datamarket.util.LogUtil;
import com.zendarel.datamarket.view.DayMonthSelectorView;
import com.zendarel.datamarket.view.NoNetView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.Map;

/**
 * 留存分析
 */
public class RetainFragment extends BaseFragment implements View.OnClickListener, HoriFilterView.OnFilterChangeListener,
        IRetainView<List<ChartBean>>, DatePickUtil.OnDateSelectedListener, DayMonthSelectorView.OnDayMonthSelectListener {
    /**
     * Chart type id; it goes into both request URLs and into the detail-table and full-screen
     * intents.
     */
    private static final int mChatType = 216;
    private static final String TAG = RetainFragment.class.getSimpleName();
    private RetainPresenter mPresenter;
    private TextView mDateTv;
    private HoriFilterView mFilterView;
    private ImageView mTrendChangeIv;
    private RadioGroup mDateFilterRg;
    private LinearLayout mChartLayout;
    private LinearLayout mDateLayout;
    private LinearLayout mViewDetailLayout;
    private LinearLayout mTrendChangeLayout;
    private TextView mTrendChangeTv;
    private ImageView mShadowView;
    private DatePickUtil mDatePickUtil;
    private DayMonthSelectorView mDayMonthSelector;
    /**
     * Set to 1 or 4 by setRadioButton and to 1..6 by the radio listener; it is sent as dateFlag
     * only in trend view and is always passed to the full-screen chart.
     */
    private int mDateType = 1; //1-3 天模式, 4-6 月模式
    private boolean isDaySelected = true;  //是否是天模式
    private boolean isTrendView = false; //是否是趋势视图
    private FrameLayout rootView;
    /**
     * Empty means no date chosen yet for that mode; the first successful chart response fills it
     * with the chart's max date.
     */
    private String mCurrentMonth;
    private String mCurrentDay;

    /**
     * Picker bounds for each mode, taken from the chart response; they stay null until a response
     * arrives in that mode.
     */
    private String minDay;
    private String maxDay;
    private String minMonth;
    private String maxMonth;

    @Override
    public View OnCreatView(LayoutInflater inflater) {
        // The root is kept as a FrameLayout because setNoNetView overlays the no-network view on
        // it.
        rootView = (FrameLayout) inflater.inflate(R.layout.dm_fragment_retain, null);
        init(rootView);
        return rootView;
    }

    private void init(View view) {
        mFilterView = (HoriFilterView) view.findViewById(R.id.dm_filter_view);
        mDayMonthSelector = (DayMonthSelectorView) view.findViewById(R.id.dm_day_month_selector);
        mDateLayout = (LinearLayout) view.findViewById(R.id.dm_date_select_layout);
        mDateTv = (TextView) view.findViewById(R.id.dm_date_tv);
        mTrendChangeIv = (ImageView) view.findViewById(R.id.dm_trend_change_iv);
        mDateFilterRg = (RadioGroup) view.findViewById(R.id.dm_date_filter_rg);
        mChartLayout = (LinearLayout) view.findViewById(R.id.dm_chart_layout);
        mViewDetailLayout = (LinearLayout) view.findViewById(R.id.dm_view_detail_layout);
        mShadowView = (ImageView) view.findViewById(R.id.dm_shadow_view);
        mTrendChangeLayout = (LinearLayout) view.findViewById(R.id.dm_trend_change_layout);
        mTrendChangeTv = (TextView) view.findViewById(R.id.dm_trend_change_tv);

        // The presenter calls back into the On... methods of this fragment as the view.
        mPresenter = new RetainPresenter(getContext(), this);
        mDatePickUtil = new DatePickUtil(getContext());
        mDayMonthSelector.setOnDayMonthSelectListener(this);

        mDateLayout.setOnClickListener(this);
        mViewDetailLayout.setOnClickListener(this);
        mTrendChangeLayout.setOnClickListener(this);
        mFilterView.setOnFilterClickListener(this);

        // They start empty so that the first chart request goes out without a date and the
        // response's latest date becomes the current one.
        mCurrentMonth = "";
        mCurrentDay = "";
    }

    /**
     * Only filter data is fetched here; the chart request follows in OnGetFilterDataSuccess, so
     * the trend toggle and the no-network refresh both restart the whole chain.
     */
    @Override
    public void getData() {
    /* 获取维度数据 */
        mPresenter.getFilterData(mChatType, isTrendView, isDaySelected);
    }


    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.dm_trend_change_layout) {
            // Leaving trend view shows the date row with the stored date for the active mode and
            // the detail link. Entering trend view hides the date row with INVISIBLE, which keeps
            // its space, and shows the radio group. The flag is flipped before setRadioButton
            // because that method makes the group visible only when isTrendView is already true.
            if (isTrendView) {
                isTrendView = !isTrendView;
                mTrendChangeIv.setImageResource(R.drawable.dm_trend_blue);
                mTrendChangeTv.setText(getResources().getString(R.string.dm_view_trend));
                mDateFilterRg.setVisibility(View.GONE);
                mDateLayout.setVisibility(View.VISIBLE);
                if (isDaySelected) {
                    mDateTv.setText(mCurrentDay);
                } else {
                    mDateTv.setText(mCurrentMonth);
                }
                mViewDetailLayout.setVisibility(View.VISIBLE);
            } else {
                isTrendView = !isTrendView;
                mTrendChangeIv.setImageResource(R.drawable.dm_time_blue);
                mTrendChangeTv.setText(getResources().getString(R.string.dm_view_time));
                mDateLayout.setVisibility(View.INVISIBLE);
                setRadioButton(isDaySelected);
                mViewDetailLayout.setVisibility(View.GONE);
            }
            //清除筛选
            mFilterView.cleanFilter();
            // The filter request carries isTrend, so the cleared filter is reloaded for the new
            // view, and charts follow.
            getData();
        } else if (id == R.id.dm_date_select_layout) {
            // The picker opens on the active mode's current value, bounded by the last chart
            // response's min and max dates.
            if (isDaySelected) {
                mDatePickUtil.openDatePicker(2,mCurrentDay, minDay, maxDay, this);
            } else {
                mDatePickUtil.openDatePicker(1,mCurrentMonth, minMonth, maxMonth, this);
            }
        } else if (id == R.id.dm_view_detail_layout) {
            // The detail table is told the chart type, title and dateTag, which is true for day
            // mode.
            Intent intent = new Intent(getContext(), TableChartActivity.class);
            intent.putExtra("chartType", mChatType);
            intent.putExtra("chartTitle", getResources().getString(R.string.dm_title_retain));
            intent.putExtra("dateTag", isDaySelected);
            startActivity(intent);
        }
    }

    /**
     * 时间选择回调
     * @param date
     */
    @Override
    public void OnDateSelected(String date) {
        // Only the active mode's date is replaced, and only charts are refetched; the filter is
        // kept.
        if (isDaySelected) {
            mCurrentDay = date;
        } else {
            mCurrentMonth = date;
        }
        mDateTv.setText(date);
        getChartData();
    }

    @Override
    public void OnGetFilterDataSuccess(List<FilterGroupBean> data) {
        // Callbacks arrive asynchronously, so the fragment may already be detached; getResources
        // and the views must not be used then.
        if (!isAdded()) {
            return;
        }
        mFilterView.setFilterData(data, isTrendView);
        /* 维度数据请求成功后再请求图表数据 */
        getChartData();
    }

    @Override
    public void OnGetFilterDataFail(String message) {
        if (!isAdded()) {
            return;
        }
        LogUtil.e(TAG, "OnGetFilterDataFail");
        setNoDataView();
    }

    @Override
    public void OnGetChartDataSuccess(List<ChartBean> data) {
        if (!isAdded()) {
            return;
        }
        // Old charts are cleared even when data is null or the fragment is hidden, which leaves
        // the area empty.
        mChartLayout.removeAllViews();
        if (data != null && isVisible()) {
            //展示数据
            if (!isTrendView) {
                // Re-shows the date row in normal view, since OnGetChartDataFailed may have hidden
                // it.
                mDateLayout.setVisibility(View.VISIBLE);
                mDateLayout.setClickable(true);
            }
            for (int i = 0; i < data.size(); i++) {
                final ChartBean chartBean = data.get(i);
                LinearLayout.LayoutParams chartViewLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dm_banner_detail_chart_view_height));
                // Every chart after the first gets a 10dp top margin.
                if (i != 0) {
                    chartViewLayoutParams.setMargins(0, DisplayUtil.dip2px(getContext(), 10), 0, 0);
                }

                final ChartDataView chartView = new ChartDataView(getContext());
                // Styles start at 3 and the full-screen index is colorStyle − 3. For example, the
                // second chart (i=1) gets style 4 and chartIndex 1.
                final int colorStyle = i + 3;
                chartView.setColorStyle(colorStyle);
                // The third argument is true only outside trend view.
                chartView.setData(chartBean, false, !isTrendView);
                mChartLayout.addView(chartView, chartViewLayoutParams);
                if (isDaySelected) {
                    // A stored date is kept, so the max date is adopted only when none has been
                    // chosen yet in the active mode.
                    if (TextUtils.isEmpty(mCurrentDay)) {
                        mDateTv.setText(chartBean.getMaxDate());//显示最后一个日期
                        mCurrentDay = chartBean.getMaxDate();
                    }
                } else {
                    if (TextUtils.isEmpty(mCurrentMonth)) {
                        mDateTv.setText(chartBean.getMaxDate());//显示最后一个日期
                        mCurrentMonth = chartBean.getMaxDate();
                    }
                }
                // Bounds are overwritten for every chart, so the last chart in the list sets the
                // picker range.
                if (isDaySelected) {
                    minDay = chartBean.getMinDate();
                    maxDay = chartBean.getMaxDate();
                } else {
                    minMonth = chartBean.getMinDate();
                    maxMonth = chartBean.getMaxDate();
                }

                // A province split in normal view shows 7 points and 7 x-axis labels. Otherwise
                // every point of the first series is shown with 5 labels; for example, 30 points
                // gives setDefaultShowNum(30,30,30). This branch needs at least one series.
                if (mFilterView.isDivideByProvence() && !isTrendView) {
                    chartView.getChartView().setDefaultShowNum(7, 7,7);
                    chartView.getChartView().setXAixsNum(7);
                } else {
                    int num = chartBean.getSeries().get(0).getDataList().size();
                    chartView.getChartView().setDefaultShowNum(num, num, num);
                    chartView.getChartView().setXAixsNum(5);
                }
                // chartBean and colorStyle are fixed per chart, but mDateType, isDaySelected,
                // isTrendView and the filter params are read at click time, so the full-screen
                // chart reflects the state at that moment.
                chartView.setOnFullScreenBottomClickListener(new HistogramLineChartView.OnFullScreenBottomClickListener() {
                    @Override
                    public void OnFullScreenBottomClick() {
                        Intent intent = new Intent(getContext(), FullScreenChartActivity.class);
                        intent.putExtra("chartBean", chartBean);
                        intent.putExtra("colorStyle", colorStyle);
                        intent.putExtra("chartTitle", getResources().getString(R.string.dm_title_retain));
                        intent.putExtra("chartType", mChatType);
                        intent.putExtra("chartParam", mFilterView.getFilterParamStr());
                        intent.putExtra("dateType", mDateType);
                        intent.putExtra("dateTag", isDaySelected);  //true 日  false 月
                        //分省市且非趋势视图
                        intent.putExtra("isDivideByProvence", mFilterView.isDivideByProvence() && !isTrendView);
                        intent.putExtra("trendStatus", isTrendView);
                        intent.putExtra("chartIndex", colorStyle - 3);
                        getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void OnGetChartDataFailed(String message) {
        if (!isAdded()) {
            return;
        }

        LogUtil.e(TAG, "OnGetChartDataFailed");
        // The placeholder replaces any charts. If no date has been chosen in the active mode, the
        // date row is also blanked, hidden and made unclickable.
        setNoDataView();
        if ((isDaySelected && TextUtils.isEmpty(mCurrentDay)) || (!isDaySelected && TextUtils.isEmpty(mCurrentMonth))) {
            mDateTv.setText("");
            mDateLayout.setClickable(false);
            mDateLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void OnNoNetWork() {
        // The refresh button restarts from getData, so filters are reloaded as well as charts.
        setNoNetView(rootView, new NoNetView.OnRefreshClickListener() {
            @Override
            public void OnRefresh() {
                getData();
            }
        });
    }

    @Override
    public void OnSelect(int position) {
        // Filter position selection is only logged; requests are driven by OnFilterClicked.
        LogUtil.e(TAG, "OnSelect=" + position);
    }

    @Override
    public void OnDayMonthSelect(boolean isDayChecked) {
        // Rebuilding the radio group resets mDateType to 1 or 4. If the new mode has no stored
        // date, the text keeps the previous value until the chart response fills it. Filter data
        // is not reloaded here.
        isDaySelected = isDayChecked;
        setRadioButton(isDaySelected);
        if (isDaySelected) {
            if (!TextUtils.isEmpty(mCurrentDay)) {
                mDateTv.setText(mCurrentDay);
            }
        } else {
            if (!TextUtils.isEmpty(mCurrentMonth)) {
                mDateTv.setText(mCurrentMonth);
            }
        }
        getChartData();
    }

    @Override
    public void OnFilterClicked(boolean lvFlag, boolean hvFlag, boolean divideFlag) {
        // Any filter change refetches charts with the new params; the three flags are not used.
        getChartData();
    }

    @Override
    public void OnPopShow() {
        // The shadow covers the screen while the filter popup is open.
        mShadowView.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnPopDismiss() {
        mShadowView.setVisibility(View.GONE);
    }

    public void getChartData() {
        // This map is mutated here and again by the presenter, which adds date and dateTag.
        Map<String, String> param = mFilterView.getFilterParam();
        param.put("isTrend", "" + isTrendView);
        // Trend view sends dateFlag and never a date. Normal view sends the active mode's stored
        // date, or no date when none is stored yet.
        if (isTrendView) {//说明是趋势视图
            //趋势视图
            param.put("dateFlag", "" + mDateType);
            mPresenter.OnGetChartData(mChatType, isDaySelected, "", param);

        } else {//普通视图
            if (isDaySelected && !TextUtils.isEmpty(mCurrentDay)) {//日视图/月视图
                mPresenter.OnGetChartData(mChatType, isDaySelected, mCurrentDay, param);
            } else if (!isDaySelected && !TextUtils.isEmpty(mCurrentMonth)) {
                mPresenter.OnGetChartData(mChatType, isDaySelected, mCurrentMonth, param);
            } else {
                mPresenter.OnGetChartData(mChatType, isDaySelected, "", param);
            }
        }
    }

    /**
     * 切换天/月模式
     *
     * @param isDayStatus
     */
    public void setRadioButton(final boolean isDayStatus) {
        // The group is only made visible here in trend view; in normal view its visibility is left
        // as it is.
        if (isTrendView) {
            mDateFilterRg.setVisibility(View.VISIBLE);
        }
        // Buttons get ids 1..N matching their position + 1, which lets the listener map checkedId
        // to a date type and a child index.
        mDateFilterRg.removeAllViews();
        if (isDayStatus) {
            // Day mode defaults to type 1 and month mode to type 4, matching the first button.
            mDateType = 1;
            mDateFilterRg.setWeightSum(Constant.DAY_FILTER.length);
            for (int i = 0; i < Constant.DAY_FILTER.length; i++) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.dm_radio_button_date_filter, null);
                radioButton.setText(Constant.DAY_FILTER[i]);
                radioButton.setId(i + 1);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                mDateFilterRg.addView(radioButton, i, params);
            }
        } else {
            mDateType = 4;
            mDateFilterRg.setWeightSum(Constant.MONTH_FILTER.length);
            for (int i = 0; i < Constant.MONTH_FILTER.length; i++) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.dm_radio_button_date_filter, null);
                radioButton.setText(Constant.MONTH_FILTER[i]);
                radioButton.setId(i + 1);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                mDateFilterRg.addView(radioButton, i, params);
            }
        }
        // The listener maps ids 1–3 to types 1–3 in day mode or 4–6 in month mode, and any other
        // id leaves mDateType unchanged. For example, the second button in month mode gives id 2
        // and type 5.
        mDateFilterRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                UEMAgent.onCheckedChanged(this, group, checkedId);
                if (checkedId == 1 && isDayStatus) {
                    mDateType = 1;
                } else if (checkedId == 1 && !isDayStatus) {
                    mDateType = 4;
                } else if (checkedId == 2 && isDayStatus) {
                    mDateType = 2;
                } else if (checkedId == 2 && !isDayStatus) {
                    mDateType = 5;
                } else if (checkedId == 3 && isDayStatus) {
                    mDateType = 3;
                } else if (checkedId == 3 && !isDayStatus) {
                    mDateType = 6;
                }
                getChartData();
                // Checking any button other than the first clears the first button's selected
                // highlight.
                if (checkedId != 1) {
                    if (mDateFilterRg.getChildAt(0).isSelected()) {
                        mDateFilterRg.getChildAt(0).setSelected(false);
                        ((RadioButton)mDateFilterRg.getChildAt(checkedId-1)).setChecked(true);
                    }
                }
            }


        });
        // The first button is marked selected, not checked, so no listener fires and no request is
        // made here.
        mDateFilterRg.getChildAt(0).setSelected(true);
    }

    private void setNoDataView() {
        // A single white placeholder with the chart's height replaces all charts.
        mChartLayout.removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dm_view_no_data, null);
        view.setBackgroundColor(getResources().getColor(R.color.dm_white));
        LinearLayout.LayoutParams chartViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dm_banner_detail_chart_view_height));
        mChartLayout.addView(view, chartViewLayoutParams);
    }
}

/*
 * Drives a screen that shows filter tabs, a header of client figures and a stack of charts,
 * switching between a single-date view and a trend view and between days and months. OnCreatView
 * inflates the layout and wires the listeners, and getData asks ActivePresenter for filter groups
 * and, outside KPI mode, for header data. A successful filter load triggers getChartData, and the
 * chart response rebuilds the chart stack and fills the current date and the picker bounds. The
 * flags isTrendView, isDaySelected and isKpi, together with mCurrentDay and mCurrentMonth, are
 * shared by most handlers and decide both the request parameters and which views are shown.
 */
package com.zendarel.datamarket.module.tab_avtive;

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
import com.zendarel.datamarket.bean.ClientGroupDataBean;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.chart.ChartDataView;
import com.zendarel.datamarket.chart.FullScreenChartActivity;
import com.zendarel.datamarket.chart.HistogramLineChartView;
import com.zendarel.datamarket.chart.chartbean.ChartBean;
import com.zendarel.datamarket.common.BaseFragment;
import com.zendarel.datamarket.common.Constant;
import com.zendarel.datamarket.fixtable.TableChartActivity;
import com.zendarel.datamarket.module.filter.HoriFilterView;
import com.zendarel.datamarket.module.tab_main.ClientDetailView;
import com.zendarel.datamarket.util.DatePickUtil;
import com.zendarel.datamarket.util.DisplayUtil;
import com.zendarel.datamarket.util.LogUtil;
import com.zendarel.datamarket.view.DayMonthSelectorView;
import com.zendarel.datamarket.view.NoNetView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click, filter, date-picker and day/month listener and also the
 * presenter's view, so every callback lands on the same shared fields.
 */
public class ActiveFragment extends BaseFragment implements View.OnClickListener,HoriFilterView.OnFilterChangeListener,
        IActiveView<List<ChartBean>>,DatePickUtil.OnDateSelectedListener,DayMonthSelectorView.OnDayMonthSelectListener{

    private static final String TAG = ActiveFragment.class.getSimpleName();
    //接口类型
    private static final int mChatType = 211;
    /** 筛选组件 */
    private HoriFilterView mFilterView;
    private FrameLayout rootView;

    private DayMonthSelectorView mDayMonthSelector;
    private ClientDetailView mClientDetailView;
    private LinearLayout mDateLayout;
    private TextView mDateTv;
    private ImageView mTrendChangeIv;
    private RadioGroup mDateFilterRg;
    private LinearLayout mChartLayout;
    private LinearLayout mViewDetailLayout;
    private ImageView mShadowView;
    private LinearLayout mTrendChangeLayout;
    private TextView mTrendChangeTv;
    /** 控制逻辑 */
    private ActivePresenter mPresenter;
    private DatePickUtil mDatePickUtil;
    /**
     * Sent as dateFlag only in trend view; setRadioButton resets it to 1 for days or 4 for months,
     * and the radio listener moves it within 1–3 or 4–6.
     */
    private int mDateType = 1;
    /**
     * Picker bounds, overwritten from each chart's min and max dates in OnGetChartDataSuccess;
     * OnFilterClicked clears only the month pair.
     */
    private String maxDay,minDay,maxMonth,minMonth;
    /**
     * An empty value means no date has been chosen yet: getChartData then sends no date, and the
     * first chart response fills in its max date.
     */
    private String mCurrentDay,mCurrentMonth;
    /**
     * True for days and false for months; it picks which date slot, which bounds and which dateTag
     * are used.
     */
    private boolean isDaySelected = true;
    private boolean isTrendView = false;
    /** 产品类型 **/
    private boolean isKpi = false;
    /**
     * Set once the selected filter group changes and never cleared here; it is passed to the
     * filter view only in month mode.
     */
    private boolean kpiSelectedStatus = false;
    @Override
    public View OnCreatView(LayoutInflater inflater) {
        rootView = (FrameLayout) inflater.inflate(R.layout.dm_fragment_active, null);
        init(rootView);
        return rootView;
    }

    private void init(View view) {
        mFilterView = view.findViewById(R.id.dm_filter_view);
        mDayMonthSelector = view.findViewById(R.id.dm_day_month_selector);
        mClientDetailView = view.findViewById(R.id.dm_client_detail_data_view);
        mDateLayout = view.findViewById(R.id.dm_date_select_layout);
        mDateTv = view.findViewById(R.id.dm_date_tv);
        mTrendChangeIv = view.findViewById(R.id.dm_trend_change_iv);
        mDateFilterRg = view.findViewById(R.id.dm_date_filter_rg);
        mChartLayout = view.findViewById(R.id.dm_chart_layout);
        mViewDetailLayout = view.findViewById(R.id.dm_view_detail_layout);
        mShadowView = view.findViewById(R.id.dm_shadow_view);
        mTrendChangeLayout = view.findViewById(R.id.dm_trend_change_layout);
        mTrendChangeTv = view.findViewById(R.id.dm_trend_change_tv);
        // Request results come back through the IActiveView callbacks on this fragment.
        mPresenter = new ActivePresenter(getContext(),this);
        mDatePickUtil = new DatePickUtil(getContext());

        mDayMonthSelector.setOnDayMonthSelectListener(this);
        mDateLayout.setOnClickListener(this);
        mViewDetailLayout.setOnClickListener(this);
        mTrendChangeLayout.setOnClickListener(this);
        mFilterView.setOnFilterClickListener(this);
        // Both dates start empty so that the first chart response supplies the default date.
        mCurrentMonth = "";
        mCurrentDay = "";
    }

    @Override
    public void getData() {
        // Charts are not requested here; getChartData follows from OnGetFilterDataSuccess, so the
        // chart request uses the freshly loaded filter parameters.
        mPresenter.getFilterData(mChatType, isTrendView, isDaySelected, isKpi);
        if (!isKpi){
            mPresenter.getClientData(mChatType, isDaySelected);
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.dm_trend_change_layout) {
            //趋势图与时间视图切换
            if (isTrendView) {
                // Leaving trend view brings back the date row and the detail link; the header
                // stays hidden only for KPI data by month.
                isTrendView = !isTrendView;
                mTrendChangeIv.setImageResource(R.drawable.dm_trend_blue);
                mTrendChangeTv.setText(getResources().getString(R.string.dm_view_trend));
                if (isKpi && !isDaySelected)
                    mClientDetailView.setVisibility(View.GONE);
                else
                    mClientDetailView.setVisibility(View.VISIBLE);
                mDateFilterRg.setVisibility(View.GONE);
                mDateLayout.setVisibility(View.VISIBLE);
                if (isDaySelected)
                    mDateTv.setText(mCurrentDay);
                else
                    mDateTv.setText(mCurrentMonth);
                mViewDetailLayout.setVisibility(View.VISIBLE);
            } else {
                // Entering trend view hides the header and the date row (INVISIBLE keeps its
                // space) and rebuilds the range buttons, which resets mDateType.
                isTrendView = !isTrendView;
                mTrendChangeIv.setImageResource(R.drawable.dm_time_blue);
                mTrendChangeTv.setText(getResources().getString(R.string.dm_view_time));
                mClientDetailView.setVisibility(View.GONE);
                mDateLayout.setVisibility(View.INVISIBLE);
                setRadioButton(isDaySelected);
                mViewDetailLayout.setVisibility(View.GONE);
            }
            // Filter groups are requested with isTrend, so they are cleared and reloaded together
            // with the header on every toggle.
            mFilterView.cleanFilter();
            getData();
        } else if (id == R.id.dm_date_select_layout) {
            // The first argument is 2 for days and 1 for months; the picker is bounded by the min
            // and max dates from the last chart response.
            if (isDaySelected)
                mDatePickUtil.openDatePicker(2,mCurrentDay,minDay,maxDay,this);
            else
                mDatePickUtil.openDatePicker(1,mCurrentMonth,minMonth,maxMonth,this);
        } else if (id == R.id.dm_view_detail_layout) {
            //详情页
            Intent intent = new Intent(getContext(), TableChartActivity.class);
            // The detail screen receives the chart type and the day/month flag, but not the
            // current filter parameters.
            intent.putExtra("chartType", mChatType);
            intent.putExtra("chartTitle", getResources().getString(R.string.dm_title_active));
            intent.putExtra("dateTag", isDaySelected);
            startActivity(intent);
        }
    }

    @Override
    public void OnDateSelected(String time) {
        // Each granularity keeps its own slot, so switching between day and month later restores
        // the date picked for each, and charts are refetched with the new date.
        if (isDaySelected)
            mCurrentDay = time;
        else
            mCurrentMonth = time;
        mDateTv.setText(time);
        getChartData();
    }

    /**
     * 加载筛选项
     */
    @Override
    public void OnGetFilterDataSuccess(List<FilterGroupBean> filterlList) {
        // Responses can arrive after the fragment is detached; the view and resource work is
        // skipped then.
        if (isAdded()) {
            mFilterView.setFilterData(filterlList,isTrendView);
            // Only in month mode does the filter view receive the KPI selection state.
            if (!isDaySelected)
                mFilterView.setKpiSelectedStatus(kpiSelectedStatus,isKpi);
            getChartData();
        }
    }

    @Override
    public void OnGetFilterDataFail(String error) {
        if (isAdded()) {
            LogUtil.e(TAG,"OnGetFilterDataFail");
            setNoDataView();
        }
    }

    /**
     * 加载头部客户数据
     */
    @Override
    public void OnGetClientDetailDataSuccess(ClientGroupDataBean lBean) {
        if (isAdded()) {
            if (lBean != null && lBean.getData() != null) {
                // Caps the header at three entries: for example 5 items gives 3 and 2 items gives
                // 2.
                int mMaxChartNum = 3;
                int dataNum = lBean.getData().size() <= mMaxChartNum ? lBean.getData().size() : mMaxChartNum;
                mClientDetailView.setClientData(lBean,dataNum, 0);
            }
        }
    }

    /** 加载折线图 */
    @Override
    public void OnGetChartDataSuccess(List<ChartBean> chartBeanList) {
        if (isAdded()) {
            // Old charts are removed first, so each success replaces the stack instead of
            // appending to it.
            mChartLayout.removeAllViews();
            // Charts are built only for a non-null list while the fragment is visible; otherwise
            // the stack stays empty.
            if (chartBeanList != null & isVisible()) {
                //开启时间模块
                if (!isTrendView){
                    // Re-enables the date row that OnGetChartDataFailed may have hidden.
                    mDateLayout.setVisibility(View.VISIBLE);
                    mDateLayout.setClickable(true);
                }
                for (int i = 0; i < chartBeanList.size(); i++) {
                    // Styles are 1-based, so the third chart gets style 3 and chartIndex 2 in the
                    // full-screen intent.
                    final int colorStyle = i + 1;
                    final ChartBean chartBean = chartBeanList.get(i);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.dm_banner_detail_chart_view_height));
                    // The first chart has no top margin; each later chart gets a 10dp gap above
                    // it.
                    if (i != 0) {
                        llp.setMargins(0, DisplayUtil.dip2px(getContext(), 10.0F), 0, 0);
                    }

                    ChartDataView mChartDataView = new ChartDataView(getContext());
                    mChartDataView.setColorStyle(colorStyle);
                    mChartDataView.setData(chartBean, false, !isTrendView);
                    mChartLayout.addView(mChartDataView, llp);
                    //取最新时间
                    if (isDaySelected) {
                        // The date is filled only while none is chosen, so a user's pick survives
                        // refreshes; with several charts, the first chart's max date is the one
                        // kept.
                        if (TextUtils.isEmpty(mCurrentDay)) {
                            mDateTv.setText(chartBean.getMaxDate());
                            mCurrentDay = chartBean.getMaxDate();
                        }
                    } else {
                        if (TextUtils.isEmpty(mCurrentMonth)) {
                            mDateTv.setText(chartBean.getMaxDate());
                            mCurrentMonth = chartBean.getMaxDate();
                        }
                    }
                    // The bounds are overwritten for every chart, so the picker uses the last
                    // chart's min and max dates.
                    if (isDaySelected) {
                        minDay = (chartBean.getMinDate());
                        maxDay = (chartBean.getMaxDate());
                    } else {
                        minMonth = (chartBean.getMinDate());
                        maxMonth = (chartBean.getMaxDate());
                    }
                    // When isDivideByProvence holds outside trend view, the chart shows 7 entries
                    // and 7 axis labels; otherwise it shows every point of the first series with 5
                    // labels, for example 30 points shows 30.
                    if (mFilterView.isDivideByProvence() && !isTrendView) {
                        mChartDataView.getChartView().setDefaultShowNum(7, 7, 7);
                        mChartDataView.getChartView().setXAixsNum(7);
                    } else {
                        int mDefaultNum = chartBean.getSeries().get(0).getDataList().size();
                        mChartDataView.getChartView().setDefaultShowNum(mDefaultNum, mDefaultNum, mDefaultNum);
                        mChartDataView.getChartView().setXAixsNum(5);
                    }
                    //设置全屏点击监听
                    mChartDataView.setOnFullScreenBottomClickListener(new HistogramLineChartView.OnFullScreenBottomClickListener() {
                        @Override
                        public void OnFullScreenBottomClick() {
                            // Only colorStyle and chartBean are captured per chart; mDateType, the
                            // flags and the filter string are read when the click happens, so the
                            // full-screen chart matches the state at that moment.
                            Intent intent = new Intent(getContext(), FullScreenChartActivity.class);
                            intent.putExtra("colorStyle", colorStyle);
                            intent.putExtra("chartBean", chartBean);
                            intent.putExtra("chartTitle", getResources().getString(R.string.dm_title_active));
                            intent.putExtra("chartType", mChatType);
                            intent.putExtra("chartParam", mFilterView.getFilterParamStr());
                            intent.putExtra("dateType", mDateType);
                            intent.putExtra("dateTag", isDaySelected);
                            intent.putExtra("isDivideByProvence", (mFilterView.isDivideByProvence() && !isTrendView));
                            intent.putExtra("trendStatus", isTrendView);
                            intent.putExtra("chartIndex", colorStyle - 1);
                            getContext().startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void OnGetChartDataFailed(String error) {
        if (isAdded()) {
            LogUtil.e(TAG,"OnGetChartDataFailed");
            setNoDataView();
            // If the active granularity has no date yet, the date row is cleared, hidden and made
            // unclickable because there is nothing to pick around; once a date is chosen, the row
            // stays.
            if ((isDaySelected && TextUtils.isEmpty(mCurrentDay)) || (!isDaySelected && TextUtils.isEmpty(mCurrentMonth))) {
                mDateTv.setText("");
                mDateLayout.setClickable(false);
                mDateLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void OnNoNetWork() {
        // Refresh calls getData, which reloads the filters and the header before the charts.
        setNoNetView(rootView, new NoNetView.OnRefreshClickListener() {
            @Override
            public void OnRefresh() {
                getData();
            }
        });
    }

    /**
     * 天月切换监听
     */
    @Override
    public void OnDayMonthSelect(boolean isDaySelected) {
        // Rebuilding the radio group also resets mDateType to the first range of the new
        // granularity, though the group is shown only in trend view.
        this.isDaySelected = isDaySelected;
        setRadioButton(isDaySelected);
        //头部客户数据
        if (!isKpi || isDaySelected)
            mPresenter.getClientData(mChatType, isDaySelected);
        //中部时间
        if (isDaySelected) {
            if (!TextUtils.isEmpty(mCurrentDay)) {
                mDateTv.setText(mCurrentDay);
            }
        } else {
            if (!TextUtils.isEmpty(mCurrentMonth)) {
                mDateTv.setText(mCurrentMonth);
            }
        }
        //筛选项
        mPresenter.getFilterData(mChatType, isTrendView, isDaySelected, isKpi);
        //折线图
        getChartData();
        // The header is hidden in trend view and for KPI data by month.
        if ((!isDaySelected && isKpi) || isTrendView)
            mClientDetailView.setVisibility(View.GONE);
        else
            mClientDetailView.setVisibility(View.VISIBLE);
    }

    /**
     * 筛选框点击监听
     */
    @Override
    public void OnFilterClicked(boolean isSuccess, boolean selectedFilterChange, boolean isKpi) {
        // A change of the selected filter group may switch KPI mode, so the month date and its
        // bounds are reset and the filters reloaded, which in turn reloads the charts; a change
        // only of values refetches the charts.
        if (selectedFilterChange) {
            this.isKpi = isKpi;
            kpiSelectedStatus = true;
            // Only the month state is cleared; mCurrentDay and the day bounds are kept.
            mCurrentMonth = "";
            maxMonth = "";
            minMonth = "";
            mPresenter.getFilterData(mChatType, isTrendView, isDaySelected, isKpi);
            if (isKpi || isTrendView)
                mClientDetailView.setVisibility(View.GONE);
            else
                mClientDetailView.setVisibility(View.VISIBLE);
        } else {
            getChartData();
        }
    }

    /**
     * 筛选展示监听,更改阴影显示
     */
    @Override
    public void OnPopShow() {
        mShadowView.setVisibility(View.VISIBLE);
    }

    /**
     * 筛选收起监听,更改阴影显示
     */
    @Override
    public void OnPopDismiss() {
        mShadowView.setVisibility(View.GONE);
    }


    /**
     * 更新图表
     */
    public void getChartData() {
        // Adds isTrend to the current filter selections. Trend view sends dateFlag=mDateType and
        // no date. Otherwise it sends the stored date of the active granularity, or an empty date
        // that ActivePresenter leaves out of the URL.
        Map<String, String> mFilterParams = mFilterView.getFilterParam();
        mFilterParams.put("isTrend", "" + isTrendView);
        //是否切换到趋势图
        if (isTrendView) {
            mFilterParams.put("dateFlag", "" + mDateType);
            mPresenter.OnGetChartData(mChatType, isDaySelected, "", mFilterParams);
        } else {
            if (isDaySelected && !TextUtils.isEmpty(mCurrentDay)) {
                mPresenter.OnGetChartData(mChatType, isDaySelected, mCurrentDay, mFilterParams);
            } else if (!isDaySelected && !TextUtils.isEmpty(mCurrentMonth)) {
                mPresenter.OnGetChartData(mChatType, isDaySelected, mCurrentMonth, mFilterParams);
            } else {
                mPresenter.OnGetChartData(mChatType, isDaySelected, "", mFilterParams);
            }
        }
    }

    /**
     * 动态设置RadioButton
     */
    public void setRadioButton(final boolean isDayStatus) {
        // The group is shown here only in trend view; hiding it is left to the trend toggle.
        if (isTrendView)
            mDateFilterRg.setVisibility(View.VISIBLE);
        // The listener is detached first because clearCheck would otherwise report a change to the
        // old listener, which triggers a chart request.
        mDateFilterRg.setOnCheckedChangeListener(null);
        mDateFilterRg.clearCheck();
        mDateFilterRg.removeAllViews();
        if (isDayStatus) {
            // Starts at the first range: 1 for days and 4 for months.
            mDateType = 1;
            mDateFilterRg.setWeightSum(Constant.DAY_FILTER.length);
            for (int i = 0; i < Constant.DAY_FILTER.length; i++) {
                RadioButton mRadioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(
                        R.layout.dm_radio_button_date_filter, null);
                mRadioButton.setText(Constant.DAY_FILTER[i]);
                // Button ids run from 1 in order, which the listener below relies on to map a
                // button to a range.
                mRadioButton.setId(i + 1);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                mDateFilterRg.addView(mRadioButton, i, params);
            }
        } else {
            mDateType = 4;
            mDateFilterRg.setWeightSum(Constant.MONTH_FILTER.length);
            for (int i = 0; i < Constant.MONTH_FILTER.length; i++) {
                RadioButton mRadioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(
                        R.layout.dm_radio_button_date_filter, null);
                mRadioButton.setText(Constant.MONTH_FILTER[i]);
                mRadioButton.setId(i + 1);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                mDateFilterRg.addView(mRadioButton, i, params);
            }
        }
        //时间切换
        mDateFilterRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                UEMAgent.onCheckedChanged(this, group, checkedId);
                // Maps button id and granularity to dateFlag: day ids 1–3 give 1–3 and month ids
                // 1–3 give 4–6, so month button 2 gives 5. Any other id leaves mDateType as it
                // was, but charts are still refetched.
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
                //选中其他项时取消首项的选中状态
                if (checkedId != 1 && mDateFilterRg.getChildAt(0).isSelected()) {
                    mDateFilterRg.getChildAt(0).setSelected(false);
                }
            }
        });
        //默认选中
        mDateFilterRg.getChildAt(0).setSelected(true);
    }

    /**
     * 设置没数据时的组件
     */
    private void setNoDataView(){
        // Replaces the whole chart stack with one no-data panel the height of a single chart.
        mChartLayout.removeAllViews();
        View mNoDataView = LayoutInflater.from(getContext()).inflate(R.layout.dm_view_no_data, null);
        mNoDataView.setBackgroundColor(getResources().getColor(R.color.dm_white));
        LinearLayout.LayoutParams daLlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.dm_banner_detail_chart_view_height));
        mChartLayout.addView(mNoDataView, daLlp);
    }

    @Override
    public void OnSelect(int i) {
        // The callback only logs the index.
        LogUtil.e(TAG,"OnSelect="+i);
    }
}

/*
 * Shows the add-new chart tab: a filter bar, a day/month switch, a client detail summary and a
 * column of charts, all loaded through AddNewPresenter. getData requests filters and client data,
 * and the filter response triggers getChartData, whose chart response rebuilds the chart views.
 * Shared state decides what is requested: isTrendView switches between a single-date view (date
 * picker, client summary, table link) and a trend view (range radio group sent as dateFlag), and
 * isDaySelected picks day or month fields. Every user action (date pick, day/month switch, filter
 * click, range choice) ends in getChartData.
 */
package com.zendarel.datamarket.module.tab_addnew;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AddNewFragment extends BaseFragment implements View.OnClickListener,
        HoriFilterView.OnFilterChangeListener, IAddNewView<List<ChartBean>>,
        DatePickUtil.OnDateSelectedListener, DayMonthSelectorView.OnDayMonthSelectListener {

    private static final String TAG = AddNewFragment.class.getSimpleName();

    private FrameLayout rootView;
    private HoriFilterView mFilterView;
    private DayMonthSelectorView mDayMonthSelector;
    private ClientDetailView mClientDetailView;
    private LinearLayout mDateLayout;
    private LinearLayout mTrendChangeLayout;
    private TextView mDateTv;
    private ImageView mTrendChangeIv;
    private TextView mTrendChangeTv;
    private RadioGroup mDateFilterRg;
    private LinearLayout mChartLayout;
    private LinearLayout mViewDetailLayout;

    /**
     * Chart type id appended to every request URL and passed to the table and full-screen chart
     * screens.
     */
    private final static int mChatType = 209;

    private DatePickUtil mDatePickUtil;
    /**
     * Also picks dateTag 0 (day) or 1 (month) in requests and decides which of the day or month
     * date and range fields are read and written.
     */
    private boolean isDaySelected = true;//日：true 月：false
    /**
     * Range code sent as dateFlag only in trend view: radio ids 1–3 map to 1–3 for days and 4–6
     * for months, reset to 1 or 4 whenever setRadioButton rebuilds the group.
     */
    private int mDateType = 1;
    /**
     * false shows the single-date view with picker, client summary and table link; true replaces
     * them with the range radio group.
     */
    private boolean isTrendView = false;//趋势图展示

    private AddNewPresenter mPresenter;
    /**
     * Selected dates, kept per granularity; empty means none chosen yet, so the request carries no
     * date and the first chart response's max date fills the field.
     */
    private String mCurrentDay;
    private String mCurrentMonth;
    /**
     * Picker bounds copied from the latest chart response for each granularity; null until a
     * response has arrived.
     */
    private String minDay;
    private String maxDay;
    private String minMonth;
    private String maxMonth;

    /**
     * Dims the content while the filter popup is open.
     */
    private ImageView mShadowView;

    @Override
    public View OnCreatView(LayoutInflater inflater) {
        // Kept as a FrameLayout because OnNoNetWork passes it to setNoNetView as the container.
        rootView = (FrameLayout) inflater.inflate(R.layout.dm_fragment_add_new, null);
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        mFilterView = (HoriFilterView) rootView.findViewById(R.id.dm_filter_view);
        mDayMonthSelector = (DayMonthSelectorView) rootView.findViewById(R.id.dm_day_month_selector);
        mClientDetailView = (ClientDetailView) rootView.findViewById(R.id.dm_client_detail_data_view);
        mDateLayout = (LinearLayout) rootView.findViewById(R.id.dm_date_select_layout);
        mDateTv = (TextView) rootView.findViewById(R.id.dm_date_tv);
        mTrendChangeIv = (ImageView) rootView.findViewById(R.id.dm_trend_change_iv);
        mDateFilterRg = (RadioGroup) rootView.findViewById(R.id.dm_date_filter_rg);
        mChartLayout = (LinearLayout) rootView.findViewById(R.id.dm_chart_layout);
        mViewDetailLayout = (LinearLayout) rootView.findViewById(R.id.dm_view_detail_layout);
        mShadowView = (ImageView) rootView.findViewById(R.id.dm_shadow_view);
        mTrendChangeLayout = (LinearLayout) rootView.findViewById(R.id.dm_trend_change_layout);
        mTrendChangeTv = (TextView) rootView.findViewById(R.id.dm_trend_change_tv);

        // All presenter results come back to this fragment through the IAddNewView callbacks.
        mPresenter = new AddNewPresenter(getContext(), this);
        mDatePickUtil = new DatePickUtil(getContext());

        mDayMonthSelector.setOnDayMonthSelectListener(this);
        mDateLayout.setOnClickListener(this);
        mTrendChangeLayout.setOnClickListener(this);
        mViewDetailLayout.setOnClickListener(this);
        mFilterView.setOnFilterClickListener(this);
        // Starting empty makes the first chart request go out without a date, so the response's
        // latest date becomes the current one.
        mCurrentMonth = "";
        mCurrentDay = "";
    }

    @Override
    public void getData() {
        mPresenter.getFilterData(mChatType, isTrendView, isDaySelected);
        mPresenter.getClientData(mChatType, isDaySelected);
    }

    @Override
    public void onClick(View v) {
    	UEMAgent.onClick(v);
        int id = v.getId();
        // Leaving trend view restores the picker with the stored date, the client summary and the
        // table link; entering it hides them and builds the range radio group. Both paths clear
        // the filters and reload everything, since the filter request itself depends on the trend
        // flag.
        if (id == R.id.dm_trend_change_layout) {//点击趋势图切换
            if (isTrendView) {
                isTrendView = !isTrendView;
                mTrendChangeIv.setImageResource(R.drawable.dm_trend_blue);
                mTrendChangeTv.setText(getResources().getString(R.string.dm_view_trend));
                mClientDetailView.setVisibility(View.VISIBLE);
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
                mClientDetailView.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the date row's space in the layout.
                mDateLayout.setVisibility(View.INVISIBLE);
                // Called after isTrendView became true, so setRadioButton also makes the group
                // visible.
                setRadioButton(isDaySelected);
                mViewDetailLayout.setVisibility(View.GONE);
            }
            mFilterView.cleanFilter();
            getData();
        } else if (id == R.id.dm_date_select_layout) {
            if (isDaySelected) {
                // Mode 2 with the day bounds or mode 1 with the month bounds; the chosen value
                // comes back through OnDateSelected.
                mDatePickUtil.openDatePicker(2, mCurrentDay,
                        minDay, maxDay, this);
            } else {
                mDatePickUtil.openDatePicker(1, mCurrentMonth,
                        minMonth, maxMonth, this);
            }
        } else if (id == R.id.dm_view_detail_layout) {
            // The table screen gets the day flag as a boolean dateTag, unlike the "0"/"1" string
            // used in requests.
            Intent viewDetail = new Intent(getContext(), TableChartActivity.class);
            viewDetail.putExtra("chartType", mChatType);
            viewDetail.putExtra("chartTitle", getResources().getString(R.string.dm_title_add_new));
            viewDetail.putExtra("dateTag", isDaySelected);
            startActivity(viewDetail);
        }
    }

    @Override
    public void OnDateSelected(String date) {
        // Stores the pick in the field for the current granularity, then reloads the charts for
        // that date.
        if (isDaySelected) {
            mCurrentDay = date;
        } else {
            mCurrentMonth = date;
        }
        mDateTv.setText(date);
        getChartData();
    }

    @Override
    public void OnGetFilterDataSuccess(List<FilterGroupBean> filters) {
        // The response may arrive after the fragment is detached, when getResources would throw;
        // such late results are dropped.
        if (!isAdded()) {
            return;
        }
        mFilterView.setFilterData(filters, isTrendView);

        // Charts are loaded only once the filter view holds data, since their parameters come from
        // it.
        getChartData();
    }

    @Override
    public void OnGetFilterDataFail(String errorMsg) {
        if (!isAdded()) {
            return;
        }
        LogUtil.e(TAG, "OnGetFilterDataFail");
        setNoDataView();
    }

    @Override
    public void OnGetClientDetailDataSuccess(ClientGroupDataBean dataBean) {
        if (!isAdded()) {
            return;
        }

        if (dataBean != null && dataBean.getData() != null) {
            // Shows at most three client groups: with 5 entries size stays 3, with 2 entries it
            // becomes 2.
            int size = 3;
            if (dataBean.getData().size() <= size) {
                size = dataBean.getData().size();
            }
            mClientDetailView.setClientData(dataBean, size, 0);
        }
    }


    @Override
    public void OnGetChartDataSuccess(List<ChartBean> chartBeans) {
        if (!isAdded()) {
            return;
        }
        // Old charts are removed before the null and visibility checks, so a null list or a hidden
        // fragment leaves the area empty.
        mChartLayout.removeAllViews();
        if (chartBeans == null | !isVisible()) {
            return;
        }

        if (!isTrendView) {
            // Undoes OnGetChartDataFailed, which hides and disables the date row when no date is
            // known.
            mDateLayout.setVisibility(View.VISIBLE);
            mDateLayout.setClickable(true);
        }

        for (int i = 0; i < chartBeans.size(); i++) {
            final ChartBean chartBean = chartBeans.get(i);

            // Every chart has the same fixed height; charts after the first get a 10dp top margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.dm_banner_detail_chart_view_height));
            if (i != 0) {
                params.setMargins(0, DisplayUtil.dip2px(getContext(), 10), 0, 0);
            }

            final ChartDataView chartView = new ChartDataView(getContext());
            // 1-based position of the chart, used as its colour style and sent as chartIndex
            // (colorStyle - 1) to the full-screen screen.
            final int colorStyle = i + 1;
            chartView.setColorStyle(colorStyle);
            chartView.setData(chartBean, false, !isTrendView);
            mChartLayout.addView(chartView, params);

            //设置标题
            if (isDaySelected) {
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


            //改变时间选择的范围
            if (isDaySelected) {
                minDay = chartBean.getMinDate();
                maxDay = chartBean.getMaxDate();
            } else {
                minMonth = chartBean.getMinDate();
                maxMonth = chartBean.getMaxDate();
            }

            //根据各省对比选项设置七个默认展示点
            if (mFilterView.isDivideByProvence() && !isTrendView) {
                chartView.getChartView().setDefaultShowNum(7, 7, 7);
                chartView.getChartView().setXAixsNum(7);
            } else {
                int showNum = chartBean.getSeries().get(0).getDataList().size();
                chartView.getChartView().setDefaultShowNum(showNum, showNum, showNum);
                chartView.getChartView().setXAixsNum(5);
            }

            // The listener captures this chart's bean and colour style, while filter parameters,
            // date type and flags are read at click time, so they reflect the state then.
            chartView.setOnFullScreenBottomClickListener(new HistogramLineChartView.OnFullScreenBottomClickListener() {
                @Override
                public void OnFullScreenBottomClick() {
                    Intent intent = new Intent(getContext(), FullScreenChartActivity.class);
                    intent.putExtra("chartBean", chartBean);
                    intent.putExtra("colorStyle", colorStyle);
                    intent.putExtra("chartTitle", getResources().getString(R.string.dm_title_add_new));
                    intent.putExtra("chartType", mChatType);
                    intent.putExtra("chartParam", mFilterView.getFilterParamStr());
                    intent.putExtra("dateType", mDateType);
                    intent.putExtra("dateTag", isDaySelected);
                    intent.putExtra("isDivideByProvence", mFilterView.isDivideByProvence() && !isTrendView);
                    intent.putExtra("trendStatus", isTrendView);
                    intent.putExtra("chartIndex", colorStyle - 1);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    public void OnGetChartDataFailed(String errorMsg) {
        if (!isAdded()) {
            return;
        }
        LogUtil.e(TAG, "OnGetChartDataFailed");
        setNoDataView();
        // With no date stored for the current granularity there is nothing to show or pick around,
        // so the date row is cleared, hidden and made unclickable.
        if ((isDaySelected && TextUtils.isEmpty(mCurrentDay)) ||
                (!isDaySelected && TextUtils.isEmpty(mCurrentMonth))) {
            mDateTv.setText("");
            mDateLayout.setClickable(false);
            mDateLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void OnNoNetWork() {
        // Refresh reloads everything through getData.
        setNoNetView(rootView, new NoNetView.OnRefreshClickListener() {
            @Override
            public void OnRefresh() {
                getData();
            }
        });

    }

    @Override
    public void OnSelect(int type) {
        LogUtil.e(TAG, "OnSelect=" + type);
    }

    @Override
    public void OnDayMonthSelect(boolean isDayStatus) {
        isDaySelected = isDayStatus;
        setRadioButton(isDayStatus);
        mPresenter.getClientData(mChatType, isDayStatus);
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
    public void OnFilterClicked(boolean is1X1, boolean is1X2, boolean is2x2) {
        // Any filter change reloads the charts with the filter view's current parameters.
        getChartData();
    }

    @Override
    public void OnPopShow() {
        mShadowView.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnPopDismiss() {
        mShadowView.setVisibility(View.GONE);
    }

    /**
     * 获取图表数据
     */
    public void getChartData() {
        // The filter view's map gets isTrend; trend view adds dateFlag and sends no date, while
        // the single-date view sends the stored date, or none when it is empty. The presenter then
        // adds date and dateTag, e.g. trend view, months, second option gives isTrend=true,
        // dateFlag=5, dateTag=1.
        Map<String, String> filterParam = mFilterView.getFilterParam();
        filterParam.put("isTrend", "" + isTrendView);
        if (isTrendView) {
            filterParam.put("dateFlag", "" + mDateType);
            mPresenter.OnGetChartData(mChatType, isDaySelected,
                    "", filterParam);
        } else {
            if (isDaySelected && !TextUtils.isEmpty(mCurrentDay)) {
                mPresenter.OnGetChartData(mChatType, isDaySelected,
                        mCurrentDay, filterParam);
            } else if (!isDaySelected && !TextUtils.isEmpty(mCurrentMonth)) {
                mPresenter.OnGetChartData(mChatType, isDaySelected,
                        mCurrentMonth, filterParam);
            } else {
                mPresenter.OnGetChartData(mChatType, isDaySelected,
                        "", filterParam);
            }

        }
    }

    public void setRadioButton(final boolean isDayStatus) {
        // Only made visible in trend view; otherwise the group's visibility is left as it is.
        if (isTrendView) {
            mDateFilterRg.setVisibility(View.VISIBLE);
        }
        mDateFilterRg.removeAllViews();
        RadioButton filter;
        if (isDayStatus) {
            // A rebuilt group starts at the first day option, so the range code resets to match
            // it.
            mDateType = 1;
            mDateFilterRg.setWeightSum(Constant.DAY_FILTER.length);
            for (int i = 0; i < Constant.DAY_FILTER.length; i++) {
                filter = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.dm_radio_button_date_filter, null);
                filter.setText(Constant.DAY_FILTER[i]);
                // Ids 1..n equal position + 1, which both the checked-id mapping and
                // getChildAt(checkedId - 1) below rely on.
                filter.setId(i + 1);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                mDateFilterRg.addView(filter, i, params);
            }
        } else {
            mDateType = 4;
            mDateFilterRg.setWeightSum(Constant.MONTH_FILTER.length);
            for (int i = 0; i < Constant.MONTH_FILTER.length; i++) {
                filter = (RadioButton) LayoutInflater.
                        from(getContext()).inflate(R.layout.dm_radio_button_date_filter, null);
                filter.setText(Constant.MONTH_FILTER[i]);
                filter.setId(i + 1);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                mDateFilterRg.addView(filter, i, params);
            }

        }

        // Maps checked id and granularity to the range code (day 1/2/3 → 1/2/3, month 1/2/3 →
        // 4/5/6; other ids keep the previous code) and reloads the charts.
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
                // The first option starts only marked selected, not checked; once another option
                // is checked that mark is cleared and the checked button, found at index checkedId
                // - 1, is checked again.
                if (checkedId != 1 && mDateFilterRg.getChildAt(0).isSelected()) {
                    mDateFilterRg.getChildAt(0).setSelected(false);
                    RadioButton radioButton = (RadioButton) mDateFilterRg.getChildAt(checkedId - 1);
                    radioButton.setChecked(true);
                }
            }
        });

        // Marking the first option selected rather than checked fires no checked-change callback,
        // so building the group sends no extra request.
        mDateFilterRg.getChildAt(0).setSelected(true);
    }

    private void setNoDataView() {
        // Replaces all charts with one no-data placeholder at chart height.
        mChartLayout.removeAllViews();
        View noDataView = LayoutInflater.from(getContext()).inflate(R.layout.dm_view_no_data, null);
        noDataView.setBackgroundColor(getResources().getColor(R.color.dm_white));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.dm_banner_detail_chart_view_height));
        mChartLayout.addView(noDataView, params);
    }
}

/*
 * Builds the income screen: a horizontal filter bar, a month picker or a row of period radio
 * buttons, and a vertical column of chart views. getData asks the presenter for filter groups, and
 * only when they arrive does getChartData request charts, using the filter bar's parameters plus
 * the trend flag and either the chosen month or the period flag. Each chart response replaces the
 * column with one ChartDataView per ChartBean and records the date range the month picker may
 * offer. The trend toggle switches between month view, which has a detail-table link, and trend
 * view, which has period buttons; it clears the filters and reloads everything, and any failure
 * replaces the charts with a no-data view.
 */
package com.zendarel.datamarket.module.tab_income;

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
import com.zendarel.datamarket.view.NoNetView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：收入
 */

public class IncomeFragment extends BaseFragment implements View.OnClickListener, HoriFilterView.OnFilterChangeListener, IIncomeView<List<ChartBean>>, DatePickUtil.OnDateSelectedListener {
    private static final String TAG = IncomeFragment.class.getSimpleName();
    private FrameLayout rootView;
    private HoriFilterView mFilterView;
    private LinearLayout mDateLayout;
    private TextView mDateTv;
    private ImageView mTrendChangeIv,mShadowView;
    private RadioGroup mDateFilterRg;
    private LinearLayout mChartLayout,mViewDetailLayout;
    private LinearLayout mTrendChangeLayout;
    private IncomePresenter mPresenter;

    /**
     * Chart type id sent with every filter and chart request and passed to the detail-table and
     * full-screen activities.
     */
    private static final int mChatType = 222;
    private DatePickUtil mDatePickUtil;
    /**
     * mCurrentMonth is the chosen month, and empty means none yet, so the first chart response
     * fills it. minMonth and maxMonth bound the month picker and are overwritten from every chart
     * received.
     */
    private String mCurrentMonth,minMonth,maxMonth;
    /**
     * Sent as dateFlag in trend requests: 1 to 3 come from the day button set and 4 to 6 from the
     * month set; 4 matches the month set's first button, which setRadioButton(false) starts on.
     */
    private int mDateType = 4;
    /**
     * False means month view, with the picker and detail link; true means trend view, with the
     * period buttons.
     */
    private boolean isTrendView=false;
    private TextView mTrendChangeTv;

    @Override
    public View OnCreatView(LayoutInflater inflater) {
        rootView = (FrameLayout) inflater.inflate(R.layout.dm_fragment_income, null);
        init(rootView);
        return rootView;
    }

    private void init(View view) {
        mFilterView = view.findViewById(R.id.dm_filter_view);
        mDateLayout = view.findViewById(R.id.dm_date_select_layout);
        mDateTv = view.findViewById(R.id.dm_date_tv);
        mTrendChangeIv = view.findViewById(R.id.dm_trend_change_iv);
        mDateFilterRg=view.findViewById(R.id.dm_date_filter_rg);
        mChartLayout=view.findViewById(R.id.dm_chart_layout);
        mViewDetailLayout = view.findViewById(R.id.dm_view_detail_layout);
        mShadowView = view.findViewById(R.id.dm_shadow_view);
        mTrendChangeLayout = view.findViewById(R.id.dm_trend_change_layout);
        mTrendChangeTv = view.findViewById(R.id.dm_trend_change_tv);

        // The presenter keeps this fragment as its view, so every request result comes back
        // through the callbacks below.
        mPresenter = new IncomePresenter(getContext(), this);
        mDatePickUtil=new DatePickUtil(getContext());
        mDateLayout.setOnClickListener(this);
        mViewDetailLayout.setOnClickListener(this);
        mTrendChangeLayout.setOnClickListener(this);
        mFilterView.setOnFilterClickListener(this);

        // Starting empty lets the first chart response choose the month, from that chart's max
        // date.
        mCurrentMonth="";
    }

    @Override
    public void getData() {
        // Filter groups depend on the trend flag, so they are reloaded for the current mode;
        // charts are requested only from OnGetFilterDataSuccess.
        mPresenter.getFilterData(mChatType,isTrendView);
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.dm_trend_change_layout) {
            // Going back to month view shows the picker again with the last chosen month and the
            // detail link, and hides the period buttons.
            if(isTrendView){
                isTrendView =!isTrendView;
                mTrendChangeIv.setImageResource(R.drawable.dm_trend_blue);
                mTrendChangeTv.setText(getResources().getString(R.string.dm_view_trend));
                mDateFilterRg.setVisibility(View.GONE);
                mDateLayout.setVisibility(View.VISIBLE);
                mDateTv.setText(mCurrentMonth);
                mViewDetailLayout.setVisibility(View.VISIBLE);
            }else{
                // Going to trend view keeps the picker's space (INVISIBLE), rebuilds the month
                // period buttons, and so resets mDateType to 4.
                isTrendView =!isTrendView;
                mTrendChangeIv.setImageResource(R.drawable.dm_time_blue);
                mTrendChangeTv.setText(getResources().getString(R.string.dm_view_time));
                mDateLayout.setVisibility(View.INVISIBLE);
                setRadioButton(false);
                mViewDetailLayout.setVisibility(View.GONE);
            }
            // The filters are cleared because the reload fetches filter groups for the new mode;
            // then filters and charts are reloaded in that order.
            mFilterView.cleanFilter();
            getData();
        } else if (id == R.id.dm_date_select_layout) {
            // The picker opens on the current month, limited to the min and max dates from the
            // last chart response.
            mDatePickUtil.openDatePicker(1,mCurrentMonth,minMonth,maxMonth,this);
        } else if (id == R.id.dm_view_detail_layout) {
            // The detail table gets only the chart type and title, not the current filter values.
            Intent intent=new Intent(getContext(), TableChartActivity.class);
            intent.putExtra("chartType",mChatType);
            intent.putExtra("chartTitle",getResources().getString(R.string.dm_title_income));
            startActivity(intent);
        }
    }

    @Override
    public void OnDateSelected(String date) {
        // The chosen month is kept so that later filter changes reuse it, and the charts are
        // reloaded with it.
        mCurrentMonth=date;
        mDateTv.setText(date);
        getChartData();
    }

    @Override
    public void OnGetFilterDataSuccess(List<FilterGroupBean> list) {
        // The response can arrive after the fragment has left its activity, so UI work runs only
        // while it is attached.
        if(isAdded()) {
            // The filter bar must be filled before getChartData, which reads its request
            // parameters from the bar.
            mFilterView.setFilterData(list,isTrendView);
            getChartData();
        }
    }

    @Override
    public void OnGetFilterDataFail(String message) {
        if(isAdded()){
            LogUtil.e(TAG,"OnGetFilterDataFail");
            // A filter failure shows the no-data view and requests no charts.
            setNoDataView();
        }
    }

    @Override
    public void OnGetChartDataSuccess(List<ChartBean> list) {
        if(isAdded()) {
            // The old charts are removed first, so each response replaces the column; a null list
            // or a hidden fragment leaves the column empty.
            mChartLayout.removeAllViews();
            if(list!=null&isVisible()) {
                // In month view the picker is shown and enabled again, because an earlier chart
                // failure may have hidden and disabled it.
                if(!isTrendView){
                    mDateLayout.setVisibility(View.VISIBLE);
                    mDateLayout.setClickable(true);
                }
                for (int i = 0; i < list.size(); i++) {
                    ChartBean chartBean = list.get(i);
                    // Each chart has the same fixed height, and every chart after the first gets a
                    // 10dp top margin.
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dm_banner_detail_chart_view_height));
                    if (i != 0) {
                        params.setMargins(0, DisplayUtil.dip2px(getContext(),10), 0, 0);
                    }
                    ChartDataView chartDataView = new ChartDataView(getContext());
                    // Style is index plus 3, so the second chart (i = 1) uses style 4; the
                    // full-screen activity gets the index back as colorStyle minus 3.
                    final int colorStyle=i+3;
                    chartDataView.setColorStyle(colorStyle);
                    // The last argument is true only in month view.
                    chartDataView.setData(chartBean, false,!isTrendView);
                    mChartLayout.addView(chartDataView, params);

                    // Only the first chart can set the month here, since mCurrentMonth is no
                    // longer empty after it; its max date becomes the picker's starting month.
                    if(TextUtils.isEmpty(mCurrentMonth)){
                        mDateTv.setText(chartBean.getMaxDate());
                        mCurrentMonth=chartBean.getMaxDate();
                    }

                    // Each chart overwrites the range, so the picker gets the range of the last
                    // chart in the list.
                    minMonth=chartBean.getMinDate();
                    maxMonth=chartBean.getMaxDate();

                    // A province split in month view shows 7 items by default with 7 x-axis
                    // labels; otherwise every point of the first series is shown, for example 12
                    // points giving a default of 12, with 5 x-axis labels.
                    if (mFilterView.isDivideByProvence()&&!isTrendView) {
                        chartDataView.getChartView().setDefaultShowNum(7,7,7);
                        chartDataView.getChartView().setXAixsNum(7);
                    }else{
                        int maxNum=chartBean.getSeries().get(0).getDataList().size();
                        chartDataView.getChartView().setDefaultShowNum(maxNum,maxNum,maxNum);
                        chartDataView.getChartView().setXAixsNum(5);
                    }

                    // The filter parameters, date type and trend flag are read when the button is
                    // pressed, not when the chart is built, so they reflect any changes made
                    // since.
                    chartDataView.setOnFullScreenBottomClickListener(new HistogramLineChartView.OnFullScreenBottomClickListener() {
                        @Override
                        public void OnFullScreenBottomClick() {
                            Intent intent=new Intent(getContext(), FullScreenChartActivity.class);
                            intent.putExtra("chartBean", chartBean);
                            intent.putExtra("colorStyle",colorStyle);
                            intent.putExtra("chartTitle",getResources().getString(R.string.dm_title_income));
                            intent.putExtra("chartType",mChatType);
                            intent.putExtra("chartParam",mFilterView.getFilterParamStr());
                            intent.putExtra("dateType",mDateType);
                            intent.putExtra("dateTag",false);
                            intent.putExtra("isDivideByProvence",mFilterView.isDivideByProvence()&&!isTrendView);
                            intent.putExtra("trendStatus",isTrendView);
                            intent.putExtra("chartIndex",colorStyle-3);
                            getContext().startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void OnGetChartDataFailed(String message) {
        if(isAdded()){
            LogUtil.e(TAG,"OnGetChartDataFailed");
            setNoDataView();
            // If no month was ever set there is no date range to pick from, so the picker is
            // blanked, disabled and hidden.
            if(TextUtils.isEmpty(mCurrentMonth)) {
                mDateTv.setText("");
                mDateLayout.setClickable(false);
                mDateLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void OnNoNetWork() {
        // The no-network view covers the root layout, and refreshing restarts from the filter
        // request.
        setNoNetView(rootView, new NoNetView.OnRefreshClickListener() {
            @Override
            public void OnRefresh() {
                getData();
            }
        });
    }

    @Override
    public void OnSelect(int index) {
        // Selection is only logged; charts are reloaded through OnFilterClicked.
        LogUtil.e(TAG,"OnSelect="+index);
    }

    @Override
    public void OnFilterClicked(boolean isClean, boolean isConfirm, boolean isCancel) {
        // Every filter action (clean, confirm or cancel) reloads the charts; the flags are not
        // checked.
        getChartData();
    }

    @Override
    public void OnPopShow() {
        // The shadow covers the charts while the filter popup is open.
        mShadowView.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnPopDismiss() {
        mShadowView.setVisibility(View.GONE);
    }

    public void getChartData(){
        // The trend flag, plus either dateFlag or the date, is added to this parameter map before
        // the request.
        Map<String, String> params =mFilterView.getFilterParam();
        params.put("isTrend",isTrendView+"");
        // Trend requests send the period flag and an empty date, and the presenter adds a date key
        // only for a non-empty date. Month requests send the chosen month once one is known.
        if(isTrendView){
            params.put("dateFlag",mDateType+"");
            mPresenter.OnGetChartData(mChatType, "",params);
        }else {
            if (!TextUtils.isEmpty(mCurrentMonth)) {
                mPresenter.OnGetChartData(mChatType, mCurrentMonth, params);
            } else {
                mPresenter.OnGetChartData(mChatType, "", params);
            }
        }
    }

    public void setRadioButton(boolean isDayStatus){
        // The button row is shown only in trend view; when it is built on entering trend view,
        // isTrendView is already true.
        if(isTrendView){
            mDateFilterRg.setVisibility(View.VISIBLE);
        }
        // The old buttons are removed so that repeated calls do not add a second set.
        mDateFilterRg.removeAllViews();

        // The day set maps buttons to date types 1 to 3 and the month set to 4 to 6; each call
        // resets mDateType to its set's first value.
        if(isDayStatus){
            mDateType= 1;
            mDateFilterRg.setWeightSum(Constant.DAY_FILTER.length);
            for (int i = 0; i < Constant.DAY_FILTER.length; i++) {
                RadioButton tmpRB = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.dm_radio_button_date_filter,null);
                tmpRB.setText(Constant.DAY_FILTER[i]);
                // Ids run from 1 up, so a checkedId gives both the button's position (checkedId
                // minus 1) and its date type.
                tmpRB.setId(i+1);
                RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight=1;
                mDateFilterRg.addView(tmpRB,i,params);
            }
        }else{
            mDateType= 4;
            mDateFilterRg.setWeightSum(Constant.MONTH_FILTER.length);
            for (int i = 0; i < Constant.MONTH_FILTER.length; i++) {
                RadioButton tmpRB = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.dm_radio_button_date_filter,null);
                tmpRB.setText(Constant.MONTH_FILTER[i]);
                tmpRB.setId(i+1);
                RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight=1;
                mDateFilterRg.addView(tmpRB,i,params);
            }
        }
        mDateFilterRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                UEMAgent.onCheckedChanged(this, group, checkedId);
                // The mapping runs from id and set to type; for example id 2 in the month set
                // gives 5. Ids above 3 leave mDateType unchanged.
                if(checkedId==1&&isDayStatus){
                    mDateType= 1;
                }else  if(checkedId==1&&!isDayStatus){
                    mDateType= 4;
                }else if(checkedId==2&&isDayStatus){
                    mDateType= 2;
                }else if(checkedId==2&&!isDayStatus){
                    mDateType= 5;
                }else if(checkedId==3&&isDayStatus){
                    mDateType= 3;
                }else if(checkedId==3&&!isDayStatus){
                    mDateType= 6;
                }
                // Every change of check reloads the charts with the new period flag.
                getChartData();

                // The first button starts only highlighted, not checked. The first time another
                // button is picked, that highlight is cleared and the picked button is checked
                // explicitly.
                if(checkedId!=1&&mDateFilterRg.getChildAt(0).isSelected()){
                    mDateFilterRg.getChildAt(0).setSelected(false);
                    ((RadioButton) (mDateFilterRg.getChildAt(checkedId-1))).setChecked(true);
                }
            }
        });

        // The first button is highlighted, not checked, so no change event fires and mDateType
        // keeps its set default.
        mDateFilterRg.getChildAt(0).setSelected(true);
    }

    private void setNoDataView(){
        // The charts are replaced by one no-data view of chart height with a white background.
        mChartLayout.removeAllViews();
        View noDataView=LayoutInflater.from(getContext()).inflate(R.layout.dm_view_no_data,null);
        noDataView.setBackgroundColor(getResources().getColor(R.color.dm_white));
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dm_banner_detail_chart_view_height));
        mChartLayout.addView(noDataView, params);
    }
}

/*
 * Full-screen chart page. onCreate wires the views and FullScreenPresenter, then reads a
 * serialized ChartBean and display options from the launching Intent and draws the chart. For
 * trend charts a row of date radio buttons is built; each selection asks the presenter for fresh
 * chart data, and a successful reply replaces the chart with the list entry at the stored index.
 * The full-screen button here closes the page.
 */
package com.zendarel.datamarket.chart;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.chart.chartbean.ChartBean;
import com.zendarel.datamarket.chart.chartbean.ChartDetailBean;
import com.zendarel.datamarket.common.Constant;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

/**
 * 图表全屏展示页面
 */
public class FullScreenChartActivity extends Activity implements IFullScreenView<List<ChartBean>>{
    private ChartDataView mChart;
    private RadioGroup mDateFilterRg;
    /**
     * True for day mode, whose date types are 1 to 3, and false for month mode, whose date types
     * are 4 to 6.
     */
    private boolean mIsDayStatus;
    private boolean isTrendStaus = false;
    private FullScreenPresenter mPresenter;

    private int mChartType;//图表唯一标识
    private int mDateType;//时间格式

    private String mFilterStr;

    private int mDateFlag = 0; //当前显示日期格式，作为新日期选项卡的选中标志

    private TextView mTitleTv;//图表标题
    private int mColorStyle = 0;//风格

    private int mChartIndex = 0;//获取图表位置
    private RelativeLayout mInfoLayout;

    private ChartBean mChartBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_activity_full_screen_chart);
        // initView must run before setData, since setData writes to the views found there.
        initView();
        setData();
    }

    private void initView(){
        mChart = (ChartDataView) findViewById(R.id.dm_chart);
        mChart.setTipIvVisibility(View.GONE);
        mDateFilterRg = (RadioGroup) findViewById(R.id.dm_date_filter_rg);
        mTitleTv = (TextView)findViewById(R.id.dm_chart_title_tv);
        mInfoLayout = (RelativeLayout) findViewById(R.id.dm_chart_info_layout);
        mPresenter = new FullScreenPresenter(this,this);
        // The chart starts in full-screen state, so the button shows the close icon and its click
        // finishes the activity.
        mChart.setFullButtonStatus(true);
        mChart.setOnFullScreenBottomClickListener(new HistogramLineChartView.OnFullScreenBottomClickListener() {
            @Override
            public void OnFullScreenBottomClick() {
                finish();
            }
        });
    }


    private void setData(){
        Intent intent = getIntent();
        // The extra keys below must match those the launching screen used; a missing ChartBean
        // leaves the page empty, and the other extras fall back to the defaults given.
        mChartBean = (ChartBean) intent.getSerializableExtra("chartBean");
        mColorStyle = intent.getIntExtra("colorStyle", 0);
        isTrendStaus = intent.getBooleanExtra("trendStatus",false);
        boolean isDivideByProvince = intent.getBooleanExtra("isDivideByProvence",false);
        mChartType = intent.getIntExtra("chartType",0);
        mDateType = intent.getIntExtra("dateType", 0);
        mFilterStr = intent.getStringExtra("chartParam");
        mIsDayStatus = intent.getBooleanExtra("dateTag",true);
        String title = intent.getStringExtra("chartTitle");//考虑暂不需要
        int chartIndex = intent.getIntExtra("chartIndex",0);
        mChartIndex = chartIndex;
        if (mChartBean != null){
            mChart.setInfoLayoutVisible(false);
            if (!TextUtils.isEmpty(mChartBean.getReportName())){
                mTitleTv.setText(mChartBean.getReportName());
            }
            // mDateFlag is the index of the radio button to highlight: in day mode date type 2
            // gives index 1, and in month mode date type 6 gives index 2.
            if (mIsDayStatus){//天和月区分，天：1-3  月：4-6
                mDateFlag = mDateType - 1;
            }else{
                mDateFlag = mDateType - 4;
            }
            if (isTrendStaus){//趋势图
                mDateFilterRg.setVisibility(View.VISIBLE);
                setRadioButton(mIsDayStatus);
            }else{//非
                mDateFilterRg.setVisibility(View.GONE);
            }
            if (isDivideByProvince){
                mChart.getChartView().setXAixsNum(15);
            }
            if (mColorStyle != 0){
                mChart.setColorStyle(mColorStyle);
            }
            if (mChartBean != null){
                mChart.setData(mChartBean,false, false);
            }
            // The chart's series list must hold at least one series, whose data count becomes the
            // last argument; a province split passes 15 and 5 first, otherwise all three are that
            // count, so 12 points give 12, 12, 12.
            if (isDivideByProvince){
                mChart.getChartView().setDefaultShowNum(15,
                        5,
                        mChartBean.getSeries().get(0).getDataList().size());
            }else {
                int num = mChartBean.getSeries().get(0).getDataList().size();
                mChart.getChartView().setDefaultShowNum(num,num,num);
            }
        }
    }

    @Override
    public void OnGetChartDataSuccess(List<ChartBean> chartBeen) {
        if (chartBeen != null && chartBeen.size()>0){
            if (mChartIndex < chartBeen.size()){
                mChartBean = chartBeen.get(mChartIndex);
                mChart.setData(mChartBean,false, false);
            }
        }
    }

    @Override
    public void OnGetChartDataFailed(String msg) {

    }

    @Override
    public void OnNoNetWork() {

    }

    @Override
    protected void onPause() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 设置RadioButton
     * @param isDay
     */
    public void setRadioButton(final boolean isDay) {
        mDateFilterRg.removeAllViews();

        if (isDay) {
            mDateType = 1;//默认选中第一项
            mDateFilterRg.setWeightSum(Constant.DAY_FILTER.length);
            for (int i = 0; i < Constant.DAY_FILTER.length; i++) {
                RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(
                        R.layout.dm_radio_button_date_filter, null);
                rb.setText(Constant.DAY_FILTER[i]);
                rb.setId(i + 1);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                mDateFilterRg.addView(rb, i, params);
            }
        }else{
            mDateType = 4;
            mDateFilterRg.setWeightSum(Constant.MONTH_FILTER.length);
            for (int i = 0; i < Constant.MONTH_FILTER.length; i++) {
                RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(
                        R.layout.dm_radio_button_date_filter, null);
                rb.setText(Constant.MONTH_FILTER[i]);
                rb.setId(i + 1);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                mDateFilterRg.addView(rb, i, params);
            }
        }
        mDateFilterRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId){
                UEMAgent.onCheckedChanged(this, group, checkedId);
                // The button id and the mode together give the date type: id 2 in month mode gives
                // 5. An id with no match keeps the previous mDateType.
                if (checkedId == 0x01 && isDay) {
                    mDateType = 1;
                } else if (checkedId == 0x01 && !isDay) {
                    mDateType = 4;
                } else if(checkedId == 0x02 && isDay) {
                    mDateType = 2;
                } else if(checkedId == 0x02 && !isDay){
                    mDateType = 5;
                }else if(checkedId == 0x03 && isDay) {
                    mDateType = 3;
                } else if(checkedId == 0x03 && !isDay){
                    mDateType = 6;
                }

                // Every check sends a request with the current chart type, mode, trend flag, date
                // type and filter text; the reply arrives later through OnGetChartDataSuccess or
                // one of the other view callbacks.
                mPresenter.OnGetChartData(mChartType,isDay,isTrendStaus,mDateType,mFilterStr);
                // The initial highlight is set with setSelected, separate from the RadioGroup's
                // checked state, so it is cleared by hand once a different button is checked.
                if (checkedId != mDateFlag +1){
                    if (mDateFilterRg.getChildAt(mDateFlag).isSelected()){
                        mDateFilterRg.getChildAt(mDateFlag).setSelected(false);
                    }
                }
            }
        });
        mDateFilterRg.getChildAt(mDateFlag).setSelected(true);
    }
}

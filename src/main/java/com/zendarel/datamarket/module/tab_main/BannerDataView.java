/*
 * Shows one dashboard card on the main tab: a header with title, date and tip icon, plus a chart
 * area whose content depends on the card type and how much data came back. setData fills the
 * header, clears the chart container and, for each of the four Constant card types, adds a pie,
 * histogram-line, radar or horizontal histogram chart. When there is too little data it falls back
 * to setSingleData, which packs the figures into a SingleBannerDataBean, hides the header and
 * shows a SingleDataView. The tip icon records the raw screen Y on press so its click can open
 * TipDialog at that height. Tapping the detail area opens BannerDetailActivity with the stored
 * name, type and day flag, so setData must first have received a usable bean.
 */
package com.zendarel.datamarket.module.tab_main;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.bean.ActiveBannerBean;
import com.zendarel.datamarket.bean.AddNewBannerBean;
import com.zendarel.datamarket.bean.AddNewBannerDetailBean;
import com.zendarel.datamarket.bean.IncomeBannerBean;
import com.zendarel.datamarket.bean.RetainBannerBean;
import com.zendarel.datamarket.bean.SingleBannerDataBean;
import com.zendarel.datamarket.bean.TabMainBannerBean;
import com.zendarel.datamarket.chart.HistogramLineChartView;
import com.zendarel.datamarket.chart.HorizontalHistogramChartView;
import com.zendarel.datamarket.chart.PieChartView;
import com.zendarel.datamarket.chart.RadarChartView;
import com.zendarel.datamarket.chart.chartbean.ChartBean;
import com.zendarel.datamarket.chart.chartbean.ChartDetailBean;
import com.zendarel.datamarket.chart.chartbean.PieChartBean;
import com.zendarel.datamarket.common.Constant;
import com.zendarel.datamarket.util.DataUtil;
import com.zendarel.datamarket.view.TipDialog;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页、单个看板数据View
 */
public class BannerDataView extends RelativeLayout {

    //UI
    private RelativeLayout mDetailLayout;
    /**
     * Header block with title, date and tip icon; setSingleData hides it, and each setData call
     * with a usable bean shows it again.
     */
    private RelativeLayout mInfoLayout;
    /**
     * Rebuilt on every setData call; after one call it holds at most one chart or single-value
     * view, or nothing when a branch returns early.
     */
    private FrameLayout mChartLayout;
    private ImageView mTipIv;
    private TextView mTitleTv;
    private TextView mDateTv;

    //Data
    private TabMainBannerBean mBannerBean;
    private TipDialog mTipDialog;
    private Context mContext;
    /**
     * Taken from the bean's description; while it is empty, tapping the tip icon does nothing.
     */
    private String mTipMsg;
    /**
     * Raw screen Y of the last press on the tip icon; it stays 0 until the first press, and the
     * click does nothing while it is 0.
     */
    private float mTipShowY;
    /**
     * Card type forwarded to the detail screen; it is only updated when setData gets a bean with a
     * report name.
     */
    private int mType;
    /**
     * True for day mode, false for month mode; it is sent to the detail screen as "dateTag".
     */
    private boolean isDaySelected = true;

    /**
     * The plain constructor has no XML attributes, so the title stays as the layout defines it
     * until setData.
     */
    public BannerDataView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Attributes are parsed after init because perseAttrs writes into mTitleTv, which init looks
     * up.
     */
    public BannerDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
        perseAttrs(attrs);
    }

    public BannerDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
        perseAttrs(attrs);
    }

    private void init(){

        // Inflated with this view as parent, so the layout's children become direct children of
        // this RelativeLayout.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dm_view_main_banner_data, this);
        mDetailLayout = (RelativeLayout) contentView.findViewById(R.id.dm_banner_detail_layout);
        mChartLayout = (FrameLayout) contentView.findViewById(R.id.dm_chart_layout);
        mInfoLayout = (RelativeLayout) contentView.findViewById(R.id.dm_banner_info_layout);
        mTipIv = (ImageView) contentView.findViewById(R.id.dm_banner_tip_iv);
        mTitleTv = (TextView) contentView.findViewById(R.id.dm_banner_title_tv);
        mDateTv = (TextView) contentView.findViewById(R.id.dm_banner_date_tv);
        mTipDialog = new TipDialog(mContext);
        mTipIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Both a message and a recorded press position are needed. The touch listener runs
                // before the click is dispatched, so the Y of this tap is already stored.
                if (!TextUtils.isEmpty(mTipMsg) && mTipShowY != 0f){
                    mTipDialog.show(mTipMsg, (int) mTipShowY);
                }
            }
        });

        mTipIv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    mTipShowY = event.getRawY();
                }
                // Returning false leaves the event to the view's normal handling, so the click
                // listener still fires.
                return false;
            }
        });

        mDetailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Taps before the first usable setData are ignored, because type and title would
                // be missing.
                if (mBannerBean != null){
                    Intent intent = new Intent(mContext, BannerDetailActivity.class);
                    intent.putExtra("bannerTitle", mBannerBean.getReportName());
                    intent.putExtra("bannerType", mType);
                    intent.putExtra("dateTag", isDaySelected);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void perseAttrs(AttributeSet attrs){
        if (attrs != null){
            // Only the custom title attribute is read; an empty or missing value keeps the
            // layout's default text.
            TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.BannerDataView);
            String title = ta.getString(R.styleable.BannerDataView_dm_data_title);
            if (!TextUtils.isEmpty(title)){
                mTitleTv.setText(title);
            }
            // The TypedArray is returned to the system once the title has been read.
            ta.recycle();
        }
    }

    /**
     * 设置数据
     * @param type 看板类型
     * @param bean 看板数据
     */
    public void setData(int type, TabMainBannerBean bean, boolean _isDaySelected){

        // Stored before the bean check, so the flag changes even when this call ends up hiding the
        // card.
        isDaySelected = _isDaySelected;

        // A missing bean or report name hides the whole card instead of showing stale content.
        if (bean != null && bean.getReportName() != null){
            setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.VISIBLE);
            mBannerBean = bean;
            mType = type;
            // The date line is the localized prefix resource followed directly by the bean's date.
            mDateTv.setText(getResources().getString(R.string.dm_data_date) + bean.getDate());
            mTitleTv.setText(bean.getReportName());
            mTipMsg = bean.getDesc();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Cleared first so repeated setData calls replace the chart instead of stacking views.
            mChartLayout.removeAllViews();
            if (type == Constant.DM_BANNER_ADD_NEW){
                //新增用户
                AddNewBannerBean newBean = (AddNewBannerBean) bean;
                // A null data list returns with the header filled and the chart area left empty.
                if (newBean == null || newBean.getDataList() == null){
                    return;
                }
                // Two or more entries give a pie chart; one or zero entries fall through to the
                // single-value view. Each slice label is the formatted value, two spaces, then the
                // ratio and "%", so two entries give two labelled slices.
                if (newBean.getDataList() != null && newBean.getDataList().size() > 1){
                    PieChartView pieChartView = new PieChartView(mContext);
                    mChartLayout.addView(pieChartView, lp);
                    // Padding stays on the container between calls, so each branch sets its own:
                    // zero for the pie, side padding for every other chart.
                    mChartLayout.setPadding(0, 0, 0, 0);
                    List<PieChartBean> dataList = new ArrayList<PieChartBean>();
                    for (int i = 0; i < newBean.getDataList().size(); i++){
                        PieChartBean pcb = new PieChartBean();
                        pcb.setName(newBean.getDataList().get(i).getName());
                        pcb.setValue(newBean.getDataList().get(i).getValue());
                        pcb.setLabel(DataUtil.exchangeDigitsData(newBean.getDataList().get(i).getValue())
                                + "  " + newBean.getDataList().get(i).getRatio() + "%");
                        dataList.add(pcb);
                    }
                    pieChartView.setChartData(dataList);
                }else {
                    setSingleData(type, bean);
                }
            }else if (type == Constant.DM_BANNER_ACTIVE){
                //活跃用户
                FrameLayout.LayoutParams wholeLp = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.dm_main_banner_whole_height));
                ActiveBannerBean activeBean = (ActiveBannerBean) bean;
                // A chart is drawn only when the first series has at least two points; otherwise
                // setSingleData shows the first points. This test reads the first series' data
                // list without a null check.
                if (activeBean.getSeries() != null && activeBean.getSeries().size() > 0 && activeBean.getSeries().get(0).getDataList().size() > 1){
                    HistogramLineChartView chartView = new HistogramLineChartView(mContext);
                    mChartLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.dm_main_banner_padding), 0,
                            getResources().getDimensionPixelSize(R.dimen.dm_main_banner_padding), 0);
                    // This chart gets a fixed height from dm_main_banner_whole_height instead of
                    // wrap_content.
                    mChartLayout.addView(chartView, wholeLp);
                    ChartBean chartBean = new ChartBean();
                    chartBean.setxAxis(activeBean.getxAxis());
                    chartBean.setSeries(activeBean.getSeries());
                    // The card preview is static: touch is turned off and the full-screen button
                    // is hidden after the data is set.
                    chartView.setTouchAble(false);
                    chartView.setCombinedChartData(chartBean);
                    chartView.hideFullButton();
                }else {
                    setSingleData(type, bean);
                }


            }else if (type == Constant.DM_BANNER_RETAIN){
                //次日留存
                RetainBannerBean retainBean = (RetainBannerBean) bean;
                // No x-axis categories means nothing to draw, so the chart area stays empty.
                if (retainBean.getxAxis() == null || retainBean.getxAxis().size() == 0){
                    return;
                }
                // The number of categories picks the chart: three or more give a radar, exactly
                // two a horizontal histogram, one the single-value view. Four labels, for example,
                // draw a radar.
                if (retainBean.getxAxis().size() > 2){
                    RadarChartView radarChartView = new RadarChartView(mContext);
                    mChartLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.dm_main_banner_padding), 0,
                            getResources().getDimensionPixelSize(R.dimen.dm_main_banner_padding), 0);
                    mChartLayout.addView(radarChartView, lp);
                    radarChartView.setChartData(retainBean.getxAxis(), retainBean.getSeries());
                }else if (retainBean.getxAxis().size() == 2){
                    IncomeBannerBean horizontalBean = new IncomeBannerBean();
                    mChartLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.dm_main_banner_padding), 0,
                            getResources().getDimensionPixelSize(R.dimen.dm_main_banner_padding), 0);
                    horizontalBean.setxAxis(retainBean.getxAxis());
                    horizontalBean.setSeries(retainBean.getSeries());
                    HorizontalHistogramChartView horizontalHistogramChartView = new HorizontalHistogramChartView(mContext);
                    mChartLayout.addView(horizontalHistogramChartView, lp);
                    horizontalHistogramChartView.setChartData(retainBean.getxAxis(), retainBean.getSeries());
                }else if (retainBean.getxAxis().size() == 1){
                    setSingleData(type, bean);
                }
            }else if (type == Constant.DM_BANNER_INCOME){
                //收入
                IncomeBannerBean horizontalBean = (IncomeBannerBean) bean;
                // Income picks its chart from the series count: more than one entry gives a
                // horizontal histogram, exactly one the single-value view, none an empty area.
                if (horizontalBean.getSeries() == null || horizontalBean.getSeries().size() == 0){
                    return;
                }
                if (horizontalBean.getSeries().size() > 1){
                    mChartLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.dm_main_banner_padding), 0,
                            getResources().getDimensionPixelSize(R.dimen.dm_main_banner_padding), 0);
                    HorizontalHistogramChartView horizontalHistogramChartView = new HorizontalHistogramChartView(mContext);
                    mChartLayout.addView(horizontalHistogramChartView, lp);
                    horizontalHistogramChartView.setChartData(horizontalBean.getxAxis(), horizontalBean.getSeries());
                }else if (horizontalBean.getSeries().size() == 1){
                    setSingleData(type, bean);
                }
            }
        }else {
            // Hidden with GONE, so the card takes no space in its parent.
            setVisibility(View.GONE);
        }
    }

    /**
     * Only changes the flag sent to the detail screen; the chart shown here is not reloaded.
     */
    public void setDaySelected(boolean _isDaySelected){
        this.isDaySelected = _isDaySelected;
    }


    /**
     *  展示单个数据
     * @param type
     * @param bean
     */
    private void setSingleData(int type, TabMainBannerBean bean){
        // Builds the figures for one data point from the bean's type-specific lists, then swaps
        // the header for a SingleDataView carrying title, date and tip.
        SingleBannerDataBean singleData = new SingleBannerDataBean();
        switch (type){
            case Constant.DM_BANNER_ADD_NEW:
                //新增用户
                AddNewBannerBean newBean = (AddNewBannerBean) bean;
                singleData.setDate(newBean.getDate());
                singleData.setTip(newBean.getDesc());
                singleData.setTitle(newBean.getReportName());
                // Only the first entry is used: its ratio, value and name.
                if (newBean.getDataList() != null && newBean.getDataList().size() > 0){
                    singleData.setRatio(newBean.getDataList().get(0).getRatio());
                    singleData.setValue(newBean.getDataList().get(0).getValue());
                    singleData.setName(newBean.getDataList().get(0).getName());
                }
                break;
            case Constant.DM_BANNER_ACTIVE:
                //活跃用户
                ActiveBannerBean activeBean = (ActiveBannerBean) bean;
                singleData.setDate(activeBean.getDate());
                singleData.setTip(activeBean.getDesc());
                singleData.setTitle(activeBean.getReportName());
                if (activeBean.getSeries() != null){
                    for (int i = 0; i < activeBean.getSeries().size(); i++){
                        // The series named "环比" supplies the ratio. Every other series overwrites
                        // the value, so the last non-ratio series wins. Series with no data
                        // points are skipped.
                        if (activeBean.getSeries().get(i).getDataList().size() == 0) {
                            continue;
                        }
                        if (activeBean.getSeries().get(i).getName().equals("环比")) {
                            singleData.setRatio(activeBean.getSeries().get(i).getDataList().get(0));
                        }else {
                            singleData.setValue(activeBean.getSeries().get(i).getDataList().get(0));
                        }
                    }
                }
                // xAxis may be empty here, so it is checked.
                if (activeBean.getxAxis() != null && activeBean.getxAxis().size() > 0){
                    singleData.setName(activeBean.getxAxis().get(0));
                }
                break;
            case Constant.DM_BANNER_RETAIN:
                //次日留存
                RetainBannerBean retainBean = (RetainBannerBean) bean;
                singleData.setDate(retainBean.getDate());
                singleData.setTip(retainBean.getDesc());
                singleData.setTitle(retainBean.getReportName());
                if (retainBean.getSeries() != null && retainBean.getSeries().size() > 0){
                    // Retention sets no ratio; the value is the first series element and the name
                    // the first x-axis label.
                    singleData.setValue(retainBean.getSeries().get(0));
                }
                if (retainBean.getxAxis() != null && retainBean.getxAxis().size() > 0){
                    singleData.setName(retainBean.getxAxis().get(0));
                }
                break;
            case Constant.DM_BANNER_INCOME:
                //收入
                IncomeBannerBean incomeBean = (IncomeBannerBean) bean;
                singleData.setDate(incomeBean.getDate());
                singleData.setTip(incomeBean.getDesc());
                singleData.setTitle(incomeBean.getReportName());
                // The single income figure is built only when there is at least one ratio, and it
                // takes the first ratio, series value and x-axis label together.
                if (incomeBean.getRatios() != null && incomeBean.getRatios().size() > 0){
                    singleData.setRatio(incomeBean.getRatios().get(0));
                    singleData.setValue(incomeBean.getSeries().get(0));
                    singleData.setName(incomeBean.getxAxis().get(0));
                }
                break;
        }
        // The card type travels with the data, so the single-value view receives it along with the
        // figures.
        singleData.setType(type);
        FrameLayout.LayoutParams singleDataLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The header is hidden because its title, date and tip now travel inside singleData.
        mInfoLayout.setVisibility(View.GONE);
        SingleDataView singleDataView = new SingleDataView(mContext);
        singleDataView.setSingleData(singleData);
        // The single view always gets the side padding, even in the new-user branch where the
        // pie's zero padding would otherwise apply.
        mChartLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.dm_main_banner_padding), 0,
                getResources().getDimensionPixelSize(R.dimen.dm_main_banner_padding), 0);
        mChartLayout.addView(singleDataView, singleDataLp);
    }
}

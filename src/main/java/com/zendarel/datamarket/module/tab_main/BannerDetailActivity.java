/*
 * Detail screen opened from a dashboard card: up to three summary figures, a day/month selector
 * and a filterable combined chart for one card type. onCreate reads type, title and day flag from
 * the intent, then asks BannerDetailPresenter for summary data and filter data. Results arrive
 * through the IBannerDetailView callbacks. Switching day/month reloads the summary and reapplies
 * the stored filter group. A filter change tags the request with "dateTag" "0" for day or "1" for
 * month before asking for chart data. Income cards always run in month mode and hide the selector.
 */
package com.zendarel.datamarket.module.tab_main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.bean.ClientDataBean;
import com.zendarel.datamarket.bean.ClientGroupDataBean;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.chart.chartbean.ChartBean;
import com.zendarel.datamarket.common.Constant;
import com.zendarel.datamarket.common.BaseActivity;
import com.zendarel.datamarket.util.DisplayUtil;
import com.zendarel.datamarket.view.DayMonthSelectorView;
import com.zendarel.datamarket.view.TipDialog;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.Map;

/**
 * 首页看板详情页
 */
public class BannerDetailActivity extends BaseActivity implements View.OnClickListener, FilterCombineChartView.OnFilterChangeListener, IBannerDetailView, DayMonthSelectorView.OnDayMonthSelectListener {

    private RelativeLayout mTitleLayout;
    private DayMonthSelectorView mDayMonthSelector;
    private ClientDetailView mClientDetailView;
    private FilterCombineChartView mFilterCombineChartView;
    private ImageView mBackIv;
    private TextView mTitleTv;
    private LinearLayout rootView;
    /**
     * First filter group from the latest filter result; it is kept so a day/month switch can apply
     * it again without a new request.
     */
    private FilterGroupBean mFilterBean;
    private BannerDetailPresenter mPresenter;
    private TipDialog mTipDialog;
    /**
     * Only its first element is ever drawn.
     */
    private List<ChartBean> mChartData;

    /**
     * 入口赋值
     */
    private int mChartType;
    /**
     * The current day (true) or month (false) mode; it is read for every request and for the
     * filter date tag.
     */
    private boolean isDaySelected = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_activity_banner_detail);
        setStatusBarColor(this, getResources().getColor(R.color.dm_transparent));
        init();
        getData();
    }

    private void init(){
        rootView = (LinearLayout) findViewById(R.id.dm_root_view);
        mTitleTv = (TextView) findViewById(R.id.dm_title_tv);
        mBackIv = (ImageView) findViewById(R.id.dm_back_iv);
        mTitleLayout = (RelativeLayout) findViewById(R.id.dm_title_layout);
        mDayMonthSelector = (DayMonthSelectorView) findViewById(R.id.dm_day_month_selector);
        mClientDetailView = (ClientDetailView) findViewById(R.id.dm_client_detail_data_view);
        mFilterCombineChartView = (FilterCombineChartView) findViewById(R.id.dm_filter_combine_chart_view);
        mDayMonthSelector.setOnDayMonthSelectListener(this);
        mFilterCombineChartView.setOnFilterChangeListener(this);
        // Missing extras default to type 0 and day mode. Type 204 (income) has month data only.
        mChartType = getIntent().getIntExtra("bannerType", 0);
        isDaySelected = getIntent().getBooleanExtra("dateTag", true) && mChartType != Constant.DM_BANNER_INCOME;
        mTitleTv.setText(getIntent().getStringExtra("bannerTitle"));
        mBackIv.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleLayout.getLayoutParams();
        // The title bar grows by the status bar height and is padded by the same amount, so its
        // content sits below the transparent status bar. For example, 48 px plus a 24 px status
        // bar gives a 72 px bar with 24 px top padding.
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dm_tablayout_height) + DisplayUtil.getStatusBarHeight(this);
        mTitleLayout.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        mTitleLayout.setLayoutParams(layoutParams);
        // The chart view's radio button and the selector below are both synced to the computed
        // flag, so an income card shows month mode even when the intent asked for day.
        mFilterCombineChartView.setRadioButton(isDaySelected);
        mPresenter = new BannerDetailPresenter(this, this);
        if (mChartType == Constant.DM_BANNER_INCOME){
            mDayMonthSelector.setVisibility(View.GONE);
        }
        mTipDialog = new TipDialog(this);
        mDayMonthSelector.updateStatus(isDaySelected);
    }

    private void getData(){

        // Both requests go out together; each callback handles its own result, with no order
        // between them.
        mPresenter.getBannerData(isDaySelected, mChartType);
        mPresenter.getFilterData(isDaySelected, mChartType);
    }

    @Override
    public void OnDayMonthSelect(boolean isDaySelected) {
        this.isDaySelected = isDaySelected;
        mFilterCombineChartView.setRadioButton(isDaySelected);
        mPresenter.getBannerData(isDaySelected, mChartType);

        // The filter group is reapplied only if it has already arrived; otherwise
        // OnGetFilterChartDataSuccess applies it later.
        if (mFilterBean != null){
            mFilterCombineChartView.setFilterData(mFilterBean, rootView);
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (v.getId() == R.id.dm_back_iv){
            finish();
        }
    }

    @Override
    public void OnFilterChanged(Map<String, String> filterMap) {
        // The caller's map is changed in place: "0" marks day mode and "1" month mode.
        if (isDaySelected){
            filterMap.put("dateTag", String.valueOf("0"));
        }else {
            filterMap.put("dateTag", String.valueOf("1"));
        }
        mPresenter.OnGetChartData(mChartType, filterMap);
    }

    @Override
    public void OnGetBannerDataSuccess(ClientGroupDataBean beans) {
        // A null result or list hides the summary block entirely.
        if (beans == null || beans.getData() == null){
            mClientDetailView.setVisibility(View.GONE);
            return;
        }

        mClientDetailView.setVisibility(View.VISIBLE);
        // At most three figures are shown: five items give 3, two items give 2.
        int dataSize = beans.getData().size() <= 3 ? beans.getData().size() : 3;
        if (mChartType == Constant.DM_BANNER_RETAIN){
            //次日留存代表数据不一样
            mClientDetailView.setClientData(beans, dataSize, 1);
        }else{
            mClientDetailView.setClientData(beans, dataSize, 0);
        }
        // A new listener is attached on every success; any row shows the same fixed tip at
        // vertical offset 0.
        mClientDetailView.getAdapter().setOnItemClickListener(new BannerDataDetailRVAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position, ClientDataBean bean) {
                mTipDialog.show(getResources().getString(R.string.dm_client_data_tip), 0);
            }
        });
    }

    @Override
    public void OnGetBannerChartDataSuccess(List<ChartBean> data) {
        mChartData = data;
        // An empty or null result leaves the chart as it was; only the first chart is drawn.
        if (mChartData != null && mChartData.size() > 0){
            mFilterCombineChartView.setData(isDaySelected, data.get(0), mChartType);
        }
    }

    @Override
    public void OnGetFilterChartDataSuccess(List<FilterGroupBean> beans) {
        // An empty result keeps the previously stored filter group.
        if (beans != null && beans.size() > 0){
            mFilterBean = beans.get(0);
            mFilterCombineChartView.setFilterData(mFilterBean, rootView);
        }
    }

    @Override
    public void OnGetDataFailed(String error) {
        // Any failure clears the chart, while the summary block keeps what it shows.
        mFilterCombineChartView.clearChartData();
    }

    /**
     * No network leaves every view unchanged.
     */
    @Override
    public void OnNoNetWork() {

    }
}

/*
 * Shows one chart's data as a fixed-header table, with a filter bar, a day/month toggle and a date
 * picker, and sends every query through TableChartPresenter. onCreate binds the views and
 * listeners, then reads the chart type from the intent and asks the presenter for both the filter
 * groups and the table. The presenter answers through the ITableChartView callbacks, which draw a
 * single- or double-title table and keep the date state up to date. The day/month flag, the
 * current day and month, and their picker bounds are shared by every callback, and the server's
 * latest date fills each date the first time it loads. For chart type 211, a KPI or day/month
 * change reloads the filter groups first, and the table reload then follows from
 * OnGetFilterDataSuccess.
 */
package com.zendarel.datamarket.fixtable;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.common.BaseActivity;
import com.zendarel.datamarket.fixtable.fixtablebean.DoubleTitleTableBean;
import com.zendarel.datamarket.fixtable.fixtablebean.SingleTitleTableBean;
import com.zendarel.datamarket.module.filter.HoriFilterView;
import com.zendarel.datamarket.util.DatePickUtil;
import com.zendarel.datamarket.util.DisplayUtil;
import com.zendarel.datamarket.view.DayMonthSelectorView;
import com.zendarel.datamarket.view.TipDialog;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, filter, date-picker and day/month listener, and also as the presenter's
 * view, so all user events and server replies go through this one object's state.
 */
public class TableChartActivity extends BaseActivity implements View.OnClickListener, ITableChartView, HoriFilterView.OnFilterChangeListener
        , DatePickUtil.OnDateSelectedListener, DayMonthSelectorView.OnDayMonthSelectListener {

    private LinearLayout mDatePickLayout;
    private TextView mDateTv;
    private TextView mTitleTv;
    private ImageView mBackIv;
    private ImageView mTipIv;
    private FixTableView mFixTableView;

    private DoubleFixAdapter mDoubleAdapter;
    private SingleFixAdapter mSingleAdapter;

    private HoriFilterView mFilterView;
    private TableChartPresenter mPresenter;
    private RelativeLayout mTitleLayout;
    private DayMonthSelectorView mDayMonthSelector;

    private DatePickUtil mDatePickUtil;
    private ImageView mShadowView;

    // 是否是日数据
    private boolean isDaySelected = true;
    // 是否有指标筛选
    private boolean isKpi = false;
    /**
     * Becomes true the first time a KPI filter is picked for type 211, and is never set back to
     * false here; the filter view gets it back after each month-mode filter reload.
     */
    private boolean kpiSelectedStatus = false;


    /**
     * Day and month are kept apart so switching modes brings back each mode's own choice; both
     * stay empty until the first successful load or a pick in the date picker.
     */
    private String mCurrentDay;
    private String mCurrentMonth;

    /**
     * Picker bounds; a successful load for the active mode replaces them each time.
     */
    private String minDay;
    private String maxDay;
    private String minMonth;
    private String maxMonth;

    private TipDialog mTipDialog;
    /**
     * Description from the latest successful response; the tip icon does nothing while it is
     * empty.
     */
    private String mTipStr;
    /**
     * Chart type from the "chartType" extra, 0 when the extra is absent; it goes into every
     * presenter request.
     */
    private int mChatType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_activity_table_chart);
        init();
        setData();
    }

    private void init() {
        mBackIv = (ImageView) findViewById(R.id.dm_back_iv);
        mFixTableView = (FixTableView) findViewById(R.id.dm_fix_table_view);
        mDateTv = (TextView) findViewById(R.id.dm_date_tv);
        mDatePickLayout = (LinearLayout) findViewById(R.id.dm_date_select_layout);
        mTitleTv = (TextView) findViewById(R.id.dm_title_tv);
        mTitleLayout = (RelativeLayout) findViewById(R.id.dm_title_layout);
        mFilterView = (HoriFilterView) findViewById(R.id.dm_filter_view);
        mDayMonthSelector = (DayMonthSelectorView) findViewById(R.id.dm_day_month_selector);
        mTipIv = (ImageView) findViewById(R.id.dm_tip_iv);
        mShadowView = (ImageView) findViewById(R.id.dm_shadow_view);

        mDatePickLayout.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mTipIv.setOnClickListener(this);

        // 设置标题的高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleLayout.getLayoutParams();
        // The title bar grows by the status bar height and takes it back as top padding, so its
        // content sits below the status bar: with a 132 px dimension and a 72 px status bar, the
        // height is 204 px with 72 px of top padding.
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dm_tablayout_height) + DisplayUtil.getStatusBarHeight(this);
        mTitleLayout.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        mTitleLayout.setLayoutParams(layoutParams);

        // The activity is passed both as the Context for requests and as the view that gets the
        // results.
        mPresenter = new TableChartPresenter(this, this);
        mDatePickUtil = new DatePickUtil(this);
        mTipDialog = new TipDialog(this);

        mFilterView.setOnFilterClickListener(this);
        mDayMonthSelector.setOnDayMonthSelectListener(this);

    }

    private void setData() {
        Intent intent = getIntent();
        mChatType = intent.getIntExtra("chartType", 0);
        mTitleTv.setText(intent.getStringExtra("chartTitle") + getString(R.string.dm_data_detail));

        // 该类型只有月数据
        if (mChatType == 222) {
            mDayMonthSelector.setVisibility(View.GONE);
            isDaySelected = false;
        }

        mPresenter.getFilterData(mChatType, isDaySelected, isKpi);

        // The first table request has no date yet, so the presenter sends no date parameter and
        // the response's max date becomes the current date.
        getTableChartData();

    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        if (view.getId() == R.id.dm_back_iv) {
            this.finish();
        } else if (view.getId() == R.id.dm_date_select_layout) {

            // 2: 日选择, 1: 月选择
            if (isDaySelected) {
                // The picker opens on the active mode's current value and bounds, and the choice
                // comes back in OnDateSelected.
                mDatePickUtil.openDatePicker(2, mCurrentDay, minDay, maxDay, this);
            } else {
                mDatePickUtil.openDatePicker(1, mCurrentMonth, minMonth, maxMonth, this);
            }

        } else if (view.getId() == R.id.dm_tip_iv) {
            if (!TextUtils.isEmpty(mTipStr)) {
                mTipDialog.show(mTipStr, 0);
            }
        }
    }

    @Override
    public void OnDateSelected(String date) {

        if (isDaySelected) {
            mCurrentDay = date;
        } else {
            mCurrentMonth = date;
        }
        mDateTv.setText(date);
        getTableChartData();
    }

    @Override
    public void OnDoubleTableDataGetSuccess(DoubleTitleTableBean data, String desc) {
        mTipStr = desc;
        if (data != null) {
            mDatePickLayout.setClickable(true);
            mDatePickLayout.setVisibility(View.VISIBLE);
            mTipIv.setVisibility(View.VISIBLE);
            if (isDaySelected) {
                // On the first day-mode load, mCurrentDay is empty, so both the label and
                // mCurrentDay take the response's max date.
                if (TextUtils.isEmpty(mCurrentDay)) {
                    mDateTv.setText(data.getMaxDate());
                    mCurrentDay = data.getMaxDate();
                }

            } else {
                if (TextUtils.isEmpty(mCurrentMonth)) {
                    mDateTv.setText(data.getMaxDate());
                    mCurrentMonth = data.getMaxDate();
                }
            }

            if (isDaySelected) {
                minDay = data.getMinDate();
                maxDay = data.getMaxDate();
            } else {
                minMonth = data.getMinDate();
                maxMonth = data.getMaxDate();
            }

            mDoubleAdapter = new DoubleFixAdapter(this, data);
            mFixTableView.setAdapter(mDoubleAdapter, true);
        }
    }

    @Override
    public void OnSingleTableDataGetSuccess(SingleTitleTableBean data, String desc) {
        mTipStr = desc;
        if (data != null) {
            mDatePickLayout.setClickable(true);
            mDatePickLayout.setVisibility(View.VISIBLE);
            mTipIv.setVisibility(View.VISIBLE);
            if (isDaySelected) {
                if (TextUtils.isEmpty(mCurrentDay)) {
                    mDateTv.setText(data.getMaxDate());
                    mCurrentDay = data.getMaxDate();
                }

            } else {
                if (TextUtils.isEmpty(mCurrentMonth)) {
                    mDateTv.setText(data.getMaxDate());
                    mCurrentMonth = data.getMaxDate();
                }
            }

            if (isDaySelected) {
                minDay = data.getMinDate();
                maxDay = data.getMaxDate();
            } else {
                minMonth = data.getMinDate();
                maxMonth = data.getMaxDate();
            }

            mSingleAdapter = new SingleFixAdapter(this, data);
            mFixTableView.setAdapter(mSingleAdapter, true);
        }
    }

    @Override
    public void OnTableDataGetFailed(String msg) {
        // The table is always cleared, but the date picker is hidden only when the active mode has
        // no date yet, so a user who already has a date can still pick another one.
        mFixTableView.clear();

        if ((isDaySelected && TextUtils.isEmpty(mCurrentDay)) || (!isDaySelected && TextUtils.isEmpty(mCurrentMonth))) {
            mDateTv.setText("");
            mDatePickLayout.setClickable(false);
            mDatePickLayout.setVisibility(View.INVISIBLE);
        }

        mTipIv.setVisibility(View.INVISIBLE);

    }

    @Override
    public void OnGetFilterDataSuccess(List<FilterGroupBean> groupDataList) {
        mFilterView.setFilterData(groupDataList, false);
        // For type 211 a filter reload comes from a KPI or mode change, so the table is reloaded
        // with the new filter params; in month mode the KPI selection is first given back to the
        // filter view.
        if (mChatType == 211) {
            if (!isDaySelected) {
                mFilterView.setKpiSelectedStatus(kpiSelectedStatus, isKpi);
            }
            getTableChartData();
        }
    }

    @Override
    public void OnNoNetWork() {


    }

    @Override
    public void OnFilterClicked(boolean valueSelected, boolean isKpiSelected, boolean valueKpi) {

        // A KPI change for type 211 refetches the filter groups with the new KPI flag, and the
        // table reload waits for OnGetFilterDataSuccess; any other change reloads the table at
        // once.
        if (mChatType == 211 && isKpiSelected) {
            isKpi = valueKpi;
            kpiSelectedStatus = true;
            mPresenter.getFilterData(mChatType, isDaySelected, isKpi);
        } else {
            getTableChartData();
        }
    }

    @Override
    public void OnPopShow() {
        // Dims the content while a filter popup is open.
        mShadowView.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnPopDismiss() {
        mShadowView.setVisibility(View.GONE);
    }

    @Override
    public void OnDayMonthSelect(boolean isDaySelected) {
        // The label shows the stored date of the new mode when there is one and otherwise keeps
        // its old text; type 211 refetches filters for the new mode before the table.
        this.isDaySelected = isDaySelected;

        if (isDaySelected) {
            if (!TextUtils.isEmpty(mCurrentDay)) {
                mDateTv.setText(mCurrentDay);
            }

        } else {
            if (!TextUtils.isEmpty(mCurrentMonth)) {
                mDateTv.setText(mCurrentMonth);
            }
        }

        if (mChatType == 211) {
            mPresenter.getFilterData(mChatType, isDaySelected, isKpi);
        } else {
            getTableChartData();
        }
    }

    /**
     * Sends the active mode's date, or an empty string when none is set, which makes the presenter
     * leave the date parameter out; the presenter adds date and dateTag into this same filter map.
     */
    public void getTableChartData() {
        Map<String, String> map = mFilterView.getFilterParam();

        if (isDaySelected && (!TextUtils.isEmpty(mCurrentDay))) {
            mPresenter.getTableChartData(mChatType, isDaySelected, mCurrentDay, map);
        } else if (!isDaySelected && (!TextUtils.isEmpty(mCurrentMonth))) {
            mPresenter.getTableChartData(mChatType, isDaySelected, mCurrentMonth, map);
        } else {
            mPresenter.getTableChartData(mChatType, isDaySelected, "", map);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, the back arrow included, plays this exit animation.
        overridePendingTransition(R.anim.dm_first_activity_slide_in_top, R.anim.dm_pickerview_slide_out_bottom);
    }
}

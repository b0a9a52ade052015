/*
 * Displays health scores for one year-month as a bar chart and a clickable list, with a month
 * picker and a button that switches between the chart and list panels. The month lives as
 * "yyyy/MM" text in calendarTv. show() strips the slash and asks the presenter's fetchByRange for
 * that month, tagging the request "default" until the user picks a month and "select" afterwards.
 * On success the shared mDataList is replaced and both the chart and the list are rebuilt from it.
 * Errors and empty results switch both areas to a no-data message. Tapping a row opens the detail
 * screen with that row's app name, app id and the displayed month.
 */
package cn.zendarel.garnet_data.mvp.bas.view.second;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.adapter.bas.HealthScoreItemBinder;
import cn.zendarel.garnet_data.bean.bas.second.HealthDataBean;
import cn.zendarel.garnet_data.mvp.bas.model.BasDataPresenter;
import cn.zendarel.garnet_data.mvp.bas.presenter.second.BasHealthyScoreDetailPresenter;
import cn.zendarel.garnet_data.view.bas.adapter.HealthyCharAdapter;

import com.github.mikephil.charting_old.charts.BarChart;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.impression.view.date_picker.DatePickerDialog;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.uem.amberio.UEMAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BasHealthyScoreView extends LinearLayout implements View.OnClickListener, OnChartValueSelectedListener, DatePickerDialog.OnDateSelectListener {

    private TextView calendarTv;
    private RecyclerView recyclerView;
    private BarChart barChart;


    private HeaderFooterAdapter mAdapter;
    /**
     * Rows behind both the chart and the list; each non-empty response replaces it, and item
     * clicks read it at tap time.
     */
    private List<HealthDataBean> mDataList;

    /**
     * True until the user picks a month; it selects the request type and which no-data message an
     * error shows.
     */
    private boolean isDefaultDate = true;
    private View listPanel, chartPanel;
    private ImageView panelSwitcher;

    private BasDataPresenter model;
    private Context mContext;
    private LoadingDialog mLoadingDialog;
    private TextView noDataChartTv,noDataBottomTv ;
    /**
     * Starts false, so the first switcher tap shows the list panel.
     */
    private boolean isListShown;

    private String currentDate;
    private DatePickerDialog calendarDialog;
    private ChartDataShowView dataShowView;


    public BasHealthyScoreView(Context context) {
        this(context, null);
    }

    public BasHealthyScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasHealthyScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.sol_layout_bas_healthy_score, this);

        calendarTv = view.findViewById(R.id.sol_tv_calendar);
        panelSwitcher = view.findViewById(R.id.sol_panel_switcher);
        recyclerView = view.findViewById(R.id.sol_rcv);
        barChart = view.findViewById(R.id.sol_bas3_health_barchart);
        mLoadingDialog = new LoadingDialog(mContext, R.style.sol_LoadingDialog);
        chartPanel = view.findViewById(R.id.sol_bas3_health_chart_panel);
        listPanel = view.findViewById(R.id.sol_rl_list);
        noDataChartTv = view.findViewById(R.id.sol_health_barchart_no_data_tv);
        noDataBottomTv = view.findViewById(R.id.sol_bottom_scrollPanel_no_data_tv);
        ChartStyles.setupCompactBarChart(barChart);
        // Must run before the dialog below is created, because it sets the currentDate that the
        // dialog receives.
        initDate();

        // Replaces the dialog that initDate built with an empty date, so the picker opens on the
        // default month.
        calendarDialog = DatePickerDialog.create(context, currentDate,this);
        calendarTv.setOnClickListener(this);
        panelSwitcher.setOnClickListener(this);

        barChart.setOnChartValueSelectedListener(this);
        dataShowView = view.findViewById(R.id.sol_chart_data_show_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mDataList = new ArrayList<>();
        // Both areas start in the no-data state; nothing is loaded until show() is called.
        showNoData();
    }

    /**
     * The default month is the previous one, formatted "yyyy/MM". In January Calendar.add moves
     * it to December of the previous year.
     */
    private void initDate() {
        Date nowDate = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(nowDate);
        cal.add(Calendar.MONTH, -1);
        Date lastMonth = cal.getTime();
        String lastMonthStr = new SimpleDateFormat("yyyy/MM").format(lastMonth);
        currentDate = lastMonthStr;
        // init overwrites this instance right after initDate returns.
        calendarDialog = DatePickerDialog.create(mContext,"",this);
        showDate();
    }

    private void showDate() {
        calendarTv.setText(currentDate);
    }







    /**
     * The month is read from the label, not from currentDate, so a month that a previous response
     * wrote there is the one requested; "yyyy/MM" becomes "yyyyMM".
     */
    public void show() {
        if(isDefaultDate){
            loadData(calendarTv.getText().toString().replaceAll("/", ""),"default");
        }else{
            loadData(calendarTv.getText().toString().replaceAll("/", ""),"select");
        }
        // Hides the chart value view on every reload.
        dataShowView.setVisibility(GONE);
    }



    public void setModel(BasDataPresenter model) {
        // Only stores the presenter and starts no load; the caller must call show() afterwards,
        // and show() dereferences this field without a null check.
        this.model = model;
    }

    public void showListPanel() {
        listPanel.setVisibility(VISIBLE);
        chartPanel.setVisibility(GONE);
        panelSwitcher.setImageResource(R.mipmap.sol_dmr_show_chart);
        recyclerView.setFocusableInTouchMode(false);
    }


    public void showChartPanel() {
        chartPanel.setVisibility(VISIBLE);
        listPanel.setVisibility(GONE);
        panelSwitcher.setImageResource(R.mipmap.sol_dmr_show_list);
    }


    private void showCalendar(){
        calendarDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Reports the click to UEMAgent before dispatching on the view id.
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.sol_panel_switcher) {
            // Toggles between the two panels and records which one is now visible.
            if(isListShown){
                //chart
                showChartPanel();
                isListShown = false;
            }else{
                //list
                showListPanel();
                isListShown = true;
            }
        } else if (id == R.id.sol_tv_calendar) {
            showCalendar();
        }
    }

    @Override
    public void onTimeSelect(Date date, View view) {
        currentDate = new SimpleDateFormat("yyyy/MM").format(date);
        // From here on, requests are typed "select" and errors show the general no-data message.
        isDefaultDate = false;
        // The label must be updated before show(), which reads the month back from it.
        showDate();
        show();
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight highlight) {
    }

    @Override
    public void onNothingSelected() {
    }




    protected void showToast(String msg) {
        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Used for empty responses and for errors after a user-picked month; it differs from
     * showNoMonthData only in the message string.
     */
    private void showNoData() {
        noDataChartTv.setVisibility(VISIBLE);
        noDataBottomTv.setVisibility(VISIBLE);
        noDataChartTv.setText(mContext.getString(R.string.sol_no_data_temp));
        noDataBottomTv.setText(mContext.getString(R.string.sol_no_data_temp));
        barChart.setVisibility(GONE);
        recyclerView.setVisibility(GONE);

    }
    private void showNoMonthData() {
        noDataChartTv.setVisibility(VISIBLE);
        noDataBottomTv.setVisibility(VISIBLE);
        noDataChartTv.setText(mContext.getString(R.string.sol_no_month_data_temp));
        noDataBottomTv.setText(mContext.getString(R.string.sol_no_month_data_temp));
        barChart.setVisibility(GONE);
        recyclerView.setVisibility(GONE);

    }
    private void showData() {
        noDataChartTv.setVisibility(GONE);
        noDataBottomTv.setVisibility(GONE);
        barChart.setVisibility(VISIBLE);
        recyclerView.setVisibility(VISIBLE);
    }


    private void refreshChart() {
        // Clears any previous bars first, so the no-data path leaves no stale chart behind.
        barChart.clear();
        if(mDataList == null || mDataList.size()==0){
            showNoData();
        }else{
            // A new chart adapter is built on every refresh and given the whole list before it
            // populates the chart.
            HealthyCharAdapter adapter = new HealthyCharAdapter(getContext());
            adapter.addData(mDataList);
            adapter.populateChart(barChart);
        }
    }

    private void refreshList() {
        if (mDataList != null) {
            // A new adapter is created on every load rather than updated; all rows use view type
            // "0" and a HealthScoreItemBinder.
            mAdapter = new HeaderFooterAdapter<HealthDataBean>(mDataList) {
                @Override
                public Object getItemViewType(HealthDataBean item) {
                    return "0";
                }

                @Override
                public ItemRenderer<HealthDataBean> getItemView(Object type) {
                    return new HealthScoreItemBinder(mContext, new ItemRenderer.ItemClickListener() {
                        @Override
                        public void onItemClick(Object itemView, int position) {
                            // Extras for the detail screen: title is the row's app name, date is
                            // the label text with its slash still in it, and id is the app id.
                            Bundle bundle = new Bundle();
                            bundle.putString("title", mDataList.get(position).getAppName());
                            bundle.putString("date",calendarTv.getText().toString());
                            bundle.putInt("id", mDataList.get(position).getAppId());
                            ActivityNavigator.startActivityNewTask(BasHealthyScoreDetailPresenter.class, mContext, bundle);
                        }
                    });
                }
            };
            recyclerView.setAdapter(mAdapter);
        }
    }

    private void loadData(String yearMonth, String type){
        model.fetchByRange(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                onListLoaded((List<HealthDataBean>) data);
            }

            protected void onListLoaded(List<HealthDataBean> list) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                if(list == null || list.size()==0){
                    showToast(mContext.getString(R.string.sol_no_data_temp));
                    showNoData();
                }else {
                    // Only the first row's date is used; a value whose first six characters are
                    // "yyyyMM" is shown as "yyyy/MM". A non-empty value shorter than six
                    // characters makes substring throw.
                    String date = list.get(0).getDate();
                    if (date != null && !"".equals(date)) {
                        String mDate = date.substring(0, 4) + "/" + date.substring(4, 6);
                        // Only the label changes, not currentDate, so the next show() requests the
                        // month the server returned.
                        calendarTv.setText(mDate);
                    }
                    showData();
                    // The old list is emptied before the field points at the received one;
                    // refreshChart and refreshList then read the new list.
                    mDataList.clear();
                    mDataList = list;
                    refreshChart();
                    refreshList();
                }
            }

            @Override
            public void onError(HttpError error) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(error.getErrorMessage());
               // Before any month is picked, an error shows the month-specific message; after a
               // pick it shows the general one.
               if(isDefaultDate){
                   showNoMonthData();
               }else{
                   showNoData();
               }
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                if(show){
                    mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                }
            }
        },yearMonth.replace("/",""),type);
    }









}

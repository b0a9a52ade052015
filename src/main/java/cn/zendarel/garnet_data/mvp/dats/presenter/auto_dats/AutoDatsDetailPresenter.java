/*
 * Drives a detail screen that charts an automated test metric for one chosen filter item over a
 * chosen time range. initData reads the filter list, the selected item, the search type and the
 * start and end times from the launching Intent, then sets up the option list and date pickers and
 * makes the first request. Each later change of item, date or time granularity goes through
 * loadData. loadData builds an AutoDatsRequest from the two date text views and the current fields
 * and submits it through DatsRequestModel. On success, renderChart turns the response into bar
 * beans, and tapping a bar shows that bar's values in a popup data view.
 */
package cn.zendarel.garnet_data.mvp.dats.presenter.auto_dats;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.bean.dats.TimeTriggerBean;
import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsDetailData;
import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsDetailDetailData;
import cn.zendarel.garnet_data.bean.dats.auto_dats.AutoDatsIndexChartBean;
import cn.zendarel.garnet_data.bean.dats.request.AutoDatsRequest;
import cn.zendarel.garnet_data.dats.DatsSubscriber;
import cn.zendarel.garnet_data.mvp.dats.model.DatsRequestModel;
import cn.zendarel.garnet_data.mvp.dats.view.contract.AutoDatsDetailView;
import cn.zendarel.garnet_data.mvp.dats.view.impl.AutoDatsDetailViewImpl;
import cn.zendarel.garnet_data.view.dats.adapter.AutoDatsBarAdapter;

import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.date_picker.DatePickerDialog;
import com.zendarel.impression.view.filter_pop.PopTrigger;
import com.zendarel.impression.view.option.OptionItem;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;
import com.zendarel.impression.view.option.one_item_option.OptionListProvider;
import com.zendarel.impression.view.option.one_item_option.StringOptionList;
import com.zendarel.uem.amberio.UEMAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registered as the listener for date views, the chart, both date pickers, the time trigger popup
 * and the filter option panel, so every user action on the screen arrives here.
 */
public class AutoDatsDetailPresenter extends MiguBasePresenter<AutoDatsDetailView> implements View
        .OnClickListener, OnChartValueSelectedListener, DatePickerDialog
                                                    .OnDateSelectListener, PopTrigger.OnTriggerItemSelectedListener,
        OptionItemListener {

    /**
     * Built in initData with the screen lifecycle and used by loadData for every request.
     */
    private DatsRequestModel model;

    // view
    private LoadingDialog loadingDialog;
    /**
     * Created on the first successful load and reused for all later loads, so only its data is
     * replaced.
     */
    private AutoDatsBarAdapter barAdapter;

    //时间选择
    private DatePickerDialog startDatePicker;
    private DatePickerDialog endDatePicker;
    private String startTime;
    private String endTime;
    /**
     * 0 while the start picker is open and 1 while the end picker is open; onTimeSelect uses it to
     * choose which checks apply and which text view is written.
     */
    private int pickerType;
    /**
     * Start time as it was when the end picker was last opened; onClick compares it with the
     * current start to decide whether to rebuild the end picker.
     */
    private String lastStartTime;
    private ArrayList<AutoDatsDetailData> filterList;
    private OptionListProvider filterOption;
    /**
     * Names in the same order as filterList, so a position chosen in the option panel indexes both
     * lists.
     */
    private ArrayList<String> filterNames;
    private AutoDatsDetailData selectedOption;
    /**
     * Granularity sent as fTime: "time" by default, switched to "week" by the second time option.
     */
    private String timeType = "time";
    /**
     * Taken from the "filter_id" extra (default 0); the value 2 makes the selected item's id go
     * out as the product, and any other value sends it as the test key.
     */
    private int searchType;
    /**
     * One entry per bar in chart order, so a chart entry's x index maps straight to its bean.
     */
    private ArrayList<AutoDatsIndexChartBean> chartBeans;

    @Override
    public AutoDatsDetailView createView() {
        return createDatsView();
    }

    /**
     * createView only delegates here, so overriding this public method changes which view
     * implementation the screen uses.
     */
    public AutoDatsDetailView createDatsView() {
        return new AutoDatsDetailViewImpl();
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public boolean shouldEnableHomeAsUp() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        model = new DatsRequestModel(lifecycle);
        mView.setOnOptionItemListener(this);
        mView.setOnDateClickListener(this);

        // The "filter_list" and "cur_selected_option" extras must be present, since both are
        // dereferenced below without a check.
        filterList = (ArrayList<AutoDatsDetailData>) this.getIntent().getSerializableExtra("filter_list");
        selectedOption = (AutoDatsDetailData) this.getIntent().getSerializableExtra("cur_selected_option");
        searchType = this.getIntent().getIntExtra("filter_id", 0);
        filterNames = new ArrayList<>();
        for (int i = 0; i < filterList.size(); i++) {
            filterNames.add(filterList.get(i).getName());
        }
        // The option list starts with the selected item's name marked as current.
        filterOption = new StringOptionList(filterNames, selectedOption.getName());
        mView.setTitle(selectedOption.getName());
        this.setTitle(selectedOption.getName());
        mView.setIndexTitle(getResources().getString(R.string.sol_auto_dats_success_pro_trend));
        mView.setChartNoData(true);

        initDatePickers();

        List<OptionItem> options = new ArrayList<>();
        String[] timeDatsOptions = getResources().getStringArray(R.array.sol_TimeDatsOptions);
        // Each time option gets its array index as its id, in the order of the string array
        // resource.
        for (int i = 0; i < timeDatsOptions.length; i++) {
            options.add(new TimeTriggerBean(i, timeDatsOptions[i]));
        }
        mView.setTimeOptions(options, this);
        // The first load uses the dates that initDatePickers has just written into the two text
        // views.
        loadData();
    }

    private void initDatePickers() {
        Date nowTime = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowTime);
        startTime = getIntent().getStringExtra("start_time");
        endTime = getIntent().getStringExtra("end_time");
        startDatePicker = DatePickerDialog.create(this, "", "", startTime, false, this);
        // The end picker gets a true flag where the start picker gets false; both open on the
        // times passed in by the Intent.
        endDatePicker = DatePickerDialog.create(this, "", "", endTime, true, this);
        mView.getLeftDateText().setText(startTime);
        mView.getRightDateText().setText(endTime);
    }

    /**
     * A back press is ignored while the option panel is showing; otherwise it acts as usual.
     */
    @Override
    public void onBackPressed() {
        if (!mView.isOptionShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    public void reset() {
        filterOption.reset();
    }

    @Override
    public void confirm() {
        if (filterOption != null) {
            filterOption.confirm();
        }
    }

    @Override
    public OptionListProvider getListProvider() {
        return filterOption;
    }

    @Override
    public void onParentChanged(int position) {
        if (filterOption != null) {
            // Position indexes filterList directly, which holds because filterNames was built from
            // it in the same order.
            selectedOption = filterList.get(position);
            this.setTitle(selectedOption.getName());
            loadData();

        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // A new dialog is made for each load, and the callbacks below always use the latest one.
        loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        AutoDatsRequest autoDatsRequest = new AutoDatsRequest();
        autoDatsRequest.setStartDate(mView.getLeftDateText().getText().toString());
        autoDatsRequest.setEndDate(mView.getRightDateText().getText().toString());
        autoDatsRequest.setSearchType(searchType);
        // Both ids start as empty strings so the field that is not chosen below goes out empty
        // instead of unset.
        autoDatsRequest.setTestKey("");
        autoDatsRequest.setProduct("");
        if (searchType == 2) {
            autoDatsRequest.setProduct(selectedOption.getId());
        } else {
            autoDatsRequest.setTestKey(selectedOption.getId());
        }
        // Sends the current granularity, "time" or "week", as set by onItemSelected.
        autoDatsRequest.setfTime(timeType);
        model.submitAutoDats(new DatsSubscriber<AutoDatsDetailDetailData>() {

            @Override
            protected void onSuccess(AutoDatsDetailDetailData data) {
                handleData(data);
            }

            protected void handleData(AutoDatsDetailDetailData data) {
                if (data != null) {
                    renderChart(data);
                }
            }

            // Closes the progress dialog only if it is still showing, then shows the server's
            // error text.
            @Override
            public void onError(HttpError httpError) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(httpError.getErrorMessage());
            }

            // The subscriber calls this with true before the request and false after it, which
            // opens and closes the loading dialog around the call.
            @Override
            public void handleWaitProgress(boolean visible) {
                super.handleWaitProgress(visible);
                if (visible) {
                    loadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                } else {
                    loadingDialog.dismiss();
                }
            }
        }, autoDatsRequest);
    }

    /**
     * Left date opens the start picker. Right date may rebuild the end picker first, passing the
     * current start time as its second argument.
     */
    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.sol_tv_calendar_left) {
            pickerType = 0;
            startDatePicker.show();
        } else if (id == R.id.sol_tv_calendar_right) {
            // Reads both bounds from the text views, which hold the last accepted picks, instead
            // of from the fields set at startup.
            startTime = getText(mView.getLeftDateText().getText().toString());
            endTime = getText(mView.getRightDateText().getText().toString());
            // With no earlier opening, the end picker is rebuilt with the start time as its second
            // argument and the current end time as its shown value.
            if (TextUtil.isEmpty(lastStartTime)) {
                endDatePicker = DatePickerDialog.create(this, startTime, "", endTime, true, this);

            } else if (AndroidUtils.strToDate("yyyy-MM-dd HH", lastStartTime).compareTo(AndroidUtils.strToDate
                    ("yyyy-MM-dd HH", startTime)) == -1) {

                // Runs when the last recorded start is earlier than the current start; the picker
                // then opens on the start time itself.
                endDatePicker = DatePickerDialog.create(this, startTime, "", startTime, true, this);
            } else if (AndroidUtils.strToDate("yyyy-MM-dd HH", lastStartTime).compareTo(AndroidUtils.strToDate
                    ("yyyy-MM-dd HH", endTime)) == -1) {

                // Reached when the last recorded start is not before the current start but is
                // before the end time; here too the picker opens on the start time.
                endDatePicker = DatePickerDialog.create(this, startTime, "", startTime, true, this);
            }
            pickerType = 1;
            endDatePicker.show();
            // Recorded after the picker is shown, so the next click compares against this start
            // time.
            lastStartTime = startTime;
        }
    }

    @Override
    public void onTimeSelect(Date date, View view) {
        // The time is cut to the hour and ":00" is added, so a pick at 14:35 is written as the
        // date followed by 14:00.
        String time = new SimpleDateFormat("yyyy-MM-dd HH").format(date) + ":00";
        Date nowTime = new Date(System.currentTimeMillis());
        // End picks must not be before the left date text or after the current time; a pick that
        // passes is written to the right view and the picker is closed.
        if (pickerType == 1) {
            if (date.compareTo(AndroidUtils.strToDate("yyyy-MM-dd HH", mView.getLeftDateText().getText()
                    .toString())) == -1) {
                showToast(getResources().getString(R.string.sol_endtime_should_be_later_than_starttime));
            } else if (date.compareTo(nowTime) == 1) {
                showToast(getResources().getString(R.string.sol_endtime_cannot_later_than_curtime));
            } else {
                mView.setDateText(pickerType, time);
                endDatePicker.dismiss();
            }
        } else {

            // Start picks must not be after the current time or after the right date text; a pick
            // that passes is written to the left view.
            if (date.compareTo(nowTime) == 1) {
                showToast(getResources().getString(R.string.sol_starttime_cannot_later_than_curtime));
            } else if (date.compareTo(AndroidUtils.strToDate("yyyy-MM-dd HH", mView.getRightDateText().getText()
                    .toString())) == 1) {
                showToast(getResources().getString(R.string.sol_starttime_cannot_later_than_endtime));
            } else {
                mView.setDateText(pickerType, time);
                startDatePicker.dismiss();
            }
        }
        // Reloads using whatever the two date views hold at this point.
        loadData();
    }

    /**
     * Returns an empty string when TextUtil reports the input empty, and otherwise the input
     * unchanged.
     */
    public String getText(String str) {
        return TextUtil.isEmpty(str) ? "" : str;
    }

    /**
     * 画图
     */
    private void renderChart(AutoDatsDetailDetailData detailDetailData) {
        // Hides any value popup left from an earlier selection, since its index may no longer
        // match the new bars.
        mView.getDataShowView().setVisibility(View.GONE);
        if (barAdapter == null) {
            barAdapter = new AutoDatsBarAdapter(this, true);
        }
        chartBeans = new ArrayList<>();
        AutoDatsIndexChartBean autoDatsIndexChartBean = new AutoDatsIndexChartBean();
        // Bars follow the performance list; succRate is read at the same index, so it must have at
        // least as many entries.
        for (int i = 0; i < detailDetailData.getPerformance().size(); i++) {
            autoDatsIndexChartBean = new AutoDatsIndexChartBean();
            // Weekly responses carry a week label; when it is null the point's time is used as the
            // x label.
            if (detailDetailData.getPerformance().get(i).getWeek() == null) {
                autoDatsIndexChartBean.setXName(detailDetailData.getPerformance().get(i).getTime());
            }else {
                autoDatsIndexChartBean.setXName(detailDetailData.getPerformance().get(i).getWeek());
            }
            autoDatsIndexChartBean.setYPoint(detailDetailData.getSuccRate().get(i).getValue());
            autoDatsIndexChartBean.setYNum(detailDetailData.getPerformance().get(i).getValue());
            chartBeans.add(autoDatsIndexChartBean);
        }
        // The listener is registered again and the no-data state cleared only after the chart is
        // bound.
        barAdapter.setData(chartBeans);
        barAdapter.bindChartWithRightAxis(mView.getChart(), 0, false);
        mView.setOnChartValueSelectedListener(this);
        mView.getDataShowView().setVisibility(View.GONE);
        mView.setChartNoData(false);
    }

    /**
     * Shows two rows for the tapped bar: the performance count and the success rate with a percent
     * sign, under the selected item's name.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting_old.highlight.Highlight h) {

        // The x index is used directly as the position in chartBeans, which matches because bars
        // were added in that order.
        int index = e.getXIndex();
        List<ChartDataBean> chartDataBeans = new ArrayList<>();
        String typeName = selectedOption.getName();
        ArrayList<String> datas = new ArrayList<>();
        datas.add(chartBeans.get(index).getYNum() + "");
        datas.add(chartBeans.get(index).getYPoint() + "%");
        String[] dataNames = new String[]{getResources().getString(R.string.sol_auto_dats_property),getResources()
                .getString(R.string.sol_auto_dats_range_of_success)};
        List<Integer> colorId = new ArrayList<>();
        for (int i = 0; i < dataNames.length; i++) {
            // Looks up colour resources by name, for example "sol_histogram_color_0" for the first
            // row and "_1" for the second.
            colorId.add(getResources().getColor(AndroidUtils.get(this, "sol_histogram_color_" + (i < chartBeans.size
                    () ? i : String.valueOf(i)), "color")));
            ChartDataBean chartDataBean = new ChartDataBean();
            chartDataBean.dataName = dataNames[i];
            chartDataBean.data = datas.get(i);
            chartDataBeans.add(chartDataBean);
        }

        // Makes one colour per row, in the same order as dataNames and datas.
        Integer[] colors = colorId.toArray(new Integer[dataNames.length]);

        mView.getDataShowView().showData(typeName, chartDataBeans, colors);
        mView.getDataShowView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Parent 0 selects hourly data and parent 1 weekly data; any other parent changes nothing and
     * does not reload.
     */
    @Override
    public void onItemSelected(View v, OptionItem item) {
        if (item.getParent() == 0) {
            timeType = "time";
            loadData();
        } else if (item.getParent() == 1) {
            timeType = "week";
            loadData();
        }
    }
}

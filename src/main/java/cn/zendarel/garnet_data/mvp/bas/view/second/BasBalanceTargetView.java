/*
 * Shows one month of figures in three tabs (business, province and reason), each rendered either
 * as charts or as a sortable fixed table inside this inflated layout. Showing the view, switching
 * tabs or picking a date routes to a per-tab load method, which asks the presenter for a yyyyMM
 * month. Its subscriber callback stores the list, stamps which month the tab now holds and renders
 * the chart or table mode chosen by showingChart. Unless the month was picked explicitly, an empty
 * result, or one whose fees are all zero in the business and province tabs, steps back one month
 * at a time, at most three times, before a no-data message. currentMonth, currentDate, retryCount,
 * the per-tab month stamps and the raw and sorted lists are shared by all these paths, and
 * setModel must run before any load.
 */
package cn.zendarel.garnet_data.mvp.bas.view.second;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zendarel.garnet_data.adapter.bas.BtBusinessCombinedAdapter;
import cn.zendarel.garnet_data.adapter.bas.BtBusinessMultiBarAdapter;
import cn.zendarel.garnet_data.adapter.bas.BtProvinceCombinedAdapter;
import cn.zendarel.garnet_data.adapter.bas.BusinessAdapter;
import cn.zendarel.garnet_data.adapter.bas.ProvinceAdapter;
import cn.zendarel.garnet_data.adapter.bas.ReasonAdapter;
import cn.zendarel.garnet_data.adapter.bas.Bas2PieChartAdapter;
import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.bean.bas.Bas2PieChartValue;
import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.second.Bas2BtBusinessBean;
import cn.zendarel.garnet_data.bean.bas.second.Bas2BtProvinceBean;
import cn.zendarel.garnet_data.bean.bas.second.Bas2BtReasonBean;
import cn.zendarel.garnet_data.comparator.Bas2BtBusinessComparator;
import cn.zendarel.garnet_data.comparator.Bas2BtProvinceComparator;
import cn.zendarel.garnet_data.comparator.Bas2BtReasonComparator;
import cn.zendarel.garnet_data.mvp.bas.model.BasDataPresenter;

import com.github.mikephil.charting_old.charts.BarChart;
import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.charts.PieChart;
import com.github.mikephil.charting_old.components.Legend;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.highlight.Highlight;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.http.HttpError;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.impression.view.date_picker.DatePickerDialog;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.impression.view.widgets.MyTab;
import com.zendarel.uem.amberio.UEMAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The view is its own listener for clicks, table sort changes, combined-chart selections, date
 * picks and tab switches, so every user action arrives at one of its methods.
 */
public class BasBalanceTargetView extends LinearLayout implements View.OnClickListener,
        BusinessAdapter.SortChangeListener, ProvinceAdapter.SortChangeListener, ReasonAdapter.SortChangeListener,
        OnChartValueSelectedListener, DatePickerDialog.OnDateSelectListener, MyTab.OnTabSwitchListener {

    private Context mContext;
    /**
     * 0 is business, 1 is province and 2 is reason; every dispatch switch reads it and
     * onTabChanged is the only place it changes.
     */
    private int currentTab = 0;
    private BasDataPresenter presenter;
    private DatePickerDialog datePicker;
    /**
     * Always in "yyyy/MM" form; loaders split it on the slash to build the request month, and it
     * is also shown in calendarText and pushed into the date picker.
     */
    private String currentMonth;
    /**
     * Base for moveToPreviousMonth, so after each fallback step it holds the month actually being
     * tried.
     */
    private Date currentDate;
    private TextView calendarText;
    /**
     * Despite the name, true means the tab shows its table and false means it shows its charts;
     * onClick flips it and each render path branches on it.
     */
    private boolean showingChart;
    private ImageView panelSwitcher;
    private BarChart barChart;
    private BtBusinessMultiBarAdapter businessBarAdapter;

    private RelativeLayout combinedChartLayout;
    private CombinedChart combinedChart;
    private BtBusinessCombinedAdapter businessCombinedAdapter;
    private BtProvinceCombinedAdapter provinceCombinedAdapter;
    private ChartDataShowView chartDataView;
    private TextView hintText;
    private PieChart pieChart;
    private RelativeLayout businessListLayout;
    private LinearLayout exceptProvLayout;
    private RelativeLayout provinceListLayout;
    private TextView titleText;
    private RelativeLayout barChartLayout;
    private LinearLayout pieChartLayout;
    private TextView barNoDataText;
    private TextView combinedNoDataText;
    private TextView pieNoDataText;
    private TextView listNoDataText;
    private TextView provNoDataText;
    private FixTableView businessTable;
    private FixTableView provinceTable;
    private FixTableView reasonTable;
    /**
     * The three sorted lists hold reordered copies made by the sort methods; a non-empty sorted
     * list is also read as "a sort is active" and is reapplied when new data arrives.
     */
    private List<Bas2BtBusinessBean> sortedBusinessList;
    private List<Bas2BtProvinceBean> sortedProvinceList;
    private List<Bas2BtReasonBean> sortedReasonList;
    /**
     * Raw lists replaced on every successful load and cleared by the no-data paths; charts are
     * always built from copies of these.
     */
    private List<Bas2BtBusinessBean> businessList;
    private List<Bas2BtProvinceBean> provinceList;
    private List<Bas2BtReasonBean> reasonList;
    /**
     * Each sort control starts with index -1 and is handed to its table adapter; the sort methods
     * read sortIndex and sortType from the same instance.
     */
    private Bas2SortControl businessSort;
    private Bas2SortControl provinceSort;
    private Bas2SortControl reasonSort;
    private BusinessAdapter businessListAdapter;
    private ProvinceAdapter provinceListAdapter;
    private ReasonAdapter reasonListAdapter;
    /**
     * Month stamps: the month whose data the tab currently holds, or "" when nothing usable is
     * held; onTimeSelect and onTabChanged compare them with currentMonth to skip a refetch.
     */
    private String businessMonth = "";
    private String provinceMonth = "";
    private String reasonMonth = "";
    /**
     * Copy of the business list in the order bound to the combined chart; onValueSelected indexes
     * it by the chart's x index, so it must keep that order.
     */
    private List<Bas2BtBusinessBean> combinedBusinessList;
    /**
     * Province rows bound to the combined chart, already without the first raw row and in chart
     * order, so onValueSelected can index it directly.
     */
    private List<Bas2BtProvinceBean> provinceChartList;
    /**
     * Set only in onTabChanged for tabs 0 and 1, so after visiting the reason tab it keeps the
     * previous value.
     */
    private int chartType; // 0:business, 1:province
    /**
     * True after a date pick and cleared by show; onTabChanged uses it to choose a strict load for
     * the picked month over a fallback load.
     */
    private boolean userSelectedMonth = false;
    /**
     * Number of one-month steps taken back in the current load; each entry point resets it to 0
     * and the loaders stop stepping once it reaches 3.
     */
    private int retryCount = 0;
    private LoadingDialog mLoadingDialog;


    public BasBalanceTargetView(Context context) {
        this(context, null);
    }

    public BasBalanceTargetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so init runs exactly once per instance whichever
     * constructor the inflater uses.
     */
    public BasBalanceTargetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(context);
    }


    /**
     * Inflates the layout with this view as root, so the child lookups that follow find views
     * inside this panel; initDate and initLists run last so the picker and the lists exist before
     * the first load.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.sol_layout_bas_balance_target,this);
        calendarText = (TextView) view.findViewById(R.id.sol_tv_calendar);
        panelSwitcher = (ImageView) view.findViewById(R.id.sol_panel_switcher);

        MyTab TabSwitcher = (MyTab) findViewById(R.id.sol_tab_switcher);
        barChartLayout = (RelativeLayout) findViewById(R.id.sol_bar_chart_layout);
        combinedChartLayout = (RelativeLayout) findViewById(R.id.sol_combined_chart_layout);
        pieChartLayout = (LinearLayout) findViewById(R.id.sol_pie_chart_layout);
        businessListLayout = (RelativeLayout) findViewById(R.id.sol_business_list_layout);

        barChart = (BarChart) findViewById(R.id.sol_business_bar_chart);
        combinedChart = (CombinedChart) findViewById(R.id.sol_business_combined_chart);
        businessTable = (FixTableView) findViewById(R.id.sol_bus_fix_table);
        provinceTable = (FixTableView) findViewById(R.id.sol_prov_fix_table);
        reasonTable = (FixTableView) findViewById(R.id.sol_reason_fix_table);
        pieChart = (PieChart) findViewById(R.id.sol_pie_chart);
        titleText = (TextView) findViewById(R.id.sol_message_balance_title);
        hintText = (TextView) findViewById(R.id.sol_message_balance_hint);

        barNoDataText = (TextView) findViewById(R.id.sol_bar_chart_no_data_tv);
        combinedNoDataText = (TextView) findViewById(R.id.sol_combined_chart_no_data_tv);
        pieNoDataText = (TextView) findViewById(R.id.sol_pie_chart_no_data_tv);
        listNoDataText = (TextView) findViewById(R.id.sol_list_no_data_tv);
        provNoDataText = (TextView) findViewById(R.id.sol_prov_list_no_data_tv);
        chartDataView = (ChartDataShowView) findViewById(R.id.sol_chart_data_show_view);
        exceptProvLayout = (LinearLayout) findViewById(R.id.sol_except_prov_layout);
        provinceListLayout = (RelativeLayout) findViewById(R.id.sol_prov_list_layout);

        combinedChart.setNoDataText(getResources().getString(R.string.sol_no_chart_data));
        barChart.setNoDataText(getResources().getString(R.string.sol_no_chart_data));
        pieChart.setNoDataText(getResources().getString(R.string.sol_no_chart_data));
        // Created once here and reused by every load; the loaders and no-data handlers show and
        // dismiss this same dialog.
        mLoadingDialog = new LoadingDialog(mContext, R.style.sol_LoadingDialog);

        // Only the combined and pie charts get a shared style here; the bar chart is styled by its
        // adapter when data is bound.
        ChartStyles.setupCombinedChartWithRange(combinedChart, 7);
        ChartStyles.setupPieChart(pieChart);

        TabSwitcher.setTabTexts(mContext.getString(R.string.sol_bas2_business_examination), mContext.getString(R.string.sol_bas2_province_examination), mContext.getString(R.string.sol_bas2_examination_reason));

        calendarText.setOnClickListener(this);
        panelSwitcher.setOnClickListener(this);
        TabSwitcher.setOnSwitchListener(this);
        // Only the combined chart reports selections, so onValueSelected always refers to business
        // or province combined data, picked by chartType.
        combinedChart.setOnChartValueSelectedListener(this);

        initDate();
        initLists();
    }

    /**
     * Seeds currentDate and currentMonth with the present month and creates the picker at that
     * month with this view as its selection callback; writing the Calendar month back to itself
     * leaves the date unchanged.
     */
    private void initDate() {
        currentDate = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) );
        currentDate = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        currentMonth = format.format(currentDate);
        datePicker = DatePickerDialog.create(mContext, currentMonth, this);
    }

    /**
     * Creates empty lists so the render and sort paths can call size() and clear() before any data
     * has arrived.
     */
    private void initLists() {
        businessSort = new Bas2SortControl(-1);
        provinceSort = new Bas2SortControl(-1);
        reasonSort = new Bas2SortControl(-1);
        sortedBusinessList = new ArrayList<Bas2BtBusinessBean>();
        sortedProvinceList = new ArrayList<Bas2BtProvinceBean>();
        sortedReasonList = new ArrayList<Bas2BtReasonBean>();
        businessList = new ArrayList<Bas2BtBusinessBean>();
        provinceList = new ArrayList<Bas2BtProvinceBean>();
        reasonList = new ArrayList<Bas2BtReasonBean>();
    }

    /**
     * Steps the working month back by one and counts the step. The day is pinned to 1 first: on
     * the 31st, stepping into a 30-day month would otherwise overflow into the 1st of the same
     * month and never move back. The lenient Calendar turns month index 0 minus 1 into December of
     * the previous year.
     */
    private void moveToPreviousMonth() {
        retryCount++;
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int month = cal.get(Calendar.MONTH);
        cal.set(Calendar.MONTH, month - 1);
        currentDate = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        currentMonth = format.format(currentDate);
    }

    /**
     * Required before show or any tab switch, since every loader calls this presenter without a
     * null check.
     */
    public void setModel(BasDataPresenter model) {
        presenter = model;
    }

    /**
     * Entry point when the panel is displayed: it clears the retry count and the picked-month
     * flag, then loads only the current tab. When calendarText already shows a month, the working
     * month is reset to the present one, so a later show starts again from now rather than from a
     * month reached by fallback or picking. With change false, the load may fall back up to three
     * months.
     */
    public void show(boolean change) {
        retryCount = 0;
        if (TextUtil.isNotBlank(calendarText.getText().toString())) {
            currentDate = new Date(System.currentTimeMillis());
            currentMonth = new SimpleDateFormat("yyyy/MM").format(currentDate);
        }
        userSelectedMonth = false;
        switch (currentTab) {
            case 0:
                loadBusiness(change);
                break;
            case 1:
                loadProvince(change);
                break;
            case 2:
                loadReason(change);
                break;
            default:
                break;
        }
        // Hides any detail popup left from an earlier chart selection, since it would describe
        // data that is being replaced.
        chartDataView.setVisibility(GONE);
    }

    /**
     * With change true the exact currentMonth is fetched and an empty result is final; with change
     * false an empty or all-zero-fee result triggers a step back to the previous month followed by
     * a recursive reload, for at most three steps.
     */
    private void loadBusiness(final boolean change) {
        // Returns before the dialog is shown, so a malformed month leaves only a toast.
        if (!currentMonth.contains("/")) {
            showToast("数据解析错误");
            return;
        }
        mLoadingDialog.show();
        // Drops the slash to build the request month: a currentMonth of the form YYYY/07 becomes
        // YYYY07.
        final String month = currentMonth.split("/")[0] + currentMonth.split("/")[1];
        presenter.fetchByTag(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                handleResult((List<Bas2BtBusinessBean>) data);
            }

            // Runs once per fetched month; during fallback each call may start the next load, so
            // the chain ends in either a render or a no-data message.
            protected void handleResult(List<Bas2BtBusinessBean> list) {
                if (list == null || list.size() == 0) {
                    // The stamp is set after showBusinessNoData has cleared it, so the picked
                    // month counts as loaded and revisiting it shows the empty view without
                    // refetching.
                    if (change) {
                        showBusinessNoData(true);
                        businessMonth = currentMonth;
                    } else {
                        // retryCount counts steps already taken, so values 0, 1 and 2 each allow
                        // one more step, giving three months before the current one at most.
                        if (retryCount < 3) {
                            moveToPreviousMonth();
                            loadBusiness(false);
                        } else {
                            showBusinessNoData(false);
                        }
                    }
                } else {
                    boolean flag = true;
                    // Only the non-strict path checks fees, and only while steps remain; after
                    // three steps an all-zero list is rendered as it is.
                    if (list.size() > 0 && !change) {
                        if (retryCount < 3) {
                            int count = 0;
                            // Stops at the first non-zero hjFee; only when every row has zero
                            // hjFee does flag stay true.
                            for (Bas2BtBusinessBean w : list) {
                                if (w.hjFee != 0) count++;
                                if (count >= 1) {
                                    flag = false;
                                    break;
                                }
                            }
                            // every fee is zero: try the previous month
                            if (flag) {
                                moveToPreviousMonth();
                                loadBusiness(false);
                                return;
                            }
                        }
                    }
                    // Syncs the picker and calendarText to the month actually shown, which may be
                    // earlier than the one requested when fallback stepped back.
                    updatePickerDate();
                    if (mLoadingDialog != null && mLoadingDialog.isShowing())
                        mLoadingDialog.dismiss();
                    // Empties the previous list object before the field is pointed at the
                    // delivered list itself, not a copy.
                    businessList.clear();
                    businessList = list;
                    if (showingChart) {
                        showBusinessListLayout();
                        // A non-empty sorted list means a sort is active, so it is reapplied to
                        // the new data instead of showing raw order.
                        if (sortedBusinessList.size() > 0) {
                            sortBusinessList();
                        } else
                            showBusinessList();

                    } else {
                        showBusinessChartLayout();
                    }
                    businessMonth = currentMonth;
                }
            }

            @Override
            public void onError(HttpError error) {
                // A failed request is reported as having no data for the current month, without
                // stepping back, and the stamp is cleared.
                showBusinessNoData(true);
            }

            @Override
            public void handleWaitProgress(boolean load) {
                // The loading dialog is dismissed only by handleResult or the no-data handlers, so
                // during fallback it stays up across successive fetches.
                super.handleWaitProgress(load);
                if (load) {
                    mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                }
            }
        }, month);
    }

    //经营商家无数据
    private void showBusinessNoData(boolean nowMonth) {
        // Dismisses the dialog and syncs the picker first, so the user sees which month came back
        // empty; nowMonth chooses between the current-month and recent-months messages.
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
        updatePickerDate();
        if (nowMonth) {
            showToast(mContext.getString(R.string.sol_no_data_now));
        } else {
            showToast(mContext.getString(R.string.sol_no_data_recently_3month));
        }
        if (showingChart) {
            showNoDataList();
        } else {
            showBusinessNoDataChart();
        }
        // Clearing the stamp and both lists makes the next tab visit or show refetch instead of
        // rendering stale rows.
        businessMonth = "";
        businessList.clear();
        sortedBusinessList.clear();
    }

    /**
     * Follows the same strict and fallback rules as loadBusiness, but fetches through
     * fetchByCategory and applies a different zero-data test.
     */
    private void loadProvince(final boolean change) {
        if (!currentMonth.contains("/")) {
            showToast("数据解析错误");
            return;
        }
        mLoadingDialog.show();
        final String month = currentMonth.split("/")[0] + currentMonth.split("/")[1];
        presenter.fetchByCategory(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                handleResult((List<Bas2BtProvinceBean>) data);
            }

            protected void handleResult(List<Bas2BtProvinceBean> list) {
                if (list == null || list.size() == 0) {
                    if (change) {
                        showProvinceNoData(true);
                        provinceMonth = currentMonth;
                    } else {
                        if (retryCount < 3) {
                            moveToPreviousMonth();
                            loadProvince(false);
                        } else {
                            showProvinceNoData(false);
                        }
                    }
                } else {
                    boolean flag = true;
                    // The zero test only runs when the first row's hjFee is zero; it then steps
                    // back only if every row's ysFee is zero as well.
                    if (list.size() > 0 && list.get(0).hjFee == 0 && !change) {
                        if (retryCount < 3) {
                            int count = 0;
                            for (Bas2BtProvinceBean w : list) {
                                if (w.ysFee != 0) count++;
                                if (count >= 1) {
                                    flag = false;
                                    break;
                                }
                            }
                            if (flag) {
                                moveToPreviousMonth();
                                loadProvince(false);
                                return;
                            }
                        }
                    }
                    updatePickerDate();
                    if (mLoadingDialog != null && mLoadingDialog.isShowing())
                        mLoadingDialog.dismiss();
                    provinceList.clear();
                    provinceList = list;
                    if (showingChart) {
                        showProvinceListLayout();
                        // Reapplies an active sort to the fresh rows; otherwise the table shows
                        // them in delivery order.
                        if (sortedProvinceList.size() > 0)
                            sortProvinceList();
                        else
                            showProvinceList();
                    } else {
                        showProvinceChartLayout();
                    }
                    provinceMonth = currentMonth;
                }
            }

            @Override
            public void onError(HttpError error) {
                // As with the other tabs, an error is shown as no data for the current month, with
                // no fallback.
                showProvinceNoData(true);
            }

            @Override
            public void handleWaitProgress(boolean load) {
                super.handleWaitProgress(load);
                if (load) {
                    mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                }
            }
        }, month);
    }

    //省份无数据
    private void showProvinceNoData(boolean nowMonth) {
        // Mirrors showBusinessNoData, but its list mode uses the province table's own no-data
        // view.
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
        updatePickerDate();
        if (nowMonth) {
            showToast(mContext.getString(R.string.sol_no_data_now));
        } else {
            showToast(mContext.getString(R.string.sol_no_data_recently_3month));
        }
        if (showingChart) {
            showProvinceNoDataList();
        } else {
            showProvinceNoDataChart();
        }
        provinceMonth = "";
        provinceList.clear();
        sortedProvinceList.clear();
    }

    /**
     * Same strict and fallback rules as the other loaders, but any non-empty result is accepted,
     * with no zero-fee check.
     */
    private void loadReason(final boolean change) {
        if (!currentMonth.contains("/")) {
            showToast("数据解析错误");
            return;
        }
        mLoadingDialog.show();
        final String month = currentMonth.split("/")[0] + currentMonth.split("/")[1];
        presenter.fetchByRegion(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                handleResult((List<Bas2BtReasonBean>) data);
            }

            protected void handleResult(List<Bas2BtReasonBean> list) {
                if (list == null || list.size() == 0) {
                    if (change) {
                        showReasonNoData(true);
                        reasonMonth = currentMonth;
                    } else {
                        if (retryCount < 3) {
                            moveToPreviousMonth();
                            loadReason(false);
                        } else {
                            showReasonNoData(false);
                        }
                    }
                } else {
                    updatePickerDate();
                    if (mLoadingDialog != null && mLoadingDialog.isShowing())
                        mLoadingDialog.dismiss();
                    reasonList.clear();
                    reasonList = list;
                    // Each new reason result resets the sort to index 0 descending, so any sort
                    // the user chose before is dropped and the table opens in that order in either
                    // mode.
                    reasonSort.sortIndex = 0;
                    reasonSort.sortType = Bas2SortControl.SORT_DESC;
                    if (showingChart) {
                        showReasonListLayout();
                        sortReasonList();
                    } else {
                        showReasonPieLayout();
                        sortReasonList();
                    }
                    reasonMonth = currentMonth;
                }
            }

            @Override
            public void onError(HttpError error) {
                showReasonNoData(true);
            }

            @Override
            public void handleWaitProgress(boolean load) {
                super.handleWaitProgress(load);
                if (load) {
                    mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                }
            }
        }, month);
    }

    //经营分析无数据
    private void showReasonNoData(boolean nowMonth) {
        // List mode reuses the shared showNoDataList, which hides both the business and reason
        // tables.
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
        updatePickerDate();
        if (nowMonth) {
            showToast(mContext.getString(R.string.sol_no_data_now));
        } else {
            showToast(mContext.getString(R.string.sol_no_data_recently_3month));
        }
        if (showingChart) {
            showNoDataList();
        } else {
            showReasonNoDataLayout();
        }
        reasonMonth = "";
        reasonList.clear();
        sortedReasonList.clear();
    }

    protected void showToast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the UEM agent before handling it.
        UEMAgent.onClick(view);
        int id = view.getId();
        // Toggling only re-renders the lists already held for the current tab; no fetch happens.
        // The icon is set to the mode the next tap would switch to.
        if (id == R.id.sol_panel_switcher) {
            if (showingChart) {
                panelSwitcher.setImageResource(R.mipmap.sol_dmr_show_list);
                showingChart = false;
                switch (currentTab) {
                    case 0:
                        showBusinessChartLayout();
                        break;
                    case 1:
                        showProvinceChartLayout();
                        break;
                    case 2:
                        // The reason table is bound before the pie layout makes it visible beneath
                        // the pie.
                        showReasonList();
                        showReasonPieLayout();
                        break;
                    default:
                        break;
                }
            } else {
                panelSwitcher.setImageResource(R.mipmap.sol_dmr_show_chart);
                showingChart = true;
                switch (currentTab) {
                    case 0:
                        showBusinessListLayout();
                        showBusinessList();
                        break;
                    case 1:
                        showProvinceListLayout();
                        showProvinceList();
                        break;
                    case 2:
                        showReasonListLayout();
                        showReasonList();
                        break;
                    default:
                        break;
                }
            }
        } else if (id == R.id.sol_tv_calendar) {
            // The picker's result comes back through onTimeSelect.
            showDatePicker();
        }
    }

    /**
     * Moves the picker to currentMonth when it is non-blank and always refreshes calendarText,
     * even when the picker is left untouched.
     */
    private void updatePickerDate() {
        if (TextUtil.isNotBlank(currentMonth)) {
            Calendar cal = Calendar.getInstance();
            // Calendar months are zero-based, so month 01 of "yyyy/MM" becomes 0. Only year and
            // month come from currentMonth; the day is 1, so a short month cannot roll over.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.YEAR, Integer.parseInt(currentMonth.split("/")[0]));
            cal.set(Calendar.MONTH, Integer.parseInt(currentMonth.split("/")[1]) - 1);
            datePicker.setDate(cal);
        }
        updateMonthText();
    }

    private void showDatePicker() {
        datePicker.show();
    }

    /**
     * A picked month is loaded strictly, with no fallback, and only for the current tab; other
     * tabs load when visited. If the tab already holds that month, nothing is fetched and what is
     * on screen stays.
     */
    @Override
    public void onTimeSelect(Date date, View v) {
        chartDataView.setVisibility(GONE);
        retryCount = 0;
        userSelectedMonth = true;
        currentDate = date;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        currentMonth = format.format(date);
        updateMonthText();
        switch (currentTab) {
            case 0:
                if (TextUtil.isNotBlank(businessMonth) && businessMonth.equals(currentMonth)) {
                    // already loaded for this month
                } else {
                    loadBusiness(true);
                }
                break;
            case 1:
                if (TextUtil.isNotBlank(provinceMonth) && provinceMonth.equals(currentMonth)) {
                    // already loaded for this month
                } else {
                    loadProvince(true);
                }
                break;
            case 2:
                if (TextUtil.isNotBlank(reasonMonth) && reasonMonth.equals(currentMonth)) {
                    // already loaded for this month
                } else {
                    loadReason(true);
                }
                break;
            default:
                break;
        }
    }

    private void updateMonthText() {
        calendarText.setText(currentMonth);
    }

    /**
     * Three cases per tab: if its stamp equals currentMonth the held data is re-rendered; if the
     * user picked a month and this tab has loaded before, the picked month is fetched strictly;
     * otherwise a fallback load starts, which may step back from the picked month.
     */
    @Override
    public void onTabChanged(int index) {
        retryCount = 0;
        chartDataView.setVisibility(GONE);
        currentTab = index;
        switch (currentTab) {
            case 0:
                if (TextUtil.isNotBlank(businessMonth) && businessMonth.equals(currentMonth)) {
                    if (showingChart) {
                        showBusinessListLayout();
                        showBusinessList();
                    } else {
                        showBusinessChartLayout();
                    }
                } else if (userSelectedMonth && TextUtil.isNotBlank(businessMonth)) {
                    loadBusiness(true);
                } else {
                    loadBusiness(false);
                }
                // Tells onValueSelected which held list the combined chart now draws; it is set
                // even before an asynchronous load finishes.
                chartType = 0;
                break;
            case 1:
                if (TextUtil.isNotBlank(provinceMonth) && provinceMonth.equals(currentMonth)) {
                    if (showingChart) {
                        showProvinceListLayout();
                        showProvinceList();
                    } else {
                        showProvinceChartLayout();
                    }
                } else if (userSelectedMonth && TextUtil.isNotBlank(provinceMonth)) {
                    loadProvince(true);
                } else {
                    loadProvince(false);
                }
                chartType = 1;
                break;
            case 2:
                if (TextUtil.isNotBlank(reasonMonth) && reasonMonth.equals(currentMonth)) {
                    if (showingChart) {
                        showReasonListLayout();
                        showReasonList();
                    } else {
                        showReasonList();
                        showReasonPieLayout();
                    }
                } else if (userSelectedMonth && TextUtil.isNotBlank(reasonMonth)) {
                    loadReason(true);
                } else {
                    loadReason(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Business chart mode shows both the bar and combined charts, clearing any no-data overlays
     * left by an earlier empty result, then binds data.
     */
    private void showBusinessChartLayout() {
        exceptProvLayout.setVisibility(VISIBLE);
        provinceListLayout.setVisibility(GONE);
        titleText.setText(mContext.getText(R.string.sol_bas2_message_balance_title));
        hintText.setText(mContext.getText(R.string.sol_bas2_examine_balance));
        barChartLayout.setVisibility(VISIBLE);
        combinedChartLayout.setVisibility(VISIBLE);
        combinedNoDataText.setVisibility(GONE);
        combinedChart.setVisibility(VISIBLE);
        pieChartLayout.setVisibility(GONE);
        businessListLayout.setVisibility(GONE);
        barNoDataText.setVisibility(GONE);
        barChart.setVisibility(VISIBLE);
        bindBusinessBars();
        bindBusinessCombined();
    }

    /**
     * INVISIBLE rather than GONE keeps the charts' space, so the no-data texts appear where the
     * charts were.
     */
    private void showBusinessNoDataChart() {
        exceptProvLayout.setVisibility(VISIBLE);
        provinceListLayout.setVisibility(GONE);
        titleText.setText(mContext.getText(R.string.sol_bas2_message_balance_title));
        hintText.setText(mContext.getText(R.string.sol_bas2_examine_balance));
        barChartLayout.setVisibility(VISIBLE);
        combinedChartLayout.setVisibility(VISIBLE);
        pieChartLayout.setVisibility(GONE);
        businessListLayout.setVisibility(GONE);
        barChart.setVisibility(INVISIBLE);
        barNoDataText.setVisibility(VISIBLE);
        combinedChart.setVisibility(INVISIBLE);
        combinedNoDataText.setVisibility(VISIBLE);
    }

    /**
     * The province tab has no bar chart, so only the combined chart is shown before binding.
     */
    private void showProvinceChartLayout() {
        exceptProvLayout.setVisibility(VISIBLE);
        provinceListLayout.setVisibility(GONE);
        titleText.setText(mContext.getText(R.string.sol_bas2_province_title));
        hintText.setText(mContext.getText(R.string.sol_bas2_examine_balance));
        barChartLayout.setVisibility(GONE);
        combinedChartLayout.setVisibility(VISIBLE);
        pieChartLayout.setVisibility(GONE);
        businessListLayout.setVisibility(GONE);
        combinedChart.setVisibility(VISIBLE);
        combinedNoDataText.setVisibility(GONE);
        bindProvinceCombined();
    }

    private void showProvinceNoDataChart() {
        exceptProvLayout.setVisibility(VISIBLE);
        provinceListLayout.setVisibility(GONE);
        titleText.setText(mContext.getText(R.string.sol_bas2_province_title));
        hintText.setText(mContext.getText(R.string.sol_bas2_examine_balance));
        barChartLayout.setVisibility(GONE);
        combinedChartLayout.setVisibility(VISIBLE);
        pieChartLayout.setVisibility(GONE);
        businessListLayout.setVisibility(GONE);
        combinedChart.setVisibility(INVISIBLE);
        combinedNoDataText.setVisibility(VISIBLE);
    }

    /**
     * The reason table sits under the pie with a height wrapped to its content and a 15dp bottom
     * margin; the pie itself is bound at the end.
     */
    private void showReasonPieLayout() {
        exceptProvLayout.setVisibility(VISIBLE);
        provinceListLayout.setVisibility(GONE);

        barChartLayout.setVisibility(GONE);
        combinedChartLayout.setVisibility(GONE);
        pieChartLayout.setVisibility(VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, AndroidUtils.dip2px(mContext, 15));
        businessListLayout.setLayoutParams(params);
        businessListLayout.setVisibility(VISIBLE);

        pieChart.setVisibility(VISIBLE);
        pieNoDataText.setVisibility(GONE);

        reasonTable.setVisibility(VISIBLE);
        businessTable.setVisibility(GONE);
        listNoDataText.setVisibility(GONE);
        bindReasonPie();
    }

    /**
     * Gives the list area a fixed 210dp height so the no-data text occupies a stable block under
     * the pie's no-data text.
     */
    private void showReasonNoDataLayout() {
        exceptProvLayout.setVisibility(VISIBLE);
        provinceListLayout.setVisibility(GONE);

        barChartLayout.setVisibility(GONE);
        combinedChartLayout.setVisibility(GONE);
        pieChartLayout.setVisibility(VISIBLE);
        businessListLayout.setVisibility(VISIBLE);

        pieChart.setVisibility(GONE);
        pieNoDataText.setVisibility(VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils.dip2px(mContext, 210));
        params.setMargins(0, 0, 0, AndroidUtils.dip2px(mContext, 15));
        businessListLayout.setLayoutParams(params);
        businessListLayout.setVisibility(VISIBLE);

        reasonTable.setVisibility(GONE);
        businessTable.setVisibility(GONE);
        listNoDataText.setVisibility(VISIBLE);
    }

    /**
     * Resets the list container to wrap its content, since the reason no-data layout may have left
     * it at a fixed height.
     */
    private void showBusinessListLayout() {
        exceptProvLayout.setVisibility(VISIBLE);
        provinceListLayout.setVisibility(GONE);

        barChartLayout.setVisibility(GONE);
        combinedChartLayout.setVisibility(GONE);
        pieChartLayout.setVisibility(GONE);
        businessListLayout.setVisibility(VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, AndroidUtils.dip2px(mContext, 15));
        businessListLayout.setLayoutParams(params);
        businessTable.setVisibility(VISIBLE);

        reasonTable.setVisibility(GONE);
        listNoDataText.setVisibility(GONE);
    }

    /**
     * Provinces use a separate container, so the whole business/reason area is hidden rather than
     * adjusted piece by piece.
     */
    private void showProvinceListLayout() {
        exceptProvLayout.setVisibility(GONE);
        provinceListLayout.setVisibility(VISIBLE);
        provinceTable.setVisibility(VISIBLE);
        provNoDataText.setVisibility(GONE);
    }

    private void showProvinceNoDataList() {
        exceptProvLayout.setVisibility(GONE);
        provinceListLayout.setVisibility(VISIBLE);
        provinceTable.setVisibility(GONE);
        provNoDataText.setVisibility(VISIBLE);
    }

    private void showReasonListLayout() {
        exceptProvLayout.setVisibility(VISIBLE);
        provinceListLayout.setVisibility(GONE);
        barChartLayout.setVisibility(GONE);
        combinedChartLayout.setVisibility(GONE);
        pieChartLayout.setVisibility(GONE);
        businessListLayout.setVisibility(VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, AndroidUtils.dip2px(mContext, 15));
        businessListLayout.setLayoutParams(params);

        businessTable.setVisibility(GONE);
        reasonTable.setVisibility(VISIBLE);
        listNoDataText.setVisibility(GONE);
    }

    /**
     * Shared no-data view for the business and reason tables; unlike the other list layouts it
     * leaves the container's layout params as they were.
     */
    private void showNoDataList() {
        exceptProvLayout.setVisibility(VISIBLE);
        provinceListLayout.setVisibility(GONE);
        barChartLayout.setVisibility(GONE);
        combinedChartLayout.setVisibility(GONE);
        pieChartLayout.setVisibility(GONE);
        businessListLayout.setVisibility(VISIBLE);
        businessTable.setVisibility(GONE);
        reasonTable.setVisibility(GONE);
        listNoDataText.setVisibility(VISIBLE);
    }

    /**
     * Called by whichever table adapter changed its sort control; the re-sort and rebind happen
     * only for the current tab.
     */
    @Override
    public void onSortChanged() {
        switch (currentTab) {
            case 0:
                sortBusinessList();
                break;
            case 1:
                sortProvinceList();
                break;
            case 2:
                sortReasonList();
                break;
            default:
                break;
        }
    }

    /**
     * Sorts a copy of the raw list, then swaps it into the sorted list under a lock on that list
     * object, so the raw order survives for later re-sorting.
     */
    private void sortReasonList() {
        synchronized (sortedReasonList) {
            List<Bas2BtReasonBean> list = new ArrayList<>();
            list.addAll(reasonList);
            Collections.sort(list, new Bas2BtReasonComparator(reasonSort.sortIndex, reasonSort.sortType));
            sortedReasonList.clear();
            sortedReasonList.addAll(list);
        }
        showReasonList();
    }

    /**
     * Same copy, sort and swap as sortReasonList, using the province comparator and provinceSort.
     */
    private void sortProvinceList() {
        synchronized (sortedProvinceList) {
            List<Bas2BtProvinceBean> list = new ArrayList<>();
            list.addAll(provinceList);
            Collections.sort(list, new Bas2BtProvinceComparator(provinceSort.sortIndex, provinceSort.sortType));
            sortedProvinceList.clear();
            sortedProvinceList.addAll(list);
        }
        showProvinceList();
    }

    /**
     * Same pattern for business rows; showBusinessList then re-sorts again from the raw list with
     * the same control.
     */
    private void sortBusinessList() {
        synchronized (sortedBusinessList) {
            List<Bas2BtBusinessBean> list = new ArrayList<>();
            list.addAll(businessList);
            Collections.sort(list, new Bas2BtBusinessComparator(businessSort.sortIndex, businessSort.sortType));
            sortedBusinessList.clear();
            sortedBusinessList.addAll(list);
        }
        showBusinessList();
    }

    /**
     * The first call creates the adapter over the raw list, unsorted; later calls feed a freshly
     * sorted copy when a sort is active, or the raw list otherwise. An empty list switches to the
     * shared no-data view.
     */
    private void showBusinessList() {
        if (businessList != null && businessList.size() != 0) {
            if (businessListAdapter == null) {
                businessListAdapter = new BusinessAdapter(mContext, businessSort, businessList, this);
                businessListAdapter.setListener(this);
            } else {
                if (sortedBusinessList.size() > 0) {
                    sortedBusinessList.clear();
                    sortedBusinessList.addAll(businessList);
                    Collections.sort(sortedBusinessList, new Bas2BtBusinessComparator(businessSort.sortIndex, businessSort.sortType));
                    businessListAdapter.setDataList(sortedBusinessList);
                } else {
                    businessListAdapter.setDataList(businessList);
                }
            }
            businessTable.setAdapter(businessListAdapter);
        } else {
            showNoDataList();
        }
    }

    /**
     * Same rules as showBusinessList for provinces, but an empty list falls back to the
     * province-specific no-data view.
     */
    private void showProvinceList() {
        if (provinceList != null && provinceList.size() != 0) {
            if (provinceListAdapter == null) {
                provinceListAdapter = new ProvinceAdapter(mContext, provinceSort, provinceList, this);
                provinceListAdapter.setListener(this);
            } else {
                if (sortedProvinceList.size() > 0) {
                    sortedProvinceList.clear();
                    sortedProvinceList.addAll(provinceList);
                    Collections.sort(sortedProvinceList, new Bas2BtProvinceComparator(provinceSort.sortIndex, provinceSort.sortType));
                    provinceListAdapter.setDataList(sortedProvinceList);
                } else {
                    provinceListAdapter.setDataList(provinceList);
                }
            }
            provinceTable.setAdapter(provinceListAdapter);
        } else {
            showProvinceNoDataList();
        }
    }

    /**
     * Unlike the other two, the adapter starts from the sorted copy and later calls do not
     * re-sort, so sortReasonList must run first for a new order to show.
     */
    private void showReasonList() {
        if (reasonList != null && reasonList.size() != 0) {
            if (reasonListAdapter == null) {
                reasonListAdapter = new ReasonAdapter(mContext, reasonSort, sortedReasonList, this);
                reasonListAdapter.setListener(this);
            } else {
                if (sortedReasonList.size() > 0) {
                    reasonListAdapter.setDataList(sortedReasonList);
                } else {
                    reasonListAdapter.setDataList(reasonList);
                }
            }
            reasonTable.setAdapter(reasonListAdapter);
        } else {
            showNoDataList();
        }
    }


    /**
     * An empty list switches the whole business chart area to its no-data view; otherwise the
     * reused bar adapter is refilled and redrawn.
     */
    private void bindBusinessBars() {
        if (businessList == null || businessList.size() == 0) {
            showBusinessNoDataChart();
        } else {
            if (businessBarAdapter == null) {
                businessBarAdapter = new BtBusinessMultiBarAdapter(mContext);
            }
            businessBarAdapter.setItems(businessList);
            businessBarAdapter.showChart(barChart);
        }
    }


    /**
     * On an empty list this does nothing, because bindBusinessBars, called just before, has
     * already shown the no-data view.
     */
    private void bindBusinessCombined() {
        if (businessList != null && businessList.size() != 0) {
            if (businessCombinedAdapter == null) {
                businessCombinedAdapter = new BtBusinessCombinedAdapter(mContext);
            }
            List<Bas2BtBusinessBean> list = new ArrayList<>();
            list.addAll(businessList);
            // Orders a copy by comparator index 3, descending, and keeps that copy so selections
            // map back to the rows drawn.
            Collections.sort(list, new Bas2BtBusinessComparator(3, Bas2SortControl.SORT_DESC));
            businessCombinedAdapter.setItems(list);
            combinedBusinessList = list;
            // minRate starts at 0 and takes the smaller of each row's two ratios, so it never
            // rises above 0. Example: rows with ratios (-20, 5) and (3, 8) give -20, which becomes
            // -30 after the margin below.
            double minRate = 0.0;
            for (Bas2BtBusinessBean w : list) {
                double rate = w.sameRatio > w.circleRatio ? w.circleRatio : w.sameRatio;
                minRate = minRate > rate ? rate : minRate;
            }
            // The fee bound is the larger of the first row's hjFee and the magnitude of a negative
            // last row. Example: first 350 and last -800 give 800, which padAxisMax turns into
            // 900.
            double max = list.get(0).hjFee;
            double min = list.get(list.size() - 1).hjFee;
            max = min < 0 && Math.abs(min) > list.get(0).hjFee ? Math.abs(min) : max;
            max = padAxisMax(max);
            // A minimum of exactly -100 gets a 5-point margin to -105; every other minimum gets 10
            // points.
            minRate = minRate == -100 ? -105 : minRate - 10;
            // The padded fee bound is passed negated, with minRate, both converted to float.
            businessCombinedAdapter.bindChartWithRotation(combinedChart, AndroidUtils.DoubleToFloat(-max), AndroidUtils.DoubleToFloat(minRate), 0, false);
        }
    }

    /**
     * Builds the province combined chart from the raw rows minus the first one; if nothing
     * remains, the no-data chart is shown.
     */
    private void bindProvinceCombined() {
        if (provinceList == null || provinceList.size() == 0) {
            showProvinceNoDataChart();
        } else {
            if (provinceCombinedAdapter == null) {
                provinceCombinedAdapter = new BtProvinceCombinedAdapter(mContext);
            }
            List<Bas2BtProvinceBean> list = new ArrayList<>();
            list.addAll(provinceList);
            list.remove(0);
            if (list.size() == 0) {
                showProvinceNoDataChart();
                return;
            }
            // Sorts by comparator index 2, descending, then uses the same rate and fee-bound
            // arithmetic as the business chart.
            Collections.sort(list, new Bas2BtProvinceComparator(2, Bas2SortControl.SORT_DESC));
            provinceCombinedAdapter.setItems(list);
            double minRate = 0.0;
            for (Bas2BtProvinceBean w : list) {
                double rate = w.sameRatio > w.circleRatio ? w.circleRatio : w.sameRatio;
                minRate = minRate > rate ? rate : minRate;
            }
            double max = list.get(0).hjFee;
            double min = list.get(list.size() - 1).hjFee;
            max = min < 0 && Math.abs(min) > list.get(0).hjFee ? Math.abs(min) : max;
            max = padAxisMax(max);
            minRate = minRate == -100 ? -105 : minRate - 10;
            provinceCombinedAdapter.bindChartWithRotation(combinedChart, AndroidUtils.DoubleToFloat(-max), AndroidUtils.DoubleToFloat(minRate), list.size(), false);
            // Stored after binding in the same order as the chart's x indices, which
            // onValueSelected relies on.
            provinceChartList = list;
        }
    }

    /**
     * Grows the positive axis bound by a step set by its size band: 0 stays 0, 50 becomes 70, 100
     * becomes 200, 5000 becomes 5100, 50000 becomes 60000 and 2000000 becomes 7000000. Any value
     * below 100, negatives included, gets 20 added.
     */
    private double padAxisMax(double max) {
        // enlarge the axis bound by a step that depends on its magnitude
        if (max == 0) {
            max = 0;
        } else if (max < 100) {
            max += 20;
        } else if (max > 100 && max < 100) {
            max += 500;

        } else if (max >= 100 && max < 10000) {
            max += 100;
        } else if (max >= 10000 && max < 100000) {
            max += 10000;
        } else if (max >= 100000 && max < 1000000) {
            max += 100000;
        } else if (max >= 1000000 && max < 10000000) {
            max += 5000000;
        } else if (max >= 10000000 && max < 100000000) {
            max += 10000000;
        } else if (max >= 100000000 && max < 1000000000) {
            max += 100000000;
        } else if (max >= 1000000000) {
            max += 1000000000;
        }
        return max;
    }

    /**
     * Builds pie slices from the reason rows, largest first by comparator index 1, until they
     * cover 95% of the total, then adds one remaining slice for the rest.
     */
    private void bindReasonPie() {
        if (reasonList == null || reasonList.size() == 0) {
            showReasonNoDataLayout();

        } else {
            final float[] xData = new float[reasonList.size()];
            // Ten colors cycled by slice index, so an eleventh slice repeats the first color.
            int[] colors = {getResources().getColor(R.color.sol_histogram_color_0)
                    , getResources().getColor(R.color.sol_histogram_color_1)
                    , getResources().getColor(R.color.sol_histogram_color_2)
                    , getResources().getColor(R.color.sol_histogram_color_3)
                    , getResources().getColor(R.color.sol_histogram_color_4)
                    , getResources().getColor(R.color.sol_histogram_color_5)
                    , getResources().getColor(R.color.sol_histogram_color_6)
                    , getResources().getColor(R.color.sol_histogram_color_7)
                    , getResources().getColor(R.color.sol_histogram_color_8)
                    , getResources().getColor(R.color.sol_histogram_color_9)
            };
            List<Bas2PieChartValue> list = new ArrayList<>();
            List<Bas2BtReasonBean> list2 = new ArrayList<>();
            list2.addAll(reasonList);
            Collections.sort(list2, new Bas2BtReasonComparator(1, Bas2SortControl.SORT_DESC));

            int colorCount = 0;
            float sum = 0.0f;
            float last;
            float plus = 0;
            for (int i = 0; i < list2.size(); i++) {
                sum += list2.get(i).ratio;
            }
            // Slices are added until the running total reaches the threshold, and the slice that
            // crosses it is included. Example with percentages 60, 30, 8, 2: totals 60, 90, 98, so
            // three slices are added and the remaining slice is 100 - 98 = 2. The remaining slice
            // is always appended, even when it comes out as 0.
            if (sum <= 1.5) { // ratios are fractions of 1 rather than percentages
                for (int i = 0; i < list2.size(); i++) {
                    xData[i] = list2.get(i).ratio;
                    String name = list2.get(i).reason;
                    // A missing reason gets an empty label, so the slice is still drawn.
                    if (TextUtil.isEmpty(name)) {
                        name = "";
                    }
                    plus += xData[i];
                    if (plus >= 0.95) {
                        list.add(new Bas2PieChartValue(name, list2.get(i).ratio, colors[i % colors.length]));
                        colorCount++;
                        break;
                    }
                    list.add(new Bas2PieChartValue(name, list2.get(i).ratio, colors[i % colors.length]));
                    colorCount++;
                }
                last = 1 - plus;
                // The remaining slice takes the next color after the last one used, so it differs
                // from its neighbour while there are fewer than ten slices.
                list.add(new Bas2PieChartValue(getResources().getString(R.string.sol_piechart_else_str), last, colors[colorCount % colors.length]));
            } else {
                for (int i = 0; i < list2.size(); i++) {
                    xData[i] = list2.get(i).ratio;
                    String name = list2.get(i).reason;
                    if (TextUtil.isEmpty(name)) {
                        name = "";
                    }
                    plus += xData[i];
                    if (plus >= 95.0) {
                        list.add(new Bas2PieChartValue(name, list2.get(i).ratio, colors[i % colors.length]));
                        colorCount++;
                        break;
                    }
                    list.add(new Bas2PieChartValue(name, list2.get(i).ratio, colors[i % colors.length]));
                    colorCount++;
                }
                last = 100 - plus;
                // Same remainder rule in percentage units: a running total that never reaches 95
                // leaves every row as its own slice plus whatever is left.
                list.add(new Bas2PieChartValue(getResources().getString(R.string.sol_piechart_else_str), last, colors[colorCount % colors.length]));
            }
            Bas2PieChartAdapter adapter = new Bas2PieChartAdapter(list);
            adapter.renderWithSpacing(pieChart, true);

            // Legend entries are centred below the pie and wrap onto extra lines, so long reason
            // names do not overflow.
            Legend legend = pieChart.getLegend();
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
            legend.setXEntrySpace(10); // Space between entries
            legend.setWordWrapEnabled(true);
            legend.setEnabled(true);
        }
    }

    /**
     * Shows a detail popup for the selected x position, using the business or province list that
     * chartType says the combined chart draws.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // The x index maps straight into the stored chart list, which is why that list is kept in
        // the chart's order.
        int index = e.getXIndex();
        List<ChartDataBean> dataList = new ArrayList<>();
        ArrayList list = new ArrayList<>();
        List<Integer> colorList;
        // 经营商家
        if (chartType == 0) {
            String title = combinedBusinessList.get(index).name;
            // Three values in fixed order: fee, month-to-month ratio and year-on-year ratio,
            // matching dataTitles by position.
            list.add(combinedBusinessList.get(index).hjFee);
            list.add(combinedBusinessList.get(index).circleRatio);
            list.add(combinedBusinessList.get(index).sameRatio);
            String[] dataTitles = {mContext.getString(R.string.sol_bas2_examine_balance),
                    mContext.getString(R.string.sol_bas2_month_to_month), mContext.getString(R.string.sol_bas2_year_on_year)};
            colorList = new ArrayList<>();
            for (int i = 0; i < dataTitles.length; i++) {
                // Both branches of the ternary append the same digits, so the three rows always
                // use colors 0, 1 and 2, resolved by name through AndroidUtils.get.
                int srcId = AndroidUtils.get(mContext, "sol_histogram_color_" + (i < combinedBusinessList.size() ? i : String.valueOf(i)), "color");
                colorList.add(getResources().getColor(srcId));
                ChartDataBean bean = new ChartDataBean();
                bean.dataName = dataTitles[i];
                Double value = (Double) list.get(i);
                // 0位显示金额，转化成万元；其余显示百分比
                if (i == 0) {
                    bean.data = MiguDataUtil.dataDealWan(value);
                } else {
                    bean.data = MiguDataUtil.toPercent(value);
                }
                dataList.add(bean);
            }
            // The popup is filled and then made visible; tab switches, date picks and show hide it
            // again.
            Integer[] colors = colorList.toArray(new Integer[dataTitles.length]);
            chartDataView.showData(title, dataList, colors);
            chartDataView.setVisibility(VISIBLE);
            // 省份
        } else if (chartType == 1) {
            // Mirrors the business branch; provinceChartList already omits the first raw row, so
            // indices match the province chart.
            String title = provinceChartList.get(index).name;
            list.add(provinceChartList.get(index).hjFee);
            list.add(provinceChartList.get(index).circleRatio);
            list.add(provinceChartList.get(index).sameRatio);
            String[] dataTitles = {mContext.getString(R.string.sol_bas2_examine_balance),
                    mContext.getString(R.string.sol_bas2_month_to_month), mContext.getString(R.string.sol_bas2_year_on_year)};
            colorList = new ArrayList<>();
            for (int i = 0; i < dataTitles.length; i++) {
                int srcId = AndroidUtils.get(mContext, "sol_histogram_color_" + (i < provinceChartList.size() ? i : String.valueOf(i)), "color");
                colorList.add(getResources().getColor(srcId));
                ChartDataBean bean = new ChartDataBean();
                bean.dataName = dataTitles[i];
                Double value = (Double) list.get(i);
                // 0位显示金额，转化成万元；其余显示百分比
                if (i == 0) {
                    bean.data = MiguDataUtil.dataDealWan(value);
                } else {
                    bean.data = MiguDataUtil.toPercent(value);
                }
                dataList.add(bean);
            }
            Integer[] colors = colorList.toArray(new Integer[dataTitles.length]);
            chartDataView.showData(title, dataList, colors);
            chartDataView.setVisibility(VISIBLE);
        }

    }

    /**
     * Clearing a selection leaves the popup as it was.
     */
    @Override
    public void onNothingSelected() {

    }
}

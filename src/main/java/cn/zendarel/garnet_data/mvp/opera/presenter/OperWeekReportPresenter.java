/*
 * Shows a week-over-week comparison list. initData sets up the view, filter callbacks and request
 * object, then loads data with time range and area both "1". Filter selections update one of those
 * two strings and reload. Loaded rows are copied into mDataList, which a single
 * HeaderFooterAdapter wraps. Every re-sort builds a copy, sorts it with WeekReportComparator using
 * sortControl's column and direction, and writes it back through setDataList. Title taps change
 * sortControl through sortBy, refresh the header arrows, then re-sort the existing rows without a
 * new request.
 */
package cn.zendarel.garnet_data.mvp.opera.presenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zendarel.garnet_data.adapter.opera.WeekReportHolder;
import cn.zendarel.garnet_data.bean.opera.WeekReportBean;
import cn.zendarel.garnet_data.bean.opera.control.OperSortControl;
import cn.zendarel.garnet_data.bean.opera.control.OperWeekReportOptionControl;
import cn.zendarel.garnet_data.comparator.WeekReportComparator;
import cn.zendarel.garnet_data.mvp.opera.request.OperaCompareRequest;
import cn.zendarel.garnet_data.mvp.opera.view.OperWeekReportView;
import cn.zendarel.garnet_data.mvp.opera.view.WeekReportView;
import cn.zendarel.garnet_data.opera.OperaSubscriber;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.view.recyclerview.DividerItemDecoration;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.option.two_item_option.OptionCallback;
import com.zendarel.impression.view.option.two_item_option.OptionData;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 运维业务一周运行情况 Presenter 类
 */
public class OperWeekReportPresenter extends MiguBasePresenter implements
        ItemRenderer.ItemClickListener<WeekReportBean>, OptionCallback {

    /**
     * Becomes true when a success response is handled, whether it is empty or not.
     */
    private AtomicBoolean dataLoaded;
    private String TAG = OperWeekReportPresenter.class.getSimpleName();

    private OperWeekReportOptionControl optionControl;
    private OperaCompareRequest dataManager;
    private LoadingDialog loadingDialog;

    /**
     * Built on the first refresh and reused afterwards; later refreshes hand it the same mDataList
     * instance through updateData.
     */
    private HeaderFooterAdapter mAdapter;
    //列表数据集合
    private List<WeekReportBean> mDataList = new ArrayList<>();

    /**
     * 时间范围，默认为 1
     */
    private String timeRange;

    /**
     * 地市，默认为 1
     */
    private String areaType;

    /**
     * 排序对象
     */
    private OperSortControl sortControl;

    @Override
    public MvpView createView() {
        return buildView();
    }

    /**
     * 创建View
     *
     * @return OperWeekReportView
     */
    public WeekReportView buildView() {
        return new OperWeekReportView(this);
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }


    /**
     * 初始化数据
     *
     * @param state Bundle
     */
    @Override
    public void initData(Bundle state) {
        setTitle(getString(R.string.sol_oper_str_week_report));
        dataLoaded = new AtomicBoolean(false);
        optionControl = new OperWeekReportOptionControl(getApplicationContext());
        ((WeekReportView) mView).setContext(this);
        ((WeekReportView) mView).setLeftOptionText(getString(R.string.sol_oper_str_cpu_rate));
        ((WeekReportView) mView).setRightOptionText(getString(R.string.sol_oper_str_top_value));
        ((WeekReportView) mView).setOnOptionListener(this);
        ((WeekReportView) mView).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ((WeekReportView) mView).addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.sol_shape_divider_horizontal)));
        bindClickListeners();
        // Reads a stored watermark file path from the "file_main" cache and loads the image only
        // when that path is non-empty.
        String waterPath = InstanceCache.getOrCreate(getApplicationContext(), "file_main").getString("water_file");
        if (!TextUtil.isEmpty(waterPath)){
            ((WeekReportView) mView).loadImage(getApplicationContext(),waterPath);
        }
        //初始化Dialog
        loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        //初始化请求类
        dataManager = new OperaCompareRequest(lifecycle);
        // Both filters start at "1" and are sent as strings with every request.
        timeRange = "1";
        areaType = "1";
        loadData();
    }

    /**
     * 筛选重置方法
     */
    @Override
    public void reset() {
        // Filter reset and confirm are handled entirely by the option control; neither reloads
        // data, only onOptionSelected triggers a request.
        optionControl.reset();
    }

    /**
     * 筛选确认方法
     *
     * @param index 事件标识
     */
    @Override
    public void confirm(int index) {
        optionControl.confirm(index);
    }

    /**
     * 筛选选项选择变化回调
     *
     * @param index 当前索引
     * @param value 变化后的值
     */
    @Override
    public void onOptionSelected(int index, int value) {
        // Selections are ignored until initData has created the option control. Index 1002 carries
        // the time range and 2002 the area. The int value is stored as its decimal string, so
        // value 7 becomes "7", and each change reloads from the server with both current filters.
        if (optionControl != null) {
            switch (index) {
                case 1002:
                    //时间
                    timeRange = String.valueOf(value);
                    loadData();
                    break;
                case 2002:
                    //地市
                    areaType = String.valueOf(value);
                    loadData();
                    break;
                default:
                    break;
            }
        }
    }

    public void onItemClick(WeekReportBean data, int position) {

    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        ((WeekReportView) mView).setTitleClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // The last-week, this-week and change titles map to sort columns 0, 1 and 2. A tap
                // on any other id skips sortBy but still re-sorts with the current settings.
                int id = v.getId();
                if (id == R.id.sol_opert_ll_item_last_week_title) {
                    // 上周的CPU使用率
                    sortBy(0);
                } else if (id == R.id.sol_opert_ll_item_this_week_title) {
                    // 本周的CPU使用率
                    sortBy(1);
                } else if (id == R.id.sol_opert_ll_item_change_title) {
                    // 本周 - 上周的CPU使用率
                    sortBy(2);
                }
                //根据当前条件重新进行排序
                applySort();
            }
        });
    }

    public void sortBy(int index) {
        try {
            // Tapping the active column flips its direction, while tapping a new column selects it
            // and starts descending. Example: with column 1 descending, a tap on column 1 gives
            // ascending, then a tap on column 2 gives column 2 descending. Any exception is caught
            // and logged rather than propagated from the tap.
            if (sortControl.sortIndex == index) {
                if (sortControl.sortType == OperSortControl.SORT_ASE) {
                    sortControl.sortType = OperSortControl.SORT_DESC;
                } else {
                    sortControl.sortType = OperSortControl.SORT_ASE;
                }
            } else {
                sortControl.sortIndex = index;
                sortControl.sortType = OperSortControl.SORT_DESC;
            }
            updateSortIcons();
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    /**
     * 更新状态
     */
    private void updateSortIcons() {
        // Nothing changes until both controls exist, and sortControl is only created by resetSort
        // after the first non-empty load.
        if (optionControl == null || sortControl == null) {
            return;
        }
        // A descending sort calls the column's ...SortUp setter and an ascending one its
        // ...SortDown setter; an index outside 0–2 leaves every icon unchanged.
        if (sortControl.sortIndex == 0) {
            if (sortControl.sortType == OperSortControl.SORT_DESC) {
                ((WeekReportView) mView).setLastWeekSortUp();
            } else {
                ((WeekReportView) mView).setLastWeekSortDown();
            }
        } else if (sortControl.sortIndex == 1) {
            if (sortControl.sortType == OperSortControl.SORT_DESC) {
                ((WeekReportView) mView).setThisWeekSortUp();
            } else {
                ((WeekReportView) mView).setThisWeekSortDown();
            }
        } else if (sortControl.sortIndex == 2) {
            if (sortControl.sortType == OperSortControl.SORT_DESC) {
                ((WeekReportView) mView).setChangeSortUp();
            } else {
                ((WeekReportView) mView).setChangeSortDown();
            }

        }
    }

    /**
     * 根据当前排序条件重新排序列表
     */
    private void applySort() {
        try {
            if (mDataList != null) {
                //进行数据排序并更新界面
                List<WeekReportBean> tempList = new ArrayList<>();
                // Sorting works on a copy because setDataList clears mDataList before refilling
                // it; passing mDataList itself would clear the source and leave an empty list.
                tempList.addAll(mDataList);
                setDataList(sortList(tempList, sortControl.sortIndex, sortControl.sortType));
            }
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    /**
     * 排序
     *
     * @param list      列表数据
     * @param sortIndex 排序索引
     * @param sortType  排序类型
     * @return 排序后的数据
     */
    private List<WeekReportBean> sortList(List<WeekReportBean> list, int sortIndex,
                                       int sortType) {
        // A null list is logged and returned as null, which setDataList then ignores. Otherwise
        // the list is sorted in place and the same instance is returned.
        if (list == null) {
            Logs.logError(TAG, "sortList list is null");
            list = null;
        } else {
            Collections.sort(list, new WeekReportComparator(sortIndex, sortType));
        }
        return list;
    }


    /**
     * 获取接口数据
     */
    private void loadData() {
        //数据请求流程 ：网络请求 -> 数据解析
        dataManager.requestCompare(new OperaSubscriber() {
            // The response is cast unchecked to List<WeekReportBean>, so the element types are
            // only checked when the rows are used.
            @Override
            protected void onSuccess(Object o) {
                handleResult((List<WeekReportBean>)o);
            }

            /**
             * 数据解析
             * @param bean List<WeekReportBean>
             */
            protected void handleResult(List<WeekReportBean> bean) {
                dataLoaded.set(true);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A null or empty result replaces the rows with an empty list, so rows from a
                // previous filter do not stay on screen.
                if (bean == null || bean.size() == 0) {
                    //获取接口数据为空时提示
                    showToast("服务器返回的数据为空");
                    setDataList(new ArrayList<WeekReportBean>());
                } else {
                    //进行数据排序
                    List<WeekReportBean> mDataList = sortList(bean, 1, OperSortControl.SORT_DESC);
                    //更新界面
                    setDataList(mDataList);
                    resetSort();
                    applySort();
                }
            }

            @Override
            public void handleWaitProgress(boolean showProgress) {
                // super runs first so the base subscriber's progress handling still happens before
                // the dialog is toggled.
                super.handleWaitProgress(showProgress);
                if (showProgress) {
                    loadingDialog.show(getResources().getString(R.string.sol_oper_loading_analysis));
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(HttpError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                //显示异常提示
                showToast(error.getErrorMessage());
            }
        }, timeRange, areaType);
    }

    /**
     * 更新数据
     *
     * @param list List<WeekReportBean>
     */
    private void setDataList(List<WeekReportBean> list) {
        // A null list is logged and dropped, leaving the current rows. Otherwise the contents are
        // replaced under a lock on mDataList, which keeps the same list instance the adapter
        // holds, and then the adapter is refreshed.
        if (list == null) {
            Logs.logError(TAG, "updateList list is null");
        } else {
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            synchronized (mDataList) {
                mDataList.clear();
                mDataList.addAll(list);
            }
            refreshAdapter();
        }
    }

    /**
     * 刷新列表
     */
    private void refreshAdapter() {
        if (mDataList != null) {
            if (mAdapter == null) {
                // Every row reports view type "0", so all rows use WeekReportHolder. Each holder
                // is given this presenter as context and as click listener, plus the sortControl
                // value at the time the holder is created.
                mAdapter = new HeaderFooterAdapter(mDataList) {
                    @Override
                    public Object getItemViewType(Object data) {
                        return viewType((WeekReportBean)data);
                    }

                    public Object viewType(WeekReportBean data){
                        return "0";
                    }

                    @Override
                    public ItemRenderer<WeekReportBean> getItemView(Object type) {
                        return new WeekReportHolder(OperWeekReportPresenter.this, OperWeekReportPresenter.this, sortControl);
                    }
                };
            } else {
                mAdapter.updateData(mDataList);
            }
            ((WeekReportView) mView).setAdapter(mAdapter);
        }
    }

    @Override
    public OptionData getOptionData() {
        // The option control also serves as the filter data source for the view.
        return optionControl;
    }
    @Override
    public void onBackPressed() {
        // Back closes the screen only when the view reports its option header is not ready;
        // otherwise this method does nothing with the press.
        if (!((WeekReportView) mView).isOptionHeaderReady()) {
            super.onBackPressed();
        }
    }
    public void resetSort() {
        // The sort state is created on the first reset, and every reset then forces column 0
        // descending and refreshes the header icons to match.
        if (sortControl == null) {
            sortControl = new OperSortControl(0, OperSortControl.SORT_DESC);
        }
        sortControl.sortIndex = 0;
        sortControl.sortType = OperSortControl.SORT_DESC;
        updateSortIcons();
    }
}

/*
 * Builds a row of filter menu items from a list of filter groups; each item opens a drop-down
 * popup for picking values. The picks are kept in mFilterMap, keyed by group code, and serialised
 * into a JSON request parameter. setFilterData must run first: it resets the maps, gives each
 * group its default selection through initData and creates one ChildFilterView per group. A click
 * opens a multi-select popup for a client-type group with more than one value outside trend mode,
 * and a single-select popup otherwise. Each selection callback updates the group bean, the item
 * label and mFilterMap, then notifies the listener.
 */
package com.zendarel.datamarket.module.filter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.zendarel.datamarket.R;
import com.zendarel.datamarket.bean.FilterBean;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.bean.FilterParamBean;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 综合排行 整体筛选条件
 * 一级菜单与一级菜单弹窗
 *
 */
public class HoriFilterView extends LinearLayout {

    private Context mContext;
    /**
     * Receiver of popup show and dismiss events and of selection changes; every call site checks
     * it for null first.
     */
    private OnFilterChangeListener listener;

    private List<FilterGroupBean> mFilterData;//一级菜单内容

    /**
     * Keyed by group code, so if two groups share a code only the view added last stays in the
     * map.
     */
    private Map<String, ChildFilterView> mChildFilterMap;//保存一级菜单对象
    private Map<String, String> mFilterMap;//保存最终筛选出来条件，最终用于接口请求参数

    /**
     * Holds only the most recently opened popup; each item click replaces it, and the selection
     * callbacks dismiss whatever it holds.
     */
    private PopupWindow mFilterPop;//一级菜单弹框
    private MultiSelectedFilterPopView mMultiPopView;
    private SingleSelectedFilterPopView mSinglePopView;

    private boolean isLockSelected = false;//客户端为多选的情况下，省份需锁定
    private boolean isDevideByProvence = false;//是否分省
    private boolean isTrendViewStatus = false;//判断是否为折线图趋势指标
    /**
     * Last KPI choice, set when the value "KPI" or "非KPI" is picked and passed along in every
     * OnFilterClicked call.
     */
    private boolean isKpi;

    public HoriFilterView(Context context) {
        super(context);
        init(context);
    }

    public HoriFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HoriFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.dm_white));
    }

    /**
     * The trend flag is stored before the null check, so a null list still changes it while
     * keeping the current items and maps. Otherwise every item is rebuilt and both maps start
     * empty, which discards all earlier picks.
     */
    public void setFilterData(List<FilterGroupBean> filterData, boolean isTrendViewStatus) {
        this.isTrendViewStatus = isTrendViewStatus;

        if (filterData == null) {
            return;
        }
        removeAllViews();
        mFilterData = filterData;

        mChildFilterMap = new HashMap<>();
        mFilterMap = new HashMap<>();//保存最终筛选出来条件
        // The weight sum equals the group count and each item has weight 1, so the items share the
        // width equally; with four groups each takes a quarter.
        setWeightSum(filterData.size());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        for (int i = 0; i < filterData.size(); i++) {
            ChildFilterView view = initChildFilterView(filterData.get(i));
            if (view != null) {
                mChildFilterMap.put(filterData.get(i).getCode(), view);
                addView(view, params);
            }
        }
    }

    /**
     * Only when isSelected is true, forces the label of the "isKpi" item and its map entry to
     * "KPI" or "非KPI" according to the isKpi argument; with isSelected false nothing changes. It
     * reads mChildFilterMap and mFilterData, so setFilterData must have run first.
     */
    public void setKpiSelectedStatus(boolean isSelected, boolean isKpi){
        if (isKpi && isSelected)
            mChildFilterMap.get("isKpi").updateChildFilterStatus("KPI", ChildFilterView.STATUS_SELECTED);
        else if (!isKpi && isSelected)
            mChildFilterMap.get("isKpi").updateChildFilterStatus("非KPI", ChildFilterView.STATUS_SELECTED);

        for (int i = 0; i < mFilterData.size(); i++) {
            FilterGroupBean bean = mFilterData.get(i);
            if (bean.getCode().equals("isKpi")){
                if (isSelected){
                    if (isKpi)
                        mFilterMap.put(bean.getCode(), "KPI");
                    else
                        mFilterMap.put(bean.getCode(), "非KPI");
                }
            }
        }
    }

    /**
     * Applies the default selection to one group and records it in mFilterMap; a group with a null
     * or empty value list gets no map entry. A client-type group outside trend mode has all its
     * values selected and their values joined, for example "a,b", and with more than one value the
     * province lock is set. Any other group has its first value marked selected and stored; the
     * other values' flags are left as they are.
     */
    private FilterGroupBean initData(FilterGroupBean filterGroupBean) {
        if (filterGroupBean == null){
            return null;
        }else if (filterGroupBean.getValues() == null || filterGroupBean.getValues().size() <= 0){
            return filterGroupBean;
        }else if (filterGroupBean.getCode().equals("clientType") && !isTrendViewStatus){
            for (int i = 0; i < filterGroupBean.getValues().size(); i++) {
                filterGroupBean.getValues().get(i).setSelected(true);
            }
            if (filterGroupBean.getValues().size() > 1)
                isLockSelected = true;
            mFilterMap.put(filterGroupBean.getCode(), getSelectedLabel(filterGroupBean, true));
        }else{
            filterGroupBean.getValues().get(0).setSelected(true);
            mFilterMap.put(filterGroupBean.getCode(), filterGroupBean.getValues().get(0).getValue());
        }

        return filterGroupBean;
    }

    /**
     * initData runs before the label is set, so defaults exist before the item is shown. The item
     * shows the group label, except a single-value client-type group outside trend mode, which
     * shows that value's label because it is already chosen.
     */
    private ChildFilterView initChildFilterView(final  FilterGroupBean filterGroupBean){
        initData(filterGroupBean);
        final ChildFilterView childFilterView = new ChildFilterView(mContext);
        childFilterView.updateChildFilterStatus(filterGroupBean.getLabel(), ChildFilterView.STATUS_UNSELECTED);
        if (filterGroupBean.getCode().equals("clientType")  && !isTrendViewStatus){
            if (filterGroupBean.getValues().size() == 1){//客户端只有一项时菜单直接显示所选项
                childFilterView.updateChildFilterStatus(filterGroupBean.getValues().get(0).getLabel(), ChildFilterView.STATUS_SELECTED);
            }
        }
        // Each click builds a new popup view from the group bean, so the popup reflects the bean's
        // current selected flags.
        childFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (listener != null)
                    listener.OnPopShow();
                // The empty name keeps the current label; only the style switches to the open
                // state.
                childFilterView.updateChildFilterStatus("", ChildFilterView.STATUS_SELECTING);
                if (checkIsMutiSelect(filterGroupBean)){
                    mMultiPopView = new MultiSelectedFilterPopView(mContext);
                    mMultiPopView.setData(filterGroupBean);
                    mMultiPopView.setOnMultiFilterSelecctedListener(new MultiSelectedFilterPopView.OnMultiFilterSelecctedListener() {
                        @Override
                        public void OnMultiFilterSeleccted(String selectedFilter, String selectedValue) {
                            // A comma in the displayed text counts as more than one pick.
                            if (selectedFilter.contains(",")){
                                //多选
                                filterGroupBean.setMulitSelected(true);
                            }else{
                                //单选
                                filterGroupBean.setMulitSelected(false);
                            }
                            filterGroupBean.setHasSelected(true);

                            // Dismissing runs the dismiss listener set in initPop, which restyles
                            // the item from hasSelected (set just above); the next line then
                            // writes the new label.
                            mFilterPop.dismiss();
                            childFilterView.updateChildFilterStatus(selectedFilter, ChildFilterView.STATUS_SELECTED);

                            // The lock is recomputed from the client-type beans' selected flags;
                            // with two or more selected, the province group is forced to its first
                            // value.
                            if (filterGroupBean.getCode().equals("clientType")){
                                isLockSelected = checkIsLockSelect();
                                if (isLockSelected){
                                    updateProvenceStatus();
                                }
                            }
                            // The map stores the popup's value string, which is separate from the
                            // text shown on the item.
                            mFilterMap.put(filterGroupBean.getCode(), selectedValue);

                            if (listener != null)
                                listener.OnFilterClicked(true, false, isKpi);
                        }
                    });

                    initPop(mMultiPopView, filterGroupBean.getCode(), filterGroupBean);
                }else{
                    mSinglePopView = new SingleSelectedFilterPopView(mContext);
                    // The province popup receives the lock flag only outside trend mode.
                    if (filterGroupBean.getCode().equals("province") && !isTrendViewStatus)
                        mSinglePopView.setIsLockSelected(isLockSelected);

                    // Before the KPI popup opens, only the value matching the current isKpi is
                    // marked selected; with isKpi false, only "非KPI" is selected.
                    if (filterGroupBean.getCode().equals("isKpi")){

                        for (int i = 0; i < filterGroupBean.getValues().size(); i++) {
                            if ((isKpi && filterGroupBean.getValues().get(i).getValue().equals("KPI")) || (!isKpi && filterGroupBean.getValues().get(i).getValue().equals("非KPI")))
                                filterGroupBean.getValues().get(i).setSelected(true);
                            else
                                filterGroupBean.getValues().get(i).setSelected(false);
                        }
                    }

                    mSinglePopView.setData(filterGroupBean);
                    mSinglePopView.setOnSingleFilterSelecctedListener(new SingleSelectedFilterPopView.OnSingleFilterSelecctedListener() {
                        @Override
                        public void OnSingleFilterSeleccted(String selectedFilter, String selectedValue, int selectedKpi) {

                            // Any other value leaves isKpi as it was.
                            if (selectedValue.equals("KPI")){
                                isKpi = true;
                            }else if (selectedValue.equals("非KPI")){
                                isKpi = false;
                            }

                            filterGroupBean.setHasSelected(true);
                            mFilterPop.dismiss();
                            childFilterView.updateChildFilterStatus(selectedFilter, ChildFilterView.STATUS_SELECTED);
                            mFilterMap.put(filterGroupBean.getCode(), selectedValue);
                            if (listener != null){
                                // The second argument tells the listener whether this change came
                                // from the KPI group.
                                if (filterGroupBean.getCode().equals("isKpi")){
                                    listener.OnFilterClicked(false, true, isKpi);
                                }else {
                                    listener.OnFilterClicked(false, false, isKpi);
                                }
                            }
                        }
                    });

                    initPop(mSinglePopView, filterGroupBean.getCode(), filterGroupBean);
                }
            }
        });

        return childFilterView;
    }

    /**
     * Shows view as a full-width drop-down anchored below this row, focusable and closed by an
     * outside touch. filterName must be a key in mChildFilterMap so the dismiss listener can find
     * the item.
     */
    private void initPop(View view, final String filterName, final FilterGroupBean filterGroupBean){
        mFilterPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFilterPop.setContentView(view);
        mFilterPop.setFocusable(true);
        mFilterPop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);//解决弹出被输入法遮挡
        mFilterPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mFilterPop.setBackgroundDrawable(new BitmapDrawable());
        mFilterPop.setOutsideTouchable(true);
        mFilterPop.showAsDropDown(HoriFilterView.this, 0,  0);
        mFilterPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null)
                    listener.OnPopDismiss();
                // On any dismissal the item returns to the selected style if its group has ever
                // been picked, and to the unselected style otherwise; the empty name keeps the
                // label.
                if (filterGroupBean.isHasSelected())
                    mChildFilterMap.get(filterName).updateChildFilterStatus("", ChildFilterView.STATUS_SELECTED);
                else
                    mChildFilterMap.get(filterName).updateChildFilterStatus("", ChildFilterView.STATUS_UNSELECTED);
            }
        });

    }

    //判断多选单选
    private boolean checkIsMutiSelect(FilterGroupBean filterGroupBean) {
        // Multi-select applies only to a client-type group outside trend mode that has at least
        // two values.
        if (filterGroupBean.getCode().equals("clientType") && !isTrendViewStatus && filterGroupBean.getValues().size() > 1){
            return true;
        }else{
            return false;
        }
    }

    //判断客户端是否双选，若双选则省份需锁定
    private boolean checkIsLockSelect(){
        // This local shadows the field. Only the first client-type group is counted before the
        // loop stops, and false is returned when there is no such group.
        boolean isLockSelected = false;
        for (int i = 0; i < mFilterData.size(); i++) {
            if (mFilterData.get(i).getCode().equals("clientType")){
                List<FilterBean> beans = mFilterData.get(i).getValues();
                int selectSize = 0;
                for (int j = 0; j < beans.size(); j++) {
                    if (beans.get(j).isSelected()){
                        selectSize ++;
                    }
                }
                if (selectSize >= 2)
                    isLockSelected = true;
                break;
            }
        }
        return isLockSelected;
    }

    //客户端双选，且省份需锁定在默认省份
    private void updateProvenceStatus(){
        // For every province group: marks the group as picked, selects only value 0, stores that
        // value in mFilterMap and shows its label. The group's value list must not be empty.
        for (int i = 0; i < mFilterData.size(); i++) {
            if (mFilterData.get(i).getCode().equals("province")){
                mFilterData.get(i).setHasSelected(true);
                for (int j = 0; j < mFilterData.get(i).getValues().size(); j++) {
                    if (j == 0){
                        mFilterData.get(i).getValues().get(j).setSelected(true);
                        mFilterMap.put(mFilterData.get(i).getCode(), mFilterData.get(i).getValues().get(j).getValue());
                    }else{
                        mFilterData.get(i).getValues().get(j).setSelected(false);
                    }
                }
                mChildFilterMap.get("province").updateChildFilterStatus(mFilterData.get(i).getValues().get(0).getLabel(), ChildFilterView.STATUS_SELECTED);
            }
        }
    }

    //判断是否选择分省
    public boolean isDivideByProvence() {
        // True only when the first value labelled "全国分省", found in a province group, is selected;
        // the search returns at that first match and gives false when there is no match or no
        // data.
        boolean isDivideByProvence = false;
        if (mFilterData != null){
            for (int i = 0; i < mFilterData.size(); i++) {
                if (mFilterData.get(i).getCode().equals("province")){
                    List<FilterBean> values = mFilterData.get(i).getValues();
                    for (int j = 0; j < values.size(); j++) {
                        if (values.get(j).getLabel().equals("全国分省")){
                            isDivideByProvence = values.get(j).isSelected();
                            return isDivideByProvence;
                        }
                    }
                }
            }
        }
        return isDivideByProvence;
    }

    /**
     * Wraps the JSON list under the single key "extFilter".
     */
    public Map<String, String> getFilterParam(){
        Map<String, String> mParam = new HashMap<>();
        String extFilter = getFilterParamStr();
        mParam.put("extFilter", extFilter);
        return mParam;
    }

    /**
     * Turns each map entry into a FilterParamBean and serialises the list with Gson. HashMap
     * iteration order is not fixed, so entry order can vary. A null or empty map gives "[]".
     */
    public String getFilterParamStr(){
        List<FilterParamBean> beans = new ArrayList<>();
        if (mFilterMap != null){
            Iterator iterator = mFilterMap.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                FilterParamBean bean = new FilterParamBean(entry.getKey(), entry.getValue());
                beans.add(bean);
            }
        }
        String extFilter = new Gson().toJson(beans);
        return extFilter;
    }

    //清空筛选条件
    public void cleanFilter(){
        // Clears only the map; the beans' flags, the item labels and the lock flag keep their
        // state.
        if (mFilterMap != null)
            mFilterMap.clear();
    }

    public void setOnFilterClickListener(OnFilterChangeListener listener){
        this.listener = listener;
    }

    /**
     * Returns the live map, not a copy, so changes made by callers show up in later
     * getFilterParamStr output.
     */
    public Map<String, String> getFilterMap() {
        return mFilterMap;
    }

    /**
     * Replaces the map that later selections and parameter building use; a later setFilterData
     * call replaces it again.
     */
    public void setFilterMap(Map<String, String> mFilterMap) {
        this.mFilterMap = mFilterMap;
    }

    /**
     * Joins the values (true) or labels (false) of the selected entries with commas, then strips
     * the trailing comma, and also strips a leading comma when the text starts with one. For
     * example, selected values "a" and "b" build "a,b," and return "a,b"; with nothing selected
     * the result is "".
     */
    private String getSelectedLabel(FilterGroupBean filterGroupBean, boolean isValueOrLabel){
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < filterGroupBean.getValues().size(); i++) {
            if (filterGroupBean.getValues().get(i).isSelected()){
                if (isValueOrLabel)
                    sb.append(filterGroupBean.getValues().get(i).getValue());
                else
                    sb.append(filterGroupBean.getValues().get(i).getLabel());
                sb.append(",");
            }
        }
        return sb.length() > 0 ? sb.toString().startsWith(",") ? sb.toString().substring(1, sb.length() - 1) : sb.toString().substring(0, sb.length() - 1) : "";
    }

    /**
     * OnPopShow fires when an item is clicked, OnPopDismiss when its popup closes, and
     * OnFilterClicked after a pick. OnFilterClicked reports whether the pick came from the
     * multi-select popup, whether it came from the KPI group, and the current KPI state.
     */
    public interface OnFilterChangeListener{
        public void OnPopShow();
        public void OnPopDismiss();
        public void OnFilterClicked(boolean isMutiMode, boolean isFromKpi, boolean isKpi);
    }

}

/*
 * A chart card that combines a date-range radio group, a single-choice filter popup and a combined
 * histogram and line chart. The chosen filter value is kept in mExtFilterMap under the filter
 * group's code and serialized to JSON by getFilterParamStr. mAllFilterMap pairs that JSON
 * ("extFilter") with the date code ("dateFlag") and is passed to the OnFilterChangeListener when a
 * filter group is set, when a popup choice is made, and on date changes once a group is set.
 * setFilterData must run before the filter row can open its popup. The popup dims the host window,
 * so the view needs an Activity context.
 */
package com.zendarel.datamarket.module.tab_main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendarel.datamarket.R;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.bean.FilterParamBean;
import com.zendarel.datamarket.chart.FullScreenChartActivity;
import com.zendarel.datamarket.chart.HistogramLineChartView;
import com.zendarel.datamarket.chart.chartbean.ChartBean;
import com.zendarel.datamarket.common.Constant;
import com.zendarel.datamarket.module.filter.SingleSelectedFilterPopView;
import com.zendarel.datamarket.util.DisplayUtil;
import com.zendarel.datamarket.util.LogUtil;
import com.zendarel.datamarket.view.TipDialog;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterCombineChartView extends RelativeLayout {
    private static final String TAG = "FilterCombineChartView";
    private Context mContext;
    private RadioGroup mDateFilterRg;
    private LinearLayout mFilterLayout;
    private boolean isDayStatus = true;
    private boolean isFold = true;
    private PopupWindow mFilterPop;
    private View mPopRootView;
    private SingleSelectedFilterPopView mPopView;
    private FilterGroupBean mFilterGroupBean;
    /**
     * The same map instance is handed to the listener on every change, and its two keys are
     * overwritten each time.
     */
    private Map<String, String> mAllFilterMap;
    /**
     * Holds one entry per filter group code, and a new choice replaces the value under the same
     * code.
     */
    private Map<String, String> mExtFilterMap;
    private OnFilterChangeListener listener;
    private TextView mFilterValueTv;
    private HistogramLineChartView mChartView;
    private String mListFilterValue;
    /**
     * Date code sent as "dateFlag": 1 to 3 for the day buttons and 4 to 6 for the month buttons.
     */
    private int mDateType = 1;
    private TextView mTitleTv;
    private ImageView mTipIv;
    private TipDialog mTipDialog;

    public FilterCombineChartView(Context context) {
        super(context);
        initView(context);
    }

    public FilterCombineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterCombineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        mAllFilterMap = new HashMap<>();
        mExtFilterMap = new HashMap<>();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dm_view_filter_combine_chart, this);
        mDateFilterRg = (RadioGroup) contentView.findViewById(R.id.dm_date_filter_rg);
        mFilterLayout = (LinearLayout) contentView.findViewById(R.id.dm_filter_layout);
        mChartView = (HistogramLineChartView) contentView.findViewById(R.id.dm_chart_view);
        mFilterValueTv = (TextView) contentView.findViewById(R.id.dm_filter_value_tv);
        mTitleTv = (TextView) contentView.findViewById(R.id.dm_chart_title_tv);
        mTipIv = (ImageView) contentView.findViewById(R.id.dm_tip_iv);
        mTipDialog = new TipDialog(mContext);
        // The popup opens only after setFilterData has supplied mPopView and mPopRootView, and the
        // host window is dimmed to half opacity while it is open.
        mFilterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (isFold) {
                    if (mPopView != null && mPopRootView != null) {
                        PopWindowSet(mPopView, mPopRootView);
                        setBackgroundAlpha(0.5f);
                    }
                } else {
                    mFilterPop.dismiss();
                }
            }
        });
    }

    /**
     * Only chartBean is null-checked. Its first series must exist, because that series' data-list
     * size becomes the show count for all three settings.
     */
    public void setData(final boolean dateTag, final ChartBean chartBean, final int chartType) {
        if (chartBean != null) {
            mTitleTv.setText(chartBean.getReportName());
            int size = chartBean.getSeries().get(0).getDataList().size();
            isDayStatus = dateTag;
            mChartView.setCombinedChartData(chartBean);
            mChartView.setDefaultShowNum(size, size, size);
            mChartView.setOnFullScreenBottomClickListener(new HistogramLineChartView.OnFullScreenBottomClickListener() {
                @Override
                public void OnFullScreenBottomClick() {
                    Intent intent = new Intent(getContext(), FullScreenChartActivity.class);
                    intent.putExtra("chartBean", chartBean);
                    intent.putExtra("chartTitle", getResources().getString(R.string.dm_title_add_new));
                    intent.putExtra("chartType", chartType);
                    // The filter JSON and mDateType are read when the full-screen button is
                    // tapped, not when setData runs, so later filter changes are carried along.
                    intent.putExtra("chartParam", getFilterParamStr());
                    intent.putExtra("dateType", mDateType);
                    intent.putExtra("trendStatus", true);
                    intent.putExtra("dateTag",dateTag);
                    getContext().startActivity(intent);
                }
            });
            mTipIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // The tip dialog shows the chart's description.
                    mTipDialog.show(chartBean.getDesc(), 0);
                }
            });
        }

    }


    /**
     * Rebuilds the buttons from DAY_FILTER or MONTH_FILTER and resets mDateType to the first
     * option of that mode (1 or 4). That array must not be empty, because the first child is read
     * below.
     */
    public void setRadioButton(final boolean isDayStatus) {
        mDateFilterRg.removeAllViews();
        if (isDayStatus) {
            mDateType = 1;
            mDateFilterRg.setWeightSum(Constant.DAY_FILTER.length);
            for (int i = 0; i < Constant.DAY_FILTER.length; i++) {
                RadioButton button = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.dm_radio_button_date_filter, null);
                button.setText(Constant.DAY_FILTER[i]);
                // IDs run from 1 to n, so the listener maps a checkedId back to its position as
                // checkedId - 1.
                button.setId(i + 1);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1.0f;
                mDateFilterRg.addView(button, i, params);

            }

        } else {
            mDateType = 4;
            mDateFilterRg.setWeightSum(Constant.MONTH_FILTER.length);

            for (int i = 0; i < Constant.MONTH_FILTER.length; i++) {
                RadioButton button = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.dm_radio_button_date_filter, null);
                button.setText(Constant.MONTH_FILTER[i]);
                button.setId(i + 1);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1.0f;
                mDateFilterRg.addView(button, i, params);

            }


        }
        mDateFilterRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                UEMAgent.onCheckedChanged(this,group, checkedId);
                // The month codes are the day codes plus 3. For example, the second month button
                // gives id 2 and mDateType 5. IDs above 3 leave mDateType unchanged.
                if (checkedId == 1 && isDayStatus) {
                    mDateType = 1;
                } else if (checkedId == 1 && !isDayStatus) {
                    mDateType = 4;
                } else if (checkedId == 2 && isDayStatus) {
                    mDateType = 2;
                } else if (checkedId == 2 && !isDayStatus) {
                    mDateType = 5;
                } else if (checkedId == 3 && isDayStatus) {
                    mDateType = 3;
                } else if (checkedId == 3 && !isDayStatus) {
                    mDateType = 6;
                }
                // Changes are reported only once a filter group and a listener exist, so a date
                // tap before setFilterData just updates mDateType.
                if (mFilterGroupBean != null && listener != null) {//刷新数据
                    mAllFilterMap.put("dateFlag", mDateType + "");
                    mAllFilterMap.put("extFilter", getFilterParamStr());
                    listener.OnFilterChanged(mAllFilterMap);
                }
                // The first button starts as the default through its selected state rather than a
                // checked state. Picking another button clears that mark, so the two states do not
                // both show.
                if (checkedId != 1 && mDateFilterRg.getChildAt(0).isSelected()) {
                    mDateFilterRg.getChildAt(0).setSelected(false);
                    ((RadioButton) mDateFilterRg.getChildAt(checkedId - 1)).setChecked(true);
                }


            }
        });
        // Marks the first button as selected without checking it, so no change callback fires and
        // mDateType keeps the value set above.
        mDateFilterRg.getChildAt(0).setSelected(true);
    }

    /**
     * The root view is stored even when regionFilter is null. A null group changes nothing else
     * and reports nothing.
     */
    public void setFilterData(FilterGroupBean regionFilter, View rootView) {
        mPopRootView = rootView;
        if (regionFilter != null) {
            mFilterGroupBean = regionFilter;
            // If the user has made no choice yet, the first value becomes the default. It is
            // marked selected, shown in the label and recorded under the group code, so the group
            // needs at least one value.
            if(!mFilterGroupBean.isHasSelected())
            {
                mFilterGroupBean.getValues().get(0).setSelected(true);
                mListFilterValue = mFilterGroupBean.getValues().get(0).getValue();
                mFilterValueTv.setText(mFilterGroupBean.getValues().get(0).getLabel());
                mExtFilterMap.put(mFilterGroupBean.getCode(), mFilterGroupBean.getValues().get(0).getValue());
            }
            mPopView = new SingleSelectedFilterPopView(mContext);
            mPopView.setData(mFilterGroupBean);
            mPopView.setOnSingleFilterSelecctedListener(new SingleSelectedFilterPopView.OnSingleFilterSelecctedListener() {
                @Override
                public void OnSingleFilterSeleccted(String label, String value, int position) {
                    // Replaces any earlier value for this group, then reports the full parameter
                    // set with the current date code.
                    mExtFilterMap.put(mFilterGroupBean.getCode(), value);
                    mFilterValueTv.setText(label);
                    mListFilterValue = value;
                    mAllFilterMap.put("dateFlag", mDateType + "");
                    mAllFilterMap.put("extFilter", getFilterParamStr());
                    if (listener != null) {
                        listener.OnFilterChanged(mAllFilterMap);
                    }
                    // Flagging the group means that passing the same bean to setFilterData again
                    // keeps the user's choice rather than resetting it to the first value.
                    mFilterGroupBean.setHasSelected(true);
                    // Dismissing also fires the popup's dismiss listener, which restores full
                    // window opacity.
                    mFilterPop.dismiss();
                }
            });
            // Reports the starting parameters at once, so the listener can load the chart for the
            // default filter.
            mAllFilterMap.put("dateFlag", mDateType + "");
            mAllFilterMap.put("extFilter", getFilterParamStr());
            if (listener != null) {
                listener.OnFilterChanged(mAllFilterMap);
            }
        }

    }

    /**
     * A new PopupWindow is built on each opening, with view as its content and v as the anchor.
     */
    public void PopWindowSet(View view, View v) {
        mFilterPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFilterPop.setContentView(view);
        mFilterPop.setFocusable(true);
        mFilterPop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This second call replaces the mode set on the line before.
        mFilterPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A background drawable together with outside touch lets a tap outside the popup close it.
        mFilterPop.setBackgroundDrawable(new BitmapDrawable());
        mFilterPop.setOutsideTouchable(true);
        LogUtil.e(TAG,"isAllScreenDevice="+DisplayUtil.isAllScreenDevice(mContext));
        // On these devices the popup is dropped from the anchor to sit above the bottom edge,
        // assuming three values per row at 50dp each. For example, 7 values give ceil(7/3) = 3
        // rows, a height of 150dp and y = screen height - 150dp - 15dp.
        if (DisplayUtil.isXiaoMi() && DisplayUtil.isAllScreenDevice(mContext)) {
            int rowCount = (int) Math.ceil(mFilterGroupBean.getValues().size() / 3.0);
            int popHeight = DisplayUtil.dip2px(mContext, 50f) * rowCount;
            int marginBottom = DisplayUtil.dip2px(mContext, 15f);
            int x = 0;
            int y = DisplayUtil.getScreenHeight(mContext) - popHeight - marginBottom;
            showAsDropDown(
                    mFilterPop, v, x,
                    y);
        }
        else {
            // Other devices show it pinned to the bottom centre of the anchor's window.
            mFilterPop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        // Restores full opacity however the popup is closed, whether by a choice, the filter row
        // or an outside tap.
        mFilterPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

    }

    /**
     * On API 24 and above, the popup height is first set to the space between the anchor's visible
     * bottom and the display bottom. For example, a display 2000 px high with the anchor bottom at
     * 1800 px gives a 200 px height.
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xOff, int yOff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        } else {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
    }

    // 设置手机屏幕透明度
    private void setBackgroundAlpha(float bgAlpha) {
        // mContext is cast to Activity. The alpha applies to the whole window, at 0.5 while the
        // popup is open and 1 after it closes.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the shared parameter map holding "dateFlag" and "extFilter".
     */
    public interface OnFilterChangeListener {
        void OnFilterChanged(Map<String, String> filterMap);
    }

    /**
     * Turns each code and value entry into a FilterParamBean and serializes the list with Gson. An
     * empty map gives "[]".
     */
    private String getFilterParamStr() {
        List<FilterParamBean> list = new ArrayList<>();
        if (mExtFilterMap != null) {
            for (Map.Entry<String, String> entry : mExtFilterMap.entrySet()) {
                FilterParamBean filterParam = new FilterParamBean(entry.getKey(), entry.getValue());
                list.add(filterParam);
            }
        }
        Gson gson = new Gson();
        String filterParam = gson.toJson(list);
        return filterParam;
    }

    /**
     * Delegates to the chart view. Filter state and radio buttons are left unchanged.
     */
    public void clearChartData()
    {
        mChartView.clear();
    }

}

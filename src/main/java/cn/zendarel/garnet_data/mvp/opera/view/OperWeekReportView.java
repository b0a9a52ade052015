/*
 * Drives the weekly report screen: a two-option header, a watermark image, and a RecyclerView
 * under a header row of three sortable column titles for last week, this week and change. The
 * Context given to the constructor is needed by initView to color the header border, and
 * setContext can replace it. The six sort methods each call setupSortState, which highlights one
 * column with an up or down arrow and a prominent color and resets the other two to the default
 * arrow and common color. Column clicks reach the presenter through setTitleClickListeners, and
 * the presenter then picks the sort method.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.opera.view.widgets.base.BorderLinearLayout;

import com.bumptech.glide.Glide;
import com.zendarel.frame.view.recyclerview.DividerItemDecoration;
import com.zendarel.impression.R;
import com.zendarel.impression.view.option.two_item_option.OptionCallback;
import com.zendarel.impression.view.option.two_item_option.TwoItemOptionHeader;

public class OperWeekReportView implements WeekReportView {

    private BorderLinearLayout borderLayout;
    private LinearLayout lastWeekTitleLayout;
    private LinearLayout thisWeekTitleLayout;
    private LinearLayout changeTitleLayout;
    private TextView lastWeekTitle;
    private TextView thisWeekTitle;
    private TextView changeTitle;
    private RecyclerView recyclerView;
    private View recyclerHeader;
    /**
     * Set by the constructor or setContext; initView reads it, so it must not be null when the
     * view is bound.
     */
    private Context mContext;
    private TwoItemOptionHeader optionHeader;
    private ImageView waterImage;

    /**
     * The context is kept for initView, which resolves the border color from it.
     */
    public OperWeekReportView(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_oper_week_report;
    }

    @Override
    public void initView(View v) {
        optionHeader = (TwoItemOptionHeader) v.findViewById(R.id.sol_oper_options);
        recyclerHeader = v.findViewById(R.id.sol_recyclerHeader);
        // The same view as recyclerHeader, cast so the border color can be set; the layout must
        // declare that id as a BorderLinearLayout or this cast throws ClassCastException.
        borderLayout = (BorderLinearLayout) recyclerHeader;
        borderLayout.setBorderColor(mContext.getResources().getColor(R.color.sol_divide_line));

        // These lookups search only the header's subtree, not the whole layout.
        lastWeekTitle = (TextView) recyclerHeader.findViewById(R.id.sol_opert_tv_item_last_week_title);
        thisWeekTitle = (TextView) recyclerHeader.findViewById(R.id.sol_opert_tv_item_this_week_title);
        changeTitle = (TextView) recyclerHeader.findViewById(R.id.sol_opert_tv_item_change_title);
        lastWeekTitleLayout = (LinearLayout) recyclerHeader.findViewById(R.id.sol_opert_ll_item_last_week_title);
        thisWeekTitleLayout = (LinearLayout) recyclerHeader.findViewById(R.id.sol_opert_ll_item_this_week_title);
        changeTitleLayout = (LinearLayout) recyclerHeader.findViewById(R.id.sol_opert_ll_item_change_title);

        waterImage = (ImageView) v.findViewById(R.id.sol_recl_waterIv); //背景水印图
        recyclerView = (RecyclerView) v.findViewById(R.id.sol_rcv);
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void setRightOptionText(String content) {
        optionHeader.setRightText(content);
    }

    @Override
    public void setOnOptionListener(OptionCallback callback) {
        optionHeader.setOnOptionListener(callback);
    }

    @Override
    public void addItemDecoration(DividerItemDecoration ddv) {
        recyclerView.addItemDecoration(ddv);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * The same listener goes on all three title layouts, so it must distinguish them by the
     * clicked view, for instance its id.
     */
    @Override
    public void setTitleClickListeners(View.OnClickListener listener) {
        lastWeekTitleLayout.setOnClickListener(listener);
        thisWeekTitleLayout.setOnClickListener(listener);
        changeTitleLayout.setOnClickListener(listener);
    }

    /**
     * Highlights the last-week column with a down arrow and prominent color; this week and change
     * get the default arrow and common color.
     */
    @Override
    public void setLastWeekSortDown() {
        setupSortState(R.mipmap.sol_sort_small_arraw_down, R.mipmap.sol_sort_small_arraw_down_default,
                R.mipmap.sol_sort_small_arraw_down_default, R.color.sol_text_prominent,
                R.color.sol_text_common, R.color.sol_text_common);
    }

    @Override
    public void setLastWeekSortUp() {
        setupSortState(R.mipmap.sol_sort_small_arraw_up, R.mipmap.sol_sort_small_arraw_down_default,
                R.mipmap.sol_sort_small_arraw_down_default, R.color.sol_text_prominent,
                R.color.sol_text_common, R.color.sol_text_common);
    }

    @Override
    public void setThisWeekSortDown() {
        setupSortState(R.mipmap.sol_sort_small_arraw_down_default, R.mipmap.sol_sort_small_arraw_down,
                R.mipmap.sol_sort_small_arraw_down_default, R.color.sol_text_common,
                R.color.sol_text_prominent, R.color.sol_text_common);
    }

    /**
     * Example: here the last-week and change titles get the default down arrow and
     * sol_text_common, while the this-week title gets the up arrow and sol_text_prominent.
     */
    @Override
    public void setThisWeekSortUp() {
        setupSortState(R.mipmap.sol_sort_small_arraw_down_default, R.mipmap.sol_sort_small_arraw_up,
                R.mipmap.sol_sort_small_arraw_down_default, R.color.sol_text_common,
                R.color.sol_text_prominent, R.color.sol_text_common);
    }

    @Override
    public void setChangeSortDown() {
        setupSortState(R.mipmap.sol_sort_small_arraw_down_default, R.mipmap.sol_sort_small_arraw_down_default,
                R.mipmap.sol_sort_small_arraw_down, R.color.sol_text_common, R.color.sol_text_common,
                R.color.sol_text_prominent);
    }

    @Override
    public void setChangeSortUp() {
        setupSortState(R.mipmap.sol_sort_small_arraw_down_default, R.mipmap.sol_sort_small_arraw_down_default,
                R.mipmap.sol_sort_small_arraw_up, R.color.sol_text_common, R.color.sol_text_common,
                R.color.sol_text_prominent);
    }

    /**
     * Sets all three titles at once, so only one column looks active after any call. The arrow
     * goes in the right drawable slot, and passing 0 for left, top and bottom clears those slots.
     * Colors are resolved through each title's own resources rather than mContext.
     */
    private void setupSortState(int lastWeekArrowRes, int thisWeekArrowRes, int changeArrowRes,
                                int lastWeekColorRes, int thisWeekColorRes, int changeColorRes) {
        lastWeekTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, lastWeekArrowRes, 0);
        thisWeekTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, thisWeekArrowRes, 0);
        changeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, changeArrowRes, 0);
        lastWeekTitle.setTextColor(lastWeekTitle.getResources().getColor(lastWeekColorRes));
        thisWeekTitle.setTextColor(thisWeekTitle.getResources().getColor(thisWeekColorRes));
        changeTitle.setTextColor(changeTitle.getResources().getColor(changeColorRes));
    }

    @Override
    public void loadImage(Context context, String url) {
        Glide.with(context)
                .load(url)
                .into(waterImage);
    }

    /**
     * Not a pure query: it calls hidePopup on the header and returns its result.
     */
    @Override
    public boolean isOptionHeaderReady() {
        return optionHeader.hidePopup();
    }

    @Override
    public void setLeftOptionText(String text) {
        optionHeader.setLeftText(text);
    }
}

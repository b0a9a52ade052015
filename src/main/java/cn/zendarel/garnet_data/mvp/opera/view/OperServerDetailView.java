/*
 * Binds a detail screen with two alternative lists, a combined chart, a chart data view and two
 * rows of count texts, and routes the WeekChartView calls to them. After getLayoutId() is
 * inflated, initView must run before anything else, because every other method reads the fields it
 * fills. The first list is wired by setAdapter, addItemDecoration and setLayoutManager, and the
 * second by setListAdapter, addHeaderDecoration and setListLayoutManager. setSecondListVisible
 * shows exactly one list with its header. The six tab methods each mark one of the three sort
 * titles with an up or down arrow and reset the other two to the default arrow. setResourceCounts
 * formats six counts and colors the change figures by their sign.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.opera.view.widgets.base.BorderLinearLayout;

import com.github.mikephil.charting_old.charts.CombinedChart;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.view.recyclerview.DividerItemDecoration;
import com.zendarel.impression.R;
import com.zendarel.impression.view.option.one_item_option.OneItemOptionHeader;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;
import com.zendarel.impression.view.widgets.ChartDataShowView;
import com.zendarel.solution.ApplicationService;

public class OperServerDetailView implements WeekChartView{

    private OneItemOptionHeader header;
    private CombinedChart chart;
    private RecyclerView recyclerView;
    /**
     * Second list, shown in place of recyclerView when setSecondListVisible(false) is called; it
     * has its own header, listHeader2.
     */
    private RecyclerView recyclerView2;
    private View listPanel;
    private View chartPanel;
    private View listHeader;
    private View listHeader2;
    private RelativeLayout recyclerList;
    private ImageView panelSwitcher;
    private TextView noDataView;
    private TextView leftServerName;
    /**
     * The phy and vir titles live in listHeader and the total title in listHeader2; only their
     * arrow icons change between tab states.
     */
    private TextView phyCountTitle;
    private TextView virCountTitle;
    private TextView totalCountTitle;
    private LinearLayout phyTitleLayout;
    private LinearLayout virTitleLayout;
    private LinearLayout totalTitleLayout;
    private ImageView waterMark;
    private Context mContext;

    private LinearLayout phyLayout;
    /**
     * Six count texts filled by setResourceCounts: allocation, recycle and change for each of the
     * phy and vir groups.
     */
    private TextView phyAllocation;
    private TextView phyRecycle;
    private TextView phyChange;
    private LinearLayout virLayout;
    private TextView virAllocation;
    private TextView virRecycle;
    private TextView virChange;
    /**
     * Returned by getChartDataShowView and shown or hidden by setChartVisible.
     */
    private ChartDataShowView chartDataView;

    /**
     * The context is used in initView to resolve the border color of both headers, so it must be
     * non-null before initView.
     */
    public OperServerDetailView(Context context){
        this.mContext = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_oper_server_server_detial;
    }

    @Override
    public void initView(View view) {

        header = (OneItemOptionHeader) view.findViewById(R.id.sol_server_header);
        panelSwitcher = (ImageView) view.findViewById(R.id.sol_panel_switcher);
        noDataView = (TextView) view.findViewById(R.id.sol_oper_server_no_data);
        chart = (CombinedChart) view.findViewById(R.id.sol_oper_server_bar_chart);
        waterMark = (ImageView) view.findViewById(R.id.sol_recl_waterIv);
        recyclerView = (RecyclerView) view.findViewById(R.id.sol_recyclerView);
        recyclerView2 = (RecyclerView) view.findViewById(R.id.sol_recyclerView2);
        listPanel = view.findViewById(R.id.sol_list_panel);
        chartPanel = view.findViewById(R.id.sol_chart_panel);

        // Both headers must be BorderLinearLayout instances, or the casts that follow throw.
        listHeader = view.findViewById(R.id.sol_recyclerHeader);
        listHeader2 = view.findViewById(R.id.sol_recyclerHeader2);
        ((BorderLinearLayout)listHeader).setBorderColor(mContext.getResources().getColor(R.color.sol_divide_line));
        ((BorderLinearLayout)listHeader2).setBorderColor(mContext.getResources().getColor(R.color.sol_divide_line));

        // The phy and vir title views and their clickable rows are searched only inside the first
        // header.
        phyCountTitle = (TextView) listHeader.findViewById(R.id.sol_opert_tv_item_server_phy_count_title);
        virCountTitle = (TextView) listHeader.findViewById(R.id.sol_opert_tv_item_server_vir_count_title);
        phyTitleLayout = (LinearLayout) listHeader.findViewById(R.id.sol_opert_ll_item_server_phy_count_title);
        virTitleLayout = (LinearLayout) listHeader.findViewById(R.id.sol_opert_ll_item_server_vir_count_title);

        // The name cell and the total title are searched inside the second header, so setSubtitle
        // writes to a view that shows only while the second list is visible.
        leftServerName = (TextView) listHeader2.findViewById(R.id.sol_oper_tv_left_server_name);
        totalCountTitle = (TextView) listHeader2.findViewById(R.id.sol_opert_tv_item_server_count_title);
        totalTitleLayout = (LinearLayout) listHeader2.findViewById(R.id.sol_opert_ll_item_server_count_title);


        recyclerList = (RelativeLayout) view.findViewById(R.id.sol_recycler_list);

        phyLayout = (LinearLayout) view.findViewById(R.id.sol_ll_phy);
        virLayout = (LinearLayout) view.findViewById(R.id.sol_ll_vir);
        phyAllocation = (TextView) view.findViewById(R.id.sol_tv_phy_allocation);
        phyRecycle= (TextView) view.findViewById(R.id.sol_tv_phy_recycle);
        phyChange= (TextView) view.findViewById(R.id.sol_tv_phy_change);
        virAllocation= (TextView) view.findViewById(R.id.sol_tv_vir_allocation);
        virRecycle= (TextView) view.findViewById(R.id.sol_tv_vir_recycle);
        virChange= (TextView) view.findViewById(R.id.sol_tv_vir_change);

        chartDataView =  (ChartDataShowView) view.findViewById(R.id.sol_chart_data_show_view);
    }

    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void addItemDecoration(DividerItemDecoration itemDecoration) {

        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * These three setters wire the second list; it needs its own layout manager, or it lays out no
     * rows.
     */
    @Override
    public void setListAdapter(RecyclerView.Adapter adapter) {
        recyclerView2.setAdapter(adapter);
    }

    @Override
    public void addHeaderDecoration(DividerItemDecoration itemDecoration) {
        recyclerView2.addItemDecoration(itemDecoration);
    }

    @Override
    public void setListLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView2.setLayoutManager(layoutManager);
    }

    /**
     * Each count is turned into text with String.valueOf and inserted into a format string,
     * through the application context, not mContext. Allocation and recycle texts are plain; each
     * change text is colored by its sign.
     */
    @Override
    public void setResourceCounts(int phyAllo, int phyRec, int phyChg, int virAllo, int virRec, int virChg) {
        phyAllocation.setText(ApplicationService.getService().getApplication().getString(R.string.sol_oper_allocation,String.valueOf(phyAllo)));
        phyRecycle.setText(ApplicationService.getService().getApplication().getString(R.string.sol_oper_recycle,String.valueOf(phyRec)));
        virAllocation.setText(ApplicationService.getService().getApplication().getString(R.string.sol_oper_allocation,String.valueOf(virAllo)));
        virRecycle.setText(ApplicationService.getService().getApplication().getString(R.string.sol_oper_recycle,String.valueOf(virRec)));

        String phyChangeTips =  ApplicationService.getService().getApplication().getString(R.string.sol_oper_change,String.valueOf(phyChg));
        SpannableString physs = new SpannableString(phyChangeTips);
        // The color span starts after the length of the prefix string, so the change format string
        // must begin with exactly that prefix. For example, a 5-char prefix and a formatted text
        // of 8 chars give a span over chars 5 to 7, the number part.
        int start = ApplicationService.getService().getApplication().getString(R.string.sol_oper_change_str).length();



        // A positive change such as 3 is colored red and a negative one such as -2 green; 0 gets
        // no span and keeps the view's own text color. EXCLUSIVE_INCLUSIVE lets text appended at
        // the end inherit the color.
        if(phyChg>0){
            physs.setSpan(new ForegroundColorSpan(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_oper_this_week_red)),start,phyChangeTips.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }else if(phyChg<0){
            physs.setSpan(new ForegroundColorSpan(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_oper_this_week_green)),start,phyChangeTips.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        phyChange.setText(physs);

        // Same steps for the vir change, with the same prefix length as the start offset.
        String virChangeTips =  ApplicationService.getService().getApplication().getString(R.string.sol_oper_change,String.valueOf(virChg));
        SpannableString virss = new SpannableString(virChangeTips);
        int virstart = ApplicationService.getService().getApplication().getString(R.string.sol_oper_change_str).length();

        if(virChg>0){
            virss.setSpan(new ForegroundColorSpan(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_oper_this_week_red)),virstart,virChangeTips.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }else if(virChg<0){
            virss.setSpan(new ForegroundColorSpan(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_oper_this_week_green)),virstart,virChangeTips.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }virChange.setText(virss);



    }

    @Override
    public void showLineChart() {

    }

    @Override
    public void showBarChart() {

    }

    /**
     * Total title gets the down arrow; phy and vir fall back to the default arrow. All three keep
     * the prominent color, so the arrow alone marks the active column.
     */
    @Override
    public void selectTabThree() {
        totalCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_down,0);
        totalCountTitle.setTextColor(phyCountTitle.getResources().getColor(R.color.sol_text_prominent));
        phyCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_down_default,0);
        phyCountTitle.setTextColor(phyCountTitle.getResources().getColor(R.color.sol_text_prominent));
        virCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_down_default,0);
        virCountTitle.setTextColor(virCountTitle.getResources().getColor(R.color.sol_text_prominent));
    }

    /**
     * Phy title gets the down arrow; total and vir get the default arrow.
     */
    @Override
    public void deselectTabTwo() {
        phyCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_down,0);
        phyCountTitle.setTextColor(phyCountTitle.getResources().getColor(R.color.sol_text_prominent));
        totalCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_down_default,0);
        totalCountTitle.setTextColor(phyCountTitle.getResources().getColor(R.color.sol_text_prominent));
        virCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_down_default,0);
        virCountTitle.setTextColor(virCountTitle.getResources().getColor(R.color.sol_text_prominent));
    }

    /**
     * Vir title gets the down arrow; total and phy get the default arrow.
     */
    @Override
    public void deselectTabOne() {
        virCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_down,0);
        virCountTitle.setTextColor(virCountTitle.getResources().getColor(R.color.sol_text_prominent));
        totalCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_down_default,0);
        totalCountTitle.setTextColor(phyCountTitle.getResources().getColor(R.color.sol_text_prominent));
        phyCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_down_default,0);
        phyCountTitle.setTextColor(virCountTitle.getResources().getColor(R.color.sol_text_prominent));
    }

    /**
     * Total title gets the up arrow, the opposite direction to selectTabThree; phy and vir get the
     * default arrow.
     */
    @Override
    public void selectTabTwo() {
        totalCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_up,0);
        totalCountTitle.setTextColor(phyCountTitle.getResources().getColor(R.color.sol_text_prominent));
        phyCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_down_default,0);
        phyCountTitle.setTextColor(phyCountTitle.getResources().getColor(R.color.sol_text_prominent));
        virCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_down_default,0);
        virCountTitle.setTextColor(virCountTitle.getResources().getColor(R.color.sol_text_prominent));
    }

    /**
     * Phy title gets the up arrow; total and vir get the default arrow.
     */
    @Override
    public void selectTabOne() {
        phyCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_up,0);
        phyCountTitle.setTextColor(phyCountTitle.getResources().getColor(R.color.sol_text_prominent));
        totalCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_down_default,0);
        totalCountTitle.setTextColor(phyCountTitle.getResources().getColor(R.color.sol_text_prominent));
        virCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_down_default,0);
        virCountTitle.setTextColor(virCountTitle.getResources().getColor(R.color.sol_text_prominent));
    }

    /**
     * Vir title gets the up arrow; total and phy get the default arrow.
     */
    @Override
    public void deselectTabThree() {
        virCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_up,0);
        virCountTitle.setTextColor(virCountTitle.getResources().getColor(R.color.sol_text_prominent));
        totalCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_down_default,0);
        totalCountTitle.setTextColor(phyCountTitle.getResources().getColor(R.color.sol_text_prominent));
        phyCountTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.sol_sort_small_arraw_down_default,0);
        phyCountTitle.setTextColor(virCountTitle.getResources().getColor(R.color.sol_text_prominent));
    }

    /**
     * The same listener is set on all three title rows, so it must tell them apart by the clicked
     * view's id.
     */
    @Override
    public void setListClickListener(View.OnClickListener clickListener) {
        phyTitleLayout.setOnClickListener(clickListener);
        virTitleLayout.setOnClickListener(clickListener);
        totalTitleLayout.setOnClickListener(clickListener);
    }

    @Override
    public void setTitle(String title) {
        header.setTitleTv(title);
    }

    @Override
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        chart.setOnChartValueSelectedListener(listener);

    }

    @Override
    public void setOnOptionItemListener(OptionItemListener listener) {
        header.setOnOptionItemListener(listener);
    }

    @Override
    public void setSubtitle(String subtitle) {
        leftServerName.setText(subtitle);
    }

    /**
     * true shows the first list and its header; false shows the second pair instead. In either
     * case the hidden pair is set to GONE, so exactly one list and one header take up space.
     */
    @Override
    public void setSecondListVisible(boolean isVisible) {
        if(!isVisible){
            recyclerView.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.VISIBLE);
            listHeader.setVisibility(View.GONE);
            listHeader2.setVisibility(View.VISIBLE);

        }else{
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
            listHeader.setVisibility(View.VISIBLE);
            listHeader2.setVisibility(View.GONE);
        }
    }

    @Override
    public ChartDataShowView getChartDataShowView() {
        return chartDataView;    }

    /**
     * GONE rather than INVISIBLE, so the chart data view frees its space when hidden.
     */
    @Override
    public void setChartVisible(boolean visible) {
        if(visible){
            chartDataView.setVisibility(View.VISIBLE);
        }else{
            chartDataView.setVisibility(View.GONE);
        }
    }



    @Override
    public CombinedChart getCombinedChart() {
        return chart;
    }

    /**
     * Returns whatever the header's dismissPopup reports, and calling it also runs that dismiss
     * call.
     */
    @Override
    public boolean isOptionHeaderReady() {
        return header.dismissPopup();
    }


    @Override
    public void setHeaderClickListener(View.OnClickListener clickListener) {
        panelSwitcher.setOnClickListener(clickListener);
    }

    /**
     * Shows the list panel, removes the chart panel, and sets the switcher to the show-chart
     * image.
     */
    @Override
    public void hideLineChart() {
        listPanel.setVisibility(View.VISIBLE);
        chartPanel.setVisibility(View.GONE);
        panelSwitcher.setImageResource(R.mipmap.sol_dmr_show_chart);


    }

    /**
     * Shows the chart panel, removes the list panel, and sets the switcher to the show-list image.
     */
    @Override
    public void hideBarChart() {
        listPanel.setVisibility(View.GONE);
        chartPanel.setVisibility(View.VISIBLE);
        panelSwitcher.setImageResource(R.mipmap.sol_dmr_show_list);

    }
}

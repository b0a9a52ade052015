/*
 * Binds the question-detail layout: a styled pie chart, a RecyclerView whose adapter, layout
 * manager and dividers come from the caller, and a list header holding a sortable question-count
 * title. The presenter passed to the constructor goes to the base class. initView caches the
 * widgets, and the remaining methods forward to them or switch the title's sort arrow.
 */
package cn.zendarel.garnet_data.mvp.bas.view.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.bas.presenter.experience_test.BasQuestionDetailPresenter;
import cn.zendarel.garnet_data.mvp.bas.view.contract.BasQuestionDetailContract;

import com.github.mikephil.charting_old.charts.PieChart;
import com.zendarel.frame.mvp.BasePresenter2;
import com.zendarel.frame.view.recyclerview.DividerItemDecoration;
import com.zendarel.impression.R;
import com.zendarel.impression.view.charts.style.ChartStyles;

public class BasQuestionDetailView extends BasePresenter2<BasQuestionDetailPresenter> implements BasQuestionDetailContract {

    private PieChart pieChart;
    private RecyclerView mRecyclerView;
    private TextView pieChartNoDataTv;
    private TextView bottomNoDataTv;

    private View recyclerHeader;
    private View questionCountLayout;
    private TextView questionCountTitle;

    public BasQuestionDetailView(BasQuestionDetailPresenter resource) {
        super(resource);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_bas_question_detail;
    }

    /**
     * Every other method uses fields assigned only here, so initView must have run on the inflated
     * layout first.
     */
    @Override
    public void initView(View rootView) {

        pieChart = (PieChart) rootView.findViewById(R.id.sol_bas_question_pie_chart);
        ChartStyles.setupPieChartLegend(pieChart);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.sol_bas_question_recyclerView);

        pieChartNoDataTv = (TextView) rootView.findViewById(R.id.sol_bas_question_pie_chart_no_data_tv);
        bottomNoDataTv = (TextView) rootView.findViewById(R.id.sol_bas_question_bottom_scrollPanel_no_data_tv);
        recyclerHeader = rootView.findViewById(R.id.sol_bas_question_recyclerheader);

        // These two children are searched inside recyclerHeader rather than the root, so their ids
        // only need to be unique within that header.
        questionCountLayout = recyclerHeader.findViewById(R.id.sol_bas_ll_item_question_count_title);
        questionCountTitle = (TextView) recyclerHeader.findViewById(R.id.sol_bas_tv_item_question_count_title);

    }

    @Override
    public PieChart getPieChart() {
        return pieChart;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void addDecoration(DividerItemDecoration itemDecoration) {
        // addItemDecoration adds rather than replaces, so each call stacks another divider on the
        // list.
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void showDescendingArrow() {
        // The zeros leave the left, top and bottom drawables empty, so only the down arrow shows,
        // at the right of the title.
        questionCountTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_sort_small_arraw_down, 0);
        questionCountTitle.setTextColor(questionCountTitle.getResources().getColor(R.color.sol_text_prominent));
    }

    @Override
    public void showAscendingArrow() {
        // Same colour as the descending state; only the arrow icon tells the two sort orders
        // apart.
        questionCountTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_sort_small_arraw_up, 0);
        questionCountTitle.setTextColor(questionCountTitle.getResources().getColor(R.color.sol_text_prominent));
    }

    @Override
    public void setQuestionCountClickListener(View.OnClickListener listener) {
        // The click target is the whole header layout, not just the title text.
        questionCountLayout.setOnClickListener(listener);
    }

}

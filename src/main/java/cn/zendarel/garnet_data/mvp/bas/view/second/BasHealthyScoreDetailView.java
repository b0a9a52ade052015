/*
 * Wraps a score-detail layout behind the ListPanelView contract. initView looks up the list, the
 * calendar label, the empty-state label and the chart detail view from the inflated layout, and
 * the other methods only toggle or forward to those widgets. initView must run before any other
 * method, because each field stays null until then.
 */
package cn.zendarel.garnet_data.mvp.bas.view.second;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.bas.view.contract.panel.ListPanelView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.widgets.ChartDataShowView;

public class BasHealthyScoreDetailView implements ListPanelView {

    private RecyclerView recyclerView;
    private TextView calendarText;
    private TextView noDataText;
    private ChartDataShowView dataShowView;
    /**
     * Always reports unchecked, since no checked state is kept here.
     */
    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * The listener goes to the calendar label only, not to the list rows.
     */
    @Override
    public void setOnClickListener(View.OnClickListener o) {
        calendarText.setOnClickListener(o);
    }

    /**
     * showContent and hideContent mirror each other, so after either call exactly one of the list
     * and the empty-state text is visible.
     */
    @Override
    public void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);
    }

    @Override
    public void hideContent() {
        recyclerView.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }

    /**
     * Writes text unchanged into the calendar label.
     */
    @Override
    public void setStatusText(String text) {
        String contentStr = calendarText.getText().toString();
        contentStr = contentStr.replace("/","");
        calendarText.setText(text);

    }

    @Override
    public void setAdapter(RecyclerView.Adapter a) {
        recyclerView.setAdapter(a);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }


    /**
     * Layout that initView searches; findViewById returns null for any of the four ids missing
     * from it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.sol_layout_bas_healthy_score_detail;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.sol_rcv);
        calendarText = view.findViewById(R.id.sol_tv_calendar);
        noDataText = view.findViewById(R.id.sol_bottom_scrollPanel_no_data_tv);
        dataShowView = (ChartDataShowView) view.findViewById(R.id.sol_chart_data_show_view);
    }
}

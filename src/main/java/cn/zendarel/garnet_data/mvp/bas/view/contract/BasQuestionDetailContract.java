/*
 * Declares what a presenter needs from the question-detail screen: the pie chart, control over the
 * list's adapter, layout manager and dividers, and the sort arrow and click handler on the
 * question-count header.
 */
package cn.zendarel.garnet_data.mvp.bas.view.contract;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting_old.charts.PieChart;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.view.recyclerview.DividerItemDecoration;

public interface BasQuestionDetailContract extends MvpView {

    PieChart getPieChart();

    void setAdapter(RecyclerView.Adapter adapter);

    void setLayoutManager(RecyclerView.LayoutManager layout);

    void addDecoration(DividerItemDecoration itemDecoration);

    void showDescendingArrow();

    void showAscendingArrow();

    void setQuestionCountClickListener(View.OnClickListener listener);

}

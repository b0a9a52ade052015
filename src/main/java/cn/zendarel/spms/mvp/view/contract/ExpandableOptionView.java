package cn.zendarel.spms.mvp.view.contract;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.EmptyErrorView;

import java.util.List;

/**
 * Contract for a grouped, expandable option list with header, footer and empty views.
 */
public interface ExpandableOptionView extends MvpView {
    void setExpandableAdapter(BaseExpandableListAdapter expandableAdapter);
    void setGroupNames(List<String> groups);
    void setExpandAll(boolean expandAll);
    EmptyErrorView getEmptyView();
    /**
     * Expands or collapses a single group, addressed by its group position.
     */
    void setGroupExpanded(int groupPosition, boolean expand);
    ExpandableListView getExpandableListView();
    void setOnChildClickListener(View.OnClickListener listener);

    void addFooterView(View footerView);

    String getGroupName(int groupPosition);

    void addHeaderView(View headerView);
}

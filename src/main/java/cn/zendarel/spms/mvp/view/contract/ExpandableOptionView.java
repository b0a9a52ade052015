/*
 * Contract for a screen built around an expandable list: the presenter supplies the adapter,
 * header and footer views and an empty/error placeholder, and drives a bottom bar of text buttons
 * through one click listener.
 */
package cn.zendarel.spms.mvp.view.contract;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.EmptyErrorView;

import java.util.List;

public interface ExpandableOptionView extends MvpView {
    void setExpandableAdapter(BaseExpandableListAdapter expandableAdapter);
    void setBottomButtonTexts(List<String> texts);
    void setBottomBarVisible(boolean visible);
    EmptyErrorView getEmptyView();
    /**
     * Enables or greys out one bottom button, addressed by its position: 0 left, 1 center, 2 right.
     */
    void setBottomButtonEnabled(int position, boolean enabled);
    ExpandableListView getExpandableListView();
    void setOnButtonClickListener(View.OnClickListener listener);

    void addFooterView(View footerView);

    /**
     * position follows the same numbering as setBottomButtonEnabled.
     */
    String getBottomButtonText(int position);

    void addHeaderView(View headerView);
}

/*
 * Contract for a table list with load-more paging, tips, an empty view and a filter option panel
 * that can be enabled.
 */
package cn.zendarel.spms.mvp.view.contract;

import cn.zendarel.spms.utils.OperationHostOptionControl;

import com.zendarel.impression.mvp.view.ContentView;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public interface OptionListView extends ContentView{
    void showTip(String tip);
    void setRefreshListener(OnLoadmoreListener listener);
    void showEmptyText(String tip);
    EmptyErrorView getEmptyView();

    void setAdapter(FixTableAdapter adapter);

    /**
     * The listener gives the option panel its OperationHostOptionControl and receives reset,
     * select and enable changes.
     */
    void setOnOptionRestListener(OperationHostOptionControl.OptionRestListener listener);

    void setOptionEnable(boolean optionEnable);
}

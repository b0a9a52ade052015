/*
 * View contract for a per-day user table that needs only the presenter's table adapter and
 * item-click listener.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.frame.mvp.MvpView;

public interface PerDayUserContract extends MvpView {
    void setTableItemClickListener(FixItemClickListener listener);

    void setTableAdapter(FixTableAdapter adapter);
}

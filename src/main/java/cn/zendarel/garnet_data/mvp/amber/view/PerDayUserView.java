/*
 * Binds one FixTableView from its layout in initView and forwards the presenter's adapter and
 * item-click listener to it. Both setters need initView to have run, since the table field is set
 * only there.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

import android.view.View;

import com.zendarel.impression.R;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;

public class PerDayUserView implements PerDayUserContract {
    private FixTableView tableView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_udpg_perdayuser_detail_activity;
    }

    @Override
    public void initView(View root) {
        tableView = (FixTableView) root.findViewById(R.id.sol_scrollPanel);
    }

    @Override
    public void setTableAdapter(FixTableAdapter adapter) {
        tableView.setAdapter(adapter);
    }

    @Override
    public void setTableItemClickListener(FixItemClickListener listener) {
        tableView.setOnItemClickListener(listener);
    }
}

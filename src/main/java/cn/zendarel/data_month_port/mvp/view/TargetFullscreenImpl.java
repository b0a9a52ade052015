/*
 * Binds a fullscreen table screen. initView finds a table view and a fullscreen icon, setTableData
 * gives the table an adapter, and setOnClickListener wires the icon. initView must run before
 * either setter.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.view.View;
import android.widget.ImageView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;

public class TargetFullscreenImpl implements TableView {
    private FixTableView fixTableView;

    private ImageView fullscreenIcon;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_report_target_fullscreen;
    }

    @Override
    public void initView(View view) {
        fullscreenIcon = (ImageView) view.findViewById(R.id.sol_img_report_target_fullscreen);
        fixTableView = (FixTableView) view.findViewById(R.id.sol_scrollPanel);
    }

    @Override
    public void setTableData(FixTableAdapter fixTableAdapter) {
        // Passes true as the reset argument of setAdapterAndReset on every call.
        fixTableView.setAdapterAndReset(fixTableAdapter, true);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        fullscreenIcon.setOnClickListener(onClickListener);
    }

}

/*
 * Rank-table screen view that reuses DetailDataView's contract but binds its own table and
 * OptionPop3 from a different layout. Right after lookup it adjusts two option settings by fixed
 * codes, then forwards the presenter's adapter, item-click and option-reset listeners to those
 * views.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

import android.view.View;

import cn.zendarel.garnet_data.view.amber.option.OptionPop3;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControlView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;

/**
 * Every method that touches the table or option bar is overridden because this initView does not
 * call super, which leaves DetailDataView's own table and option fields unset; loading-dialog
 * handling is inherited unchanged.
 */
public class AllRankView extends DetailDataView {
    private OptionPop3 rankOption;
    private FixTableView rankTable;

    @Override
    public int getLayoutId() {
        return R.layout.sol_udpg_all_rank_fragment;
    }

    @Override
    public void initView(View root) {
        rankTable = (FixTableView) root.findViewById(R.id.sol_scrollPanel);
        rankOption = (OptionPop3) root.findViewById(R.id.sol_spinner_udpg_rank);

        rankOption.setOptionVisible(3003, false);
        rankOption.setConfirmFlag(1300, false);
    }

    @Override
    public void setOnOptionRestListener(OptionControlView listener) {
        rankOption.setOnOptionRestListener(listener);
    }

    @Override
    public void setTableAdapter(FixTableAdapter adapter) {
        rankTable.setAdapter(adapter);
    }

    @Override
    public void setTableItemClickListener(FixItemClickListener listener) {
        rankTable.setOnItemClickListener(listener);
    }

    @Override
    public boolean isOptionShowing() {
        return rankOption != null && rankOption.isShowing();
    }
}

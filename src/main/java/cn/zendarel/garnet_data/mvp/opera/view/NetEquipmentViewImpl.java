/*
 * Binds the network equipment layout; apart from the layout resource it mirrors
 * EquipmentManagerViewImpl, finding the list and title by the same ids.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zendarel.impression.R;

public class NetEquipmentViewImpl implements NetEquipmentView {
    private RecyclerView equipmentRecycler;
    private TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_oper_net_equipment;
    }

    /**
     * Must run before the setters, whose fields stay null until these lookups.
     */
    @Override
    public void initView(View v) {
        equipmentRecycler = (RecyclerView) v.findViewById(R.id.sol_eqm_rcv);
        titleView = (TextView)v.findViewById(R.id.sol_equipment_title_tv);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        equipmentRecycler.setAdapter(adapter);
    }

    /**
     * Without a layout manager the RecyclerView shows no items, so call this alongside setAdapter.
     */
    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        equipmentRecycler.setLayoutManager(layout);
    }
}

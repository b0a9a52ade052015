/*
 * Binds the equipment manager layout: initView finds the list and title views, and the three
 * setters forward to them.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zendarel.impression.R;

public class EquipmentManagerViewImpl implements EquipmentManagerView {
    private RecyclerView equipmentRecycler;
    private TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_oper_equipment_manager;
    }

    /**
     * Must run before the setters, which dereference these fields; the ids match those in
     * NetEquipmentViewImpl, and only the layout resource differs.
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
     * A RecyclerView lays out no items until it has a layout manager, so the presenter needs to
     * call this as well as setAdapter.
     */
    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        equipmentRecycler.setLayoutManager(layout);
    }
}

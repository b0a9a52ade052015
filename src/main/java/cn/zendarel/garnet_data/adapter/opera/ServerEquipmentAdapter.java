/*
 * RecyclerView adapter that shows one card per machine room: its name, a total, and two bar rows
 * for physical and virtual servers. Each bar row is split into a used segment and a free segment.
 * A segment's length is a LinearLayout weight on a 0 to 10 scale computed by setBarWidth, and
 * pickCount decides which figure the free segment shows. A null bean or a zero total shows the
 * no-data container. Taps on the card go to EquipmentClickListener, attached at bind time only
 * when one is set.
 */
package cn.zendarel.garnet_data.adapter.opera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.opera.ServerEquipmentBean;
import cn.zendarel.garnet_data.bean.opera.ServerStatus;

import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class ServerEquipmentAdapter extends RecyclerView.Adapter<ServerEquipmentAdapter.EquipmentViewHolder> {
    /**
     * getItemCount dereferences this directly, so it must be non-null.
     */
    private List<ServerEquipmentBean> mData;
    private Context mContext;
    public EquipmentClickListener clickListener;

    public ServerEquipmentAdapter(Context context, List<ServerEquipmentBean> data) {
        mData = data;
        mContext = context;
    }

    public void setOnItemClickListener(EquipmentClickListener listener) {
        clickListener = listener;
    }

    @Override
    public EquipmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sol_adapter_item_equipment_detail_data, parent, false);
        return new EquipmentViewHolder(rootView);
    }
    @Override
    public void onBindViewHolder(EquipmentViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);

        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class EquipmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View clickableLayout;
        public TextView motorRoomText;
        public TextView countText;
        public TextView physicalCountText;
        public TextView physicalUsedText;
        public TextView physicalFreeText;
        public TextView virtualCountText;
        public TextView virtualUsedText;
        public TextView virtualFreeText;
        public View noDataContainer;
        public View hasDataContainer;

        public EquipmentViewHolder(View itemView) {
            super(itemView);
            clickableLayout = itemView.findViewById(R.id.sol_oper_em_clickable_layout);
            motorRoomText = (TextView) itemView.findViewById(R.id.sol_item_left_tv_clickable);
            countText = (TextView) itemView.findViewById(R.id.sol_oper_em_count);

            physicalCountText = (TextView) itemView.findViewById(R.id.sol_physical_count_tv);
            physicalUsedText = (TextView) itemView.findViewById(R.id.sol_physical_count_used_tv);
            physicalFreeText = (TextView) itemView.findViewById(R.id.sol_physical_count_free_tv);

            virtualCountText = (TextView) itemView.findViewById(R.id.sol_virtual_count_tv);
            virtualUsedText = (TextView) itemView.findViewById(R.id.sol_virtual_count_used_tv);
            virtualFreeText = (TextView) itemView.findViewById(R.id.sol_virtual_count_free_tv);

            noDataContainer = itemView.findViewById(R.id.sol_oper_no_data_container);
            hasDataContainer = itemView.findViewById(R.id.sol_has_data_container);
            // Hidden at creation; bindItem then switches between this and hasDataContainer on
            // every bind.
            noDataContainer.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
            if (clickListener != null) {
                clickListener.onItemClick(v, getPosition());
            }
        }
    }

    public void bindItem(EquipmentViewHolder holder, final int position) {
        final ServerEquipmentBean bean = mData.get(position);

        if (bean != null) {
            // Reset to the has-data state first, so a holder that showed no-data for an earlier
            // item does not keep it.
            holder.noDataContainer.setVisibility(View.GONE);
            holder.hasDataContainer.setVisibility(View.VISIBLE);

            holder.motorRoomText.setText(bean.getMotorRoom());
            holder.countText.setText(bean.getCount() + "");

            // Both statuses are dereferenced below without null checks, so a non-null bean must
            // carry both.
            ServerStatus physicalCount = bean.getPhysicalNum();
            ServerStatus virtualCount = bean.getVirtualNum();

            // A zero total switches to the no-data view, but the code below still fills the hidden
            // bar views.
            if (bean.getCount() == 0) {
                holder.noDataContainer.setVisibility(View.VISIBLE);
                holder.hasDataContainer.setVisibility(View.GONE);
            }

            // A zero count hides the whole bar row; a non-zero count makes all three views visible
            // again.
            if (physicalCount.count == 0) {
                holder.physicalCountText.setVisibility(View.GONE);
                holder.physicalUsedText.setVisibility(View.GONE);
                holder.physicalFreeText.setVisibility(View.GONE);
            } else {
                holder.physicalCountText.setVisibility(View.VISIBLE);
                holder.physicalUsedText.setVisibility(View.VISIBLE);
                holder.physicalFreeText.setVisibility(View.VISIBLE);
            }

            if (virtualCount.count == 0) {
                holder.virtualCountText.setVisibility(View.GONE);
                holder.virtualUsedText.setVisibility(View.GONE);
                holder.virtualFreeText.setVisibility(View.GONE);
            } else {
                holder.virtualCountText.setVisibility(View.VISIBLE);
                holder.virtualUsedText.setVisibility(View.VISIBLE);
                holder.virtualFreeText.setVisibility(View.VISIBLE);
            }

            // The counts are inserted into format string resources.
            holder.physicalCountText.setText(mContext.getResources()
                    .getString(R.string.sol_oper_machine_count, physicalCount.count));
            holder.virtualCountText.setText(mContext.getResources()
                    .getString(R.string.sol_oper_virtual_count, virtualCount.count));

            // These setBarWidth calls must follow the visibility blocks above: a zero segment is
            // hidden here, and running them earlier would let the VISIBLE calls undo that.
            setBarWidth(physicalCount.used, physicalCount.count, holder.physicalUsedText);

            // For example, used 0, free 0 and count 8 give a full-length free segment of 8, while
            // used 3, free 5 and count 8 give 5.
            setBarWidth(pickCount(physicalCount.used, physicalCount.free, physicalCount.count), physicalCount.count,
                    holder.physicalFreeText);

            setBarWidth(virtualCount.used, virtualCount.count, holder.virtualUsedText);

            setBarWidth(pickCount(virtualCount.used, virtualCount.free, virtualCount.count), virtualCount.count,
                    holder.virtualFreeText);
        }else{
            holder.noDataContainer.setVisibility(View.VISIBLE);
            holder.hasDataContainer.setVisibility(View.GONE);
        }

        if (clickListener != null) {
            // Unlike the no-data check above, this handler forwards every tap whatever the bean's
            // state.
            holder.clickableLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    clickListener.onItemClick(v, position);
                }
            });
        }
    }

    /**
     * 选择空闲柱状图的数值：总数不为0而使用数与空闲数都为0时，取总数减使用数，否则取空闲数
     */
    private int pickCount(int used, int free, int totalCount) {
        // Inside this branch used is 0, so the result equals totalCount.
        if (totalCount != 0 && used == 0 && free == 0) {
            return totalCount - used;
        }

        return free;
    }

    /**
     * 重置使用数与空闲值柱状图的长度与覆盖文字
     */
    private void setBarWidth(int value, float total, TextView view) {
        // A zero value only hides the view; it never sets it visible again, so the caller must
        // restore visibility first.
        if (value == 0) {
            view.setVisibility(View.GONE);
        } else {
            // total is a float, so the division is not truncated; for example, value 3 of total 8
            // gives 3/8*10 = 3.75, and value 1 of total 100 gives 0.1, raised to 1 below.
            float weight = value / total * 10;

            if (weight < 1) {
                weight = 1;
            }

            // Width 0 with a weight lets the weight alone decide the segment's share of the row,
            // and it replaces any params from an earlier bind.
            view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));

            view.setText(value + "");
        }
    }

    public interface EquipmentClickListener {

        void onItemClick(View view, int position);
    }
}

/*
 * RecyclerView adapter that shows one tile per machine room with its name and a count from
 * ServerEquipmentBean. Enabled beans get the blue background, white name and prominent count, and
 * disabled beans get the grey background with both texts in the muted color. bindItem attaches a
 * click handler to the tile only when a listener is already set at bind time, and that handler
 * forwards taps only for enabled beans.
 */
package cn.zendarel.garnet_data.adapter.opera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.opera.ServerEquipmentBean;

import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class NetEquipmentAdapter extends RecyclerView.Adapter<NetEquipmentAdapter.NetEquipmentViewHolder> {
    /**
     * getItemCount calls size() on this without a null check, so the list passed to the
     * constructor must be non-null.
     */
    private List<ServerEquipmentBean> mData;
    private Context mContext;
    public NetEquipmentClickListener clickListener;

    public NetEquipmentAdapter(Context context, List<ServerEquipmentBean> data) {
        mData = data;
        mContext = context;
    }

    /**
     * Takes effect only for items bound afterwards, because bindItem checks the listener when each
     * row is bound.
     */
    public void setOnItemClickListener(NetEquipmentClickListener listener) {
        clickListener = listener;
    }

    @Override
    public NetEquipmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sol_adapter_item_net_equipment_data, parent, false);
        return new NetEquipmentViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(NetEquipmentViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);

        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class NetEquipmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View clickableLayout;
        private TextView motorRoomText;
        private TextView numText;

        public NetEquipmentViewHolder(View itemView) {
            super(itemView);

            clickableLayout = itemView.findViewById(R.id.sol_oper_em_clickable_layout);
            motorRoomText = (TextView) itemView.findViewById(R.id.sol_item_left_tv_clickable);
            numText = (TextView) itemView.findViewById(R.id.sol_oper_em_count);
        }

        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
            if (clickListener != null) {
                clickListener.onItemClick(v, getPosition());
            }
        }
    }

    public void bindItem(NetEquipmentViewHolder holder, final int position) {
        // A null entry skips all styling and leaves the holder's views as a previous bind left
        // them.
        final ServerEquipmentBean bean = mData.get(position);

        if (bean != null) {

            // These are resource ids; the color ones are resolved through getColor when applied.
            int enableBg = R.drawable.sol_oper_round_item_blue_bg;
            int disableBg = R.drawable.sol_oper_round_item_grey_bg;

            int colorWhite = R.color.sol_white;
            int ero = R.color.sol_text_prominent;
            int textColor = R.color.sol_text_font_99;

            // Both branches set the same texts and differ only in background and text colors.
            if (bean.getEnable()) {
                holder.clickableLayout.setBackgroundResource(enableBg);

                holder.motorRoomText.setTextColor(mContext.getResources().getColor(colorWhite));
                holder.motorRoomText.setText(bean.getMotorRoom());

                holder.numText.setTextColor(mContext.getResources().getColor(ero));
                holder.numText.setText(String.valueOf(bean.getNum()));
            } else {
                holder.clickableLayout.setBackgroundResource(disableBg);

                holder.motorRoomText.setTextColor(mContext.getResources().getColor(textColor));
                holder.motorRoomText.setText(bean.getMotorRoom());

                holder.numText.setTextColor(mContext.getResources().getColor(textColor));
                holder.numText.setText(String.valueOf(bean.getNum()));
            }
        }

        // The handler captures this bean and the bind-time position; disabled beans still receive
        // the handler, but their taps are dropped by the getEnable check.
        if (clickListener != null) {
            holder.clickableLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    if (bean != null && bean.getEnable()) {
                        clickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public interface NetEquipmentClickListener {

        void onItemClick(View view, int position);
    }
}

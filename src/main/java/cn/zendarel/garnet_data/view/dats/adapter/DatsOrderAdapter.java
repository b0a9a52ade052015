/*
 * ListView adapter that shows one row per order with its name and time. The row whose orderId
 * equals the selected id is drawn in a highlight color. Rows are recycled through a view holder
 * kept in the view's tag. The adapter keeps a reference to the order list it is given, and a null
 * list is replaced with an empty one.
 */
package cn.zendarel.garnet_data.view.dats.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.bean.DatsOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单列表的适配器
 */
public class DatsOrderAdapter extends BaseAdapter {
    private Context mContext;
    private List<DatsOrderBean> orderList;
    /**
     * Compared with each row's orderId in getView. A null value matches no row.
     */
    private String selectedOrderId;// 选中的工单id
    private OrderSelectListener listener;

    public interface OrderSelectListener {
        void onOrderSelected(String orderId, String orderName, String orderTime);
    }

    public DatsOrderAdapter(Context context, List<DatsOrderBean> orderList, String orderId, OrderSelectListener orderSelectListener) {
        mContext = context;
        this.orderList = orderList;
        listener = orderSelectListener;
        selectedOrderId = orderId;
        // A null list is replaced with an empty one so getCount returns 0 instead of throwing. A
        // list that is not null is kept by reference.
        if (this.orderList == null) {
            this.orderList = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int i) {
        return getOrder(i);
    }

    public DatsOrderBean getOrder(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the row's position.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        OrderViewHolder holder;
        // A new row is inflated only when no recycled view is passed in. Otherwise the holder is
        // taken back from the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.sol_item_dats_order_number, null);
            holder = new OrderViewHolder();
            holder.orderNoView = (TextView) view.findViewById(R.id.sol_item_order_no);
            holder.orderTimeView = (TextView) view.findViewById(R.id.sol_item_order_time);
            view.setTag(holder);
        } else {
            holder = (OrderViewHolder) view.getTag();
        }
        DatsOrderBean bean = getOrder(position);
        // Stores the row position on the name view under that view's own id as the key.
        holder.orderNoView.setTag(R.id.sol_item_order_no, position);
        String orderName = bean.orderName;
        final String orderTime = bean.orderTime;
        holder.orderNoView.setText(orderName);
        holder.orderTimeView.setText(orderTime);
        // Both branches set both text colors so a recycled row does not keep the highlight from an
        // earlier order.
        if (bean.orderId.equals(selectedOrderId)) {
            holder.orderNoView.setTextColor(mContext.getResources().getColor(R.color.sol_chart_rate_blue));
            holder.orderTimeView.setTextColor(mContext.getResources().getColor(R.color.sol_chart_rate_blue));
        } else {
            holder.orderNoView.setTextColor(mContext.getResources().getColor(R.color.sol_text_prominent));
            holder.orderTimeView.setTextColor(mContext.getResources().getColor(R.color.sol_text_font_99));
        }
        return view;
    }

    class OrderViewHolder {
        TextView orderNoView;
        TextView orderTimeView;
    }
}

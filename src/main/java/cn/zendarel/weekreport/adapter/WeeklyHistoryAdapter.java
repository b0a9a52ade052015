/*
 * Lists past weekly reports, one card per entry, each built and filled by WeeklyHistoryHolder.
 * Holder creation and binding go through createHolder and bindDetail, so a subclass can change
 * either one. The holder receives the adapter's context for its nested lists.
 */
package cn.zendarel.weekreport.adapter;

import android.view.ViewGroup;

import cn.zendarel.weekreport.bean.WeeklyItemDetail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendarel.impression.R;

import java.util.List;

public class WeeklyHistoryAdapter extends BaseQuickAdapter<WeeklyItemDetail, WeeklyHistoryHolder> {

    public WeeklyHistoryAdapter(List<WeeklyItemDetail> data) {
        super(data);
    }

    @Override
    protected void convert(WeeklyHistoryHolder helper, WeeklyItemDetail item) {
        bindDetail(helper, item);
    }

    @Override
    protected WeeklyHistoryHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    protected WeeklyHistoryHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates the card layout against the parent and passes the adapter's context on to the
        // holder.
        return new WeeklyHistoryHolder(mContext, getItemView(R.layout.sol_item_weekly_history, parent));
    }
    protected void bindDetail(WeeklyHistoryHolder helper, WeeklyItemDetail item) {
        helper.bind(item);
    }
}

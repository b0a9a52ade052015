/*
 * Lists the receivers of a weekly report as single-line, centered, white-text rows 30dp tall, each
 * showing one receiver's name. Rows are built in code rather than inflated. Long presses on a name
 * are reported through BaseQuickAdapter's item-child long-click mechanism.
 */
package cn.zendarel.weekreport.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zendarel.weekreport.bean.WeeklyItemDetail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;

import java.util.List;

/**
 * Weekly entry SendTo adapter
 */
public class WeeklySendToAdapter extends BaseQuickAdapter<WeeklyItemDetail.ReceiveUserInfo, BaseViewHolder> {


    public WeeklySendToAdapter(List data) {
        super(data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The TextView gets the sol_tv_item_weekly_staff_sendto id so bindReceiver can register it
        // for long presses, and it is the FrameLayout's only child.
        TextView textView = new TextView(mContext);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 30));
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundResource(R.drawable.sol_bg_weekly_sendto);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.sol_text_white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        textView.setGravity(Gravity.CENTER);
        textView.setId(R.id.sol_tv_item_weekly_staff_sendto);
        textView.setLines(1);
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.addView(textView);
        return createBaseViewHolder(frameLayout);
    }

    @Override
    protected void convert(BaseViewHolder holder, WeeklyItemDetail.ReceiveUserInfo item) {
        bindReceiver(holder, item);
    }

    protected void bindReceiver(BaseViewHolder holder, WeeklyItemDetail.ReceiveUserInfo info) {
        ((TextView) ((FrameLayout) holder.itemView).getChildAt(0)).setText(info.getReceive_user_name());
        // Long presses on the name go to the adapter's item-child long-click listener, with the
        // TextView as the view.
        holder.addOnLongClickListener(R.id.sol_tv_item_weekly_staff_sendto);
    }

}

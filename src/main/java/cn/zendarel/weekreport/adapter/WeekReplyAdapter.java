/*
 * Lists replies as single lines of grey 13dp text, each showing the sender's name, a reply label
 * and the reply text. Rows are plain TextViews built in code rather than inflated from a layout,
 * which is why the constructor passes no layout id.
 */
package cn.zendarel.weekreport.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.weekreport.bean.WeekReportReply;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;

import java.util.List;
import java.util.Locale;

public class WeekReplyAdapter extends BaseQuickAdapter<WeekReportReply, BaseViewHolder> {

    public WeekReplyAdapter(List<WeekReportReply> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekReportReply item) {
        bindReply(helper, item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(mContext);
        text.setTextColor(ContextCompat.getColor(mContext, R.color.sol_text_font_99));
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // 20dp of padding on both sides, converted to pixels for the current screen.
        text.setPadding(DisplayUtil.dip2px(mContext,20),0,DisplayUtil.dip2px(mContext,20),0);
        text.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        BaseViewHolder holder = createBaseViewHolder(text);
        // Each holder is marked not recyclable, so it is not reused for other positions.
        holder.setIsRecyclable(false);
        return holder;
    }

    /**
     * The fixed locale keeps the output independent of the device setting. A null name or reply is
     * printed by %s as "null".
     */
    protected void bindReply(BaseViewHolder holder, WeekReportReply body) {
        ((TextView) holder.itemView).setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s回复:%s", body.getFromName(), body.getReply()));
    }
}

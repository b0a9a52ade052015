/*
 * RecyclerView adapter that shows a list of title and value detail pairs, one row per
 * `OperationCommonDetailBean`. Each bind first colours the text according to `highlightTitle`. It
 * then adds decoration based on the bean's `orderType` and on the title and value text already
 * written into the views: a resource-usage link for type 1, a status icon and colour for type 7,
 * and an alarm-level icon for type 9. After that, placeholder rows get transparent text and the
 * last row gets a divider. The host application and the listener are stored separately and are
 * read only when the usage link is clicked.
 */
package cn.zendarel.spms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.spms.bean.HostApplicationAdapterBean;
import cn.zendarel.spms.bean.OperationCommonDetailBean;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class OperationDetailAdapter2 extends RecyclerView.Adapter {

    private Context mContext;
    private List<OperationCommonDetailBean> mDataList;
    /**
     * When true, both title and value use the gray title colour. When false, the title uses a
     * lighter gray and the value the prominent colour.
     */
    private boolean highlightTitle;
    private HostApplicationAdapterBean hostApplication;
    public OnResourceUsageClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        bindDetailViewHolder((DetailViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDetailViewHolder(parent, viewType);

    }

    public void setHostApplication(HostApplicationAdapterBean hostApplication) {
        this.hostApplication = hostApplication;
    }

    /**
     * `mContext` must be set before any holder is created, because inflation and every colour
     * lookup use it.
     */
    public OperationDetailAdapter2(Context context, List<OperationCommonDetailBean> list) {
        this.mContext = context;
        updateData(list);
    }

    public void setHighlightTitle(boolean highlightTitle) {
        this.highlightTitle = highlightTitle;
    }

    /**
     * Only swaps the list reference and does not notify the RecyclerView, so the caller has to
     * request the refresh.
     */
    public void updateData(List<OperationCommonDetailBean> list) {
        this.mDataList = list;
    }

    public void setListener(OnResourceUsageClickListener listener) {
        this.listener = listener;
    }

    public DetailViewHolder createDetailViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sol_item_operation_detail_common, parent, false);
        return new DetailViewHolder(view);
    }

    public void bindDetailViewHolder(DetailViewHolder holder, int position) {
        // Recycling is turned off, so each row is bound into a freshly created view. The icon,
        // colours and click listener that are set only in some branches below therefore cannot
        // carry over from another row.
        holder.setIsRecyclable(false);

        // The usage link is hidden by default; only the business-system row of order type 1 shows
        // it again.
        holder.usageView.setVisibility(View.GONE);
        OperationCommonDetailBean data = mDataList.get(position);
        holder.titleView.setText(AndroidUtils.getString(data.title));
        //信息中的换行符替换为回车符显示
        String info = AndroidUtils.getString(data.info).contains("\n") ? AndroidUtils.getString(data.info).replace("\n","\r") : AndroidUtils.getString(data.info);
        holder.valueView.setText(info);

        if (highlightTitle) {
            holder.titleView.setTextColor(mContext.getResources().getColor(R.color.sol_text_gray_title));
            holder.valueView.setTextColor(mContext.getResources().getColor(R.color.sol_text_gray_title));
        } else {
            holder.titleView.setTextColor(mContext.getResources().getColor(R.color.sol_text_gray88));
            holder.valueView.setTextColor(mContext.getResources().getColor(R.color.sol_text_prominent));
        }


        // The checks below compare the text read back from the views, that is, the already
        // normalised title and the info after line-break replacement, not the raw bean fields.
        switch (data.orderType) {
            case 1:

                // The click passes `hostApplication` as it stands at click time, which is null if
                // `setHostApplication` was never called.
                if ("业务系统".equals(holder.titleView.getText().toString())) {
                    holder.usageView.setVisibility(View.VISIBLE);
                    holder.usageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UEMAgent.onClick(view);
                            if (listener != null) {
                                listener.onResourceUsageClick(hostApplication);
                            }
                        }
                    });
                }

                break;
            case 7:
                // A row titled "状态" gets a coloured icon and value colour chosen by its value:
                // "执行失败" is red, "执行中" is blue and "执行成功" is green. Every other type-7 row hides
                // the icon and forces the prominent value colour, which overrides the gray set by
                // `highlightTitle`.
                if ("状态".equals(holder.titleView.getText().toString()) && "执行失败".equals(holder.valueView.getText().toString())) {
                    holder.hintIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sol_trouble_hint_red));
                    holder.valueView.setTextColor(mContext.getResources().getColor(R.color.sol_host_red));
                    holder.hintIcon.setVisibility(View.VISIBLE);
                } else if ("状态".equals(holder.titleView.getText().toString()) && "执行中".equals(holder.valueView.getText().toString())) {
                    holder.hintIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sol_trouble_hint_blue));
                    holder.valueView.setTextColor(mContext.getResources().getColor(R.color.sol_host_blue));
                    holder.hintIcon.setVisibility(View.VISIBLE);
                } else if ("状态".equals(holder.titleView.getText().toString()) && "执行成功".equals(holder.valueView.getText().toString())) {
                    holder.hintIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sol_trouble_hint_green_new));
                    holder.valueView.setTextColor(mContext.getResources().getColor(R.color.sol_host_green));
                    holder.hintIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.hintIcon.setVisibility(View.GONE);
                    holder.valueView.setTextColor(mContext.getResources().getColor(R.color.sol_text_prominent));
                }
                break;
            case 9:

                // The icon shows only for the "告警级别" row when its value is not "--" and
                // `troubleLevel` is nonzero. `troubleLevel` is passed as the drawable's level, so
                // the drawable resource decides which picture each level gets.
                if ("告警级别".equals(holder.titleView.getText().toString())
                        && !"--".equals(holder.valueView.getText().toString()) && data.troubleLevel != 0) {
                    holder.hintIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sol_ll_trouble_hint_img));
                    holder.hintIcon.setImageLevel(data.troubleLevel);
                    holder.hintIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.hintIcon.setVisibility(View.GONE);
                }
                break;
        }

        // 占位项（title,info 都为"--"）文字透明
        if (isPlaceholderPair(AndroidUtils.getString(data.title), AndroidUtils.getString(data.info))) {
            holder.titleView.setTextColor(Color.TRANSPARENT);
            holder.valueView.setTextColor(Color.TRANSPARENT);
        }

        // Only the final row shows the divider. For example, with 5 items only position 4 shows
        // it.
        holder.dividerView.setVisibility(View.GONE);
        if (position == mDataList.size() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 是否为占位对
     */
    private boolean isPlaceholderPair(String title, String info){
        return title.equals("--") && info.equals("--");
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Caches the five child views of one detail row so binding does not search the layout again.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView valueView;
        View dividerView;

        ImageView hintIcon;
        TextView usageView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.sol_tv_operation_detail_common_left);
            valueView = (TextView) itemView.findViewById(R.id.sol_tv_operation_detail_common_right);
            dividerView = itemView.findViewById(R.id.sol_view_operation_detail_common_last_divide);
            hintIcon = (ImageView) itemView.findViewById(R.id.sol_img_trouble_hint_img);
            usageView = (TextView) itemView.findViewById(R.id.sol_tv_operation_resource_usage);
        }
    }

    /**
     * Callback that receives the host application stored through `setHostApplication`, or null if
     * none was stored.
     */
    public interface OnResourceUsageClickListener {
        void onResourceUsageClick(HostApplicationAdapterBean hostApplication);
    }
}

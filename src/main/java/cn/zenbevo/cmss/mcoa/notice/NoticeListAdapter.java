/*
 * Binds notice messages to item_notice rows and shows a date header only on the first row of each
 * time line. It also marks messages that are done, recalled or need the PC. The list is the
 * caller's own list, and refresh() must be called after it changes so the header positions in
 * mTimePositionMap are rebuilt before the views redraw. Row clicks pass the bound position to the
 * caller's OnNoticeItemClickListener.
 */
package cn.zenbevo.cmss.mcoa.notice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.DateUtils;
import cn.zenbevo.cmss.lib.utils.image.ImageLoader;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.entity.NoticeMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeListAdapter extends RecyclerView.Adapter{
    
    /**
     * The untyped override casts every holder to MyHolder, the only type onCreateViewHolder
     * returns, and forwards it to the typed overload.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        com.zendarel.uem.amberio.UEMAgent.addRecyclerViewClick(viewHolder);
        onBindViewHolder((MyHolder) viewHolder, i);
    }
    
    public interface OnNoticeItemClickListener {
        void onClick(int position);
    }

    private Context mContext;
    private List<NoticeMessage> mDatas = new ArrayList<>();
    private OnNoticeItemClickListener mClickListener;

    //记录显示时间的位置,
    private Map<String ,Integer> mTimePositionMap = new HashMap<>();

    public NoticeListAdapter(Context context, OnNoticeItemClickListener listener, List<NoticeMessage> datas) {
        mContext = context;
        mClickListener = listener;
        // Keeps the caller's list rather than a copy, so getItemCount and binding always reflect
        // the caller's current contents.
        this.mDatas = datas;
    }

    public void refresh() {
        //这里需要遍历一次,将时间相同的去重
        makeTimeMap();
        notifyDataSetChanged();
    }

    /**
     * Example: time lines [Today, Today, Yesterday] give {Today=0, Yesterday=2}, so headers appear
     * at rows 0 and 2 only; the containsKey check keeps the first index.
     */
    private void makeTimeMap() {
        mTimePositionMap.clear();
        for(int i = 0, len = mDatas.size(); i < len; i++) {
            NoticeMessage message = mDatas.get(i);
            if(!mTimePositionMap.containsKey(message.getTimeLine())) {
                mTimePositionMap.put(message.getTimeLine(), i);
            }
        }
    }

    private boolean isTimeLine(int index) {
        // Scans every value, so each call costs one pass over the distinct time lines.
        return mTimePositionMap.values().contains(index);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        return new MyHolder(view);
    }

    public void onBindViewHolder(final MyHolder holder, final int position) {
        com.zendarel.uem.amberio.UEMAgent.addRecyclerViewClick(holder);
        NoticeMessage data = mDatas.get(position);
        if(isTimeLine(position)) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeTextView.setText(data.getTimeLine());
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        // The listener captures the position at bind time and reports that index to the caller.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.zendarel.uem.amberio.UEMAgent.onClick(view);
                mClickListener.onClick(position);
            }
        });

        int doFlag = data.getDoFlag();
        ImageLoader.loadImage(holder.logoImageView, data.getLogoUrl(), R.drawable.ic_todo_list_default);
        // doFlag 0 hides the badge and keeps full opacity. Value 1 shows the done icon and any
        // other value shows the recall icon, both with the details at half opacity.
        holder.doneImageView.setVisibility(doFlag == 0 ? View.INVISIBLE : View.VISIBLE);
        ImageLoader.setImage(holder.doneImageView, doFlag == 1 ? R.drawable.ic_notice_done : R.drawable.ic_notice_recall);
        // The message time is divided by 1000 before formatDate renders it as HH:mm.
        holder.time1TextView.setText(DateUtils.formatDate(data.getTime()/1000, "HH:mm"));

        holder.detailView.setAlpha(doFlag == 0 ? 1.0f : 0.5f);

        holder.titleTextView.setText(data.getTitle());
        holder.contentTextView.setText(data.getContent());
        holder.pcTextView.setVisibility(data.getIsNeedPc() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(View itemView) {
            super(itemView);
            logoImageView = (ImageView) itemView.findViewById(R.id.iv_logo);
            doneImageView = (ImageView) itemView.findViewById(R.id.iv_done);
            timeView = itemView.findViewById(R.id.view_time);
            detailView = itemView.findViewById(R.id.view_detail);
            timeTextView = (TextView) itemView.findViewById(R.id.tv_time);
            time1TextView = (TextView) itemView.findViewById(R.id.tv_time1);
            titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
            contentTextView = (TextView) itemView.findViewById(R.id.tv_content);
            pcTextView = (TextView) itemView.findViewById(R.id.tv_pc);

        }
        ImageView logoImageView;
        ImageView doneImageView;
        View timeView;
        View detailView;
        TextView timeTextView;
        TextView time1TextView;
        TextView titleTextView;
        TextView contentTextView;
        TextView pcTextView;
    }
}

/*
 * Shows a ranked hot-recommend list, capped at ten entries by setList. Each row shows its 1-based
 * rank and the name, and the rank badge is styled by position: the first three have their own
 * backgrounds and white text. Tapping the name sends the bean at the row's current position to the
 * listener set with setOnItemClickListener. getItemViewType returns the position itself, so each
 * position has its own view type and a holder is only reused for that same position.
 */
package com.zendarel.train.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.bean.HotRecommendBean;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class HotRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so a fresh adapter reports zero items. setList may later replace it with null,
     * which getItemCount also counts as zero.
     */
    private List<HotRecommendBean> mData = new ArrayList<>();
    private OnHotRecommendClickListener listener;

    /**
     * Lists longer than 10 replace mData with a new list of their first 10 items. A null list, or one of 10 or
     * fewer, replaces mData as given. No change notification is sent, so callers must notify
     * themselves.
     */
    public void setList(List<HotRecommendBean> lists) {
        if (lists != null && lists.size() > 10) {
            mData = new ArrayList<>();
            int i = 0;
            while (i < 10) {
                mData.add(lists.get(i));
                i++;
            }
        } else {
            mData = lists;
        }
    }

    public void setOnItemClickListener(OnHotRecommendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotRecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_item_hot_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        HotRecommendBean bean = mData.get(position);
        HotRecommendViewHolder hotRecommendViewHolder = (HotRecommendViewHolder) holder;
        // Ranks are 1-based, so position 0 shows 1.
        hotRecommendViewHolder.rankView.setText(String.valueOf(position + 1));
        hotRecommendViewHolder.nameView.setText(bean.name);
        if (position == 0) {
            hotRecommendViewHolder.rankView.setBackgroundResource(R.drawable.sol_shape_rectangle_search1st_solid_2);
            hotRecommendViewHolder.rankView.setTextColor(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_white));
        } else if (position == 1) {
            hotRecommendViewHolder.rankView.setBackgroundResource(R.drawable.sol_shape_rectangle_search2nd_solid_2);
            hotRecommendViewHolder.rankView.setTextColor(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_white));
        } else if (position == 2) {
            hotRecommendViewHolder.rankView.setBackgroundResource(R.drawable.sol_shape_rectangle_search3rd_solid_2);
            hotRecommendViewHolder.rankView.setTextColor(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_white));
        } else {
            hotRecommendViewHolder.rankView.setBackgroundResource(R.drawable.sol_shape_rectangle_search_rest_solid_2);
            hotRecommendViewHolder.rankView.setTextColor(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_text_other));
        }
        hotRecommendViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Looks the bean up by the holder's position at click time, so it follows later
                // moves. Clicks are dropped while the row has no position.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(mData.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mData != null && mData.size() > 0) {
            // With data present, the view type equals the position; for example, row 3 has type 3.
            // An empty or null list falls back to the base type.
            return position;
        } else {
            return super.getItemViewType(position);
        }
    }

    class HotRecommendViewHolder extends RecyclerView.ViewHolder {

        TextView rankView;
        TextView nameView;

        /**
         * Looks up the rank badge and the name view once per holder.
         */
        private HotRecommendViewHolder(View itemView) {
            super(itemView);
            rankView = (TextView) itemView.findViewById(R.id.sol_tv_number);
            nameView = (TextView) itemView.findViewById(R.id.sol_tv_hot_recommend);
        }
    }

    public interface OnHotRecommendClickListener {

        /**
         * Receives the tapped recommendation bean.
         */
        void onItemClick(HotRecommendBean hotRecommend);
    }
}

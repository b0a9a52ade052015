package com.zendarel.train.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.train.http.ChapterBean;
import com.zendarel.train.wrapper.BaseRecyclerAdapter;
import com.zendarel.train.wrapper.CommonViewHolder;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter {

    private List<ChapterBean> chapters;
    private OnChapterClickListener listener;
    /**
     * Starts at 0. Chapters with a page number at or below it are drawn in the read colour.
     */
    private int currentPage;

    public void setCurrentPage(int currentPage) {
        // currentPage only moves forward; lower values are ignored, but the list is still redrawn.
        if (currentPage > this.currentPage) {
            this.currentPage = currentPage;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        bindChapter((ChapterViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return chapters == null ? 0 : chapters.size();
    }

    public ChapterViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ChapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_item_rv_parent_dirs, parent, false));
    }

    public void bindChapter(final ChapterViewHolder holder, int position) {
        final ChapterBean cb = chapters.get(position);
        holder.titleView.setText(cb.getChapterTitle());
        // A chapter is drawn as read when its page number is at or below currentPage. Otherwise it
        // uses the unread colour.
        if (currentPage >= 0 && cb.getChapterPageNumber() <= currentPage) {
            holder.titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.sol_data_market_right_data));
        } else {
            holder.titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.sol_text_font_bottom_title));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (listener != null) {
                    listener.onChapterClick(v, cb);
                }
            }
        });

        // Nested scrolling is off so the inner list does not scroll on its own; the outer list
        // handles scrolling.
        holder.childList.setNestedScrollingEnabled(false);
        holder.childList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        // A new child adapter is built on every bind. It reads currentPage at that time, so the
        // redraw in setCurrentPage refreshes child colours too.
        BaseRecyclerAdapter childAdapter = new BaseRecyclerAdapter<ChapterBean>(holder.itemView.getContext(),
                R.layout.sol_item_rv_child_dirs, cb.getChapters()){
            @Override
            protected void convert(CommonViewHolder holder, final ChapterBean item, int position) {
                TextView chapterTitleView = (TextView) holder.getView(R.id.sol_tv_item_rv_child_dirs);
                chapterTitleView.setText(item.getChapterTitle());
                // Child rows are coloured by the parent chapter's page number, not their own. All
                // children therefore share the parent's colour.
                if (currentPage >= 0 && cb.getChapterPageNumber() <= currentPage) {
                    chapterTitleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.sol_data_market_right_data));
                } else {
                    chapterTitleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.sol_text_font_bottom_title));
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        if (listener != null) {
                            listener.onChapterClick(v, item);
                        }
                    }
                });
            }
        };
        holder.childList.setAdapter(childAdapter);
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private RecyclerView childList;

        ChapterViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.sol_tv_item_rv_parent_dirs);
            childList = (RecyclerView) itemView.findViewById(R.id.sol_rv_item_child_dirs);
        }
    }

    public interface OnChapterClickListener {
        void onChapterClick(View view, ChapterBean chapter);
    }
}

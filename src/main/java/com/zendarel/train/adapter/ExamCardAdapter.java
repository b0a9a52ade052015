/*
 * Shows an exam answer card as a grid. Each Question in the list is either a section title, marked
 * by a sentinel value in getPosition(), or a numbered check cell. getItemViewType maps title
 * markers to their sentinel view type, and onCreateViewHolder picks the title or check layout from
 * that type. onBindViewHolder fills each cell and styles it by whether the question has an answer.
 * When the grid is attached, a span lookup makes titles wider than single cells, and taps on check
 * cells go to the listener given at construction.
 */
package com.zendarel.train.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.train.bean.Question;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class ExamCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 标题项的位置标记，同时用作其视图类型
    private static final int TYPE_TITLE_SINGLE = 2147483645;
    private static final int TYPE_TITLE_MULTIPLE = 2147483646;

    /**
     * Backing list, held by reference; getItemCount treats null as empty.
     */
    private List<Question> mData;
    /**
     * May be null, in which case cell taps are ignored.
     */
    private MultiItemTypeAdapter.OnItemClickListener listener;

    public ExamCardAdapter(List<Question> data, MultiItemTypeAdapter.OnItemClickListener listener) {
        mData = data;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every other type gets the check layout, including the per-position types that
        // getItemViewType gives ordinary questions.
        if (viewType == TYPE_TITLE_SINGLE || viewType == TYPE_TITLE_MULTIPLE) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.sol_item_exam_card_title, parent, false));
        } else {
            return new CheckViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sol_item_exam_card_item, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 int position) {
        UEMAgent.addRecyclerViewClick(holder);
        final Question model = mData.get(position);
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            // Titles carry the sentinel in getPosition(); anything other than the single-choice
            // marker is labelled as multiple-choice.
            if (TYPE_TITLE_SINGLE == model.getPosition()) {
                viewHolder.titleText.setText(viewHolder.itemView.getResources().getString(R.string.sol_exam_test_single_type));
            } else {
                viewHolder.titleText.setText(viewHolder.itemView.getResources().getString(R.string.sol_exam_test_multi_type));
            }
        } else {
            CheckViewHolder viewHolder = (CheckViewHolder) holder;
            // Shows the question's zero-based position plus one, so a getPosition() of 0 reads as
            // 1.
            viewHolder.checkBox.setText(String.valueOf(model.getPosition() + 1));
            // Answered cells get white text on the checked circle and unanswered ones blue text on
            // the plain circle. Both branches set colour and background because holders are
            // recycled.
            if (model.hasAnswer()) {
                viewHolder.checkBox.setTextColor(viewHolder.itemView.getResources().getColor(R.color.sol_white));
                viewHolder.checkBox.setBackground(viewHolder.itemView.getResources().getDrawable(R.drawable.sol_exam_card_item_checked_circle));
            } else {
                viewHolder.checkBox.setTextColor(viewHolder.itemView.getResources().getColor(R.color.sol_train_home_blue_bg));
                viewHolder.checkBox.setBackground(viewHolder.itemView.getResources().getDrawable(R.drawable.sol_exam_card_item_normal_circle));
            }
        }

        if (holder instanceof CheckViewHolder) {
            CheckViewHolder viewHolder = (CheckViewHolder) holder;
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // Reads the position at click time rather than the bound one, so it stays
                    // right after items move, and skips the click while the holder has no adapter
                    // position. Passes -1 as the second argument.
                    if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemChildClick(v, -1, holder.getAdapterPosition());
                    }
                }
            });

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only a GridLayoutManager that is already set when the adapter is attached gets the
        // lookup; other managers keep their default spans.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    //设置标题item占5格，默认是1格
                    return (TYPE_TITLE_SINGLE == type || TYPE_TITLE_MULTIPLE == type) ? 5 : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each non-title item gets its own position as its view type, for example type 3 for an
        // ordinary question at position 3. onCreateViewHolder sends all such types to the check
        // layout.
        int viewType = position;
        if (mData != null && mData.size() > 0) {
            Question model = mData.get(position);
            if (TYPE_TITLE_SINGLE == model.getPosition()) {
                viewType = TYPE_TITLE_SINGLE;
            } else if (TYPE_TITLE_MULTIPLE == model.getPosition()) {
                viewType = TYPE_TITLE_MULTIPLE;
            }
        } else {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    class CheckViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public CheckViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.sol_cb_item_item_exam_card);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.sol_tv_item_title_exam_card);
        }
    }
}

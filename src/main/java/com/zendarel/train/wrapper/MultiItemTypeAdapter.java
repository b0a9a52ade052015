package com.zendarel.train.wrapper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView adapter whose item types are {@link ItemViewDelegate}s, picked per item. */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    public MultiItemTypeAdapter<T> addDelegate(ItemViewDelegate<T> delegate) {
        return addItemViewDelegate(delegate);
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate for the item at " + position);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(delegates.get(viewType).getItemViewLayoutId(), parent, false);
        final CommonViewHolder holder = new CommonViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // The delegates get the row's place in the list it is shown in (after a wrapper's headers),
        // as the results number their questions from it.
        delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getData() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Clicks on an item, on a view inside it (an option), or a move of an item. */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        default boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }

        default void onItemChildClick(View view, int position, int parentPosition) {
        }

        default void onItemViewClick(View view, int viewType, int position) {
        }

        default void onSelectionChanged(View view, int position, int totalCount) {
        }

        /** An option of the item at dataPosition was clicked; position is the option's. */
        default void onOptionClick(View view, int position, int dataPosition) {
            onItemChildClick(view, position, dataPosition);
        }

        default void onItemPositionChanged(View view, int fromPosition, int toPosition) {
        }
    }

    /** Selection changes of a multiple-choice item. */
    public interface OnOptionSelectListener {
        void onSelectChanged(int checkedHashCode);

        void onOptionClick(View view, int position, int dataPosition);
    }

    /** {@link OnOptionSelectListener} in the form the exam screen writes it. */
    public interface OptionSelectListener extends OnOptionSelectListener {
        void onOptionSelected(View view, int position, int parentPosition);

        void setCheckedHash(int checkedHashCode);

        @Override
        default void onSelectChanged(int checkedHashCode) {
            setCheckedHash(checkedHashCode);
        }

        @Override
        default void onOptionClick(View view, int position, int dataPosition) {
            onOptionSelected(view, position, dataPosition);
        }
    }
}

/*
 * Shows a list of suggestion strings in a RecyclerView and colors each character that also appears
 * in the current keyword, ignoring case. Callers fill it through setList, setKeyword and
 * setListener, which only store values, so the rows change only after a notify call. Binding wires
 * a click on the text to onItemClicked, which looks up the row's current position at click time
 * and passes that row's string to the listener.
 */
package com.zendarel.train.adapter;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class QuickSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list, but setList may replace it with null, which getItemCount reports as
     * zero rows.
     */
    private List<String> mData = new ArrayList<>();
    private OnQuickSearchClickListener listener;
    private String keyword;

    public void setList(List<String> mData) {
        this.mData = mData;
    }

    public void setListener(OnQuickSearchClickListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_item_quick_search, parent, false);
        return new QuickSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        String content = mData.get(position);
        QuickSearchViewHolder quickSearchViewHolder = (QuickSearchViewHolder) holder;
        SpannableString spannableString = new SpannableString(content);
        boolean isColor = false;
        if (TextUtil.isNotBlank(keyword)) {
            // Each character is tested alone against the whole keyword, not as a substring: with
            // keyword "ab" and content "Cab", "A" and "B" are both in "AB", so indexes 1 and 2 are
            // colored and index 0 is not.
            for (int i = 0; i < content.length(); i++) {
                if (keyword.toUpperCase().contains(String.valueOf(content.charAt(i)).toUpperCase())) {
                    spannableString.setSpan(new ForegroundColorSpan(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_style_color)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //有字符高亮时，整体字体颜色也随之改变
                    isColor = true;
                }
            }
        }
        // The whole text color is set only when some character matched; otherwise the default is restored.
        if (isColor) {
            quickSearchViewHolder.textView.setTextColor(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_text_other));
        } else {
            quickSearchViewHolder.textView.setTextColor(quickSearchViewHolder.defaultColors);
        }
        quickSearchViewHolder.textView.setText(spannableString);
        quickSearchViewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                onItemClicked(holder, v);
            }
        });
    }

    private void onItemClicked(RecyclerView.ViewHolder holder, View v) {
        // The position is read when the click happens rather than captured at bind time, so it
        // follows later inserts and removals; NO_POSITION, given when the row was removed or the
        // data changed before the next layout, drops the click, as does a missing listener.
        int position = holder.getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onQuickSearchItemClick(mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mData == null || mData.size() <= 0)
            return super.getItemViewType(position);
        // Each position gets its own view type, so a holder is only reused for a position with the
        // same type number.
        return position;
    }

    class QuickSearchViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ColorStateList defaultColors;

        private QuickSearchViewHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.sol_tv_quick_search);
            // Captured once at creation, before any bind changes the color, so the unmatched
            // branch can restore the layout's own text colors.
            this.defaultColors = textView.getTextColors();
        }
    }

    public interface OnQuickSearchClickListener {
        void onQuickSearchItemClick(String value);
    }
}

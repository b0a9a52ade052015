/*
 * Fills a list of past search terms, with each row showing the history text of one
 * SearchHistoryBean; items and context are held by BaseListAdapter.
 */
package com.zendarel.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.adapter.BaseListAdapter;
import com.zendarel.train.bean.SearchHistoryBean;

import java.util.List;

public class SearchHistoryAdapter extends BaseListAdapter<SearchHistoryBean> {


    public SearchHistoryAdapter(Context context) {
        super(context, null);
    }


    public void setList(List<SearchHistoryBean> list) {
        setItems(list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a new row is inflated and tagged with a holder. Recycled rows reuse the holder
        // stored in their tag, so every path reaches the binding with a tagged view.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.sol_item_course_search_history, null);
            HistoryViewHolder viewHolder = new HistoryViewHolder();
            viewHolder.historyText = (TextView) convertView.findViewById(R.id.sol_tv_course_search_history);
            convertView.setTag(viewHolder);
        }
        SearchHistoryBean item = (SearchHistoryBean) getItem(position);
        HistoryViewHolder viewHolder = (HistoryViewHolder) convertView.getTag();
        viewHolder.historyText.setText(item.history);

        return convertView;
    }

    private final class HistoryViewHolder {
        private TextView historyText;
    }
}

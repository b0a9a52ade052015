/*
 * List adapter for share targets: each row shows a ShareItem's icon and title, using a view holder
 * kept in the row's tag so recycled rows skip inflation and view lookups.
 */
package com.zendarel.impression.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.widgets.ShareItem;

import java.util.List;

/**
 * 分享
 */

public class ShareAdapter extends BaseListAdapter<ShareItem> {
    public ShareAdapter(Context context, List<ShareItem>items) {
        super(context,items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareViewHolder holder;
        if(convertView == null){
            // A new row is inflated without a parent, its two views are looked up once, and the
            // holder is stored in the tag for the else branch to reuse.
            convertView = View.inflate(mContext,R.layout.sol_item_share,null);
            holder = new ShareViewHolder();
            holder.icon = convertView.findViewById(R.id.sol_share_icon);
            holder.label = convertView.findViewById(R.id.sol_share_str_tv);
            convertView.setTag(holder);
        }else{
            holder = (ShareViewHolder)convertView.getTag();
        }
        // getItem returns null for positions at or past getCount(), and the next line would then
        // throw, so position must stay in range.
        ShareItem item = (ShareItem)getItem(position);
        holder.icon.setImageResource(item.imgRes);
        holder.label.setText(item.title);
        return convertView;
    }

    /**
     * Caches the two child views of a row.
     */
    private final class ShareViewHolder{
        private ImageView icon;
        private TextView label;
    }
}

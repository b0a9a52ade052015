/*
 * Shows each ResolutionItem as a row with its name, colored by the item's own selected flag, and
 * reuses recycled row views through a holder stored in the view tag.
 */
package com.cyvatix.androidupnpdemo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.cyvatix.androidupnpdemo.entity.ResolutionItem;

public class VideoResolutionAdapter extends ArrayAdapter<ResolutionItem> {
	
	static class ResolutionViewHolder {
		private TextView nameText;
	}

	private LayoutInflater mInflater;

	public VideoResolutionAdapter(Context context) {
		super(context, 0);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView already carries its holder from the branch below, so only newly
		// inflated rows look up the text view.
		ResolutionViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sol_video_resolution_items,
					null);
			holder = new ResolutionViewHolder();
			holder.nameText = (TextView) convertView
					.findViewById(R.id.sol_video_resolution_listview_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ResolutionViewHolder) convertView.getTag();
		}
		ResolutionItem item = getItem(position);
		if (item != null) {
			holder.nameText.setText(item.getName());

			// Selection is read per item, so callers change which row is marked by updating the
			// items, not the adapter.
			if (item.isSelected()) {
				holder.nameText.setTextColor(getContext().getResources().getColor(R.color.sol_style_color));
			} else {
				holder.nameText.setTextColor(getContext().getResources().getColor(R.color.sol_white));
			}
		}
		
		return convertView;
	}

}

/*
 * Binds a list of DeviceItem entries to rows that show each device's friendly name, with text
 * color and a selection mark controlled by three adapter-wide settings. Callers set the name,
 * highlight flag and display mode through the setters, and getView reads them each time a row is
 * bound, so every row uses the same settings.
 */
package com.cyvatix.androidupnpdemo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.cyvatix.androidupnpdemo.entity.DeviceItem;

import org.fourthline.cling.model.meta.Device;

public class DevicesAdapter extends ArrayAdapter<DeviceItem> {

	/**
	 * Caches the row's child views in the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	static class DevicesViewHolder {
		private TextView nameText;
		private ImageView selectIcon;
	}

	private LayoutInflater mInflater;

	/**
	 * The friendly name compared against each row's device; while it is null, no row gets the
	 * selection mark.
	 */
	private String deviceName;

	private boolean highlighted;
	
	private int displayMode;

	public DevicesAdapter(Context context) {
		super(context, 0);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * None of the setters refreshes the list, so a change shows only when rows are next bound, for
	 * example after notifyDataSetChanged.
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
	
	public void setDisplayMode(int mode) {
		this.displayMode = mode;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DevicesViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sol_devices_items,
					null);
			holder = new DevicesViewHolder();
			holder.nameText = (TextView) convertView
					.findViewById(R.id.sol_listview_item_text);
			holder.selectIcon = (ImageView)convertView.findViewById(R.id.sol_select_device);
			convertView.setTag(holder);
		} else {
			holder = (DevicesViewHolder) convertView.getTag();
		}
		// Text, color and icon are set only when both the item and its device exist.
		DeviceItem item = getItem(position);
		if (item != null && item.getDevice() != null) {
			Device device = item.getDevice();
			holder.nameText.setText(device.getDetails().getFriendlyName());
			
			if (highlighted) {
				holder.nameText.setTextColor(getContext().getResources().getColor(R.color.sol_text_white));
			} else {
				holder.nameText.setTextColor(0xff333333);
			}
			
			// the selection mark is shown only for the named device in display mode 2
			if (deviceName != null 
					&& deviceName.equals(device.getDetails().getFriendlyName())
					&& displayMode == 2) {
				holder.selectIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}

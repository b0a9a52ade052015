/*
 * Binds PermissionItem rows to a title and a switch, and reports each accepted toggle to one
 * listener by item key. Whether a toggle is accepted is read from the key_fake_permission_open
 * flag in the file_main cache at click time, and refused toggles are flipped back with a toast.
 */
package cn.zendarel.environment_control;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter {
	private List<PermissionItem> mDataList;
	private Context context;
	private OnPermissionChangeListener listener;

	public PermissionAdapter(Context context, List<PermissionItem> data) {
		this.context = context;
		this.mDataList = data;
	}

	public void setListener(OnPermissionChangeListener listener) {
		this.listener = listener;
	}

	public interface OnPermissionChangeListener {
		void onPermissionChanged(String key, boolean isOpen);
	}

	/**
	 * Replaces the list reference and redraws every row. The list is not copied, so the caller's
	 * edits to items show on the next bind.
	 */
	public void setData(List<PermissionItem> data) {
		mDataList = data;
		notifyDataSetChanged();
	}

	public PermissionViewHolder createHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.sol_item_fake_permission, parent, false);
		return new PermissionViewHolder(view);
	}

	public void bindHolder(final PermissionViewHolder holder, int position) {
		final PermissionItem item = mDataList.get(position);
		holder.titleView.setText(AndroidUtils.getString(item.title));
		holder.switchView.setChecked(item.isOpen);
		// A new listener is set on each bind because rows are recycled and must report the item
		// now at this position.
		holder.switchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UEMAgent.onClick(view);
				// read the fake switch state at click time, it may have changed since binding
				final boolean fakeOpen = InstanceCache.getOrCreate(ApplicationService
						.getService()
						.getApplication(), "file_main")
						.getBoolean("key_fake_permission_open", false);
				if (!fakeOpen) {
					// The widget has already toggled, so flipping it back restores the shown
					// state: tapping an off switch turns it on, then back off.
					boolean isOpen = holder.switchView.isChecked();
					holder.switchView.setChecked(!isOpen);
					ToastUtils.showShortToast(context, "请先开启fake权限");
					return;
				}
				if (listener != null) {
					// Passes the switch's new state; the listener, not the adapter, updates the
					// items.
					listener.onPermissionChanged(item.key, holder.switchView.isChecked());
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return PermissionAdapter.this.createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		UEMAgent.addRecyclerViewClick(holder);
		PermissionAdapter.this.bindHolder((PermissionViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return mDataList == null ? 0 : mDataList.size();
	}

	public class PermissionViewHolder extends RecyclerView.ViewHolder {
		TextView titleView;
		Switch switchView;

		public PermissionViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.sol_tv_sol_sw_item_fake_permission);
			switchView = (Switch) itemView.findViewById(R.id.sol_sw_item_fake_permission);
		}
	}
}

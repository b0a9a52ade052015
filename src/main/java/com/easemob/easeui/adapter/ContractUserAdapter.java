/*
 * Binds contact users into list rows with a round avatar, a display name and an optional position
 * line, and routes row taps to a ContractLevelImp listener. When the listener reports multi-select
 * mode, a tap toggles that row's flag in selectedArray and reports the change through
 * updateSelectedMember, with new selections capped at nine. Otherwise a tap hands the user to
 * userItemClicked. selectedArray is indexed like mList and is rebuilt, then re-seeded from the
 * listener, whenever the list is replaced.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.easemob.easeui.R;
import com.easemob.easeui.interfaces.ContractLevelImp;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.utils.EaseUserUtils;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class ContractUserAdapter extends BasicAdapter<CustomContactsUser> {

    private ContractLevelImp listener;
    /**
     * One flag per row, indexed like mList. Its length must equal mList.size(), so every path that
     * swaps the list also reallocates it.
     */
    private boolean[] selectedArray;

    public ContractUserAdapter(Context context, ArrayList<CustomContactsUser> mList, ContractLevelImp listener) {
        super(context, mList);
        this.listener = listener;
        // Starts all false. The constructor does not seed it from the listener; only setmList and
        // refresh do.
        selectedArray = new boolean[mList.size()];
    }

    @Override
    public View getView(final int position, View view, ViewGroup group) {
        ViewHolder viewHolder = null;
        final CustomContactsUser user;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_cutom_user, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
            viewHolder.enter = (ImageView) view.findViewById(R.id.enter);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.position = (TextView) view.findViewById(R.id.position);
            viewHolder.checkBox = (ImageView) view.findViewById(R.id.checkbox);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        user = getItem(position);

        // Reset on every bind because a recycled view still shows the previous row's avatar. When
        // the user is null, the row keeps this default.
        viewHolder.avatar.setImageResource(R.drawable.icon_male);
        viewHolder.enter.setVisibility(View.GONE);

        if (user != null) {
            // Glide crops the image to a circle. The placeholder is the female icon when
            // getUserSex() is 2 and the male icon for any other value.
            Glide.with(mContext).load(user.getAvatarUrl()).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)}).placeholder(user.getUserSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male).into(viewHolder.avatar);
            // Site version 1 or 2 shows getName(); any other version shows getSNickName().
            viewHolder.name.setText(EaseUserUtils.getSiteVersion() == 1 || EaseUserUtils.getSiteVersion() == 2 ? user.getName() : user.getSNickName());
            viewHolder.position.setText(user.getPosition());
            // An empty position is hidden so the row doesn't reserve a blank line. The VISIBLE
            // branch undoes a GONE left behind by a recycled view.
            if (TextUtils.isEmpty(user.getPosition())) {
                viewHolder.position.setVisibility(View.GONE);
            } else {
                viewHolder.position.setVisibility(View.VISIBLE);
            }
        }
        if (listener != null) {
            if (listener.inMultiSelect()) {
                // The mode is read on every bind, so switching into or out of multi-select takes
                // effect after the next notifyDataSetChanged.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        // Selecting is refused once the listener holds nine or more members, but
                        // deselecting is always allowed. With 9 selected, tapping an unselected
                        // row only shows the toast, while tapping a selected row clears it.
                        if (listener.getSelectedSize() >= 9 && !selectedArray[position]) {
                            Toast.makeText(mContext, mContext.getString(R.string.multi_select_limit), Toast.LENGTH_SHORT).show();
                        } else {
                            selectedArray[position] = !selectedArray[position];
                            listener.updateSelectedMember(user, selectedArray[position]);
                            // Rebinding redraws every checkbox from selectedArray.
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        if (user != null) {
                            listener.userItemClicked(user);
                        }
                    }
                });
            }
            if (listener != null) {
                // The checkbox shows only in multi-select mode and is drawn from this row's flag.
                viewHolder.checkBox.setVisibility(listener.inMultiSelect() ? View.VISIBLE : View.GONE);
                viewHolder.checkBox.setSelected(selectedArray[position]);
            }
        }
        return view;
    }

    @Override
    public void setmList(ArrayList<CustomContactsUser> mList) {
        super.setmList(mList);
        // Reallocate to the new size before seeding, because updateSelected indexes selectedArray
        // by the new list's positions.
        selectedArray = new boolean[mList.size()];

        updateSelected();
    }

    @Override
    public void refresh(ArrayList<CustomContactsUser> mList) {
        // Sets the list directly instead of going through setmList, then rebuilds and seeds the
        // flags before redrawing.
        this.mList = mList;
        selectedArray = new boolean[this.mList.size()];
        updateSelected();
        notifyDataSetChanged();
    }

    /**
     * Seeds each flag from the listener by user id. Null users, or a missing listener, leave the
     * freshly allocated false values.
     */
    private void updateSelected() {
        if (listener != null) {
            for (int i = 0; i < mList.size(); i++) {
                CustomContactsUser user = mList.get(i);
                if (user != null) {
                    selectedArray[i] = listener.isUserSelected(user.getId());
                }
            }
        }
    }

    /**
     * Counts only flags held by this adapter for the current list; this count is separate from the
     * listener's getSelectedSize().
     */
    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (selectedArray[i]) {
                count++;
            }
        }
        return count;
    }

    private class ViewHolder {
        ImageView avatar;
        ImageView enter;
        TextView name;
        TextView position;
        ImageView checkBox;
    }
}

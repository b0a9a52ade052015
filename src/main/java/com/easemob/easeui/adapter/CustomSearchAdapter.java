/*
 * Shows user search results as selectable rows for adding people through a PickActionContainer. A
 * row's flag is seeded as checked when the container reports the user as already selected or
 * already existing. Existing users are drawn checked with a disabled checkbox and can't be tapped,
 * and the signed-in user's row has no checkbox and no tap action. Tapping any other row toggles
 * its flag and reports it with updateSelectedMember, with new selections capped by a per-pick
 * limit and a per-group limit. selectAll and clearAll change the flags in bulk and then redraw.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.PromptUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.easemob.easeui.R;
import com.easemob.easeui.interfaces.PickActionContainer;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.utils.EaseUserUtils;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.IMHelper;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class CustomSearchAdapter extends BasicAdapter<CustomContactsUser> {
    private PickActionContainer container;
    /**
     * Indexed like mList and reallocated whenever the list is replaced. A true entry means either
     * picked in this session or already a member, so getSelectedCount counts both.
     */
    private boolean[] selectedArray;

    public CustomSearchAdapter(Context context, ArrayList<CustomContactsUser> mList) {
        super(context, mList);
        // Starts all false; the flags are seeded only once setContainer supplies a container.
        selectedArray = new boolean[mList.size()];
    }

    public void setContainer(PickActionContainer container) {
        this.container = container;
        // Seeding has to follow attaching the container, because updateSelected does nothing while
        // container is null.
        updateSelected();
        notifyDataSetChanged();
    }

    private void updateSelected() {
        if (container != null) {
            for (int i = 0; i < mList.size(); i++) {
                CustomContactsUser user = mList.get(i);
                if (user != null) {
                    // A user the container already holds is flagged too, so that row's checkbox is
                    // drawn checked even though it can't be toggled.
                    selectedArray[i] = container.isUserSelected(user.getId()) || container.isUserExists(user.getId());
                }
            }
        }
    }

    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (selectedArray[i]) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sets every flag locally, including the rows of existing members and of the signed-in user.
     * No updateSelectedMember call is made here, so the container's selection is not changed by
     * this method.
     */
    public void selectAll() {
        for (int i = 0; i < selectedArray.length; i++) {
            selectedArray[i] = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Resets each flag to the user's existing-member state, so members stay checked. When there is
     * no container, or the user is null, the flag is left unchanged.
     */
    public void clearAll() {
        for (int i = 0; i < selectedArray.length; i++) {
            if (container != null) {
                CustomContactsUser user = mList.get(i);
                if (user != null) {
                    selectedArray[i] = container.isUserExists(user.getId());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void setmList(ArrayList<CustomContactsUser> mList) {
        super.setmList(mList);
        // Reallocate to the new size before seeding, since updateSelected writes by the new list's
        // positions.
        selectedArray = new boolean[mList.size()];
        updateSelected();
    }

    @Override
    public void refresh(ArrayList<CustomContactsUser> mList) {
        // Sets the list directly, then rebuilds and seeds the flags before redrawing.
        this.mList = mList;
        selectedArray = new boolean[this.mList.size()];
        updateSelected();
        notifyDataSetChanged();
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

        // Resets the recycled view's avatar, arrow and checkbox before binding. The checkbox is
        // hidden again below for the signed-in user.
        viewHolder.avatar.setImageResource(R.drawable.icon_male);
        viewHolder.enter.setVisibility(View.GONE);
        viewHolder.checkBox.setVisibility(View.VISIBLE);

        if (user != null) {
            // The row for the signed-in user, matched by login name, gets no checkbox.
            if (IMHelper.getInstance().getCurrentUsernName().equals(user.getLoginName())) {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            Glide.with(mContext).load(user.getAvatarUrl()).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)}).placeholder(user.getUserSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male).into(viewHolder.avatar);
            viewHolder.name.setText(EaseUserUtils.getSiteVersion() == 1 || EaseUserUtils.getSiteVersion() == 2 ? user.getName() : user.getSNickName());
            viewHolder.position.setText(user.getPosition());
            if (TextUtils.isEmpty(user.getPosition())) {
                viewHolder.position.setVisibility(View.GONE);
            } else {
                viewHolder.position.setVisibility(View.VISIBLE);
            }
            if (!IMHelper.getInstance().getCurrentUsernName().equals(user.getLoginName())) {
                if (container != null && container.isUserExists(user.getId())) {
                    // Existing members, and the signed-in user below, get a null listener so a
                    // recycled view can't keep an earlier row's handler.
                    view.setOnClickListener(null);
                } else {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UEMAgent.onClick(v);
                            // Only a new selection is checked against the limits; unchecking
                            // always succeeds.
                            if (!selectedArray[position]) {
                                if (container == null) {
                                    return;
                                }
                                // At most 100 per pick, fewer if the group has less room left up to 1000
                                int lastLimit;
                                // With getMaxSize() at 800, 1000 - 800 = 200, which is over 100,
                                // so lastLimit is 100. At 950 it is 50. Above 1000 it turns
                                // negative and every new pick is refused.
                                if (1000 - container.getMaxSize() > 100) {
                                    lastLimit = 100;
                                } else {
                                    lastLimit = 1000 - container.getMaxSize();
                                }
                                // Compares the container's selected size, not this adapter's own
                                // count, against the limit.
                                if (container.getSelectedSize() < lastLimit) {
                                    selectedArray[position] = !selectedArray[position];
                                    if (container != null) {
                                        container.updateSelectedMember(user, selectedArray[position]);
                                    }
                                    notifyDataSetChanged();
                                } else {
                                    // The toast depends on which cap applied: a lastLimit of
                                    // exactly 100 gives the per-pick message, and any other value
                                    // gives the group message.
                                    if (lastLimit == 100) {
                                        PromptUtils.showToastShort(mContext,"单次拉人已达最大人数限制100");
                                    } else {
                                        PromptUtils.showToastShort(mContext,"单个群组人数已达最大人数限制1000");
                                    }
                                }
                            } else {
                                selectedArray[position] = !selectedArray[position];
                                if (container != null) {
                                    container.updateSelectedMember(user, selectedArray[position]);
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            } else {
                view.setOnClickListener(null);
            }
            // Drawn from the row's flag, so existing members appear checked.
            viewHolder.checkBox.setSelected(selectedArray[position]);

            if (container != null) {
                // Disabled for existing members and re-enabled otherwise, because a recycled view
                // may still be disabled. When container is null, the checkbox keeps the enabled
                // state of the recycled view.
                if (container.isUserExists(user.getId())) {
                    viewHolder.checkBox.setEnabled(false);
                } else {
                    viewHolder.checkBox.setEnabled(true);
                }
            }
        }
        return view;
    }

    private class ViewHolder {
        ImageView avatar;
        ImageView enter;
        TextView name;
        TextView position;
        ImageView checkBox;
    }
}

/*
 * Fills a list that shows a department's employees followed by its sub-departments, choosing one
 * of two row layouts for each item. The caller passes the employee count, and the code treats
 * indices below it as employee rows and the rest as department rows. A listener supplies the
 * selection state, the selected count and the multi-select mode, and it receives department taps,
 * single user taps and selection changes. Selection flags are kept in an array indexed by list
 * position, and that array is rebuilt from the listener whenever the list is replaced.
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
import com.easemob.easeui.R;
import com.easemob.easeui.interfaces.ContractLevelImp;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.model.CustomSubItem;
import com.easemob.easeui.utils.EaseUserUtils;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class SubAdapter extends BasicAdapter<CustomSubItem> {

    private ContractLevelImp listener;
    /**
     * Passed back to the listener, together with the tapped department's id, when a sub-department
     * is entered; it is set only through setParentId.
     */
    private int parentId;
    /**
     * Number of leading employee rows; it sizes selectedArray and marks the index where department
     * rows begin.
     */
    private int employeeCount;
    /**
     * One flag per employee row, indexed by list position; department rows at or past
     * employeeCount have no slot.
     */
    private boolean[] selectedArray;

    /**
     * The selection array starts all false here; unlike refresh and setmList, the constructor does
     * not read the current selection from the listener.
     */
    public SubAdapter(Context context, ArrayList<CustomSubItem> list, int departmentSize, ContractLevelImp listener) {
        super(context, list);
        this.employeeCount = departmentSize;
        this.listener = listener;
        this.selectedArray = new boolean[employeeCount];
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Replaces the data, allocates a fresh flag array, reloads each employee's selection from the
     * listener and redraws. The array is rebuilt before updateSelected so that its length matches
     * the new count.
     */
    public void refresh(ArrayList<CustomSubItem> list, int departmentSize) {
        this.mList = list;
        this.employeeCount = departmentSize;
        selectedArray = new boolean[employeeCount];
        updateSelected();
        notifyDataSetChanged();
    }

    /**
     * Does the same rebuild as refresh but leaves the call to notifyDataSetChanged to the caller.
     */
    public void setmList(ArrayList<CustomSubItem> mList, int departmentSize) {
        super.setmList(mList);
        this.employeeCount = departmentSize;
        selectedArray = new boolean[employeeCount];
        updateSelected();
    }

    //判断人员列表是否被选中
    private void updateSelected() {
        // Without a listener every flag stays false. Indices 0 to employeeCount-1 must exist in
        // mList, otherwise get throws.
        if (listener != null) {
            for (int i = 0; i < employeeCount; i++) {
                // A department that falls inside the employee range, or an employee item without a
                // user, keeps its flag false.
                if (!mList.get(i).isDepart()) {
                    CustomContactsUser user = mList.get(i).getUser();
                    if (user != null) {
                        selectedArray[i] = listener.isUserSelected(user.getId());
                    }
                }
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final CustomSubItem item = getItem(position);
        // A recycled row is reused only when its holder kind matches the item kind, because the
        // two layouts hold different views; otherwise a new row is inflated and tagged.
        if (convertView != null && convertView.getTag() != null && ((ViewHolder) convertView.getTag()).isDepart() == item.isDepart()) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            if (item.isDepart()) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sub_depart, null);
                DepartHolder holder = new DepartHolder();
                holder.setDepart(true);
                holder.enter = convertView.findViewById(R.id.enter);
                holder.depart = convertView.findViewById(R.id.depart);
                holder.departMargin = convertView.findViewById(R.id.depart_margin);
                holder.divider = convertView.findViewById(R.id.divider);
                viewHolder = holder;
            } else {

                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sub_user, null);
                UserHolder holder = new UserHolder();

                holder.setDepart(false);

                holder.avatar = convertView.findViewById(R.id.avatar);
                holder.enter = convertView.findViewById(R.id.enter);
                holder.name = convertView.findViewById(R.id.name);
                holder.position = convertView.findViewById(R.id.position);
                holder.checkBox = convertView.findViewById(R.id.checkbox);
                holder.divider = convertView.findViewById(R.id.divider);
                viewHolder = holder;
            }

            convertView.setTag(viewHolder);
        }

        if (item.isDepart()) {
            DepartHolder departHolder = (DepartHolder) viewHolder;

            //部门组织名称的前后间距
            if (position == employeeCount) {
                // Only the first department row, at index employeeCount, shows the gap. With 3
                // employees, the department at position 3 gets the gap and the one at position 4
                // does not.
                departHolder.departMargin.setVisibility(View.VISIBLE);
            } else {
                departHolder.departMargin.setVisibility(View.GONE);
            }

            departHolder.enter.setVisibility(View.VISIBLE);
            if (item.getDepart() != null) {
                departHolder.depart.setText(item.getDepart().getOrgName());

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        if (listener != null) {
                            // The listener receives the current parentId and the id of the
                            // department to open.
                            listener.enterSub(parentId, item.getDepart().getId());
                        }
                    }
                });
            }
        } else {
            final UserHolder userHolder = (UserHolder) viewHolder;
            // The default icon is set first so a recycled row does not keep another user's avatar
            // while Glide loads, or when the user is null.
            userHolder.avatar.setImageResource(com.easemob.easeui.R.drawable.icon_male);
            userHolder.enter.setVisibility(View.GONE);

            //分割线
            if (position == employeeCount - 1 && employeeCount < mList.size()) {
                // The last employee row hides its divider only when department rows follow it.
                // With 3 employees and 5 items, position 2 hides the divider; with 3 employees and
                // 3 items, position 2 keeps it.
                userHolder.divider.setVisibility(View.GONE);
            } else {
                userHolder.divider.setVisibility(View.VISIBLE);
            }

            final CustomContactsUser user = item.getUser();
            if (user != null) {
                // The placeholder follows the user's sex: value 2 picks the female icon and any
                // other value the male one. The loaded image is cropped by GlideCircleTransform.
                Glide.with(mContext).load(user.getAvatarUrl())
                        .transform(new GlideCircleTransform(mContext))
                        .placeholder(user.getUserSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male)
                        .into(userHolder.avatar);

                // Site versions 1 and 2 show getName; every other version shows getSNickName.
                userHolder.name.setText(EaseUserUtils.getSiteVersion() == 1 || EaseUserUtils.getSiteVersion() == 2 ? user.getName() : user.getSNickName());
                userHolder.position.setText(user.getPosition());
                //职位为空时隐藏
                if (TextUtils.isEmpty(user.getPosition())) {
                    userHolder.position.setVisibility(View.GONE);
                } else {
                    userHolder.position.setVisibility(View.VISIBLE);
                }
            }

            if (listener != null) {
                //判断是否为多选模式
                if (listener.inMultiSelect()) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UEMAgent.onClick(v);
                            //超过9人时,进行提示
                            if (listener.getSelectedSize() >= 9 && !selectedArray[position]) {
                                // With 9 users already selected, tapping an unselected row shows
                                // the limit message and changes nothing. Tapping a selected row
                                // still deselects it, so the count can drop back below the limit.
                                Toast.makeText(mContext, mContext.getString(R.string.multi_select_limit), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The local flag is flipped first, the new state is then reported with
                            // the user, and the list is redrawn so the checkbox matches.
                            selectedArray[position] = !selectedArray[position];
                            listener.updateSelectedMember(user, selectedArray[position]);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UEMAgent.onClick(v);
                            if (user != null) {
                                listener.userItemClicked(user);
                            }
                        }
                    });
                }
                //多选框显示选中
                if (listener != null) {
                    // The checkbox is shown only in multi-select mode. Its state is drawn from
                    // selectedArray, so it reflects flags set in onClick or reloaded by
                    // updateSelected.
                    userHolder.checkBox.setVisibility(listener.inMultiSelect() ? View.VISIBLE : View.GONE);
                    userHolder.checkBox.setSelected(selectedArray[position]);
                }
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private boolean isDepart;
        View divider;

        public boolean isDepart() {
            return isDepart;
        }

        public void setDepart(boolean depart) {
            this.isDepart = depart;
        }
    }

    private class UserHolder extends ViewHolder {

        ImageView avatar;
        ImageView enter;
        TextView name;
        TextView position;
        ImageView checkBox;

    }

    private class DepartHolder extends ViewHolder {

        ImageView enter;
        TextView depart;
        View departMargin;
    }
}

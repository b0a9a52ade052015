/*
 * Builds the rows of a member picker that mixes employee items and department items, and tracks
 * which employees are checked in a boolean array indexed by list position. The code treats the
 * first employeeCount items as employees. That is why the array has employeeCount slots, why
 * selection seeding loops only that far, and why a department row at index employeeCount gets an
 * extra margin. Selection is seeded from a PickActionContainer through updateSelected whenever the
 * container or the list is replaced. Tapping an employee row flips its flag within a size limit
 * and reports the change to the container. Tapping a department row asks the container to enter
 * that department under parentId.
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
import com.easemob.easeui.model.CustomContactsDepart;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.model.CustomSubItem;
import com.easemob.easeui.utils.EaseUserUtils;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.IMHelper;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

/**
 * Holds no item data of its own beyond the base list. The picker state lives in selectedArray and
 * in the container, and getView keeps the two in step on every bind.
 */
public class CustomSubAdapter extends BasicAdapter<CustomSubItem> {

    /**
     * One checked flag per leading employee slot. Each list replacement swaps in a fresh all-false
     * array, so earlier flags are dropped rather than carried over.
     */
    private boolean[] selectedArray;
    private PickActionContainer container;
    /**
     * Sent to container.enterSub together with the tapped department's id.
     */
    int parentId;
    int employeeCount;
    /**
     * Index that updateSelected forces to checked once a container is set. For example, with
     * myPosition 0 the first employee row starts checked.
     */
    int myPosition;

    public int getMyPosition() {
        return myPosition;
    }

    public void setMyPosition(int myPosition) {
        this.myPosition = myPosition;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Flags start all false here because no container exists yet to seed them from. setContainer
     * fills them later.
     */
    public CustomSubAdapter(Context context, ArrayList<CustomSubItem> mList, int employeeCount) {
        super(context, mList);
        this.employeeCount = employeeCount;
        selectedArray = new boolean[employeeCount];
    }

    /**
     * Seeding needs the container, so updateSelected runs only after it is stored, and then the
     * list redraws.
     */
    public void setContainer(PickActionContainer container){
        this.container=container;
        updateSelected();
        notifyDataSetChanged();
    }


    /**
     * employeeCount and the new array must both be set before updateSelected, which loops up to
     * employeeCount and writes into that array.
     */
    public void setmList(ArrayList<CustomSubItem> mList, int employeeCount) {
        super.setmList(mList);
        this.employeeCount = employeeCount;
        selectedArray = new boolean[this.employeeCount];
        updateSelected();
    }

    /**
     * Assigns the list field directly instead of going through setmList, then reseeds the flags
     * from the container and redraws.
     */
    public void refresh(ArrayList<CustomSubItem> mList, int employeeCount) {
        this.mList = mList;
        this.employeeCount = employeeCount;
        selectedArray = new boolean[this.employeeCount];
        updateSelected();
        notifyDataSetChanged();
    }

    /**
     * A recycled view is reused only when it carries a holder of the same row kind as the item.
     * Otherwise a fresh department or user layout is inflated, because the two holders expose
     * different child views.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartHolder departHolder;
        UserHolder userHolder;
        ViewHolder holder;

        final CustomSubItem item = getItem(position);

        if (convertView==null||convertView.getTag()==null||((ViewHolder)convertView.getTag()).isDepart!=item.isDepart()){

            if (item.isDepart()){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sub_depart, null);
                departHolder=new DepartHolder();
                departHolder.setDepart(true);
                departHolder.enter= (ImageView) convertView.findViewById(R.id.enter);
                departHolder.depart= (TextView) convertView.findViewById(R.id.depart);
                departHolder.departMargin= convertView.findViewById(R.id.depart_margin);
                departHolder.divider=convertView.findViewById(R.id.divider);
                holder=departHolder;
            }else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sub_user, null);

                userHolder=new UserHolder();
                userHolder.setDepart(false);
                userHolder.avatar= (ImageView) convertView.findViewById(R.id.avatar);
                userHolder.enter= (ImageView) convertView.findViewById(R.id.enter);
                userHolder.name= (TextView) convertView.findViewById(R.id.name);
                userHolder.position= (TextView) convertView.findViewById(R.id.position);
                userHolder.checkBox= (ImageView) convertView.findViewById(R.id.checkbox);
                userHolder.divider=convertView.findViewById(R.id.divider);
                holder=userHolder;
            }
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        if (item.isDepart()){
            departHolder=(DepartHolder)holder;

            // Only the first department after the employees gets the margin. With employeeCount 3,
            // the department at position 3 shows it and later departments hide it.
            if (position==employeeCount){
                departHolder.departMargin.setVisibility(View.VISIBLE);
            }else {
                departHolder.departMargin.setVisibility(View.GONE);
            }

            final CustomContactsDepart depart = item.getDepart();
            if (depart!=null){
                departHolder.depart.setText(depart.getOrgName());
            }

            // The listener is set again on every bind so that it captures this row's department
            // rather than the one a recycled view last showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    if (container!=null){
                        container.enterSub(parentId,depart.getId());
                    }
                }
            });
        }else {
            userHolder= (UserHolder) holder;

            // Resets the avatar, arrow and checkbox on each bind, because a recycled row still
            // holds whatever the previous user set.
            userHolder.avatar.setImageResource(R.drawable.icon_male);
            userHolder.enter.setVisibility(View.GONE);
            userHolder.checkBox.setVisibility(View.VISIBLE);
            // Hides the divider under the last employee only when departments follow. With
            // employeeCount 3 and 5 items, position 2 hides it; with 3 items it stays visible.
            if(position==employeeCount-1&&employeeCount<mList.size()){
                userHolder.divider.setVisibility(View.GONE);
            }else {
                userHolder.divider.setVisibility(View.VISIBLE);
            }

            final CustomContactsUser user = item.getUser();

            if (user!=null){

                //获取当前登录账号的loginName,判断是为不显示单选框
                if (IMHelper.getInstance().getCurrentUsernName().equals(user.getLoginName())){
                    userHolder.checkBox.setVisibility(View.GONE);
                }

                Glide.with(mContext).load(user.getAvatarUrl()).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                        .placeholder(user.getUserSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male)
                        .into(userHolder.avatar);

                // Site versions 1 and 2 show the user's name, and any other version shows the
                // nickname.
                int version = EaseUserUtils.getSiteVersion();
                String name="";
                if (version == 1 || version == 2) {
                     name = user.getName();
                } else {
                    name = user.getSNickName();
                }

                userHolder.name.setText(name);
                userHolder.position.setText(user.getPosition());

                if (TextUtils.isEmpty(user.getPosition())){
                    userHolder.position.setVisibility(View.GONE);
                }else {
                    userHolder.position.setVisibility(View.VISIBLE);
                }

                //当不是当前登录即人.设置选中或者禁止选中事件
                if (!IMHelper.getInstance().getCurrentUsernName().equals(user.getLoginName())){
                    // A user the container already has cannot be toggled, so the row gets no
                    // listener.
                    if (container!=null&&container.isUserExists(user.getId())){
                        convertView.setOnClickListener(null);
                    }else {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UEMAgent.onClick(v);
                                // Only checking a new user is capped. The cap is 100 unless fewer
                                // than 101 slots remain under 1000 minus container.getMaxSize().
                                // For example, getMaxSize 950 leaves a cap of 50, while 800 leaves
                                // 200, so the cap stays 100.
                                if (!selectedArray[position]) {
                                    int userMaxSize=100;
                                    if (container==null||(1000-container.getMaxSize())>userMaxSize){
                                        userMaxSize=userMaxSize;
                                    }else {
                                        userMaxSize=1000-container.getMaxSize();
                                    }
                                    if (container == null || container.getSelectedSize() < userMaxSize) {
                                        selectedArray[position] = !selectedArray[position];

                                        if (container != null) {
                                            container.updateSelectedMember(user, selectedArray[position]);
                                        }
                                        notifyDataSetChanged();
                                    } else {
                                        // The message is chosen by the cap value, not by which
                                        // rule set it. With getMaxSize 900 the remainder is
                                        // exactly 100, so the per-pick limit message shows.
                                        if (userMaxSize==100){
                                            PromptUtils.showToastShort(mContext, "单次拉人已达最大人数限制100");
                                        }else {
                                            PromptUtils.showToastShort(mContext, "单个群组人数已达最大人数限制1000");
                                        }
                                    }
                                } else {
                                    // The flag is known to be true here, so this always unchecks.
                                    // Unchecking skips the limit check.
                                    selectedArray[position] = selectedArray[position] ? false : true;

                                    if (container != null) {
                                        container.updateSelectedMember(user, selectedArray[position]);
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }else {
                    convertView.setOnClickListener(null);
                }
                // The checkbox follows the flag and is disabled for users the container already
                // has. With no container, the enabled state is left as the recycled view had it.
                userHolder.checkBox.setSelected(selectedArray[position]);
                if (container!=null){
                    if (container.isUserExists(user.getId())){
                        userHolder.checkBox.setEnabled(false);
                    }else {
                        userHolder.checkBox.setEnabled(true);
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * A flag becomes true if the container has the user selected or existing, or if the index is
     * myPosition. Department items and null users keep their current value, which is false in a
     * fresh array.
     */
    private void updateSelected() {
        if (container!=null){
            for (int i = 0; i < employeeCount; i++) {
                if (!mList.get(i).isDepart()){
                    CustomContactsUser user = mList.get(i).getUser();
                    if (user != null) {
                        selectedArray[i] = container.isUserSelected(user.getId())||container.isUserExists(user.getId())||i==myPosition;
                    }
                }
            }
        }
    }

    //选择全部
    public void selectAll() {
        // Checks every slot, and the container is not told about the change.
        for(int i = 0; i < selectedArray.length; i++) {
            selectedArray[i] = true;
        }
        notifyDataSetChanged();
    }

    //清除全部
    public void clearAll() {
        // Each employee flag goes back to whether the container already has that user, so existing
        // members stay checked. With no container nothing changes, but the list still redraws.
        for(int i = 0; i < selectedArray.length; i++) {
            if (container!=null){
                CustomContactsUser user = mList.get(i).getUser();
                if (!mList.get(i).isDepart()&&user!=null){
                    selectedArray[i] = container.isUserExists(user.getId());
                }
            }
        }
        notifyDataSetChanged();
    }

    //返回选中的人数
    public int getSelectedCount() {
        // Counts every true flag, so members kept checked because they already exist are included.
        int count = 0;
        for(int i = 0; i < selectedArray.length; i++) {
            if(selectedArray[i] == true)
                count++;
        }
        return count;
    }

    /**
     * isDepart records which kind of row the view was built for, so getView can tell whether a
     * recycled view fits the item.
     */
    private class ViewHolder{
        View divider;
        boolean isDepart;

        public boolean isDepart() {
            return isDepart;
        }

        public void setDepart(boolean depart) {
            isDepart = depart;
        }
    }

    private class DepartHolder extends ViewHolder{
        View departMargin;
        ImageView enter;
        TextView depart;
    }

    private class UserHolder extends ViewHolder{
        ImageView avatar;
        ImageView enter;
        TextView name;
        TextView position;
        ImageView checkBox;
    }
}

/*
 * Builds the rows of a flat employee picker, keeping one checked flag per list position alongside
 * a PickActionContainer. The container seeds the flags through updateSelected when it or the list
 * is replaced. Each tap on an eligible row flips the row's flag, reports it to the container and
 * redraws. Users the container already has are shown checked and disabled, and the signed-in user
 * has no checkbox.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.easemob.easeui.R;
import com.easemob.easeui.interfaces.PickActionContainer;
import com.easemob.easeui.model.CustomContactsUser;
import cn.zendarel.worldcup.utils.GlideCircleTransform;
import com.easemob.easeui.utils.IMHelper;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class CustomUserAdapter extends BasicAdapter<CustomContactsUser> {

    /**
     * Sized to the list at construction and on each list replacement, so index i always matches
     * mList item i.
     */
    private boolean[] selectedArray;
    private PickActionContainer container;

    public CustomUserAdapter(Context context, ArrayList<CustomContactsUser> mList) {
        super(context, mList);
        // All flags are false until setContainer seeds them.
        selectedArray=new boolean[mList.size()];
    }

    public void setContainer(PickActionContainer container){
        this.container=container;
        updateSelected();
        notifyDataSetChanged();
    }

    /**
     * A flag becomes true if the container has the user selected or existing. Null entries keep
     * false.
     */
    private void updateSelected() {
        if (container!=null){
            for (int i = 0; i < mList.size(); i++) {
                CustomContactsUser user = mList.get(i);
                if (user != null) {
                    selectedArray[i] = container.isUserSelected(user.getId())||container.isUserExists(user.getId());
                }
            }
        }
    }

    //返回选中的人数
    public int getSelectedCount() {
        // Loops to mList.size(), which equals the array length because both are replaced together.
        int count = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (selectedArray[i]==true)
                count++;
        }
        return count;
    }

    //选择全部
    public void selectAll() {
        // Checks every slot, and the container is not informed.
        for(int i = 0; i < selectedArray.length; i++) {
            selectedArray[i] = true;
        }
        notifyDataSetChanged();
    }

    //清除全部
    public void clearAll() {
        // Resets each flag to whether the user already exists, so existing members remain checked.
        // With no container the flags are left unchanged.
        for(int i = 0; i < selectedArray.length; i++) {
            if (container!=null){
                CustomContactsUser user = mList.get(i);
                if (user!=null){
                    selectedArray[i] = container.isUserExists(user.getId());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The new array must exist before updateSelected writes into it.
     */
    @Override
    public void setmList(ArrayList<CustomContactsUser> mList) {
        super.setmList(mList);
        selectedArray=new boolean[mList.size()];
        updateSelected();
    }

    @Override
    public void refresh(ArrayList<CustomContactsUser> mList) {
        this.mList = mList;
        selectedArray=new boolean[this.mList.size()];
        updateSelected();
        notifyDataSetChanged();
    }

    /**
     * Only one row layout is used, so any recycled view's tag is always this holder.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cutom_user, null);
            holder=new ViewHolder();
            holder.avatar= (ImageView) convertView.findViewById(R.id.avatar);
            holder.enter= (ImageView) convertView.findViewById(R.id.enter);
            holder.name= (TextView) convertView.findViewById(R.id.name);
            holder.position= (TextView) convertView.findViewById(R.id.position);
            holder.checkBox= (ImageView) convertView.findViewById(R.id.checkbox);

            convertView.setTag(holder);

        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        final CustomContactsUser user = getItem(position);

        // Defaults are restored on each bind, and the listener is cleared, so a recycled row never
        // keeps the previous user's state or click action.
        holder.avatar.setImageResource(R.drawable.icon_male);
        holder.enter.setVisibility(View.GONE);
        convertView.setOnClickListener(null);
        holder.checkBox.setVisibility(View.VISIBLE);

        if (user!=null){

            //获取当前登录账号的loginName,判断是为不显示单选框
            if (IMHelper.getInstance().getCurrentUsernName().equals(user.getLoginName())){
                holder.checkBox.setVisibility(View.GONE);
            }

            Glide.with(mContext).load(user.getAvatarUrl()).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                    .placeholder(user.getUserSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male)
                    .into(holder.avatar);

            holder.name.setText(user.getName());
            holder.position.setText(user.getPosition());

            if (TextUtils.isEmpty(user.getPosition())){
                holder.position.setVisibility(View.GONE);
            }else {
                holder.position.setVisibility(View.VISIBLE);
            }

            //当不是当前登录即人.设置选中或者禁止选中事件
            if (!IMHelper.getInstance().getCurrentUsernName().equals(user.getLoginName())){
                // Existing members get no listener, so their checked state cannot be changed from
                // here.
                if (container!=null&&container.isUserExists(user.getId())){
                    convertView.setOnClickListener(null);
                }else {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UEMAgent.onClick(v);
                            // Toggles without any count limit, then reports the new state to the
                            // container.
                            selectedArray[position] = !selectedArray[position];

                            if (container!=null){
                                container.updateSelectedMember(user,selectedArray[position]);
                            }

                            notifyDataSetChanged();
                        }
                    });
                }
            }else {
                convertView.setOnClickListener(null);
            }

            // With no container, the checkbox's enabled state is left as the recycled view had it.
            holder.checkBox.setSelected(selectedArray[position]);

            if (container!=null){
                if (container.isUserExists(user.getId())){
                    holder.checkBox.setEnabled(false);
                }else {
                    holder.checkBox.setEnabled(true);
                }
            }
        }

        return convertView;
    }

    private class ViewHolder{
        ImageView avatar;
        ImageView enter;
        TextView name;
        TextView position;
        ImageView checkBox;
    }
}

/*
 * Abstract holder for user lists that fixes its view type at construction; subclasses implement
 * bindUserInfo for user rows and bindTitle for title rows.
 */
package cn.zendarel.weekreport.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zendarel.weekreport.bean.WeeklyUserInfo;

public abstract class UserBaseViewHolder extends RecyclerView.ViewHolder {

    protected int type;

    public UserBaseViewHolder(View itemView, int type) {
        super(itemView);
        this.type = type;
    }

    public abstract void bindUserInfo(WeeklyUserInfo weeklyUserInfo, int index);

    public abstract void bindTitle(String title);

}

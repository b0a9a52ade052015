/*
 * Abstract holder for work-detail lists that stores its view type at construction; subclasses
 * implement bindWorkDetail, which receives a detail with position, index and len values, and
 * bindTitle for a title string.
 */
package cn.zendarel.weekreport.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zendarel.weekreport.bean.WeeklyWorkDetail;

public abstract class WorkDetailViewHolder extends RecyclerView.ViewHolder {

    protected int type;

    public WorkDetailViewHolder(View itemView, int type) {
        super(itemView);
        this.type = type;
    }

    public abstract void bindWorkDetail(WeeklyWorkDetail weeklyWorkDetail, int position, int index, int len);

    public abstract void bindTitle(String title);
}

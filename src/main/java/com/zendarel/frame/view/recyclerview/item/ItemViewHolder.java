/*
 * Inflates a renderer's layout into a holder and connects the renderer to it: initView then setUp
 * run once per holder, and bindData is later called through getRenderer.
 */
package com.zendarel.frame.view.recyclerview.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zendarel.frame.view.recyclerview.ItemRenderer;

/**
 * <p>
 * <
 * code>
 * ItemViewHolder
 * </code>
 * </p>
 *
 * @Description recycler adapter  item view holder
 */
public class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    protected ItemRenderer<T> renderer;

    public ItemViewHolder(Context context, ViewGroup parent, ItemRenderer<T> renderer) {
        // attachToRoot is false so RecyclerView attaches the view itself, while parent still
        // supplies layout params.
        super(LayoutInflater.from(context).inflate(renderer.getLayoutId(), parent, false));
        itemView.setClickable(true);
        this.renderer = renderer;
        // 子View初始化
        this.renderer.initView(itemView);
        // 控制
        this.renderer.setUp();
    }

    public ItemRenderer<T> getRenderer() {
        return renderer;
    }
}

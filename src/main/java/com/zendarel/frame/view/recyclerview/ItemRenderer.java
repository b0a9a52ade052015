package com.zendarel.frame.view.recyclerview;

import android.view.View;

/**
 * <p>
 * <
 * code>
 * ItemRenderer
 * </code>
 * </p>
 *
 * @Description Item适配器接口 渲染接口
 */
public interface ItemRenderer<T> {
    // 视图id
    int getLayoutId();

    // 子View初始化绑定
    void initView(View itemView);

    // 一些控制，如监听事件
    void setUp();

    // 绑定数据
    void bindData(T object, int position);

    // 定义触发点击Item监听
    interface ItemClickListener<T> {
        /**
         * Callback that receives an item's data and position; nothing in this interface calls it.
         */
        void onItemClick(T data, int position);
    }
}

/*
 * Holds the concrete pieces SingleFixAdapter builds its table from: a column title with its pixel
 * width, and holder types. The holders keep the header and cell TextViews so binding can set text
 * without looking views up.
 */
package com.zendarel.datamarket.fixtable;

import android.view.View;
import android.widget.TextView;

/**
 * 公共类
 */

public class FixTableCommon {

    public static class TitleBean {
        public TitleBean(int width, String name)

        {
            this.width = width;
            this.name = name;
        }

        /**
         * Width in pixels; SingleFixAdapter uses it for both the header cell and the data column.
         */
        public int width;

        public String name;
    }

    /**
     * 固定左上角布局 表头
     */
    public static class LeftFixItem extends FixTableView.LeftTopHolderView {

        public LeftFixItem(View view) {
            super(view);
        }
    }

    /**
     * 可滚动右上角布局 表头
     */
    public static class ScrollTitleItem extends FixTableView.ScrollTitleHolderView {
        /**
         * One TextView per column, in column order.
         */
        public TextView[] mTitleTvs;

        public ScrollTitleItem(View view, TextView[] titleTvs) {
            super(view);
            mTitleTvs = titleTvs;
        }
    }

    /**
     * 数据行列
     */
    public static class ScollDataItem extends FixTableView.HolderView {

        public View mLeftTitleView;

        /**
         * Indexed [row][column]; the arrays SingleFixAdapter builds have a single row.
         */
        public TextView[][] mDataTvs;

        public ScollDataItem(View leftFixView, View dataView, TextView[][] dataTvs) {
            super(leftFixView, dataView);
            mLeftTitleView = leftFixView;
            mDataTvs = dataTvs;
        }
    }
}

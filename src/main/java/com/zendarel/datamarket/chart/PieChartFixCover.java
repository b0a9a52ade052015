/*
 * Extends PieChart so that it uses PieChartRendererFixCover, and passes two XML attributes to that
 * renderer. The superclass constructor calls init(), so the renderer is already replaced before
 * getAttrs runs in the three-argument constructor, and the casts in getAttrs depend on that order.
 */
package com.zendarel.datamarket.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;
import com.zendarel.datamarket.R;

/**
 * @Package :com.zendarel.datamarket.chart
 * @ClassName: PieChartFixCover
 * @Description: Pie Chart 修复 标签 覆盖 外部 标签 问题
 */

public class PieChartFixCover extends PieChart {


    public PieChartFixCover(Context context) {
        // The one- and two-argument constructors pass null attributes and style 0, so all setup
        // happens in the three-argument constructor.
        this(context, null);
    }

    public PieChartFixCover(Context context,
                            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartFixCover(Context context,
                            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        getAttrs(attrs);
    }

    /**
     * 获取属性
     */
    private void getAttrs(AttributeSet attrs) {
        // Without XML attributes, the renderer keeps its own default mode and text-size setting.
        if (attrs == null) return;

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MPAndroidChartUtil);
        String mode = typedArray.getString(R.styleable.MPAndroidChartUtil_mp_chart_out_value_place_mode);
        boolean isAutoAdapt = typedArray.getBoolean(R.styleable.MPAndroidChartUtil_mp_chart_auto_adapt_text_size, false);
        // The attribute values are already copied into locals, so the TypedArray can be recycled
        // before they are used. If the attribute is absent, mode may be null.
        typedArray.recycle();

        ((PieChartRendererFixCover) mRenderer).setMode(mode);
        ((PieChartRendererFixCover) mRenderer).setAuto_adapt_text_size(isAutoAdapt);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new PieChartRendererFixCover(this, mAnimator, mViewPortHandler);
    }
}

/*
 * Image view that, on creation, loads a watermark with Glide from a file path stored under
 * "water_file" in the "file_main" InstanceCache store, fitted to the centre. Every constructor
 * chains into init, and nothing is loaded when the stored path is empty.
 */
package com.zendarel.impression.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.utils.TextUtil;

public class WaterMarkView extends android.support.v7.widget.AppCompatImageView {
    public WaterMarkView(Context context) {
        this(context,null);
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterMarkView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The store is looked up with the application context, while Glide is given this view's
        // own context.
        String watermarkFile = InstanceCache.getOrCreate(getContext().getApplicationContext(), "file_main").getString("water_file");
        if (!TextUtil.isEmpty(watermarkFile))
            Glide.with(getContext()).load(watermarkFile).into(this);
    }

}

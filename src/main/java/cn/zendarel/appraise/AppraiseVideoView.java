/*
 * Video view that keeps CommGSYVideoView's behaviour but hides the projection button once the
 * views are bound.
 */
package cn.zendarel.appraise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendarel.gsyvideoplayer.view.CommGSYVideoView;

/**
 * 评鉴课件可视化部分
 */

public class AppraiseVideoView extends CommGSYVideoView {
    public AppraiseVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AppraiseVideoView(Context context) {
        super(context);
    }

    public AppraiseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Runs after the parent binds its views, so projectionButton is already set here.
        projectionButton.setVisibility(View.GONE);
    }
}

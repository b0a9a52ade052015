/*
 * Frame layout on a black background that shows its children turned 90 degrees. Measuring and
 * laying out swap width and height, and each child is rotated and shifted so its centre matches
 * the container's.
 */
package cn.zenbevo.cmss.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class LandscapeFrameLayout extends FrameLayout {

    public LandscapeFrameLayout(Context context) {
        super(context);

        setBackgroundColor(context.getResources().getColor(android.R.color.black));
    }

    public LandscapeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(context.getResources().getColor(android.R.color.black));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the specs swapped, while this view keeps its own unswapped
        // size.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec
                .getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null) {
                // 将子视图旋转90度
                child.setRotation(90);
                int mWidth = right - left;
                int mHeight = bottom - top;
                // 将图像放到中央
                child.setTranslationX((mWidth - mHeight) / 2);
                child.setTranslationY((mHeight - mWidth) / 2);
            }
        }
        // Lays the children out in a box with width and height swapped, matching the swapped
        // measurement.
        super.onLayout(changed, 0, 0, bottom - top, right - left);
    }
}

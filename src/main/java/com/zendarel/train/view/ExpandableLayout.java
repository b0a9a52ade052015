/*
 * Wraps an inflated ExpandableTextView and an arrow icon and keeps the two in step. setText sets
 * the text, then 50 ms later collapses it to two lines with a down arrow when there are more than
 * two lines, and enables expand clicks only in that case. The text view's callbacks resize it,
 * move the icon's top margin and swap the arrow. Expand and shrink are forwarded to the listener
 * set by setOnExpandListener.
 */
package com.zendarel.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zendarel.impression.R;

/**
 * 展开收缩内容布局
 */
public class ExpandableLayout extends RelativeLayout {

    private View expandIcon;
    private ExpandableTextView expandableText;
    private ExpandableTextView.ExpandListener expandListener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int dp2px(int dip) {
        float i = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5 + 0.5, giving 17.
        return (int) ((float) dip * i + 0.5F);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated children here, so the returned view finds
        // them.
        View inflate = View.inflate(context, R.layout.sol_expandable_layout, this);
        expandableText = (ExpandableTextView) inflate.findViewById(R.id.sol_etv_expandable_content);
        expandIcon = inflate.findViewById(R.id.sol_v_expandable_icon);
        expandableText.setExpandListener(new ExpandableTextView.ExpandListener() {
            @Override
            public void onExpand(ExpandableTextView textView) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) expandIcon.getLayoutParams();
                // Expanded height is the line height times the line count. Example: 40 px × 5 =
                // 200, so the text becomes 200 px plus 6 dp tall.
                int height = expandableText.getLineHeight() * expandableText.getLines();
                expandableText.setHeight(dp2px(6) + height);
                // With the same numbers, a 30 px icon and 3 dp at density 3, the top margin is 200
                // - 20 + 15 - 9 = 186.
                layoutParams.topMargin = height - expandableText.getLineHeight() / 2 + expandIcon.getHeight() / 2 - dp2px(3);
                expandIcon.setLayoutParams(layoutParams);
                expandIcon.setBackground(getResources().getDrawable(R.mipmap.sol_icon_train_course_up_arrow));
                if (null != expandListener) {
                    expandListener.onExpand(textView);
                }
            }

            @Override
            public void onShrink(ExpandableTextView textView) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) expandIcon.getLayoutParams();
                // Collapsed height always covers two lines.
                int height = expandableText.getLineHeight() * 2;
                expandableText.setHeight(dp2px(6) + height);
                layoutParams.topMargin = height - expandableText.getLineHeight() / 2 + expandIcon.getHeight() / 2 - dp2px(3);
                expandIcon.setLayoutParams(layoutParams);
                expandIcon.setBackground(getResources().getDrawable(R.mipmap.sol_icon_train_course_down_arrow));
                if (null != expandListener) {
                    expandListener.onShrink(textView);
                }
            }

            @Override
            public void onLinesFit() {
                expandIcon.setVisibility(GONE);
                expandableText.setOnExpandableClickListener(false);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) expandIcon.getLayoutParams();
                int height = expandableText.getLineHeight() * 2;
                expandableText.setHeight(dp2px(30) + height);
                layoutParams.topMargin = height - expandableText.getLineHeight() / 2 + expandIcon.getHeight() / 2 - dp2px(3);
                expandIcon.setLayoutParams(layoutParams);
            }
        });
    }

    public void setOnExpandListener(ExpandableTextView.ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setText(String text) {
        expandableText.setText(text);
        // The line check runs 50 ms after the text is set, on the text view's message queue.
        expandableText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (expandableText.getLines() > 2) {
                    RelativeLayout.LayoutParams layoutParams = (LayoutParams) expandIcon.getLayoutParams();
                    int height = expandableText.getLineHeight() * 2;
                    expandableText.setHeight(dp2px(6) + height);
                    // This placement has no 3 dp subtraction, unlike the callbacks above.
                    layoutParams.topMargin = height - expandableText.getLineHeight() / 2 + expandIcon.getHeight() / 2;
                    expandIcon.setLayoutParams(layoutParams);
                    expandIcon.setBackground(getResources().getDrawable(R.mipmap.sol_icon_train_course_down_arrow));
                    expandIcon.setVisibility(VISIBLE);
                }
                // Expand clicks are turned on only when the text has more than two lines.
                expandableText.setOnExpandableClickListener(expandableText.getLines() > 2);
            }
        }, 50);
    }
}

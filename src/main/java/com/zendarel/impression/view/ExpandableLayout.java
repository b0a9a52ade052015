/*
 * Shows a block of text cut to two lines, with an arrow icon when it has more lines, and switches
 * between full and two-line height. setText sets the text and, 50 ms later, checks the line count.
 * Above two lines it collapses the text to two lines, places a down arrow and enables expand
 * clicks. The ExpandableTextView then calls onExpand, onShrink or onTooFewLines, which recompute
 * the height and the arrow position and forward the first two calls to the listener from
 * setOnExpandListener.
 */
package com.zendarel.impression.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zendarel.impression.R;

/**
 * 可以展开缩起的 View
 */
public class ExpandableLayout extends RelativeLayout {
    private ExpandableTextView expandableText;
    private View expandIcon;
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

    public void setText(String text) {
        expandableText.setText(text);
        // The line count is read on a delayed post rather than synchronously after setText.
        expandableText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (expandableText.getLines() > 2) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)expandIcon.getLayoutParams();
                    // Collapsed height is two line heights plus 6dp. The arrow's top margin is two
                    // lines minus half a line plus half the arrow height; for example, line height
                    // 40 and arrow 30 give 80 + 6dp and 80 - 20 + 15 = 75.
                    int beginH = expandableText.getLineHeight() * 2;
                    expandableText.setHeight(beginH + dp(6));
                    lp.topMargin = beginH - expandableText.getLineHeight() / 2 + expandIcon.getHeight() / 2;
                    expandIcon.setLayoutParams(lp);
                    expandIcon.setBackground(getResources().getDrawable(R.mipmap.sol_icon_train_course_down_arrow));
                    expandIcon.setVisibility(VISIBLE);
                }
                // Also runs for two lines or fewer, where it turns expand clicks off.
                expandableText.setOnExpandableClickListener(expandableText.getLines() > 2);
            }
        }, 50);
    }

    private void init(Context context) {
        View parentView = View.inflate(context, R.layout.sol_expandable_layout, this);
        expandableText = (ExpandableTextView)parentView.findViewById(R.id.sol_etv_expandable_content);
        expandIcon = parentView.findViewById(R.id.sol_v_expandable_icon);
        expandableText.setExpandListener(new ExpandableTextView.ExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) expandIcon
                        .getLayoutParams();
                // The expanded height covers every line; for example, 5 lines of 40 give 200 + 6dp
                // and a margin of 200 - 20 + arrow/2 - 3dp.
                int endH = expandableText.getLineHeight() * expandableText.getLines();
                expandableText.setHeight(endH + dp(6));
                lp.topMargin = endH - expandableText.getLineHeight() / 2
                        + expandIcon.getHeight() / 2 - dp(3);
                expandIcon.setLayoutParams(lp);
                expandIcon.setBackground(getResources().getDrawable(R.mipmap.sol_icon_train_course_up_arrow));
                // The outer listener is optional and is called after this view's own height and
                // arrow are updated.
                if (expandListener != null) {
                    expandListener.onExpand(view);
                }
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) expandIcon
                        .getLayoutParams();
                int lineH = expandableText.getLineHeight() * 2;
                expandableText.setHeight(lineH + dp(6));
                lp.topMargin = lineH - expandableText.getLineHeight() / 2
                        + expandIcon.getHeight() / 2 - dp(3);
                expandIcon.setLayoutParams(lp);
                expandIcon.setBackground(getResources().getDrawable(R.mipmap.sol_icon_train_course_down_arrow));
                if (expandListener != null) {
                    expandListener.onShrink(view);
                }
            }

            @Override
            public void onTooFewLines() {
                // With too few lines the arrow is hidden, expand clicks are off, and the height is
                // two lines plus 30dp; the margin is still recomputed for a later use of the
                // arrow.
                expandIcon.setVisibility(GONE);
                expandableText.setOnExpandableClickListener(false);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) expandIcon
                        .getLayoutParams();
                int lineH = expandableText.getLineHeight() * 2;
                expandableText.setHeight(lineH + dp(30));
                lp.topMargin = lineH - expandableText.getLineHeight() / 2
                        + expandIcon.getHeight() / 2 - dp(3);
                expandIcon.setLayoutParams(lp);
            }
        });
    }

    /**
     * The callbacks read this field when they run, so it may be set before or after setText.
     */
    private ExpandableTextView.ExpandListener expandListener;

    public void setOnExpandListener(ExpandableTextView.ExpandListener listener) {
        this.expandListener = listener;
    }

    private int dp(int dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, density 2.75
        // and 6dp give 16.5 + 0.5 = 17 px.
        return (int) (getResources().getDisplayMetrics().density * dpValue + 0.5f);
    }
}

/*
 * Shows a strip that starts hidden, with a "已选" label followed by a horizontally scrolling row of
 * tags. A view that uses this class as its click listener and carries a tag is treated as a
 * deletable item: a click reports the tag string to OnDeleteListener and then removes the matching
 * child from the row. When the removed item was the only child, the strip slides out to the right
 * and becomes GONE. The slide-in and slide-out animations are built once in the constructor.
 */
package cn.zendarel.spms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * @desc 已选中的内容
 */
public class SelectContView extends LinearLayout implements View.OnClickListener {

    private LinearLayout tagContainer;
    private Animation showAnimation;
    private HorizontalScrollView scrollView;
    private Animation hideAnimation;
    private OnDeleteListener deleteListener;
    
    public SelectContView(Context context) {
        this(context, null);
    }

    public SelectContView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectContView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run before reset: init calls removeAllViews, and reset adds the scroll view
        // only while its field is null, so the reverse order would leave the scroll view detached.
        // initAnimations must run before remove can be called.
        init();
        reset();
        initAnimations();
    }

    private void init() {
        setVisibility(GONE);
        setClickable(true);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(DisplayUtil.dip2px(getContext(),20), 0, 0, 0);
        removeAllViews();
        TextView textView = new TextView(getContext());
        textView.setPadding(0, 0, DisplayUtil.dip2px(getContext(),10), 0);
        textView.setText("已选");
        // The size is in pixels converted from dp, so unlike sp it does not follow the system font
        // scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getContext(),14));
        textView.setTextColor(getResources().getColor(R.color.sol_text_common));
        addView(textView);
    }

    public void reset() {
        // reset creates the scroll view and tag container only once; later calls just empty the
        // container, so it can be called repeatedly to clear the selection.
        if (scrollView == null) {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setHorizontalFadingEdgeEnabled(false);
            scrollView.setVerticalFadingEdgeEnabled(false);
            scrollView.setFadingEdgeLength(0);
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0,DisplayUtil.dip2px(getContext(),6), 0, DisplayUtil.dip2px(getContext(),6));
            addView(scrollView, layoutParams);
        }
        if (tagContainer != null) {
            tagContainer.removeAllViews();
        } else {
            tagContainer = new LinearLayout(getContext());
            tagContainer.setGravity(Gravity.CENTER_VERTICAL);
            tagContainer.setOrientation(HORIZONTAL);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            scrollView.addView(tagContainer, layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // The tag's string form identifies the item; the listener is told before the view is
        // removed.
        Object tag = v.getTag();
        if (tag != null && deleteListener != null) {
            deleteListener.onDelete(tag.toString());
            remove(tag.toString());
        }
    }

    public void remove(String removePos) {
        // A null key or a missing container makes removal a no-op.
        if (removePos == null || tagContainer == null) {
            return;
        }

        // childCount is read before removal, so a value of 1 means the removed view was the last
        // child and the strip animates out.
        final int childCount = tagContainer.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = tagContainer.getChildAt(i);
            Object tag = child.getTag();
            if (tag == null) {
                continue;
            }

            if (removePos.equals(tag.toString())) {
                tagContainer.removeView(child);
                if (childCount == 1) {
                    clearAnimation();
                    startAnimation(hideAnimation);
                }
                // Only the first child whose tag matches is removed, so a duplicate tag needs
                // another call.
                return;
            }
        }
    }

    public void setOnDeleteListener(OnDeleteListener l) {
        deleteListener = l;
    }

    private void initAnimations() {
        // Slides in from one own width to the right and stays in place because of fillAfter.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(600);
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation at the end leaves the view at its laid-out position
                // without a lingering transform.
                clearAnimation();
            }
        });

        // Slides right by its own width; when it ends the view becomes GONE and the animation is
        // cleared so a later show starts from a clean state.
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        hideAnimation.setDuration(600);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                clearAnimation();
            }
        });
    }

    public interface OnDeleteListener {
        void onDelete(String pos);
    }
}

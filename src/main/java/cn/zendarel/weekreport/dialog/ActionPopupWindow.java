/*
 * Shows a small fixed-size popup holding one white, centered text action; tapping the text runs
 * the caller's listener and then closes the popup. The constructor builds the content and sets the
 * size, and the caller then picks one of three show methods. showRelativeTo and showAnchored
 * compare window coordinates to place the popup below, above, or in the middle of a container,
 * setting a matching down or up background before showing. showCentered always drops the popup
 * below its target.
 */
package cn.zendarel.weekreport.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * 回复评论等操作的弹出框
 */
public class ActionPopupWindow extends PopupWindow {

    /**
     * Pixel size set once in the constructor and reused by the show methods to center and offset
     * the popup.
     */
    private final int popupWidth;
    private final int popupHeight;
    private Context context;

    public ActionPopupWindow(Context context, String actionName, View.OnClickListener listener) {
        this.context = context;

        TextView actionView = new TextView(context);
        actionView.setText(actionName);
        actionView.setTextColor(Color.WHITE);
        actionView.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        actionView.setLayoutParams(params);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                invokeListenerAndDismiss(listener, v);
            }
        });

        setContentView(actionView);

        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // Focusable and outside-touchable, so while shown the popup takes focus and also receives
        // touches outside its own bounds.
        this.setTouchable(true);

        /* 设置宽度和高度 */

        popupWidth = DisplayUtil.dip2px(context, 65);
        popupHeight = DisplayUtil.dip2px(context, 44);
        // A 65 by 44 dp box converted to pixels; the placement checks in the show methods assume
        // the popup has exactly these dimensions.
        setWidth(popupWidth);
        setHeight(popupHeight);
    }

    /**
     * The listener runs before dismiss, so the popup closes after every tap on the action.
     */
    private void invokeListenerAndDismiss(View.OnClickListener listener, View v) {
        listener.onClick(v);
        dismiss();
    }

    /**
     * 根据指定的view在RecyclerView中的位置显示菜单选项
     *
     * @param anchorView     指定的view
     * @param recyclerParent RecyclerView
     */
    public void showRelativeTo(View anchorView, RecyclerView recyclerParent) {

        int[] location = new int[2];
        int[] recycleLocation = new int[2];
        anchorView.getLocationInWindow(location);
        recyclerParent.getLocationInWindow(recycleLocation);

        // Below fits when the anchor's bottom stays above the container's bottom minus
        // popupHeight. Example with popupHeight 132: anchor top 300, height 100, container top
        // 200, height 800 gives 400 < 868, so the popup shows below.
        if (location[1] + anchorView.getMeasuredHeight() < recycleLocation[1] + recyclerParent.getMeasuredHeight() - popupHeight) {
            // 下方够显示
            setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.sol_bg_reply_pop_down));
            // y is the anchor's bottom in window coordinates, so the popup's top meets the
            // anchor's lower edge, horizontally centered in the window.
            showAtLocation(recyclerParent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + anchorView.getMeasuredHeight());

        } else if (location[1] > recycleLocation[1] + popupHeight) {
            // 下方不够显示，上面够显示
            setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.sol_bg_reply_pop_up));
            // Offsets center the popup on the anchor and lift it by anchor height plus popup
            // height, so its bottom meets the anchor's top; anchor width 300 and popupWidth 194
            // give xoff 150 - 97 = 53.
            showAsDropDown(anchorView, anchorView.getMeasuredWidth() / 2 - popupWidth / 2, -anchorView.getMeasuredHeight() - popupHeight);

        } else {
            // 上下都不够显示
            setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.sol_bg_reply_pop_up));
            // With no room either way, the popup is centered in the window over the container.
            showAtLocation(recyclerParent, Gravity.CENTER, 0, 0);
        }


    }

    /**
     * 根据指定了view来显示对应的位置
     *
     * @param upView 上方的View
     * @param downView 下方的View
     * @param parent 容器view
     */
    public void showAnchored(View upView, View downView, View parent) {

        int[] location = new int[2];
        int[] location2 = new int[2];
        int[] parentLocation = new int[2];
        // A null view falls back to the parent's location so both arrays are always filled; the
        // branches below still require the matching view to be non-null.
        if (upView == null) {
            parent.getLocationInWindow(location);
        } else {
            upView.getLocationInWindow(location);
        }

        if (downView == null) {
            parent.getLocationInWindow(location2);
        } else {
            downView.getLocationInWindow(location2);
        }
        parent.getLocationInWindow(parentLocation);

        // Same below-then-above rule as showRelativeTo, but the lower edge comes from downView and
        // the upper edge from upView, each measured against parent.
        if (downView != null && location2[1] + downView.getMeasuredHeight() < parentLocation[1] + parent.getMeasuredHeight() - popupHeight) {
            // 下方够显示
            setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.sol_bg_reply_pop_down));
            // yoff 0 places the popup directly under downView, centered on it horizontally.
            showAsDropDown(downView, downView.getMeasuredWidth() / 2 - popupWidth / 2, 0);

        } else if (upView != null && location[1] > parentLocation[1] + popupHeight) {
            // 下方不够显示，上面够显示
            setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.sol_bg_reply_pop_up));
            showAsDropDown(upView, upView.getMeasuredWidth() / 2 - popupWidth / 2, -upView.getMeasuredHeight() - popupHeight);

        } else {
            // 上下都不够显示
            setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.sol_bg_reply_pop_up));
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public void showCentered(View target) {
        setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.sol_bg_reply_pop_down));
        // Centers the popup under target; integer division rounds down, e.g. width 300 and
        // popupWidth 195 give 105 / 2 = 52.
        int offsetX = (target.getMeasuredWidth() - popupWidth) / 2;
        showAsDropDown(target, offsetX, 0);
    }
}

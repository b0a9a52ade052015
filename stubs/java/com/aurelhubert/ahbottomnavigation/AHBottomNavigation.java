package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bottom navigation bar library: every served version keeps at most five items and fails on a sixth,
 * and the main screen shows six (the training tab first). A row of items, each a FrameLayout of icon, title and
 * notification count (its children 0 to 2; the app adds its own badge after them); a tap selects the item and tells the
 * listener, which may refuse the selection.
 */
public class AHBottomNavigation extends LinearLayout {

    public enum TitleState { SHOW_WHEN_ACTIVE, ALWAYS_SHOW, ALWAYS_HIDE }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<FrameLayout> views = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentItem;
    private int accentColor = Color.rgb(0x1E, 0x88, 0xE5);
    private int inactiveColor = Color.GRAY;
    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public void addItems(List<AHBottomNavigationItem> list) {
        for (AHBottomNavigationItem item : list) {
            FrameLayout view = new FrameLayout(getContext());
            ImageView icon = new ImageView(getContext());
            view.addView(icon, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER_HORIZONTAL | Gravity.TOP));
            ((FrameLayout.LayoutParams) icon.getLayoutParams()).topMargin = dp(8);
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setSingleLine();
            view.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
            ((FrameLayout.LayoutParams) title.getLayoutParams()).bottomMargin = dp(6);
            TextView notification = new TextView(getContext());
            notification.setId(R.id.bottom_navigation_notification);
            notification.setTextColor(Color.WHITE);
            notification.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            notification.setGravity(Gravity.CENTER);
            notification.setBackgroundColor(Color.RED);
            notification.setVisibility(GONE);
            FrameLayout.LayoutParams spot = new FrameLayout.LayoutParams(-2, dp(16), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            spot.leftMargin = dp(24);
            spot.topMargin = dp(4);
            view.addView(notification, spot);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(views.indexOf(v));
                }
            });
            items.add(item);
            views.add(view);
            addView(view, new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.bottom_navigation_height), 1));
        }
        refresh();
    }

    public int getItemsCount() {
        return items.size();
    }

    public AHBottomNavigationItem getItem(int position) {
        return items.get(position);
    }

    public View getViewAtPosition(int position) {
        return position >= 0 && position < views.size() ? views.get(position) : null;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, true);
    }

    /** Selects the item; the listener hears of it first (wasSelected when it is the current one) and may refuse it. */
    public void setCurrentItem(int position, boolean useCallback) {
        boolean wasSelected = position == currentItem;
        if (useCallback && listener != null && !listener.onTabSelected(position, wasSelected)) {
            return;
        }
        currentItem = position;
        refresh();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refresh();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        refresh();
    }

    public void setTitleState(TitleState state) {
        titleState = state;
        refresh();
    }

    /** Shows the count on the item's notification spot; 0 hides it. */
    public void setNotification(int count, int position) {
        TextView notification = views.get(position).findViewById(R.id.bottom_navigation_notification);
        notification.setText(count > 0 ? String.valueOf(count) : "");
        notification.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private void refresh() {
        for (int i = 0; i < views.size(); i++) {
            FrameLayout view = views.get(i);
            int color = i == currentItem ? accentColor : inactiveColor;
            Drawable icon = items.get(i).getDrawable(getContext());
            if (icon != null) {
                icon = icon.mutate();
                icon.setTint(color);
            }
            ((ImageView) view.getChildAt(0)).setImageDrawable(icon);
            TextView title = (TextView) view.getChildAt(1);
            title.setText(items.get(i).getTitle(getContext()));
            title.setTextColor(color);
            boolean shown = titleState == TitleState.ALWAYS_SHOW || titleState == TitleState.SHOW_WHEN_ACTIVE && i == currentItem;
            title.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

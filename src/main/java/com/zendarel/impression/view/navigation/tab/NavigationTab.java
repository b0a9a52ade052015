/*
 * Builds one bottom-navigation tab from a TabItem: the constructor inflates the tab layout, and
 * update() repaints the title, icon and text color from the item and the selected flag. Selection
 * changes go through setTabSelected, which stores the flag and repaints, while badge count reads
 * and writes pass straight to the inner BadgeView.
 */
package com.zendarel.impression.view.navigation.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.navigation.BadgeView;

public class NavigationTab extends RelativeLayout {
    private View tagView;
    private TextView titleView;
    private ImageView iconView;
    private BadgeView badgeView;
    private TabItem tabItem;
    /**
     * Writing this field directly does not repaint; setTabSelected stores it and then calls
     * update().
     */
    public boolean selected;
    public int index;

    public NavigationTab(Context context, TabItem item) {
        this(context, null, item);
    }

    public NavigationTab(Context context, AttributeSet attrs, TabItem item) {
        this(context, attrs, 0, item);
    }

    public NavigationTab(Context context, AttributeSet attrs, int defStyleAttr, TabItem item) {
        super(context, attrs, defStyleAttr);
        tabItem = item;
        init();
    }

    private void init() {
        // Inflating with a null root drops the layout's own root params, so explicit ones are
        // added below: full width, wrapped height, centered vertically in this RelativeLayout.
        View root = inflate(getContext(), R.layout.sol_view_navigate_item, null);
        tagView = root.findViewById(R.id.sol_tagll);
        titleView = root.findViewById(R.id.sol_titleTv);
        iconView = root.findViewById(R.id.sol_tagIv);
        badgeView = root.findViewById(R.id.sol_bdgView);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL, TRUE);
        addView(root, params);
        // The first paint happens here with selected still false, so a new tab shows its normal
        // icon and text color.
        update();
    }

    private void update() {
        // An empty title hides the text with GONE, so it takes no space and only the icon shows.
        if (TextUtil.isEmpty(tabItem.title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(tabItem.title);
        }
        if (selected) {
            iconView.setImageResource(tabItem.selectedIconRes);
            titleView.setTextColor(tabItem.selectedTextColor);
        } else {
            iconView.setImageResource(tabItem.normalIconRes);
            titleView.setTextColor(tabItem.normalTextColor);
        }
    }

    public void setBadgeNumber(int number, boolean shouldClear) {
        badgeView.updateBadge(number, shouldClear);
    }

    public int getBadgeNumber() {
        return badgeView.getNumber();
    }

    public void setTabSelected(boolean selected) {
        this.selected = selected;
        update();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public TabItem getTabItem() {
        return tabItem;
    }
}

/*
 * Hosts a filter panel: a tab header above either a vertical option list or a three-column grid,
 * plus a confirm button for the grid. Header taps arrive in selectTab with a style code. Code 18
 * toggles the itemControl list, while 20 and 22 toggle the tab2 and tab3 items shown in the grid;
 * opening one tab collapses the other two. The expanded flags on itemControl and on the two tab
 * items are the shared state: opening, closing and header refreshes all read them, and close
 * clears all three while animating the content away. Only the four-argument constructor inflates
 * the layout and builds the views and animations.
 */
package com.zendarel.impression.view.option.filter_option;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem;
import com.zendarel.impression.view.option.filter_option.bean.FilterHeaderControl;
import com.zendarel.impression.view.option.filter_option.bean.FilterOptionItem;
import com.zendarel.impression.view.option.filter_option.bean.FilterOptionItemControl;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

/**
 * selectTab and getControl are the header's callbacks: one reacts to a tab tap, the other supplies
 * each tab's name, expanded state and enabled state.
 */
public class FilterOptionView extends LinearLayout implements FilterOptionHeader.HeaderActionListener {


    private View contentView;
    private FilterOptionHeader header;
    private RecyclerView mRecyclerView;
    private RecyclerView gridRecyclerView;

    /**
     * Holds the option data and the two tab items; outside the constructor it is read without a
     * null check.
     */
    protected FilterOptionItemControl itemControl;
    /**
     * Outer listener, set after construction; the wrapper installed on itemControl forwards to it
     * once the panel is closed.
     */
    private FilterOptionItemControl.OnOptionSelectedListener mListener;

    /**
     * In both sets, index 0 animates contentView and index 1 animates animationView. close and
     * showContent fetch them by these positions, and the sets themselves are never started.
     */
    private AnimationSet showAnimations;
    private AnimationSet hideAnimations;

    private View animationView;

    private Button cardButton;

    public FilterOptionView(Context context) {
        this(context, null);
    }

    public FilterOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor inflates the layout and calls initView and initAnimations; the shorter
     * constructors leave the header, the lists and the animations null.
     */
    public FilterOptionView(Context context, FilterOptionItemControl itemControl, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr);
        View rootView = this.inflate(context, R.layout.sol_view_filter_option_control, this);

        this.itemControl = itemControl;
        if (this.itemControl != null) {
            // The wrapper reads mListener only when a selection arrives, so a listener set later
            // still gets the callback.
            this.itemControl.setOnOptionSelectedListener(new FilterOptionItemControl.OnOptionSelectedListener() {
                @Override
                public void onSelected(FilterAbstractItem itemAll, List<FilterAbstractItem> itemsSelected, List<FilterAbstractItem> itemsTempSelected) {
                    FilterOptionItem tab2Item = FilterOptionView.this.itemControl.getTab2SelectedItem();
                    FilterOptionItem tab3Item = FilterOptionView.this.itemControl.getTab3SelectedItem();
                    // The flags are cleared before refreshTabs so the header draws every tab
                    // collapsed; close clears them again and runs the hide animation.
                    FilterOptionView.this.itemControl.setExpended(false);
                    tab2Item.setExpended(false);
                    tab3Item.setExpended(false);

                    header.refreshTabs();
                    close();
                    if (mListener != null) {
                        mListener.onSelected(itemAll, itemsSelected, itemsTempSelected);
                    }
                }
            });
        }

        initView(rootView);
        initAnimations();
    }

    /**
     * Sizes the grid to fit its rows, up to a cap based on the screen. For example, 7 items give
     * ceil(7/3.f) = 3 rows, so the height is three 50dp rows plus 15dp. On a 2000px usable screen,
     * any height above 1300px is cut to 1300px. On a 780px screen the threshold is 507px, but the
     * height is cut to 390px (50%).
     */
    private void setRecyclerViewHeight(int itemCount) {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The navigation bar height is subtracted first, so both the 65% threshold and the 800px
        // small-screen test use the usable height.
        if (AndroidUtils.checkDeviceHasNavigationBar(getContext())) {
            screenHeight -= AndroidUtils.getNavigationBarHeight(getContext());
        }

        // This cast requires the grid list's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                gridRecyclerView.getLayoutParams();
        //列表高度超过屏幕65%时，限制为屏幕高度的65%（小屏为50%）
        int height = (int) (AndroidUtils.dip2px(getContext(), 50) *
                Math.ceil(itemCount / 3.f) + AndroidUtils.dip2px(getContext(), 15));
        if (height > screenHeight * 0.65f) {
            if (screenHeight > 800) {
                height = (int) (screenHeight * 0.65f);
            } else {
                height = (int) (screenHeight * 0.5f);
            }

        }
        layoutParams.height = height;
        gridRecyclerView.setLayoutParams(layoutParams);
    }

    private void initView(View rootView) {
        RelativeLayout contentLayout = rootView.findViewById(R.id.sol_filter_scroll_view);
        header = rootView.findViewById(R.id.sol_opHeader);
        header.setOnTitleActionListener(this);
        contentView = rootView.findViewById(R.id.sol_optContent);

        animationView = rootView.findViewById(R.id.sol_animationView);
        mRecyclerView = rootView.findViewById(R.id.sol_recyclerView);
        gridRecyclerView = rootView.findViewById(R.id.sol_recyclerView_grid);
        cardButton = rootView.findViewById(R.id.sol_btn_tab_card);

        // With nested scrolling off, FullyLinearLayoutManager sizes the vertical list to the
        // summed height of all its rows.
        mRecyclerView.setNestedScrollingEnabled(false);

        FullyLinearLayoutManager mManager = new FullyLinearLayoutManager(rootView.getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mManager);

        gridRecyclerView.setNestedScrollingEnabled(false);
        // Three columns, which matches the division by 3 in the row count of
        // setRecyclerViewHeight.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(rootView.getContext(), 3,
                LinearLayoutManager.VERTICAL, false);
        gridRecyclerView.setLayoutManager(gridLayoutManager);


        contentLayout.setBackgroundColor(getResources().getColor(R.color.sol_white));
        cardButton.setTextColor(getResources().getColor(R.color.sol_white));

        cardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                FilterOptionItem tab2Item = itemControl.getTab2SelectedItem();
                FilterOptionItem tab3Item = itemControl.getTab3SelectedItem();

                // Commits whichever grid tab is open; when tab2 is committed, its selected items
                // are also passed to tab3's filterParent. submit then runs in every case, even
                // when neither tab is open.
                if (tab2Item.isExpended()) {
                    tab2Item.commit();
                    tab3Item.filterParent(tab2Item.getSelectedItems());
                } else if (tab3Item.isExpended()) {
                    tab3Item.commit();
                }

                itemControl.submit();

            }
        });

        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // resetTemp chooses the tab to reset by its expanded flag, and close clears those
                // flags, so the reset must come before dismiss.
                resetTemp();
                dismiss();

            }
        });
    }

    /**
     * close clears the expanded flags first, so refreshTabs then draws every tab collapsed.
     */
    private void dismiss() {
        close();
        header.refreshTabs();
    }

    /**
     * Resets at most one grid tab: tab2 is chosen if both are expanded, and nothing is reset when
     * only the itemControl list is open.
     */
    private void resetTemp() {
        FilterOptionItem tab2Item = itemControl.getTab2SelectedItem();
        FilterOptionItem tab3Item = itemControl.getTab3SelectedItem();

        if (tab2Item.isExpended()) {
            tab2Item.resetTemp();
        } else if (tab3Item.isExpended()) {
            tab3Item.resetTemp();
        }
    }

    public void resetAll() {
        itemControl.resetAll();
    }

    /** Whether an option list is open; an open one is closed, its uncommitted picks dropped (as a back press does). */
    public boolean isOptionShowing() {
        boolean showing = itemControl.isExpended() || itemControl.getTab2SelectedItem().isExpended()
                || itemControl.getTab3SelectedItem().isExpended();
        // Unlike collapseIfExpanded, this path discards uncommitted picks before closing.
        if (showing) {
            resetTemp();
            dismiss();
        }
        return showing;
    }

    @Override
    public void selectTab(int style) {
        FilterOptionItem tab2Item = itemControl.getTab2SelectedItem();
        FilterOptionItem tab3Item = itemControl.getTab3SelectedItem();

        // Captured before the switch so updateVisibility can compare the open state before and
        // after this tap.
        boolean hasSelect = itemControl.isExpended() | tab2Item.isExpended() | tab3Item.isExpended();
        switch (style) {
            case 18:
                mRecyclerView.setVisibility(View.VISIBLE);
                gridRecyclerView.setVisibility(View.GONE);
                // Tapping the open tab closes it; tapping a closed tab opens it and collapses the
                // others. Only the list tab hides the confirm button.
                if (itemControl.isExpended()) {
                    itemControl.setExpended(false);
                } else {
                    itemControl.setExpended(true);
                    tab2Item.setExpended(false);
                    tab3Item.setExpended(false);
                    mRecyclerView.setAdapter(itemControl.getAdapter());
                    cardButton.setVisibility(View.GONE);
                }
                break;
            case 20:
                mRecyclerView.setVisibility(View.GONE);
                gridRecyclerView.setVisibility(View.VISIBLE);
                if (tab2Item.isExpended()) {
                    // Runs while tab2 is still expanded, since resetTemp picks its tab by that
                    // flag. The grid height below is recalculated on close as well as on open.
                    resetTemp();
                    tab2Item.setExpended(false);
                } else {
                    tab2Item.setExpended(true);
                    itemControl.setExpended(false);
                    tab3Item.setExpended(false);
                    gridRecyclerView.setAdapter(itemControl.getTab2SelectedItem().getAdapter());
                    cardButton.setVisibility(View.VISIBLE);
                }
                setRecyclerViewHeight(itemControl.getTab2SelectedItem().getAdapter().getItemCount());
                break;
            case 22:
                mRecyclerView.setVisibility(View.GONE);
                gridRecyclerView.setVisibility(View.VISIBLE);
                if (tab3Item.isExpended()) {
                    resetTemp();
                    tab3Item.setExpended(false);
                } else {
                    tab3Item.setExpended(true);
                    itemControl.setExpended(false);
                    tab2Item.setExpended(false);
                    gridRecyclerView.setAdapter(itemControl.getTab3SelectedItem().getAdapter());
                    cardButton.setVisibility(View.VISIBLE);
                }
                setRecyclerViewHeight(itemControl.getTab3SelectedItem().getAdapter().getItemCount());
                break;
            default:
                break;
        }
        updateVisibility(hasSelect);
    }

    /**
     * Worked cases: with tab 20 open, tapping tab 22 gives true then true, so the content stays up
     * without replaying the show animation. Tapping the open tab gives true then false and closes
     * with the hide animation. Opening from fully closed gives false then true and animates the
     * content in.
     */
    private void updateVisibility(boolean hasSelect) {
        FilterOptionItem tab2Item = itemControl.getTab2SelectedItem();
        FilterOptionItem tab3Item = itemControl.getTab3SelectedItem();

        boolean hasSelectNew = itemControl.isExpended() | tab2Item.isExpended() | tab3Item.isExpended();
        if (hasSelect && !hasSelectNew) { // 关闭全部筛选
            close();
        } else if (!hasSelect && hasSelectNew) {// 开启局部筛选 从全屏筛选进入局部状态
            showContent(!hasSelect);
        } else { // 局部筛选状态下切换tab
            showContent(!hasSelect);
        }
    }

    private void close() {
        // The hide alpha on contentView sets it GONE when it ends 50ms later, but the expanded
        // flags below are cleared right away.
        animationView.startAnimation(hideAnimations.getAnimations().get(1));
        contentView.startAnimation(hideAnimations.getAnimations().get(0));

        FilterOptionItem tab2Item = itemControl.getTab2SelectedItem();
        FilterOptionItem tab3Item = itemControl.getTab3SelectedItem();

        itemControl.setExpended(false);
        tab2Item.setExpended(false);
        tab3Item.setExpended(false);
    }

    private void showContent(boolean animation) {
        // Visibility is set even without an animation, so switching tabs keeps the panel showing.
        contentView.setVisibility(View.VISIBLE);
        if (animation) {
            contentView.startAnimation(showAnimations.getAnimations().get(0));
            animationView.startAnimation(showAnimations.getAnimations().get(1));
        }

    }

    @Override
    public FilterHeaderControl getControl(int style) {
        // A fresh state object is built on each call. For 20 and 22 a null tab item leaves the
        // defaults, and style 18 is always marked enabled.
        FilterHeaderControl control = new FilterHeaderControl();
        switch (style) {
            case 18:
                control.setName(itemControl.getSelectedName());
                control.setExpendExpend(itemControl.isExpended());
                control.setUnEnable(false);
                break;
            case 20:
                FilterOptionItem item = itemControl.getTab2SelectedItem();
                if (item != null) {
                    control.setName(item.getTitle());
                    control.setExpendExpend(item.isExpended());
                    control.setUnEnable(!item.isEnable());
                }
                break;
            case 22:
                item = itemControl.getTab3SelectedItem();
                if (item != null) {
                    control.setName(item.getTitle());
                    control.setExpendExpend(item.isExpended());
                    control.setUnEnable(!item.isEnable());
                }
                break;
            default:
                break;
        }
        return control;
    }

    public void setOnOptionSelectedListener(FilterOptionItemControl.OnOptionSelectedListener listener) {
        this.mListener = listener;
    }


    //第三个选项置灰
    public void setThirdItemsUnable(String enableOptionName, String multiSelectionName, String disabledName) {
        itemControl.setThirdItemsUnable(enableOptionName, multiSelectionName, disabledName);
        // The header is refreshed after the enable change so the greyed-out state shows at once.
        header.refreshTabs();
    }

    //第二三个选项置灰
    public void setBothItemsUnable(String secSelectTitle, String thirdStyleName, String thirdModeName) {
        itemControl.setBothItemsUnable(secSelectTitle, thirdStyleName, thirdModeName);
        header.refreshTabs();
    }

    /**
     * Each animation clears itself when it ends, so fillAfter does not leave the view stuck in its
     * last frame.
     */
    private void initAnimations() {
        showAnimations = new AnimationSet(true);
        AlphaAnimation showHeadAni = new AlphaAnimation(0.2f, 1);//1表示透明度
        showHeadAni.setFillAfter(true);
        showHeadAni.setDuration(80);

        showHeadAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        showAnimations.addAnimation(showHeadAni);

        //scale
        ScaleAnimation showAni = new ScaleAnimation(1.0f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        showAni.setFillAfter(true);
        showAni.setDuration(100);
        showAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        showAnimations.addAnimation(showAni);

        hideAnimations = new AnimationSet(true);
        AlphaAnimation hideHead = new AlphaAnimation(1, 0.2f);
        hideHead.setDuration(50);
        hideHead.setFillAfter(true);
        hideHead.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.clearAnimation();
                contentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideAnimations.addAnimation(hideHead);

        // Alpha and scale run together on animationView for 50ms, fading it and shrinking it
        // toward its top edge to 20% of its height.
        AnimationSet animationSet2 = new AnimationSet(true);
        //scale
        ScaleAnimation hideAni = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.2f,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        hideAni.setFillAfter(true);
        hideAni.setDuration(50);
        //alpha
        AlphaAnimation hideAni2 = new AlphaAnimation(1f, 0.2f);
        hideAni2.setDuration(50);
        hideAni2.setFillAfter(true);

        animationSet2.addAnimation(hideAni2);
        animationSet2.addAnimation(hideAni);
        animationSet2.setDuration(50);

        animationSet2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideAnimations.addAnimation(animationSet2);

    }

    /**
     * Unlike isOptionShowing, this keeps uncommitted temp picks and only closes the panel and
     * refreshes the header; it returns whether anything was open.
     */
    public boolean collapseIfExpanded() {
        boolean isExpand = false;
        FilterOptionItem tab2Item = itemControl.getTab2SelectedItem();
        FilterOptionItem tab3Item = itemControl.getTab3SelectedItem();

        boolean hasSelect = itemControl.isExpended() | tab2Item.isExpended() | tab3Item.isExpended();
        if (hasSelect) {
            isExpand = true;
            dismiss();
        }
        return isExpand;
    }
}

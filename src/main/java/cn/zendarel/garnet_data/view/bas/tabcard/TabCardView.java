/*
 * A tab bar with a drop-down panel. Tapping a header checks it, asks the listener for that tab's
 * adapter, shows the adapter in a grid inside a panel that fades in, and shows a load-more button
 * unless the listener reports the last page. Tapping the checked tab again, the panel or the
 * load-more button unchecks the headers and fades the panel out. Headers must carry ids of 1000
 * plus their position in tabItems, with this view as their click listener. The listener supplies
 * adapters and page state, and receives close and load callbacks.
 */
package cn.zendarel.garnet_data.view.bas.tabcard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.zendarel.garnet_data.bean.bas.CardItem;

import com.zendarel.frame.log.Logs;
import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class TabCardView extends LinearLayout implements View.OnClickListener, TabCardAdapter.TabCardHost<CardItem> {

    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;

    private LinearLayout tabContainer;
    private View tagContainer;
    private Button loadMoreButton;
    private GridView tabGrid;
    private int selectedIndex = 0;

    private List<String> tabTitles = new ArrayList<>();
    /**
     * Header cells in tab order. The position of a cell in this list is its tab index for
     * selectTab and close.
     */
    private List<TabCarItemView> tabItems = new ArrayList<>();
    private OnTabChangeListener tabListener;

    public TabCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TabCardView(Context context) {
        this(context, null);
    }

    public TabCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both sets run for 150 ms: a fade combined with a slight scale between 98%×95% and full size.
     * The pivot is at the top centre, so the panel seems to unfold from the tab row.
     */
    private void createAnimations() {
        showAnimation = new AnimationSet(false);
        showAnimation.setFillAfter(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.98f, 1.0f, 0.95f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .0f);
        scaleAnimation.setDuration(150);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(150);
        showAnimation.addAnimation(alphaAnimation);
        showAnimation.addAnimation(scaleAnimation);
        showAnimation.setDuration(150);

        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The panel becomes visible as the fade-in starts. Clearing the animation at the
                // end leaves it fully shown.
                tagContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tagContainer.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hideAnimation = new AnimationSet(false);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1f, 0.98f, 1.0f, 0.95f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .0f);
        scaleAnimation.setDuration(150);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(150);
        hideAnimation.addAnimation(scaleAnimation2);
        hideAnimation.addAnimation(alphaAnimation2);
        // The duration set on this set at 150 ms is also what its scale and alpha children run
        // for.
        hideAnimation.setFillAfter(true);
        hideAnimation.setDuration(150);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only once the fade-out ends. showTagContainer checks for GONE before
                // it animates the panel in again.
                tagContainer.setVisibility(View.GONE);
                tagContainer.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void initView(Context context) {

        View rootView = inflate(context, R.layout.sol_view_tabcard, this);
        this.tabContainer = rootView.findViewById(R.id.sol_tabContainer);
        this.tagContainer = rootView.findViewById(R.id.sol_tagContainer);
        this.tagContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the panel closes it, but only while it is visible.
                UEMAgent.onClick(v);
                if (tagContainer.getVisibility() == VISIBLE) {
                    close();
                }
            }
        });

        this.tabGrid = rootView.findViewById(R.id.sol_grid_tab_card);
        this.loadMoreButton = rootView.findViewById(R.id.sol_btn_tab_card);
        this.loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (tabListener != null) {
                    try {
                        // The grid is expected to hold the adapter that onClick attached. Any
                        // exception from the cast, from prepareItems or from the listener is
                        // logged, and the panel still closes.
                        TabCardAdapter<CardItem> adapter = (TabCardAdapter<CardItem>) tabGrid.getAdapter();
                        // prepareItems runs first so that onTabLoaded receives the adapter's
                        // updated items for the position recorded by attach.
                        adapter.prepareItems();
                        tabListener.onTabLoaded(adapter.getPosition(), adapter.getItems());
                    } catch (Exception e) {
                        Logs.logE(e);
                    }
                }
                close();
            }
        });
        createAnimations();
    }


    /**
     * Unchecks every checked header and fades the panel out. Unlike re-tapping a tab, it does not
     * call onTabClosed.
     */
    private void close() {
        for (int i = 0; i < tabItems.size(); i++) {
            TabCarItemView view = tabItems.get(i);
            if (view.isChecked()) {
                view.setChecked(false);
            }
        }
        hideTagContainer();
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (tabListener != null) {

            // Header ids are offset by 1000, so id 1003 maps to tab 3. Smaller ids give a negative
            // index and are ignored.
            int index = v.getId() - 1000;
            if (index >= 0) {
                if (selectTab(index)) {

                    // The order matters here. Items are refreshed before the grid gets the
                    // adapter, and attach stores the index that the load-more button reads back.
                    TabCardAdapter<CardItem> adapter = tabListener.getAdapter(index);
                    if (adapter != null) {
                        adapter.refreshItems();
                        tabGrid.setAdapter(adapter);
                        adapter.attach(this, index);

                        if (tabListener.isLastPage(index)) {
                            this.loadMoreButton.setVisibility(View.GONE);
                        } else {
                            this.loadMoreButton.setVisibility(View.VISIBLE);
                        }
                        showTagContainer();
                    } else {
                        // This tab has no adapter, so the panel is hidden at once with no
                        // animation while its header stays checked.
                        tagContainer.setVisibility(View.GONE);
                    }

                }
            }
        }

    }


    /**
     * Returns false when the tapped tab was already checked: it is unchecked, the listener gets
     * onTabClosed and the panel hides. Otherwise each enabled header is unchecked and the tapped
     * one is checked. The tapped one is checked even if it is disabled, and the method returns
     * true. An out-of-range index throws inside the try, is logged, and still returns true.
     */
    public boolean selectTab(int index) {
        try {

            for (int i = 0; i < tabItems.size(); i++) {

                final TabCarItemView view = tabItems.get(i);
                if (!view.enabled()) continue;

                if (view.isChecked() && index == i) {
                    view.setChecked(false);
                    if (tabListener != null) {
                        tabListener.onTabClosed(index);
                    }
                    hideTagContainer();
                    return false;
                }

                view.setChecked(false);
            }

            tabItems.get(index).setChecked(true);
        } catch (Exception e) {
            Logs.logE(e);
        }
        return true;
    }

    /**
     * onClick does nothing until a listener is set, so no tab can open before this call.
     */
    public void setOnTabOnChangeListener(OnTabChangeListener listener) {
        this.tabListener = listener;
    }

    private void hideTagContainer() {
        // Animates only from VISIBLE, so a call while the panel is already gone does nothing.
        if (tagContainer.getVisibility() == VISIBLE) {
            tagContainer.startAnimation(hideAnimation);
        }
    }

    private void showTagContainer() {
        // Animates only from GONE. The show animation's start callback then makes the panel
        // visible.
        if (tagContainer.getVisibility() == GONE) {
            tagContainer.startAnimation(showAnimation);
        }
    }

    /**
     * getAdapter may return null to keep the panel closed for that tab. isLastPage hides the
     * load-more button. onTabLoaded receives the adapter's position and items after prepareItems.
     */
    public interface OnTabChangeListener<T> {

        void onTabClosed(int index);

        void onTabLoaded(int index, SparseArray<T> values);

        TabCardAdapter<T> getAdapter(int index);

        boolean isLastPage(int index);
    }


}

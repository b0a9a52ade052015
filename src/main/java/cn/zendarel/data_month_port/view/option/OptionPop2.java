/*
 * A two-tab filter bar: each tab opens a drop-down grid of options, and picking one relabels the
 * tab and reports the choice to an OptionPanelCallback. A tab click goes through onClick to
 * showPopupFor, which creates one shared OptionPopup on first use and asks it to show the list for
 * that tab's type code. The list comes from the callback's OptionControl. The popup's GridAdapter
 * turns a tap into selectedFlags and tab text. The popup's dismiss listener then restyles the last
 * opened tab by reading selectedFlags and selectedIndex, so the three classes share those arrays
 * and the popup field.
 */
package cn.zendarel.data_month_port.view.option;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zendarel.data_month_port.bean.option.BaseOptionBean;
import cn.zendarel.data_month_port.bean.option.OptionControl;
import cn.zendarel.data_month_port.option.OptionPanelCallback;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Filter widget with 2 type tabs. 频道、类型
 */
public class OptionPop2 extends LinearLayout implements View.OnClickListener {

    /**
     * Every constructor ends in init, so the tab views and arrays exist as soon as the view is
     * built.
     */
    public OptionPop2(Context context) {
        super(context);
        init(context);
    }

    public OptionPop2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptionPop2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Parallel to optionTypes and textIds: index 0 is the left tab, which lists channels, and
     * index 1 is the right tab, which lists types.
     */
    private int[] containerIds;
    private int[] textIds;
    /**
     * Type codes per tab index; loadData and GridAdapter switch on 1299 for the channel list and
     * 1300 for the type list.
     */
    public static final int optionTypes[] = new int[]{1299, 1300};
    /**
     * Index of the tab whose popup was last opened; it stays -1 until a popup has actually been
     * shown, and dismiss styling reads it.
     */
    private int selectedIndex = -1;
    /**
     * Per tab, whether picking a grid item replaces the tab's label with the item's display text.
     */
    private boolean[] textUpdatable = {true, true};
    /**
     * Per tab, true once the user has picked an item there; it decides whether a dismissed tab
     * shows the highlight arrow and blue text or the default style.
     */
    public final boolean selectedFlags[] = {false, false};
    private View optionViews[];
    private TextView optionTexts[];
    private View rootView;
    private int arrowDownHighlight;
    private int arrowUpBlue;
    private int arrowUpDefault;
    private int textColorProminent;
    private int selectedBg;
    private int unselectedBg;
    private int textColorProminentAlt;
    private int textColorBlue;
    private int gridUnselectedBg;
    private int gridSelectedBg;
    private OptionPanelCallback optionListener;
    /**
     * Read once in init; a false entry makes that tab GONE rather than invisible.
     */
    private final boolean[] visibleFlags = new boolean[]{true, true};

    /**
     * Sets both tab labels directly; an empty type text falls back to the string resource, so the
     * right tab never ends up blank while the channel text is taken as given.
     */
    public void setOptionTexts(String channelText, String typeText) {
        if (rootView == null || textIds == null) return;
        TextView channelTextView = (TextView) rootView.findViewById(textIds[0]);
        channelTextView.setText(channelText);
        TextView typeTextView = (TextView) rootView.findViewById(textIds[1]);
        if (TextUtil.isEmpty(typeText)) {
            typeTextView.setText(getResources().getString(R.string.sol_dmr_num_type));
        } else {
            typeTextView.setText(typeText);
        }
    }

    /**
     * Puts both tabs back to the given color with the default up arrow and clears selectedFlags,
     * so the next popup dismiss also restores the unselected look.
     */
    public void setTabTextsDefaultStyle(int textColor) {
        if (rootView == null || textIds == null) return;
        TextView channelTextView = (TextView) rootView.findViewById(textIds[0]);
        channelTextView.setTextColor(textColor);
        channelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowUpDefault, 0);
        TextView typeTextView = (TextView) rootView.findViewById(textIds[1]);
        typeTextView.setTextColor(textColor);
        typeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowUpDefault, 0);
        selectedFlags[0] = false;
        selectedFlags[1] = false;
    }

    /**
     * Disabled tabs become INVISIBLE rather than GONE, so the bar keeps its width; enabling
     * restores visibility and the rounded tab background.
     */
    public void setOptionEnable(boolean b) {
        if (optionViews == null||optionViews.length <= 0) return;
        for (int i = 0; i < optionViews.length; i++) {
            optionViews[i].setEnabled(b);
            if (b) {
                optionViews[i].setVisibility(VISIBLE);
                optionViews[i].setBackgroundResource(R.drawable.sol_drm_shape_round_tab);
            } else {
                optionViews[i].setVisibility(INVISIBLE);
                optionViews[i].setBackgroundResource(R.drawable.sol_bg_border_no_bottom);
            }
        }
    }

    /**
     * Inflates the layout into this view, collects both tabs and initialises the resource fields;
     * later code assumes optionViews and optionTexts each hold two non-null entries.
     */
    private void init(Context context) {
        rootView = inflate(context, R.layout.sol_view_option2, this);

        containerIds = new int[]{R.id.sol_option2_left_container, R.id.sol_option2_right_container};
        textIds = new int[]{R.id.sol_option2_left_tv, R.id.sol_option2_right_tv};
        optionViews = new View[2];
        optionTexts = new TextView[2];

        // With the immediate scheduler the two emissions run synchronously on this thread, so
        // setupTab has filled index 0 and 1 before init returns.
        Observable.just(0, 1)
                .observeOn(rx.schedulers.Schedulers.immediate())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        setupTab((Integer) o);
                    }

                    void setupTab(Integer index) {
                        final View item = rootView.findViewById(containerIds[index]);
                        TextView optionTextView = (TextView) rootView.findViewById(textIds[index]);

                        // This view is the click listener for both containers; onClick tells them
                        // apart by view id.
                        item.setOnClickListener(OptionPop2.this);
                        item.setVisibility(visibleFlags[index] ? VISIBLE : GONE);

                        optionViews[index] = item;
                        optionTexts[index] = optionTextView;
                    }
                });
        // Fills the arrow, background and color fields that setBgAndDrawable needs; it is called
        // again before every use, so these fields are never stale.
        initResourceIds();
    }

    /**
     * Created lazily by showPopupFor and reused for both tabs; only the data shown in it changes.
     */
    OptionPopup popup;

    /**
     * Builds the popup to fill the screen from just below this bar down to the bottom edge, so it
     * must run after layout, when the bar has a screen position and a measured height.
     */
    private void createPopup() {
        initResourceIds();

        int[] location = new int[2];

        WindowManager w = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        int height = d.getHeight();
        rootView.getLocationOnScreen(location);
        int h = rootView.getMeasuredHeight();

        // Height is display height minus the bar's top y minus its own height; for example a 1920
        // display, bar top at 300 and bar height 120 gives 1500.
        popup = new OptionPopup(getContext(), LayoutParams.MATCH_PARENT, (height - location[1] - h), rootView);
        // Outside touches dismiss the window, and the translucent background dims the content
        // behind the grid.
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#44000000")));
        // Every dismissal, whether by tapping an item, re-tapping the tab or touching outside,
        // restyles the last opened tab and tells the listener to reset.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                initResourceIds();
                setBgAndDrawable(-1);
                optionListener.onReset();
            }
        });
    }

    /**
     * With a tab index, the method marks that tab as open (blue up arrow, blue text, the
     * unselectedBg resource) and records it as selectedIndex. With -1, it restores the tab at
     * selectedIndex, so it needs a prior call with a real index.
     */
    private void setBgAndDrawable(int positon) {
        if (positon == -1) {
            // A tab with no chosen item goes back to the default arrow and prominent text color;
            // one with a chosen item keeps blue text with the highlighted down arrow.
            if (!selectedFlags[selectedIndex]) {
                optionViews[selectedIndex].setBackgroundResource(selectedBg);
                // From API 17 the relative setter places the arrow at the end edge, which follows
                // layout direction; older versions use the plain right-hand slot.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (optionViews[selectedIndex].isEnabled()) {
                        optionTexts[selectedIndex].setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowUpDefault, 0);
                        optionTexts[selectedIndex].setTextColor(getResources().getColor(R.color.sol_text_prominent));
                    } else {
                        optionTexts[selectedIndex].setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowUpDefault, 0);
                        optionTexts[selectedIndex].setTextColor(getResources().getColor(R.color.sol_text_prominent));
                    }
                } else {
                    if (optionViews[selectedIndex].isEnabled()) {
                        optionTexts[selectedIndex].setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowUpDefault, 0);
                        optionTexts[selectedIndex].setTextColor(getResources().getColor(R.color.sol_text_prominent));
                    } else {
                        optionTexts[selectedIndex].setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowUpDefault, 0);
                        optionTexts[selectedIndex].setTextColor(getResources().getColor(R.color.sol_text_prominent));
                    }
                }
            } else {
                optionViews[selectedIndex].setBackgroundResource(selectedBg);
                if (Build.VERSION.SDK_INT >= 17) {
                    if (optionViews[selectedIndex].isEnabled()) {
                        optionTexts[selectedIndex].setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowDownHighlight, 0);
                        optionTexts[selectedIndex].setTextColor(getResources().getColor(R.color.sol_video_report_blue_main));
                    } else {
                        optionTexts[selectedIndex].setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowDownHighlight, 0);
                        optionTexts[selectedIndex].setTextColor(getResources().getColor(R.color.sol_video_report_blue_main));
                    }
                } else {
                    if (optionViews[selectedIndex].isEnabled()) {
                        optionTexts[selectedIndex].setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowDownHighlight, 0);
                        optionTexts[selectedIndex].setTextColor(getResources().getColor(R.color.sol_video_report_blue_main));
                    } else {
                        optionTexts[selectedIndex].setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowDownHighlight, 0);
                        optionTexts[selectedIndex].setTextColor(getResources().getColor(R.color.sol_video_report_blue_main));
                    }
                }
            }
        } else {
            // Only the matching tab is restyled; the other tab keeps whatever style it had.
            for (int i = 0; i < optionViews.length; i++) {
                if (positon == i) {
                    optionViews[i].setBackgroundResource(unselectedBg);
                    if (Build.VERSION.SDK_INT >= 17) {

                        if (optionViews[i].isEnabled()) {
                            optionTexts[i].setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowUpBlue, 0);
                            optionTexts[i].setTextColor(getResources().getColor(R.color.sol_video_report_blue_main));
                        } else {
                            optionTexts[i].setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowUpBlue, 0);
                            optionTexts[i].setTextColor(getResources().getColor(R.color.sol_video_report_blue_main));
                        }
                    } else {
                        if (optionViews[i].isEnabled()) {
                            optionTexts[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowUpBlue, 0);
                            optionTexts[i].setTextColor(getResources().getColor(R.color.sol_video_report_blue_main));
                        } else {
                            optionTexts[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowUpBlue, 0);
                            optionTexts[i].setTextColor(getResources().getColor(R.color.sol_video_report_blue_main));
                        }
                    }
                }
            }
            selectedIndex = positon;
        }
    }

    /**
     * Must be called before the first tab click: building the popup, selectType and the dismiss
     * listener all call this callback without a null check.
     */
    public void setOnOptionRestListener(OptionPanelCallback OptionPanelCallback) {
        this.optionListener = OptionPanelCallback;
    }

    /**
     * Returns whether the popup is now showing data for the code; false means it was closed by a
     * second tap or the list was empty.
     */
    private boolean showPopupFor(int typeCode) {
        if (popup == null) {
            createPopup();
        }

        return popup.selectType(typeCode);
    }

    @Override
    public void onClick(View v) {
        // Each tab click is reported to UEMAgent before it is handled.
        UEMAgent.onClick(v);
        initResourceIds();
        int id = v.getId();
        for (int i = 0; i < containerIds.length; i++) {
            if (containerIds[i] == id) {
                // The tab is styled as open only when the popup really opened; a tap that closed
                // it leaves styling to the dismiss listener.
                if (showPopupFor(optionTypes[i])) {
                    setBgAndDrawable(i);
                    break;
                }
            }
        }
    }

    /**
     * Reloads drawable ids and colors from resources into the fields used for tab styling.
     */
    private void initResourceIds() {
        arrowDownHighlight = R.mipmap.sol_drm_arrow_down_highlight;
        arrowUpBlue = R.mipmap.sol_arrow_up_blue;
        arrowUpDefault = R.mipmap.sol_arrow_up_default;
        textColorProminent = getResources().getColor(R.color.sol_text_prominent);
        selectedBg = R.drawable.sol_drm_shape_round_tab;
        unselectedBg = R.drawable.sol_bg_border_no_bottom;
        textColorProminentAlt = getResources().getColor(R.color.sol_text_prominent);
        textColorBlue = getResources().getColor(R.color.sol_video_report_blue_main);
        gridUnselectedBg = R.drawable.sol_shape_filter_grid_unselected;
        gridSelectedBg = R.drawable.sol_shape_filter_grid_selected;
    }

    /**
     * One popup window shared by both tabs; typeCode says which list it holds, and showing records
     * whether this class last opened it.
     */
    class OptionPopup extends PopupWindow implements View.OnClickListener {
        private RecyclerView recyclerView;

        private GridAdapter adapter;
        private List<BaseOptionBean> mData;
        private int typeCode = 0;
        boolean selected;
        boolean showing;

        /**
         * The layout is inflated against rootView only for its layout parameters and is not
         * attached; the PopupWindow owns it.
         */
        OptionPopup(Context context, int w, int h, View rootView) {
            super(LayoutInflater.from(context).inflate(R.layout.sol_video_report_option2_pop, (ViewGroup) rootView, false), w, h);
            init();
        }

        /**
         * Sets up the grid and the tap-to-close area. At this point typeCode is 0, so loadData
         * changes nothing and an empty adapter is installed.
         */
        private void init() {
            View view = getContentView();
            // Taps on the content view outside the grid items close the popup and clear the
            // showing flag.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    if (isShowing()) {
                        dismiss();
                        showing = false;
                    }
                }
            });

            recyclerView = (RecyclerView) view.findViewById(R.id.sol_rv_pop2);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            loadData(optionListener.getOptionControl());
            selected = selectedFlags[0];
            if (adapter == null) {
                adapter = new GridAdapter(new ArrayList<BaseOptionBean>(), false, typeCode);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setAdapter(adapter);
            }
            // Each cell gets 10dp of space on the left and right and 5dp on top and bottom, using
            // a 5dp base.
            final int margin = DisplayUtil.dip2px(getContext(), 5);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int divi = DisplayUtil.dip2px(getContext(), 10);
                    outRect.set(margin * 2, margin, margin * 2, margin);
                }
            });
        }


        /**
         * Toggles the popup: a second tap on the same tab while it is open closes it and clears
         * typeCode. Any other tap loads that tab's list and shows the popup only if the list has
         * items.
         */
        boolean selectType(int type) {
            boolean showed = false;
            if (type == this.typeCode && showing) { // same tab clicked while its popup is showing
                dismiss();
                this.typeCode = 0;
            } else {
                // The list is fetched from the callback's current OptionControl on every open, so
                // the popup always shows the latest channel or type data.
                setTypeAndData(optionListener.getOptionControl(), type);
                if (mData != null && mData.size() > 0) {
                    this.typeCode = type;
                    // The listener is reset before the popup appears, in addition to the reset
                    // done on every dismiss.
                    optionListener.onReset();
                    showAsDropDown(rootView);
                    showing = true;
                    showed = true;
                }
            }

            return showed;
        }

        /**
         * Sets the type code before loading, because loadData picks the list by typeCode.
         */
        public void setTypeAndData(OptionControl optionControl, int typeCode) {
            this.typeCode = typeCode;
            loadData(optionControl);
        }

        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
            int id = v.getId();
        }

        /**
         * Fills mData and the adapter for the current typeCode. A null control or a code other
         * than 1299 or 1300 leaves the current data in place.
         */
        private void loadData(OptionControl optionControl) {
            if (optionControl == null) return;
            switch (typeCode) {
                case 1299: //频道
                    mData = optionControl.getChannelList();
                    GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
                    // With shouldResetRow set, the channel grid uses 20 spans and sizes each cell
                    // by its text length instead of using two equal columns.
                    if (shouldResetRow) {
                        manager = new GridLayoutManager(getContext(), 20);
                        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                int i;
                                // Text shorter than 3 characters takes 5 spans, so four fit in a
                                // row; otherwise 3 plus the length, capped at a full row. For
                                // example 4 characters give 7 spans and 25 characters give 20.
                                if (mData.get(position).getDisplay().length() < 3) {
                                    i = 5;
                                } else {
                                    i = 5 + mData.get(position).getDisplay().length() - 2;
                                    if (i > 20)
                                        i = 20;
                                }
                                return i;
                            }
                        });
                    }
                    recyclerView.setLayoutManager(manager);
                    if (adapter == null) {
                        // The adapter is created here only if init has not run yet; normally
                        // updateData swaps the list in place.
                        adapter = new GridAdapter(mData, selectedFlags[0], typeCode);
                    } else {
                        adapter.updateData(mData, selectedFlags[0], typeCode);
                    }
                    selected = selectedFlags[0];
                    break;
                case 1300: //类型
                    mData = optionControl.getTypeList();
                    GridLayoutManager grid = new GridLayoutManager(getContext(), 2);
                    recyclerView.setLayoutManager(grid);
                    if (adapter == null) {
                        adapter = new GridAdapter(mData, selectedFlags[1], typeCode);
                    } else {
                        adapter.updateData(mData, selectedFlags[1], typeCode);
                    }
                    selected = selectedFlags[1];
                    break;
            }

        }

    }

    /**
     * Set from outside before the channel list is next loaded; it only affects the channel grid's
     * layout.
     */
    private boolean shouldResetRow;

    public void setShouldResetRow(boolean shouldResetRow) {
        this.shouldResetRow = shouldResetRow;
    }

    /**
     * Shows the options of one type as text cells; a tap marks that item, updates the tab and
     * closes the popup.
     */
    class GridAdapter extends RecyclerView.Adapter {
        private List<BaseOptionBean> items;
        private int type;
        /**
         * Holds the selectedFlags value for this list type, passed in on construction and on every
         * updateData.
         */
        private boolean resetRow;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UEMAgent.addRecyclerViewClick(holder);
            bindItem((GridViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createGridViewHolder(parent, viewType);
        }

        GridAdapter(List<BaseOptionBean> datas, boolean resetRow, int type) {
            items = datas;
            this.resetRow = resetRow;
            this.type = type;
        }

        class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleView;

            GridViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.sol_option2_grid_tv);
                titleView.setOnClickListener(this);
            }

            /**
             * Marks only the tapped item as temporarily selected by clearing the flag on every
             * item first, then tells the callback which type was chosen.
             */
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                int position = getAdapterPosition();
                BaseOptionBean bean = items.get(position);
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setTempSelected(false);
                }
                bean.setTempSelected(true);
                if (optionListener != null) {
                    optionListener.setEnabled(false);
                    // Only the tab whose type code matches this adapter's type is relabelled, and
                    // only if its textUpdatable entry allows it.
                    for (int i = 0; i < optionTypes.length; i++) {
                        if (optionTypes[i] == type && textUpdatable[i]) {
                            optionTexts[i].setText(bean.getDisplay());
                            break;
                        }
                    }
                    optionListener.setPosition(type);
                }
                // selectedFlags is set before dismiss because the dismiss listener reads it to
                // pick the highlighted style for the tab.
                if (1299 == type) {
                    selectedFlags[0] = true;
                } else if (1300 == type) {
                    selectedFlags[1] = true;
                }
                popup.dismiss();
                // Clearing showing means the next tap on this tab opens the popup instead of being
                // treated as a second tap that closes it.
                popup.showing = false;
                // Redraws the cells so the new selection's colors show the next time the popup
                // opens.
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, which can happen when the OptionControl returns no
            // list.
            return items == null ? 0 : items.size();
        }

        public GridViewHolder createGridViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.sol_option2_item_filter_grid, parent, false);
            GridViewHolder holder = new GridViewHolder(view);
            return holder;
        }

        /**
         * The tempSelected flag alone decides the look: a selected cell gets the selected shape
         * with white text, and every other cell gets the unselected shape with prominent text.
         */
        public void bindItem(GridViewHolder holder, int position) {
            holder.titleView.setText(items.get(position).getDisplay());
            if (items.get(position).isTempSelected()) {
                holder.titleView.setBackgroundResource(R.drawable.sol_shape_option2_pop_selected);
                holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.sol_white));
            } else {
                holder.titleView.setBackgroundResource(R.drawable.sol_shape_option2_pop_unselected);
                holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.sol_text_prominent));
            }

        }

        /**
         * Replaces the list, the flag and the type in one call and redraws, so the single adapter
         * can switch between the channel and type lists.
         */
        void updateData(List<BaseOptionBean> datas, boolean resetRow, int type) {
            items = datas;
            this.resetRow = resetRow;
            this.type = type;
            notifyDataSetChanged();
        }
    }

}

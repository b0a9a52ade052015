/*
 * Provides a bar of five filter tabs that share one drop-down popup, which shows a grid of
 * selectable options for the tab that was tapped. Each tab has an index from 0 to 4 whose position
 * matches optionCodes, and that index picks its entry in every per-tab array. A tab click maps the
 * view id to a code, builds the single OptionPopup on first use and asks it to toggle that code.
 * The popup takes the code's list from the OptionControl that the registered OptionControlView
 * supplies and shows it through OptionAdapter, either in single-select mode or in multi-select
 * mode with a confirm button. Selections live as temp-selected flags on the beans, so
 * setOnOptionRestListener must be called before the first tab click.
 */
package cn.zendarel.garnet_data.view.amber.option;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zendarel.garnet_data.view.amber.option.control.OptionControl;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControlView;
import cn.zendarel.garnet_data.view.amber.option.control.bean.BaseOptionBean;

import com.zendarel.frame.log.Logs;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class OptionPop3 extends LinearLayout implements View.OnClickListener {

    /**
     * Codes of the five tabs. Position i here matches index i in optionViews, optionTexts,
     * buttonIds, textIds and the three flag arrays, so all of them must keep the same order.
     */
    public static final int[] optionCodes = new int[]{
            1299,
            1300,
            1301,
            2002,
            3003
    };
    private View[] optionViews;
    private TextView[] optionTexts;
    /**
     * Per tab, whether a grid tap may copy the tapped item's label into the tab text. Tab 0 is
     * false, so its label is never replaced this way.
     */
    private boolean[] textUpdateEnabled = new boolean[]{
            false, true, true, true, true
    };
    /**
     * Per tab, true means single-select: the confirm button is hidden, and a tap picks one item
     * and closes the popup. False shows the confirm button and lets items toggle. The flag is only
     * read when a list is loaded, so changes apply the next time that tab opens.
     */
    public final boolean[] confirmFlags = new boolean[]{
            false, true, true, true, true
    };
    /**
     * Visibility for each tab. init applies it when the views are bound, and setOptionVisible
     * keeps it current.
     */
    private final boolean[] visibleFlags = new boolean[]{
            true, true, true, true, true
    };

    /**
     * Created on the first tab click by showPopup, then reused for every tab.
     */
    private OptionPopup popup;

    /**
     * Supplies the option lists and receives selection, submit and refresh calls. It must be set
     * before the first tab click, because building the popup reads from it.
     */
    private OptionControlView restListener;


    /**
     * The inflated bar. It is also the anchor the popup drops down from, and its screen position
     * sets the popup height.
     */
    private View rootView;
    private int arrowDefaultRes;
    private int arrowSelectedRes;
    private int textColorNormal;
    private int bgColorNormal;
    private int bgColorSelected;
    private int textColorStrong;
    private int gridUnselectedBg;
    private int gridSelectedBg;
    private int filterIconRes;
    private int textColorSelected;
    private int textColorDisabled;
    private int arrowDisabledRes;
    private int tabLeftColor;

    /**
     * Tab button ids in optionCodes order. onClick uses this array to turn a view id back into a
     * tab index.
     */
    private int[] buttonIds;

    private int[] textIds;

    public OptionPop3(Context context) {
        super(context);
        init(context);
    }

    public OptionPop3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptionPop3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OptionPop3(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Maps a code to its tab index and ignores unknown codes. The flag is stored as well as
     * applied, and the null checks allow the call before a view is bound.
     */
    public void setOptionVisible(int code, boolean visible) {
        switch (code) {
            case 1299:
                visibleFlags[0] = visible;
                if (optionViews[0] != null) {
                    optionViews[0].setVisibility(visible ? VISIBLE : GONE);
                }
                break;
            case 1300:
                visibleFlags[1] = visible;
                if (optionViews[1] != null) {
                    optionViews[1].setVisibility(visible ? VISIBLE : GONE);
                }

                break;
            case 1301:
                visibleFlags[2] = visible;
                if (optionViews[2] != null) {
                    optionViews[2].setVisibility(visible ? VISIBLE : GONE);
                }

                break;
            case 2002:
                visibleFlags[3] = visible;
                if (optionViews[3] != null) {
                    optionViews[3].setVisibility(visible ? VISIBLE : GONE);
                }

                break;
            case 3003:
                visibleFlags[4] = visible;
                if (optionViews[4] != null) {
                    optionViews[4].setVisibility(visible ? VISIBLE : GONE);
                }

                break;
        }
    }


    /**
     * Unknown codes are ignored. The new value is read the next time populateList runs for that
     * code.
     */
    public void setConfirmFlag(int code, boolean f) {
        switch (code) {
            case 1299:
                confirmFlags[0] = f;
                break;
            case 1300:
                confirmFlags[1] = f;
                break;
            case 1301:
                confirmFlags[2] = f;
                break;
            case 2002:
                confirmFlags[3] = f;
                break;
            case 3003:
                confirmFlags[4] = f;
                break;
        }
    }

    /**
     * Inflates the layout into this view and then binds the five tabs. Observable.just with the
     * immediate scheduler calls setupTab synchronously for 0 to 4 in order, so both view arrays
     * are filled before the constructor returns.
     */
    private void init(final Context context) {
        rootView = inflate(context, R.layout.sol_udpg_view_option3, this);
        buttonIds = new int[]{
                R.id.sol_btn_option_company,
                R.id.sol_btn_option_product,
                R.id.sol_btn_option_platform,
                R.id.sol_btn_option_time,
                R.id.sol_btn_option_datatype
        };
        textIds = new int[]{
                R.id.sol_tv_option_company,
                R.id.sol_tv_option_product,
                R.id.sol_tv_option_platform,
                R.id.sol_tv_option_timelong,
                R.id.sol_tv_option_datatype
        };
        optionViews = new View[5];
        optionTexts = new TextView[5];
        Observable.just(0, 1, 2, 3, 4).observeOn(rx.schedulers.Schedulers.immediate())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        setupTab(integer);
                    }

                    public void setupTab(Integer i) {
                        View btn = rootView.findViewById(buttonIds[i]);
                        TextView txt = (TextView) rootView.findViewById(textIds[i]);
                        // All five tabs share this view's onClick, which tells them apart by view
                        // id.
                        btn.setOnClickListener(OptionPop3.this);
                        btn.setVisibility(visibleFlags[i] ? VISIBLE : GONE);
                        optionViews[i] = btn;
                        optionTexts[i] = txt;
                    }
                });
        initResources();


    }

    /**
     * Uses the live action bar height when it is non-zero, and otherwise falls back to the theme's
     * actionBarSize attribute converted to pixels. The framework attribute is used from Honeycomb
     * onward and the appcompat attribute before it. The context must be an AppCompatActivity,
     * because of the cast.
     */
    private int getActionBarHeight() {
        ActionBar actionBar = ((AppCompatActivity) getContext()).getSupportActionBar();
        int abHeight = 0;
        if (actionBar != null) {
            abHeight = actionBar.getHeight();
        }
        if (abHeight == 0) {
            TypedValue tv = new TypedValue();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (((AppCompatActivity) getContext()).getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    abHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                }
            } else {
                if (((AppCompatActivity) getContext()).getTheme()
                        .resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize, tv, true)) {
                    abHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                }
            }
        }
        return abHeight;
    }


    /**
     * Only builds the popup and wires its dismiss handling; toggleOption shows it. The height
     * fills the space from the bottom of the bar to the bottom of the display: a 1920 px display,
     * a bar top at 300 and a measured height of 120 give 1920 - 300 - 120 = 1500 px.
     */
    private void showPopup() {
        initResources();
        int[] location = new int[2];
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final int h = wm.getDefaultDisplay().getHeight();
        rootView.getLocationOnScreen(location); //获取在屏幕上的绝对坐标
        popup = new OptionPopup(getContext(), ViewGroup.LayoutParams.MATCH_PARENT,
                h - location[1] - rootView.getMeasuredHeight(), rootView);
        popup.setOutsideTouchable(true);
        // Semi-transparent black, so the content below the bar is dimmed while the popup is open.
        popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#44000000")));
        // After every dismissal, all tabs go back to unselected styling, because -1 matches no
        // index, and the listener is asked to refresh.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                initResources();
                setBgAndDrawable(-1);
                restListener.refreshOptions();
            }
        });
    }

    /**
     * position is the tab index to highlight, and -1 clears all highlights. Every other tab gets
     * the normal colour and arrow, or the disabled ones when its view is not enabled. On API 17
     * and up the relative setter places the arrow at the end side, so it follows right-to-left
     * layouts.
     */
    private void setBgAndDrawable(int position) {
        for (int i = 0; i < optionViews.length; i++) {
            if (position == i) {
                optionViews[i].setBackgroundColor(bgColorSelected);
                if (Build.VERSION.SDK_INT >= 17) {
                    if (optionViews[i].isEnabled()) {
                        optionTexts[i].setTextColor(textColorSelected);
                        optionTexts[i].setCompoundDrawablesRelativeWithIntrinsicBounds
                                (0, 0, arrowSelectedRes, 0);
                    } else {
                        optionTexts[i].setTextColor(textColorSelected);
                        optionTexts[i].setCompoundDrawablesRelativeWithIntrinsicBounds
                                (0, 0, arrowSelectedRes, 0);
                    }
                } else {
                    if (optionViews[i].isEnabled()) {
                        optionTexts[i].setTextColor(textColorSelected);
                        optionTexts[i].setCompoundDrawablesWithIntrinsicBounds
                                (0, 0, arrowSelectedRes, 0);
                    } else {
                        optionTexts[i].setTextColor(textColorSelected);
                        optionTexts[i].setCompoundDrawablesWithIntrinsicBounds
                                (0, 0, arrowSelectedRes, 0);
                    }
                }

            } else {
                optionViews[i].setBackgroundColor(bgColorNormal);
                if (Build.VERSION.SDK_INT >= 17) {
                    if (optionViews[i].isEnabled()) {
                        optionTexts[i].setTextColor(textColorNormal);
                        optionTexts[i].setCompoundDrawablesRelativeWithIntrinsicBounds
                                (0, 0, arrowDefaultRes, 0);
                    } else {
                        optionTexts[i].setTextColor(textColorDisabled);
                        optionTexts[i].setCompoundDrawablesRelativeWithIntrinsicBounds
                                (0, 0, arrowDisabledRes, 0);
                    }
                } else {
                    if (optionViews[i].isEnabled()) {
                        optionTexts[i].setTextColor(textColorNormal);
                        optionTexts[i].setCompoundDrawablesWithIntrinsicBounds
                                (0, 0, arrowDefaultRes, 0);
                    } else {
                        optionTexts[i].setTextColor(textColorDisabled);
                        optionTexts[i].setCompoundDrawablesWithIntrinsicBounds
                                (0, 0, arrowDisabledRes, 0);
                    }
                }

            }
        }
    }

    public void setOnOptionRestListener(OptionControlView listener) {
        this.restListener = listener;
    }

    /**
     * Builds the popup on first use. Returns true only when the popup was opened for this code.
     */
    private boolean showPopupFor(int optionCode) {
        if (popup == null) {
            showPopup();
        }
        return popup.toggleOption(optionCode);
    }

    /**
     * Scans buttonIds to find the tapped tab's index.
     */
    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        initResources();
        int id = v.getId();
        for (int i = 0; i < buttonIds.length; i++) {
            if (buttonIds[i] == id) {
                // A tab is highlighted only when its popup actually opened. A second tap on the
                // open tab closes it, and the dismiss listener then clears the highlight.
                if (showPopupFor(optionCodes[i])) {
                    setBgAndDrawable(i);
                }

            }
        }
    }

    /**
     * Acts on tab index 3, code 2002. A disabled view delivers no clicks, so its popup cannot be
     * opened. setBgAndDrawable also checks isEnabled, so the disabled look survives later
     * restyling.
     */
    public void setTimeOptionEnable(boolean enable) {
        initResources();
        if (!enable) {
            optionViews[3].setEnabled(false);
            optionTexts[3].setTextColor(textColorDisabled);
            if (Build.VERSION.SDK_INT >= 17) {
                optionTexts[3].setCompoundDrawablesRelativeWithIntrinsicBounds
                        (0, 0, arrowDisabledRes, 0);
            } else {
                optionTexts[3].setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowDisabledRes, 0);
            }
        } else {
            optionViews[3].setEnabled(true);
            optionTexts[3].setTextColor(textColorNormal);
            if (Build.VERSION.SDK_INT >= 17) {
                optionTexts[3].setCompoundDrawablesRelativeWithIntrinsicBounds
                        (0, 0, arrowDefaultRes, 0);
            } else {
                optionTexts[3].setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowDefaultRes, 0);
            }
        }
    }

    /**
     * Unlike setOptionText, this writes blank or empty text too.
     */
    public void setTimeOptionText(String text) {
        optionTexts[3].setText(text);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * Returns whether a dismissal actually happened, so the caller can tell whether there was
     * anything to close.
     */
    public boolean dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reloads the arrow ids, colours and drawables. It is called before each styling pass, so they
     * always come from the current resources.
     */
    private void initResources() {
        arrowDefaultRes = R.mipmap.sol_arrow_up_default;
        arrowSelectedRes = R.mipmap.sol_arrow_up_blue;
        textColorNormal = getResources().getColor(R.color.sol_text_prominent);
        textColorDisabled = getResources().getColor(R.color.sol_text_secondary);
        bgColorNormal = getResources().getColor(R.color.sol_white);
        tabLeftColor = getResources().getColor(R.color.sol_tab_left_item);
        bgColorSelected = getResources().getColor(R.color.sol_white);
        textColorStrong = getResources().getColor(R.color.sol_text_prominent);
        textColorSelected = getResources().getColor(R.color.sol_option_btn_blue);
        gridUnselectedBg = R.drawable.sol_shape_udpg_filter_grid_unselected;

        gridSelectedBg = R.drawable.sol_shape_udpg_filter_grid_selected;
        filterIconRes = R.mipmap.sol_udpg_ic_filter;
    }

    /**
     * optionType is a tab index from 0 to 4, not an option code. Blank text is ignored, so the
     * existing label stays.
     */
    public void setOptionText(int optionType, String text) {
        if (optionType < optionTexts.length && TextUtil.isNotBlank(text)) {
            optionTexts[optionType].setText(text);
        }
    }

    /**
     * Grid adapter over the bean list of the tab that is open. type holds that tab's code and
     * singleMode chooses the tap behaviour. The popup reuses one instance and swaps its contents
     * through updateData.
     */
    class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
        private boolean singleMode;
        private List<BaseOptionBean> items;

        private int type;

        OptionAdapter(List<BaseOptionBean> dataList, boolean singleMode, int type) {
            this.items = dataList;
            this.singleMode = singleMode;
            this.type = type;
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public OptionViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).
                    inflate(R.layout.sol_item_filter_grid, parent, false);
            OptionViewHolder holder = new OptionViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(OptionViewHolder holder, int position) {
            UEMAgent.addRecyclerViewClick(holder);
            bindHolder(holder, position);
        }

        /**
         * Styling depends only on the bean's temp-selected flag, so a full rebind shows every
         * toggle made since the last one.
         */
        public void bindHolder(OptionViewHolder holder, int position) {
            holder.label.setText(items.get(position).getDisplay());

            if (items.get(position).isTempSelected()) {
                holder.label.setBackgroundResource(R.drawable.sol_shape_option_pop3_selected);
                holder.label.setTextColor(ContextCompat.getColor(getContext(), R.color.sol_option_btn_blue));
            } else {
                holder.label.setBackgroundResource(R.drawable.sol_shape_udpg_filter_grid_unselected);
                holder.label.setTextColor(ContextCompat.getColor(getContext(), R.color.sol_option_btn_text_color));
            }

        }

        /**
         * A null list counts as empty, and each count is logged.
         */
        @Override
        public int getItemCount() {
            int count = 0;
            if (items == null) {
                count = 0;
            } else {
                count = items.size();
            }
            Logs.logI("AABBCCCC", "mList.size():" + count);
            return count;
        }

        /**
         * Replaces the list, mode and code together and rebinds every item. It is called each time
         * the popup loads a different tab.
         */
        void updateData(List<BaseOptionBean> data, boolean single, int code) {
            this.items = data;
            this.singleMode = single;
            this.type = code;
            notifyDataSetChanged();
        }

        class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView label;

            OptionViewHolder(View view) {
                super(view);
                label = (TextView) view.findViewById(R.id.sol_grTv);
                label.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // The position is read at click time. NO_POSITION is returned while the adapter is
                // changing, and such clicks are skipped.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                BaseOptionBean gridOptionBean = items.get(position);
                // Multi-select: toggles only the tapped item, which stays provisional until the
                // confirm button is pressed. The tab label takes the item's text unless
                // textUpdateEnabled forbids it or the code is 1300.
                if (!singleMode) {
                    if (gridOptionBean.isTempSelected()) {
                        gridOptionBean.setTempSelected(false);
                    } else {
                        gridOptionBean.setTempSelected(true);
                    }
                    for (int i = 0; i < optionCodes.length; i++) {
                        if (optionCodes[i] == type) {
                            if (textUpdateEnabled[i] && type != 1300) {
                                optionTexts[i].setText(gridOptionBean.getDisplay());
                                break;
                            }
                        }
                    }
                } else {
                    // Single-select: clears every flag and then sets the tapped one, so exactly
                    // one item is selected. Without a listener only the flags change before the
                    // popup closes.
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setTempSelected(false);
                    }
                    gridOptionBean.setTempSelected(true);
                    if (restListener != null) {
                        restListener.setSubmitEnabled(false);
                        for (int i = 0; i < optionCodes.length; i++) {
                            if (optionCodes[i] == type) {
                                if (textUpdateEnabled[i]) {
                                    optionTexts[i].setText(gridOptionBean.getDisplay());
                                    break;
                                }
                            }
                        }
                        // The popup is dismissed afterwards, and the dismiss listener then
                        // restyles the tabs and asks the listener to refresh.
                        restListener.selectTab(type);
                    }
                    popup.dismiss();
                }

                // One tap can change several items in single-select mode, so the whole grid is
                // rebound.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A single popup reused for every tab. optionCode records which tab's list is loaded, and 0
     * means none.
     */
    class OptionPopup extends PopupWindow implements View.OnClickListener {
        private TextView confirmButton;
        boolean singleSelect;
        private RecyclerView recyclerView;
        private OptionAdapter adapter;
        private int optionCode = 0x00;

        OptionPopup(Context context, int width, int height, View parentView) {
            super(LayoutInflater.from(
                    context).inflate(R.layout.sol_udpg_option3_pop, (ViewGroup) parentView,
                    false),
                    width, height);
            init();
        }

        /**
         * Tapping the content outside the grid closes the popup. At this point optionCode is still
         * 0, so populateList matches no case and only installs a three-column grid layout manager.
         * The adapter then starts with an empty list, and confirm visibility follows tab 0 until a
         * real list is loaded.
         */
        private void init() {
            View contentView = getContentView();
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
            confirmButton = (TextView) contentView.findViewById(R.id.sol_tv_btn_confirm_pop3);
            confirmButton.setOnClickListener(this);
            confirmButton.setVisibility(confirmFlags[0] ? GONE : VISIBLE);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.sol_rv_pop3);
            populateList(restListener.getOptionControl());
            singleSelect = confirmFlags[0];
            if (adapter == null) {
                adapter = new OptionAdapter(new ArrayList<BaseOptionBean>(), singleSelect, optionCode);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setAdapter(adapter);
            }
            // Each item gets a 5 dp top and bottom offset and double that on the sides. At a
            // density of 3, for example, that is 15 px and 30 px.
            final int spacing = DisplayUtil.dip2px(getContext(), 5.0F);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    DisplayUtil.dip2px(getContext(), 10.0F);
                    outRect.set(2 * spacing, spacing, 2 * spacing, spacing);
                }
            });

        }

        private List<BaseOptionBean> mData;

        // Tapping the option that is already open closes the popup instead
        boolean toggleOption(int optionCode) {
            if (optionCode == this.optionCode && isShowing()) {
                dismiss();
                // Resetting to 0 means the next tap on the same tab opens it again instead of
                // closing it.
                this.optionCode = 0x00;
                return false;
            } else {
                // Loading stores the new code in this.optionCode even when the list turns out to
                // be empty.
                loadOptions(restListener.getOptionControl(), optionCode);
                // A null or empty list leaves the popup as it is and returns false, so a tab with
                // no options is never highlighted.
                if (mData != null && mData.size() > 0) {
                    this.optionCode = optionCode;
                    restListener.refreshOptions();
                    // Drops down under the bar, into the height computed when the popup was built.
                    showAsDropDown(rootView);
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * The code must be stored before populateList runs, because populateList switches on it.
         */
        public void loadOptions(OptionControl control, int optionCode) {
            this.optionCode = optionCode;
            populateList(control);
        }

        /**
         * The confirm button counts the selected beans. When a non-empty list has none selected,
         * the listener refreshes that option and the popup stays open. Otherwise submit is enabled
         * and the tab is selected.
         */
        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
            int id = v.getId();
            if (R.id.sol_tv_btn_confirm_pop3 == id) {
                if (restListener != null) {
                    int countSelected = 0;
                    for (BaseOptionBean bean : mData) {
                        if (bean.isTempSelected()) {
                            countSelected++;
                        }
                    }
                    if (countSelected == 0 && mData.size() > 0) {
                        restListener.refreshOption(optionCode);
                        return;
                    } else {
                        restListener.setSubmitEnabled(true);
                    }
                    restListener.selectTab(optionCode);
                    // For codes 1299 and 1300, a partial selection lets the listener write the tab
                    // label, while selecting all restores the default label string. The other
                    // codes leave the label alone. Without a listener the button only dismisses.
                    switch (optionCode) {
                        case 1299:
                            if (countSelected != mData.size()) {
                                restListener.bindTabView(optionCode, optionTexts[0]);
                            } else {
                                optionTexts[0].setText(R.string.sol_udpg_company);
                            }
                            break;
                        case 1300:
                            if (countSelected != mData.size()) {
                                restListener.bindTabView(optionCode, optionTexts[1]);
                            } else {
                                optionTexts[1].setText(R.string.sol_udpg_product);
                            }
                            break;
                        case 1301:
                        case 2002:
                        case 3003:
                        default:
                            break;
                    }


                }
                dismiss();
            }
        }

        /**
         * Each code has its own list getter and confirm flag. Code 2002 uses a two-column grid and
         * the others use three. An unknown code leaves mData and the adapter as they are but still
         * resets the layout manager, and a null control changes nothing.
         */
        private void populateList(OptionControl control) {
            int spanCount = 3;
            if (control != null) {
                switch (optionCode) {
                    case 1299:
                        mData = control.getCompanyList();
                        if (adapter == null) {
                            adapter = new OptionAdapter(mData, confirmFlags[0], optionCode);
                        } else {
                            adapter.updateData(mData, confirmFlags[0], optionCode);
                        }
                        confirmButton.setVisibility(confirmFlags[0] ? GONE : VISIBLE);
                        singleSelect = confirmFlags[0];
                        spanCount = 3;
                        break;
                    case 1300:
                        mData = control.getSelectedProductList();
                        if (adapter == null) {
                            adapter = new OptionAdapter(mData, confirmFlags[1], optionCode);
                        } else {
                            adapter.updateData(mData, confirmFlags[1], optionCode);
                        }
                        confirmButton.setVisibility(confirmFlags[1] ? GONE : VISIBLE);
                        singleSelect = confirmFlags[1];
                        spanCount = 3;
                        break;
                    case 1301:
                        mData = control.getPlatforms();
                        if (adapter == null) {
                            adapter = new OptionAdapter(mData, confirmFlags[2], optionCode);
                        } else {
                            adapter.updateData(mData, confirmFlags[2], optionCode);
                        }
                        confirmButton.setVisibility(confirmFlags[2] ? GONE : VISIBLE);
                        singleSelect = confirmFlags[2];
                        spanCount = 3;
                        break;
                    case 2002:
                        mData = control.getTimeOptions();
                        if (adapter == null) {
                            adapter = new OptionAdapter(mData, confirmFlags[3], optionCode);
                        } else {
                            adapter.updateData(mData, confirmFlags[3], optionCode);
                        }
                        confirmButton.setVisibility(confirmFlags[3] ? GONE : VISIBLE);
                        singleSelect = confirmFlags[3];
                        spanCount = 2;
                        break;
                    case 3003:
                        mData = control.getAnalyzeTypes();
                        if (adapter == null) {
                            adapter = new OptionAdapter(mData, confirmFlags[4], optionCode);
                        } else {
                            adapter.updateData(mData, confirmFlags[4], optionCode);
                        }
                        confirmButton.setVisibility(confirmFlags[4] ? GONE : VISIBLE);
                        singleSelect = confirmFlags[4];
                        spanCount = 3;
                        break;
                }

                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false));
            }
        }


    }

}

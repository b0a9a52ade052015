/*
 * Provides a LinearLayout header with three tabs (filter, time, data type) that opens one
 * drop-down PopupWindow, anchored under the time label, to pick options held by an
 * OptionControlView's OptionControl. Each tab click recolours the tabs, swaps the arrow drawables
 * and passes a panel code to showOptionPanel, which builds the popup on first use and calls
 * toggleOption. The popup reloads its adapters from the OptionControl and shows either the
 * four-tab filter grid or a single value list. Selection lives on the BaseOptionBean objects as a
 * temporary flag that the adapters set and clear. A list pick closes the popup at once, while the
 * filter grid waits for its submit button, and every dismissal restores the header through
 * POnPopupDismissListener.
 */
package cn.zendarel.garnet_data.view.amber.option;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zendarel.garnet_data.view.amber.option.control.OptionControl;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControlView;
import cn.zendarel.garnet_data.view.amber.option.control.bean.BaseOptionBean;

import com.zendarel.frame.log.Logs;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for its own three tab buttons, so one onClick dispatches on the view id.
 */
public class OptionPop2 extends LinearLayout implements View.OnClickListener {

    /**
     * Bar holding the tabs; its measured height is subtracted when sizing the popup.
     */
    private View rootView;

    /**
     * Colour and drawable fields are filled by initResources, which runs before each use; until
     * then they are 0, which the compound-drawable setters treat as no drawable.
     */
    private int tabBgColor;
    private int newYearBtnColor;
    private int tabLeftItemColor;
    private int gridTextColor;
    private int filterUnselectedRes;
    private int filterSelectedRes;
    private int arrowUpRes;
    private int arrowDownRes;
    private int disabledArrowRes;
    private int prominentTextColor;
    private int secondaryTextColor;
    private int whiteColor;
    private int filterIconRes;//筛选图标

    /**
     * Created lazily by createPopup on the first tab click, then reused for every later click.
     */
    private OptionPopupWindow popup;

    private View filterButton;
    private View datatypeButton;
    private TextView datatypeText;

    private View timeButton;
    private TextView filterText;

    private TextView timeLongText;
    /**
     * Kept here so a listener set before the popup exists can still be handed to it in
     * createPopup.
     */
    private OptionControlView optionRestListener;

    public OptionPop2(Context context) {
        this(context, null);
    }

    public OptionPop2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionPop2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout to the view, so the returned view is
        // this layout and the lookups below search the inflated children.
        View inflatedView = inflate(context, R.layout.sol_udpg_view_option2, this);
        filterButton = inflatedView.findViewById(R.id.sol_btn_option_filter);
        filterButton.setOnClickListener(this);
        datatypeButton = inflatedView.findViewById(R.id.sol_btn_option_datatype);
        datatypeButton.setOnClickListener(this);
        timeButton = inflatedView.findViewById(R.id.sol_btn_option_time);
        timeButton.setOnClickListener(this);
        timeLongText = (TextView) inflatedView.findViewById(R.id.sol_tv_option_timelong);
        datatypeText = (TextView) inflatedView.findViewById(R.id.sol_tv_option_datatype);
        filterText = (TextView) inflatedView.findViewById(R.id.sol_tv_option_filter);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        inflatedView.setLayoutParams(lp);

        rootView = inflatedView.findViewById(R.id.sol_udpg_rootView);
        // Must run before the next two lines, since filterIconRes and arrowDownRes are still 0
        // until it fills them.
        initResources();
        filterText.setCompoundDrawablesRelativeWithIntrinsicBounds(filterIconRes, 0, 0, 0);
        datatypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowDownRes, 0);
    }

    /**
     * Returns the action bar height in pixels. The context must be an AppCompatActivity, or the
     * cast throws ClassCastException.
     */
    private int getActionBarHeight() {
        int abh = 0;
        // The live bar reports 0 when it is absent or not yet laid out, which the next check
        // detects.
        ActionBar actionBar = ((AppCompatActivity) getContext()).getSupportActionBar();
        if (null != actionBar) {
            abh = actionBar.getHeight();
        }

        // Falls back to the theme's actionBarSize attribute, converted to pixels with the current
        // display metrics.
        if (abh == 0) {
            TypedValue tv = new TypedValue();
            // From Honeycomb the framework attribute exists; older releases resolve the appcompat
            // copy of the same attribute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (((AppCompatActivity) getContext()).getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
                        true)) {
                    abh = TypedValue.complexToDimensionPixelSize(tv.data, getResources()
                            .getDisplayMetrics());
                }
            } else {
                if (((AppCompatActivity) getContext()).getTheme().resolveAttribute(
                        android.support.v7.appcompat.R.attr.actionBarSize, tv, true)) {
                    abh = TypedValue.complexToDimensionPixelSize(tv.data, getResources()
                            .getDisplayMetrics());
                }
            }
        }
        return abh;
    }

    /**
     * 设置popwindow的宽度、高度
     */
    private void createPopup() {
        initResources();
        // -1 equals LayoutParams.MATCH_PARENT, so below Android N the popup simply fills the
        // height.
        int popHeight = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            int disHeight = wm.getDefaultDisplay().getHeight();// 屏幕高度

            int resourceId = getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            // The status bar dimen is only probed for existence and its value is not used; the
            // height comes from the content frame instead.
            if (resourceId > 0) {
                ViewGroup contentView = (ViewGroup) ((Activity) getContext())
                        .findViewById(android.R.id.content);
                int actionBarHeight = getActionBarHeight();
                // Popup height is the content area minus the action bar and this tab bar, plus a
                // 5dp overlap. Example: content 1800, action bar 168, tab bar 120, and 5dp
                // converting to 15 gives 1800 - 168 - 120 + 15 = 1527 px.
                popHeight = contentView.getHeight() - actionBarHeight
                        - rootView.getHeight() + DisplayUtil.dip2px(getContext(), 5.0F);
            } else {
                // 获取不到状态栏高度时使用屏幕高度
                popHeight = disHeight;
            }
        }
        // The time label is the anchor, so showAsDropDown places the popup directly under the
        // header.
        popup = new OptionPopupWindow(getContext(), LayoutParams.MATCH_PARENT, popHeight,
                timeLongText);
        popup.setOutsideTouchable(false);

        // Covers a listener registered before the popup existed; setOnOptionRestListener covers
        // the opposite order.
        if (optionRestListener != null) {
            popup.setOnOptionRestListener(optionRestListener);
        }

        // Dismissal by any path (grid submit, list pick, background tap, toggle) resets the header
        // through this listener.
        popup.setOnDismissListener(new POnPopupDismissListener());
    }

    /**
     * Stores the listener and forwards it to the popup if already built. The adapters keep the
     * listener that was present when updateAdapters first created them.
     */
    public void setOnOptionRestListener(OptionControlView optionRestListener) {
        this.optionRestListener = optionRestListener;
        if (popup != null) {
            popup.setOnOptionRestListener(optionRestListener);
        }

    }

    /**
     * 展示内容
     **/
    private void showOptionPanel(int type) {
        // Lazy creation lets the popup measure the content frame and tab bar after layout instead
        // of at construction.
        if (popup == null) {
            createPopup();
        }
        // A second click on the same tab closes the popup; a click on another tab switches its
        // content.
        popup.toggleOption(type);
    }

    /**
     * Reloads every colour and drawable id into the fields. Nearly every method that reads these
     * fields calls it first, so the fields are never read while still 0.
     */
    private void initResources() {
        arrowDownRes = R.mipmap.sol_imp_triangle_down;
        arrowUpRes = R.mipmap.sol_imp_triangle_up;
        disabledArrowRes = R.mipmap.sol_imp_triangle_down_second;
        prominentTextColor = getResources().getColor(R.color.sol_text_prominent);
        secondaryTextColor = getResources().getColor(R.color.sol_text_secondary);
        whiteColor = getResources().getColor(R.color.sol_white);
        tabLeftItemColor = getResources().getColor(R.color.sol_tab_left_item);
        tabBgColor = getResources().getColor(R.color.sol_tab_bg);
        gridTextColor = getResources().getColor(R.color.sol_text_prominent);

        newYearBtnColor = getResources().getColor(R.color.sol_newyear_option_btn);

        filterUnselectedRes = R.drawable.sol_shape_udpg_filter_grid_unselected;
        filterSelectedRes = R.drawable.sol_shape_udpg_filter_grid_selected;
        filterIconRes = R.mipmap.sol_udpg_ic_filter;
    }

    /**
     * Highlights the clicked tab, sets its arrow up and the others down, then opens panel 1002
     * (filter), 2002 (time) or 3003 (data type).
     */
    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        initResources();
        // The filter tab uses the left-item colour as highlight, while the time and data type tabs
        // use the tab background colour.
        if (R.id.sol_btn_option_filter == v.getId()) {
            filterButton.setBackgroundColor(tabLeftItemColor);
            timeButton.setBackgroundColor(whiteColor);
            datatypeButton.setBackgroundColor(whiteColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The time arrow is only reset when the tab is enabled, so a disabled tab keeps
                // the greyed arrow set by setTimeOptionEnable.
                if (timeButton.isEnabled()) {
                    timeLongText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowDownRes, 0);
                }
                datatypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowDownRes, 0);
            } else {
                if (timeButton.isEnabled()) {
                    timeLongText.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowDownRes, 0);
                }
                datatypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowDownRes, 0);
            }
            showOptionPanel(1002);
        } else if (R.id.sol_btn_option_time == v.getId()) {
            filterButton.setBackgroundColor(whiteColor);
            timeButton.setBackgroundColor(tabBgColor);
            datatypeButton.setBackgroundColor(whiteColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // No enabled check here: this branch is reached only from a click on the time
                // button itself.
                timeLongText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowUpRes, 0);
                datatypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowDownRes, 0);
            } else {
                timeLongText.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowUpRes, 0);
                datatypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowDownRes, 0);
            }
            showOptionPanel(2002);
        } else if (R.id.sol_btn_option_datatype == v.getId()) {
            timeButton.setBackgroundColor(whiteColor);
            filterButton.setBackgroundColor(whiteColor);
            datatypeButton.setBackgroundColor(tabBgColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (timeButton.isEnabled()) {
                    timeLongText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowDownRes, 0);
                }
                datatypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowUpRes, 0);
            } else {
                if (timeButton.isEnabled()) {
                    timeLongText.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowDownRes, 0);
                }
                datatypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowUpRes, 0);
            }
            showOptionPanel(3003);
        }
    }

    /**
     * Switches the time tab between disabled (secondary text colour, greyed arrow) and enabled
     * (prominent colour, down arrow). The other methods honour this by testing
     * timeButton.isEnabled before changing the time arrow.
     */
    public void setTimeOptionEnable(boolean enable) {
        initResources();
        if (!enable) {
            timeButton.setEnabled(false);
            timeLongText.setTextColor(secondaryTextColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                timeLongText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, disabledArrowRes, 0);
            } else {
                timeLongText.setCompoundDrawablesWithIntrinsicBounds(0, 0, disabledArrowRes, 0);
            }

        } else {
            timeButton.setEnabled(true);
            timeLongText.setTextColor(prominentTextColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                timeLongText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowDownRes, 0);
            } else {
                timeLongText.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowDownRes, 0);
            }
        }
    }

    /**
     * 关闭Option; @return 是否在显示状态,否则不需要关闭
     **/
    public boolean isShowing() {
        // Only reports state and never dismisses; false whenever the popup has not been created
        // yet.
        return popup != null && popup.isShowing();
    }

    /**
     * Returns true only when it actually closed the popup, so a caller can tell whether a back
     * press was consumed.
     */
    public boolean dismissIfShowing() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Resets all three tab backgrounds to white and both arrows to down, undoing any tab
     * highlight.
     */
    private class POnPopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            initResources();
            timeButton.setBackgroundColor(whiteColor);
            filterButton.setBackgroundColor(whiteColor);
            datatypeButton.setBackgroundColor(whiteColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Skipping the disabled case keeps the greyed arrow instead of replacing it with
                // the active one.
                if (timeButton.isEnabled()) {
                    timeLongText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowDownRes, 0);
                }
                datatypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowDownRes, 0);
            } else {
                if (timeButton.isEnabled()) {
                    timeLongText.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowDownRes, 0);
                }
                datatypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowDownRes, 0);
            }
        }
    }

    /**
     * 展现的目标
     **/
    class OptionPopupWindow extends PopupWindow {

        /**
         * Adapters are created on first showOptions and then only receive new lists, so their item
         * lists and listener persist across openings.
         */
        private TimeOptionAdapter timeAdapter;
        private TimeOptionAdapter dataTypeAdapter;
        private GridOptionAdapter companyAdapter;
        private GridOptionAdapter productAdapter;
        private GridOptionAdapter platformAdapter;
        private GridOptionAdapter caliberAdapter;

        private OptionControlView optionListener;
        private View contentView;
        private PopupViews views;

        /**
         * The view passed in as anchor for showAsDropDown.
         */
        private View anchorView;

        /**
         * Panel code currently shown, or 0 when none; compared against the next request to decide
         * between closing and switching.
         */
        private int selectedType = 0;

        /**
         * Inflates the popup layout with no parent; init then wires its views.
         */
        public OptionPopupWindow(Context context, int width, int height, View anchorView) {
            super(LayoutInflater.from(context).inflate(
                    R.layout.sol_udpg_option_pop, null), width, height);
            this.anchorView = anchorView;
            init();
        }

        public OptionControlView getOptionListener() {
            return optionListener;
        }

        /**
         * Asks the OptionControl to rebuild the selected product list, then shows that list in the
         * product grid. Does nothing until both the adapter and the listener exist.
         */
        public void refreshProductList() {
            if (null != productAdapter && null != optionListener) {
                optionListener.getOptionControl().refreshSelectedProducts();
                productAdapter.setItems(optionListener.getOptionControl()
                        .getSelectedProductList());
                productAdapter.notifyDataSetChanged();
            }
        }

        private void init() {
            contentView = getContentView();
            views = new PopupViews();
            views.bindViews(contentView);
            // Taps on the popup's root (outside the inner panels) close it.
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    popup.dismiss();
                }
            });
        }

        protected void setOnOptionRestListener(OptionControlView optionListener) {
            this.optionListener = optionListener;
        }

        /**
         * 显示选项Grid控件(或时时间)
         **/
        protected void toggleOption(int type) {
            // Same code while visible means a repeated tab click, so the popup closes and the code
            // resets to 0; the next click on that tab then reopens it.
            if (type == selectedType && isShowing()) {
                // 触发Popwindown消失
                dismiss();
                selectedType = 0;
            } else {
                // 实现Popwindown切换或者弹出
                this.selectedType = type;
                // Without a listener there is no OptionControl to read, so nothing is shown,
                // although selectedType is already updated.
                if (optionListener != null) {
                    // refreshOptions runs before showOptions so the adapters receive the control's
                    // current lists.
                    optionListener.refreshOptions();
                    views.showOptions(optionListener.getOptionControl(), type);
                    showAsDropDown(anchorView, 0, 0);
                }
            }
        }

        /**
         * 管理popwindow布局的类
         **/
        class PopupViews implements OnClickListener {
            /**
             * Exactly one of the two containers is visible, chosen by showOptions from the panel
             * code.
             */
            private View filterContainer;
            private View listContainer;

            private GridView optionGrid;

            private ListView valueList;

            private TextView companyText;
            private TextView productText;
            private TextView platformText;
            private TextView caliberText;
            private Button submitButton;

            private Context mContext;

            private void bindViews(View view) {
                // The application context is stored rather than the view's context.
                mContext = view.getContext().getApplicationContext();

                filterContainer = view.findViewById(R.id.sol_state_filter_container);
                listContainer = view.findViewById(R.id.sol_state_list_container);

                optionGrid = (GridView) view.findViewById(R.id.sol_udpg_option_grid);
                valueList = (ListView) view.findViewById(R.id.sol_option_value_list);
                companyText = (TextView) view.findViewById(R.id.sol_filter_item_company);
                productText = (TextView) view.findViewById(R.id.sol_filter_item_product);
                platformText = (TextView) view.findViewById(R.id.sol_filter_item_platform);
                caliberText = (TextView) view.findViewById(R.id.sol_filter_item_caliber);
                submitButton = (Button) view.findViewById(R.id.sol_submitBtn);

                companyText.setOnClickListener(this);
                productText.setOnClickListener(this);
                platformText.setOnClickListener(this);
                caliberText.setOnClickListener(this);
                submitButton.setOnClickListener(this);
            }

            /**
             * 展现指定的栏(筛选项)
             **/
            private void selectTab(int type) {
                // Resets all four side labels to the unselected colour before highlighting one, so
                // only one tab looks selected.
                companyText.setBackgroundColor(tabLeftItemColor);
                productText.setBackgroundColor(tabLeftItemColor);
                platformText.setBackgroundColor(tabLeftItemColor);
                caliberText.setBackgroundColor(tabLeftItemColor);

                // Each tab code highlights its label and puts its adapter on the shared grid; an
                // unknown code leaves all labels unselected and the grid unchanged.
                switch (type) {
                    case 1299:
                        companyText.setBackgroundColor(tabBgColor);
                        optionGrid.setAdapter(companyAdapter);
                        break;
                    case 1300:
                        productText.setBackgroundColor(tabBgColor);
                        optionGrid.setAdapter(productAdapter);
                        break;
                    case 1301:
                        platformText.setBackgroundColor(tabBgColor);
                        optionGrid.setAdapter(platformAdapter);
                        break;
                    case 1302:
                        caliberText.setBackgroundColor(tabBgColor);
                        optionGrid.setAdapter(caliberAdapter);
                        break;
                    default:
                        break;
                }
            }

            /**
             * Panel 1002 shows the filter grid, starting on the company tab (1299); 2002 and 3003
             * share the list container with the time or data type adapter. Other codes only
             * refresh the adapters.
             */
            public void showOptions(OptionControl optionControl, int type) {
                updateAdapters(optionControl);
                if (type == 1002) {
                    filterContainer.setVisibility(View.VISIBLE);
                    listContainer.setVisibility(View.GONE);
                    selectTab(1299);
                } else if (type == 2002) {
                    filterContainer.setVisibility(View.GONE);
                    listContainer.setVisibility(View.VISIBLE);
                    valueList.setAdapter(timeAdapter);
                } else if (type == 3003) {
                    filterContainer.setVisibility(View.GONE);
                    listContainer.setVisibility(View.VISIBLE);
                    valueList.setAdapter(dataTypeAdapter);
                }
            }

            /**
             * Creates each adapter on first call and otherwise swaps in the control's current
             * list. Company is multi-select (false) and the other three grids are single-select
             * (true).
             */
            private void updateAdapters(OptionControl optionControl) {

                if (null != optionControl) {
                    if (companyAdapter == null) {
                        companyAdapter = new GridOptionAdapter(optionControl.getCompanyList(), false,
                                1299);
                    } else {
                        companyAdapter.setItems(optionControl.getCompanyList());
                    }

                    if (productAdapter == null) {
                        productAdapter = new GridOptionAdapter(optionControl.getSelectedProductList(),
                                true, 1300);
                    } else {
                        productAdapter.setItems(optionControl.getSelectedProductList());
                    }

                    if (platformAdapter == null) {
                        platformAdapter = new GridOptionAdapter(optionControl.getPlatforms(), true,
                                1301);
                    } else {
                        platformAdapter.setItems(optionControl.getPlatforms());
                    }

                    if (caliberAdapter == null) {
                        caliberAdapter = new GridOptionAdapter(optionControl.getCalibers(), true,
                                1302);
                    } else {
                        caliberAdapter.setItems(optionControl.getCalibers());
                    }

                    // Time and data type adapters get the panel code as their type, which their
                    // onClick uses to pick which header label to update.
                    if (timeAdapter == null) {
                        timeAdapter = new TimeOptionAdapter(optionControl.getTimeOptions(),
                                2002, optionListener);
                    } else {
                        timeAdapter.setItems(optionControl.getTimeOptions());
                    }

                    if (dataTypeAdapter == null) {
                        dataTypeAdapter = new TimeOptionAdapter(optionControl.getAnalyzeTypes(),
                                3003, optionListener);
                    } else {
                        dataTypeAdapter.setItems(optionControl.getAnalyzeTypes());
                    }

                }
            }

            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                int itemId = v.getId();
                if (R.id.sol_filter_item_company == itemId) {
                    selectTab(1299);
                } else if (R.id.sol_filter_item_product == itemId) {
                    selectTab(1300);
                } else if (R.id.sol_filter_item_platform == itemId) {
                    selectTab(1301);
                } else if (R.id.sol_filter_item_caliber == itemId) {
                    selectTab(1302);
                } else if (R.id.sol_submitBtn == itemId) {
                    // Submit re-enables submission on the listener and reports the filter code
                    // before closing; the popup closes even without a listener.
                    if (null != optionListener) {
                        optionListener.setSubmitEnabled(true);
                        optionListener.selectTab(1002);
                    }
                    popup.dismiss();
                }
            }

        }

    }

    /**
     * Grid adapter for one filter tab; type is the tab code and picks special click handling for
     * company (1299) and product (1300).
     */
    class GridOptionAdapter extends BaseAdapter implements OnClickListener {
        private int type;
        private List<BaseOptionBean> items;

        /**
         * True replaces the selection on each click; false toggles the clicked item.
         */
        private boolean singleSelect;

        public GridOptionAdapter(List<BaseOptionBean> items, boolean singleSelect, int type) {
            super();
            this.items = items;
            this.type = type;
            // A null list becomes empty so getCount returns 0.
            if (this.items == null) {
                this.items = new ArrayList<BaseOptionBean>();
            }
            this.singleSelect = singleSelect;
        }

        public void setItems(List<BaseOptionBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getBean(position);
        }

        public BaseOptionBean getBean(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles the item view through GridItemHolder and stores the row position on the label,
         * so the shared click listener can find the item.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            initResources();
            View view = convertView;
            BaseOptionBean optionBean = null;
            GridItemHolder holder = null;
            if (view == null) {
                view = LayoutInflater
                        .from(getContext())
                        .inflate(R.layout.sol_item_filter_grid, null);
                holder = new GridItemHolder();
                holder.label = (TextView) view.findViewById(R.id.sol_grTv);
                holder.label.setOnClickListener(this);
                view.setTag(holder);
            } else {
                holder = (GridItemHolder) view.getTag();
            }
            optionBean = getBean(position);
            holder.label.setTag(R.id.sol_grTv, position);
            holder.label.setText(optionBean.getDisplay());
            // Colours follow the bean's temporary selection flag, so after a click
            // notifyDataSetChanged redraws every item from the flags.
            if (optionBean.isTempSelected()) {
                holder.label.setBackgroundResource(filterSelectedRes);
                holder.label.setTextColor(getResources().getColor(R.color.sol_white));
            } else {
                holder.label.setBackgroundResource(filterUnselectedRes);
                holder.label.setTextColor(gridTextColor);
            }

            return view;
        }

        /**
         * Reads the position back from the label tag, updates the temporary flags, then redraws
         * the grid.
         */
        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
            try {
                // The tag holds the Integer set in getView; parsing its string gives the position
                // back.
                int index = Integer.parseInt(v.getTag(R.id.sol_grTv).toString());
                BaseOptionBean baseOptionBean = items.get(index);
                if (singleSelect) {
                    // For products, every product in the control is cleared, not only the listed
                    // ones, so one product stays selected overall.
                    if (type == 1300) {
                        List<BaseOptionBean> products = popup.getOptionListener().getOptionControl()
                                .getProducts();
                        for (int i = 0; i < products.size(); i++) {
                            products.get(i).setTempSelected(false);
                        }
                    }
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setTempSelected(false);
                    }
                    // Single-select: clear all, then flag the clicked item, so exactly one item in
                    // this list stays selected.
                    baseOptionBean.setTempSelected(true);
                } else {
                    // Multi-select toggles the clicked item's flag.
                    if (baseOptionBean.isTempSelected()) {
                        baseOptionBean.setTempSelected(false);
                    } else {
                        baseOptionBean.setTempSelected(true);
                    }
                    // A change in companies changes which products apply, so the product grid is
                    // rebuilt from the control.
                    if (type == 1299) {
                        popup.refreshProductList();
                    }
                }

            } catch (Exception e) {
                // A bad tag, an out-of-range index or a missing listener is logged and skipped;
                // the grid is still redrawn below.
                Logs.logE(e);
            }
            notifyDataSetChanged();
        }

        class GridItemHolder {
            TextView label;
        }
    }

    /**
     * List adapter for the time (2002) and data type (3003) panels; a pick is single-select and
     * closes the popup right away.
     */
    class TimeOptionAdapter extends BaseAdapter implements OnClickListener {
        private int optionType;
        /**
         * Set once in the constructor and never replaced by setItems.
         */
        private OptionControlView listener;
        private List<BaseOptionBean> items;

        @Override
        public Object getItem(int position) {
            return getBean(position);
        }

        public TimeOptionAdapter(List<BaseOptionBean> items, int optionType,
                                 OptionControlView listener) {
            super();
            this.items = items;
            this.optionType = optionType;
            this.listener = listener;
            // A null list becomes empty so getCount returns 0.
            if (this.items == null) {
                this.items = new ArrayList<BaseOptionBean>();
            }

        }

        public void setItems(List<BaseOptionBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public BaseOptionBean getBean(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Like the grid version, with the position kept on the label under the sol_itemTv key.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            initResources();
            View view = convertView;
            BaseOptionBean optionBean = null;
            TimeItemHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.sol_udpg_time_option_item,
                        null);
                holder = new TimeItemHolder();
                holder.label = (TextView) view.findViewById(R.id.sol_itemTv);
                holder.label.setOnClickListener(this);
                view.setTag(holder);
            } else {
                holder = (TimeItemHolder) view.getTag();
            }
            optionBean = getBean(position);
            holder.label.setTag(R.id.sol_itemTv, position);
            holder.label.setText(optionBean.getDisplay());
            //选中项与未选中项使用不同的背景色和字体颜色
            if (optionBean.isTempSelected()) {
                // Selected rows use the highlight colour with white text, all others the tab
                // background with prominent text.
                holder.label.setBackgroundColor(newYearBtnColor);
                holder.label.setTextColor(getResources().getColor(R.color.sol_white));
            } else {
                holder.label.setBackgroundColor(tabBgColor);
                holder.label.setTextColor(prominentTextColor);
            }

            return view;
        }

        /**
         * Single-selects the tapped row, copies its label into the matching header text, informs
         * the listener, then dismisses the popup.
         */
        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
            try {
                // Position stored by getView on the label, read back as a string and parsed.
                int tag = Integer.parseInt(v.getTag(R.id.sol_itemTv).toString());
                BaseOptionBean baseOptionBean = items.get(tag);
                //重置状态
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setTempSelected(false);
                }
                // Only the tapped bean keeps the flag, after every bean in the list was cleared.
                baseOptionBean.setTempSelected(true);
                if (listener != null) {
                    // A list pick sets submission to false, while the grid's submit button sets it
                    // to true.
                    listener.setSubmitEnabled(false);
                    // The panel code picks which header label shows the chosen text; without a
                    // listener the labels stay unchanged.
                    if (optionType == 2002) {
                        OptionPop2.this.timeLongText.setText(baseOptionBean.getDisplay());
                    } else if (optionType == 3003) {
                        OptionPop2.this.datatypeText.setText(baseOptionBean.getDisplay());
                    }
                    listener.selectTab(optionType);
                }
                //关闭popWindow
                popup.dismiss();
            } catch (Exception e) {
                // Failures are logged; a failure before the dismiss call leaves the popup open.
                Logs.logE(e);
            }
            // Redraws the rows from the flags set above, even after a failure.
            notifyDataSetChanged();
        }

        class TimeItemHolder {
            TextView label;
        }
    }
}

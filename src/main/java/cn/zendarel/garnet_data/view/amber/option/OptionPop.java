/*
 * A bar with a filter button and a time button opens one shared full-width popup anchored to the
 * time text. The popup shows either a tabbed grid of company, product, platform and caliber
 * options or a list of time options. The popup is built on the first tap. Each opening asks the
 * OptionControlView to refresh, then rebinds the adapters from its OptionControl. The adapters
 * toggle tempSelected flags directly on the beans. Submitting the filter panel or choosing a time
 * row reports back through setSubmitEnabled and selectTab and closes the popup, and tapping the
 * open panel's button again also closes it.
 */
package cn.zendarel.garnet_data.view.amber.option;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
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

public class OptionPop extends LinearLayout implements View.OnClickListener {

    private TextView filterText, timeLongText;
    private View filterButton, rootView;
    private View timeButton;
    private OptionPopupWindow popup;
    private OptionControlView restListener;
    /**
     * Icon ids and colours are filled by initColors. initColors runs again before each use (init,
     * initPopup, onClick, onDismiss), so these fields always hold the current resource values.
     */
    private int downTriangleIcon;
    private int upTriangleIcon;
    private int textColorProminent;
    private int tabLeftItemColor;
    private int tabBgColor;
    private int gridUnselectedDrawable;
    private int gridSelectedDrawable;
    private int gridTextColor;
    private int optionButtonColor;
    private int whiteColor;
    private int filterIcon;

    public OptionPop(Context context) {
        this(context, null);
    }

    public OptionPop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionPop(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void init(Context cxt) {
        View view = inflate(cxt, R.layout.sol_udpg_view_option, this);
        filterButton = view.findViewById(R.id.sol_btn_option_filter);
        filterButton.setOnClickListener(this);
        timeButton = view.findViewById(R.id.sol_btn_option_time);
        timeButton.setOnClickListener(this);
        timeLongText = (TextView) view.findViewById(R.id.sol_tv_option_timelong);
        rootView = view.findViewById(R.id.sol_udpg_rootView);
        filterText = (TextView) view.findViewById(R.id.sol_tv_option_filter);
        view.setLayoutParams(new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This must run before the drawable calls: until it does, filterIcon and downTriangleIcon
        // are 0, which sets no drawable.
        initColors();
        filterText.setCompoundDrawablesRelativeWithIntrinsicBounds(filterIcon, 0, 0, 0);
        timeLongText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, downTriangleIcon, 0);
    }

    /**
     * Requires an AppCompatActivity context. If it has no support action bar or the bar has not
     * been laid out yet (height 0), the theme's actionBarSize is used instead.
     */
    private int getActionBarHeight() {
        AppCompatActivity activity = (AppCompatActivity) getContext();
        int actionBarHeight = activity.getSupportActionBar() != null ? activity.getSupportActionBar().getHeight() : 0;
        if (actionBarHeight == 0) {
            TypedValue tv = new TypedValue();
            // Both branches look up actionBarSize in the activity theme: the framework attribute
            // from Honeycomb on, the appcompat one before. If neither resolves, the result stays
            // 0.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                if (((AppCompatActivity) getContext()).getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            } else {
                if (((AppCompatActivity) getContext()).getTheme()
                        .resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize, tv, true))
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        }
        return actionBarHeight;
    }

    private void initPopup() {
        initColors();
        int height;
        // On API 24+ the popup fills the space under this bar. Example: content 1800, action bar
        // 168, bar 120, 5 dp at density 3 = 15, so 1800 - 168 - 120 + 15 = 1527 px. The
        // status_bar_height id only chooses the branch; its value is never read. Below API 24 the
        // popup uses MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            int screenHeight = wm.getDefaultDisplay().getHeight();
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                // This needs an Activity context whose content view has been laid out; otherwise
                // its height reads 0.
                int contentHeight = ((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content)).getHeight();
                int actionBarHeight = getActionBarHeight();
                height = contentHeight - actionBarHeight - rootView.getHeight()
                        + DisplayUtil.dip2px(getContext(), 5);
            } else {
                height = screenHeight;
            }
        } else
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        // timeLongText is the anchor, so both panels drop from the same place whichever button
        // opened them.
        popup = new OptionPopupWindow(getContext(),
                ViewGroup.LayoutParams.MATCH_PARENT,
                height, timeLongText);
        // Outside touches don't close the popup. The content view's own click handler in
        // OptionPopupWindow.init closes it instead.
        popup.setOutsideTouchable(false);
        // A listener set before the popup existed is handed over here. setOnOptionRestListener
        // forwards any later one.
        if (restListener != null) {
            popup.setOnOptionRestListener(restListener);
        }
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                initColors();
                timeButton.setBackgroundColor(whiteColor);
                filterButton.setBackgroundColor(whiteColor);
                // Relative drawables are used from API 17 on, with absolute ones as the fallback
                // on older devices.
                if (Build.VERSION.SDK_INT >= 17) {
                    timeLongText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, downTriangleIcon, 0);
                } else {
                    timeLongText.setCompoundDrawablesWithIntrinsicBounds(0, 0, downTriangleIcon, 0);
                }
            }
        });
    }

    /**
     * The listener is stored for a popup built later and passed at once to a popup that already
     * exists.
     */
    public void setOnOptionRestListener(OptionControlView listener) {
        this.restListener = listener;
        if (popup != null) {
            popup.setOnOptionRestListener(listener);
        }
    }

    /**
     * 0 means no panel has been opened through toggleFilter, 1002 the filter panel, 2002 the time
     * list. toggleFilter reads and writes it.
     */
    private int selectedType = 0;

    private void showPopup(int type) {
        if (popup == null) {
            initPopup();
        }
        popup.toggleFilter(type);
    }

    // 1002 opens the filter panel, 2002 the time option list
    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        initColors();
        // The filter tab is highlighted with tabLeftItemColor. The time arrow stays pointing down
        // because the time list isn't the one opening.
        if (R.id.sol_btn_option_filter == v.getId()) {
            timeButton.setBackgroundColor(whiteColor);
            filterButton.setBackgroundColor(tabLeftItemColor);
            if (Build.VERSION.SDK_INT >= 17) {
                timeLongText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, downTriangleIcon, 0);
            } else {
                timeLongText.setCompoundDrawablesWithIntrinsicBounds(0, 0, downTriangleIcon, 0);
            }
            showPopup(1002);
        } else if (R.id.sol_btn_option_time == v.getId()) {
            timeButton.setBackgroundColor(tabBgColor);
            filterButton.setBackgroundColor(whiteColor);
            if (Build.VERSION.SDK_INT >= 17) {
                timeLongText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, upTriangleIcon, 0);
            } else {
                timeLongText.setCompoundDrawablesWithIntrinsicBounds(0, 0, upTriangleIcon, 0);
            }
            showPopup(2002);
        }
    }

    /**
     * False until the popup has been built.
     */
    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * Returns true only when an open popup was actually closed, so the caller can tell whether
     * anything was dismissed.
     */
    public boolean dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        } else {
            return false;
        }
    }

    class OptionPopupWindow extends PopupWindow {

        private FilterPanel panel;
        /**
         * Each adapter is created on the first showOptions and reused afterwards, with its item
         * list swapped through updateItems.
         */
        protected GridOptionAdapter companyAdapter;
        protected GridOptionAdapter productAdapter;
        protected GridOptionAdapter platformAdapter;
        protected GridOptionAdapter caliberAdapter;

        private TimeOptionAdapter timeAdapter;
        /**
         * This field shadows the outer restListener and is set only through
         * setOnOptionRestListener.
         */
        private OptionControlView restListener;
        private View anchorView;

        private View contentView;

        /**
         * Has the option control recompute the selected products after a company selection
         * changes, then shows the new list in the product grid. Does nothing before the adapters
         * exist or without a listener.
         */
        public void refreshProducts() {
            if (productAdapter != null && restListener != null) {
                restListener.getOptionControl().refreshSelectedProducts();
                productAdapter.updateItems(restListener.getOptionControl().getSelectedProductList());
                productAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Tapping the content view closes the window through the outer popup field. That field
         * points to this window once initPopup has assigned it, and taps can only arrive after
         * that.
         */
        private void init() {
            this.contentView = getContentView();
            panel = new FilterPanel();
            panel.bindViews(contentView);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    popup.dismiss();
                }
            });
        }

        public OptionPopupWindow(Context context, int width, int height, View anchorView) {
            // init reads getContentView, so it has to run after this super call has set the
            // inflated layout.
            super(LayoutInflater.from(context).inflate(R.layout.sol_udpg_option_pop, null), width, height);
            this.anchorView = anchorView;
            init();
        }

        protected void setOnOptionRestListener(OptionControlView listener) {
            this.restListener = listener;
        }

        class FilterPanel implements View.OnClickListener {

            private ListView valueList;
            private GridView optionGrid;
            private TextView companyText;
            private TextView productText;
            private TextView platformText;
            private TextView caliberText;
            private Button submitButton;
            private View filterContainer;
            private View listContainer;
            private Context mContext;

            private void bindViews(View parentView) {
                mContext = parentView.getContext().getApplicationContext();
                filterContainer = parentView.findViewById(R.id.sol_state_filter_container);
                listContainer = parentView.findViewById(R.id.sol_state_list_container);
                optionGrid = (GridView) parentView.findViewById(R.id.sol_udpg_option_grid);
                valueList = (ListView) parentView.findViewById(R.id.sol_option_value_list);

                companyText = (TextView) parentView.findViewById(R.id.sol_filter_item_company);
                productText = (TextView) parentView.findViewById(R.id.sol_filter_item_product);
                platformText = (TextView) parentView.findViewById(R.id.sol_filter_item_platform);
                caliberText = (TextView) parentView.findViewById(R.id.sol_filter_item_caliber);

                submitButton = (Button) parentView.findViewById(R.id.sol_submitBtn);

                companyText.setOnClickListener(this);
                productText.setOnClickListener(this);
                platformText.setOnClickListener(this);
                caliberText.setOnClickListener(this);
                submitButton.setOnClickListener(this);
            }

            // 1299 company, 1300 product, 1301 platform, 1302 caliber
            private void selectTab(int tabIndex) {
                // All four tabs are reset to the unselected colour first, then one is highlighted
                // and its adapter shown. An unknown index leaves all four unhighlighted and the
                // grid's adapter unchanged.
                companyText.setBackgroundColor(tabLeftItemColor);
                productText.setBackgroundColor(tabLeftItemColor);
                platformText.setBackgroundColor(tabLeftItemColor);
                caliberText.setBackgroundColor(tabLeftItemColor);
                switch (tabIndex) {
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
             * The adapters are rebound before either panel shows. Type 1002 always reopens on the
             * company tab, and 2002 shows the time list. Any other type only rebinds.
             */
            public void showOptions(OptionControl optionControl, int type) {
                bindAdapters(optionControl);
                if (type == 1002) {
                    filterContainer.setVisibility(View.VISIBLE);
                    listContainer.setVisibility(View.GONE);
                    selectTab(1299);
                } else if (type == 2002) {
                    filterContainer.setVisibility(View.GONE);
                    listContainer.setVisibility(View.VISIBLE);
                    valueList.setAdapter(timeAdapter);
                }
            }

            private void bindAdapters(OptionControl optionControl) {
                // With a null control, every adapter keeps whatever list it had before.
                if (optionControl != null) {
                    // Company and product pass false, which makes a cell toggle on its own.
                    // Platform and caliber pass true, which in GridOptionAdapter.onClick clears
                    // every other cell, leaving at most one choice.
                    if (companyAdapter == null) {
                        companyAdapter = new GridOptionAdapter(optionControl.getCompanyList(), false,
                                1299);
                    } else {
                        companyAdapter.updateItems(optionControl.getCompanyList());
                    }

                    if (productAdapter == null) {
                        productAdapter = new GridOptionAdapter(optionControl.getSelectedProductList(), false,
                                1300);
                    } else {
                        productAdapter.updateItems(optionControl.getSelectedProductList());
                    }
                    if (platformAdapter == null) {
                        platformAdapter = new GridOptionAdapter(optionControl.getPlatforms(), true,
                                1301);
                    } else {
                        platformAdapter.updateItems(optionControl.getPlatforms());
                    }
                    if (caliberAdapter == null) {
                        caliberAdapter = new GridOptionAdapter(optionControl.getCalibers(), true,
                                1302);
                    } else {
                        caliberAdapter.updateItems(optionControl.getCalibers());
                    }
                    if (timeAdapter == null) {
                        // The listener is given only when the adapter is created. A later listener
                        // change doesn't reach an existing adapter.
                        timeAdapter = new TimeOptionAdapter(optionControl.getTimeOptions(), restListener);
                    } else {
                        // updateItems doesn't notify. The views refresh because showOptions calls
                        // setAdapter again, and selectTab does the same for the grids.
                        timeAdapter.updateItems(optionControl.getTimeOptions());
                    }
                }
            }

            @Override
            public void onClick(View v) {
                int id = v.getId();
                UEMAgent.onClick(v);
                if (R.id.sol_filter_item_company == id) {
                    selectTab(1299);
                } else if (R.id.sol_filter_item_product == id) {
                    selectTab(1300);
                } else if (R.id.sol_filter_item_platform == id) {
                    selectTab(1301);
                } else if (R.id.sol_filter_item_caliber == id) {
                    selectTab(1302);
                } else if (R.id.sol_submitBtn == id) {
                    // Submitting re-enables submit on the listener and selects tab 1002 there
                    // before closing.
                    if (OptionPopupWindow.this.restListener != null) {
                        OptionPopupWindow.this.restListener.setSubmitEnabled(true);
                        OptionPopupWindow.this.restListener.selectTab(1002);
                    }
                    OptionPopupWindow.this.dismiss();
                }
            }
        }

        /**
         * A single-choice list of time options. Choosing a row marks only that bean and closes the
         * popup.
         */
        class TimeOptionAdapter extends BaseAdapter implements View.OnClickListener {

            private List<BaseOptionBean> items;
            private OptionControlView listener;

            @Override
            public Object getItem(int position) {
                return getOptionAt(position);
            }

            public TimeOptionAdapter(List<BaseOptionBean> list, OptionControlView listener) {
                this.items = list;
                this.listener = listener;
                if (this.items == null) {
                    this.items = new ArrayList<>();
                }
            }

            public void updateItems(List<BaseOptionBean> list) {
                this.items = list;
            }

            @Override
            public int getCount() {
                return items.size();
            }

            public BaseOptionBean getOptionAt(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.sol_udpg_time_option_item, null);
                    TimeOptionHolder holder = new TimeOptionHolder();
                    holder.text = (TextView) convertView.findViewById(R.id.sol_itemTv);
                    holder.text.setOnClickListener(this);
                    convertView.setTag(holder);
                }
                BaseOptionBean obj = getOptionAt(position);
                TimeOptionHolder holder = (TimeOptionHolder) convertView.getTag();
                // The row position is stored under the text view's id so that onClick can find the
                // bean from a recycled view.
                holder.text.setTag(R.id.sol_itemTv, position);
                holder.text.setText(obj.getDisplay());
                // A selected row uses the option-button colour with white text. Others use the tab
                // background with prominent text.
                if (obj.isTempSelected()) {
                    holder.text.setBackgroundColor(optionButtonColor);
                    holder.text.setTextColor(getResources().getColor(R.color.sol_white));
                } else {
                    holder.text.setBackgroundColor(tabBgColor);
                    holder.text.setTextColor(textColorProminent);
                }
                return convertView;
            }

            @Override
            public void onClick(View v) {
                /**插桩代码**/
                UEMAgent.onClick(v);
                try {
                    // Every bean is cleared and then only the tapped one is marked. The time label
                    // and the listener calls happen only when a listener exists. A failed parse or
                    // a stale index is logged, and the list is still notified.
                    int position = Integer.parseInt(v.getTag(R.id.sol_itemTv).toString());
                    BaseOptionBean obj = items.get(position);
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setTempSelected(false);
                    }
                    obj.setTempSelected(true);
                    if (listener != null) {
                        listener.setSubmitEnabled(false);
                        timeLongText.setText(obj.getDisplay());
                        listener.selectTab(2002);
                    }
                    popup.dismiss();
                } catch (Exception e) {
                    Logs.logE(e);
                }
                // The list is notified after the popup closes, so the next opening shows the new
                // selection.
                notifyDataSetChanged();
            }

            class TimeOptionHolder {
                TextView text;
            }
        }

        /**
         * A grid of option cells for one filter tab. type holds the tab code (1299 to 1302), and
         * the code acts only on 1299.
         */
        class GridOptionAdapter extends BaseAdapter implements View.OnClickListener {

            private List<BaseOptionBean> items;
            private boolean multiSelect;
            private int type;

            @Override
            public Object getItem(int position) {
                return getOptionAt(position);
            }

            public GridOptionAdapter(List<BaseOptionBean> list, boolean isMultiselect, int type) {
                this.items = list;
                this.type = type;
                if (this.items == null) {
                    this.items = new ArrayList<>();
                }
                this.multiSelect = isMultiselect;
            }

            public void updateItems(List<BaseOptionBean> list) {
                this.items = list;
            }

            @Override
            public int getCount() {
                return items.size();
            }

            public BaseOptionBean getOptionAt(int index) {
                return items.get(index);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.sol_item_filter_grid, null);
                    GridOptionHolder holder = new GridOptionHolder();
                    holder.text = (TextView) convertView.findViewById(R.id.sol_grTv);
                    holder.text.setOnClickListener(this);
                    convertView.setTag(holder);
                }
                BaseOptionBean obj = getOptionAt(position);
                GridOptionHolder holder = (GridOptionHolder) convertView.getTag();
                holder.text.setTag(R.id.sol_grTv, position);
                holder.text.setText(obj.getDisplay());
                if (obj.isTempSelected()) {
                    holder.text.setBackgroundResource(gridSelectedDrawable);
                    holder.text.setTextColor(getResources().getColor(R.color.sol_white));
                } else {
                    holder.text.setBackgroundResource(gridUnselectedDrawable);
                    holder.text.setTextColor(gridTextColor);
                }
                return convertView;
            }

            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                try {
                    // Example with true (platform): cells A and B with A marked; tapping B clears
                    // A and marks B. With false (company), tapping B flips only B, so A and B can
                    // both end up marked.
                    int position = Integer.parseInt(v.getTag(R.id.sol_grTv).toString());
                    BaseOptionBean obj = items.get(position);
                    if (multiSelect) {
                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).setTempSelected(false);
                        }
                        obj.setTempSelected(true);
                    } else {
                        if (obj.isTempSelected()) {
                            obj.setTempSelected(false);
                        } else {
                            obj.setTempSelected(true);
                        }
                        // A change of company selection refreshes the product grid, so the product
                        // tab lists the products that go with the chosen companies.
                        if (type == 1299) {
                            popup.refreshProducts();
                        }
                    }
                } catch (Exception e) {
                    Logs.logE(e);
                }
                notifyDataSetChanged();
            }

            class GridOptionHolder {
                TextView text;
            }
        }

        public void toggleFilter(int menuType) {
            // Example: the filter panel is open (selectedType 1002). Tapping filter again closes
            // it and resets selectedType to 0. Tapping time instead sets 2002, refreshes, rebinds
            // and shows the time list. Without a listener, selectedType changes but nothing is
            // shown.
            if (menuType == selectedType && isShowing()) {
                this.dismiss();
                selectedType = 0;
            } else {
                selectedType = menuType;
                if (restListener != null) {
                    restListener.refreshOptions();
                    panel.showOptions(restListener.getOptionControl(), menuType);
                    this.showAsDropDown(anchorView, 0, 0);
                }
            }
        }
    }

    /**
     * Resource ids are stored as they are, while colours are resolved to int values through
     * getResources.
     */
    private void initColors() {
        downTriangleIcon = R.mipmap.sol_imp_triangle_down;
        upTriangleIcon = R.mipmap.sol_imp_triangle_up;
        textColorProminent = getResources().getColor(R.color.sol_text_prominent);
        whiteColor = getResources().getColor(R.color.sol_white);
        tabLeftItemColor = getResources().getColor(R.color.sol_tab_left_item);
        tabBgColor = getResources().getColor(R.color.sol_tab_bg);
        gridTextColor = getResources().getColor(R.color.sol_text_prominent);
        optionButtonColor = getResources().getColor(R.color.sol_newyear_option_btn);
        gridUnselectedDrawable = R.drawable.sol_shape_udpg_filter_grid_unselected;
        gridSelectedDrawable = R.drawable.sol_shape_udpg_filter_grid_selected;
        filterIcon = R.mipmap.sol_udpg_ic_filter;
    }

}

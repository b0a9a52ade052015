/*
 * Shows one filter tab that, when tapped, drops a two-column grid of options from an
 * OperationHostOptionControl below itself. init() binds the tab's view and click handler; the
 * first tap lazily builds OptionPopup, whose OptionAdapter renders the options, and each
 * successful open repaints the tab's arrow and text color. Picking a grid item marks it
 * temp-selected, copies its label onto the tab, notifies the OptionRestListener and dismisses the
 * popup, whose dismiss handler restores the tab's look from selectionFlags and calls onReset. The
 * listener must be set before the first tap, since popup creation and toggling use it without a
 * null check.
 */
package com.zendarel.impression.view.option.CustomOptionPop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zendarel.data_month_port.bean.option.BaseOptionBean;
import cn.zendarel.spms.utils.OperationHostOptionControl;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CustomOptionPop extends LinearLayout implements View.OnClickListener {
    private View rootView;

    /**
     * containerIds and titleIds are parallel: index i names the clickable container and its title
     * TextView, and optionViews and optionTitles hold the matching views once init has run.
     */
    private int[] containerIds;
    private int[] titleIds;
    private int highlightArrowRes;
    private int selectedArrowRes;
    private int defaultArrowRes;
    private int defaultTextColor;
    private int roundTabBg;
    private int borderBg;
    private int promptTextColor;
    private int selectedTextColor;
    private int unselectedGridBg;
    private int selectedGridBg;

    private View[] optionViews;
    private TextView[] optionTitles;
    private OperationHostOptionControl.OptionRestListener optionListener;
    private OptionPopup optionPopup;

    /**
     * Chooses VISIBLE or GONE for each container when init binds it; only index 0 is read, as
     * there is one container.
     */
    private final boolean[] visibilityFlags = {true, true};
    private boolean shouldResetRow;
    /**
     * Index of the tab last opened through setBgAndDrawable; it stays -1 until a tab has been
     * opened.
     */
    private int selectedIndex = -1;
    /**
     * 第一项和第二项筛选条件是否选定 true选定 false未选定
     */
    public final boolean[] selectionFlags = {false, false};

    public CustomOptionPop(Context context) {
        super(context);
        init(context);
    }

    public CustomOptionPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomOptionPop(Context context,
                           AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    /** 筛选选项设置默认文案 **/
    public void setDefaultTitle(String title){
        // Only the first title is changed, and nothing happens before init has inflated the
        // layout.
        if (rootView != null && titleIds != null){
            TextView optionTitle = rootView.findViewById(titleIds[0]);
            optionTitle.setText(title);
        }
    }
    /**
     * Disabling hides the options with INVISIBLE rather than GONE, so the bar keeps its size;
     * enabling makes them visible again.
     */
    public void setOptionEnable(boolean flag){
        if (optionViews != null && optionViews.length > 0){
            for (int i = 0;i < optionViews.length;i++){
                optionViews[i].setEnabled(flag);
                if (flag){
                    optionViews[i].setVisibility(View.VISIBLE);
                }
                else {
                    optionViews[i].setVisibility(View.INVISIBLE);
                }
            }
        }

    }
    private void init(Context context) {
        // Inflating with this view as root attaches the layout directly, so rootView is this view
        // itself, holding the inflated children.
        rootView = inflate(context, R.layout.sol_view_custom_option, this);
        containerIds = new int[]{R.id.sol_costom_option_container};
        titleIds = new int[]{R.id.sol_custom_option_tv};
        optionViews = new View[1];
        optionTitles = new TextView[1];

        // just(0,0) emits index 0 twice, and the trampoline scheduler runs each emission on the
        // calling thread, so both binds finish before init returns; the second bind reassigns the
        // same views.
        Observable.just(0,0)
                .observeOn(rx.schedulers.Schedulers.trampoline())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer i) {
                        bind(i);
                    }
                    private void bind(Integer index) {
                        View view = rootView.findViewById(containerIds[index]);
                        TextView title = rootView.findViewById(titleIds[index]);

                        view.setOnClickListener(CustomOptionPop.this);
                        // Hidden containers use GONE, so they leave no gap in the bar.
                        view.setVisibility(visibilityFlags[index] ? VISIBLE : GONE);

                        optionViews[index] = view;
                        optionTitles[index] = title;
                    }
                });
        initStyleResources();
    }

    private void createPopup() {
        initStyleResources();

        int[] outLocation = new int[2];

        // The popup height is the screen height minus the bar's top on screen and its measured
        // height, so it fills from the bar's bottom to the screen's bottom; e.g. 1920 - 300 - 120
        // = 1500 px.
        int screenHeight = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        rootView.getLocationOnScreen(outLocation);

        // Constructing the popup already runs its init, which reads optionListener, so the
        // listener has to be set by this point.
        optionPopup = new OptionPopup(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - outLocation[1] - rootView.getMeasuredHeight(), rootView);
        optionPopup.setOutsideTouchable(false);
        // The background dims the area below the bar; 0x44 alpha is about 27% black, which dims
        // the content below.
        optionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#44000000")));
        // Every dismiss, whether from a grid pick, a toggle or a tap on the popup's root, repaints
        // the opened tab and tells the listener to reset.
        optionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                initStyleResources();
                setBgAndDrawable(-1);
                optionListener.onReset();
            }
        });
    }

    /**
     * With i == -1 the tab recorded in selectedIndex is restored after the popup closes: a tab
     * whose selectionFlags entry is true gets the highlight arrow and blue text, otherwise the
     * default arrow and prominent text. Any other i gives that tab the blue up arrow and blue text
     * and records it as selectedIndex.
     */
    private void setBgAndDrawable(int i) {
        if (i == -1) {
            if (!selectionFlags[selectedIndex]){
                // From API 17 the relative setter is used, so the arrow sits at the end side and
                // flips in right-to-left layouts; older versions place it on the right.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    if (optionViews[selectedIndex].isEnabled()){
                        optionTitles[selectedIndex].setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, defaultArrowRes, 0);
                        optionTitles[selectedIndex].setTextColor(getResources().getColor(R.color.sol_text_prominent));
                    }else{
                        optionTitles[selectedIndex].setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, defaultArrowRes, 0);
                        optionTitles[selectedIndex].setTextColor(getResources().getColor(R.color.sol_text_prominent));
                    }
                }else{
                    if (optionViews[selectedIndex].isEnabled()){
                        optionTitles[selectedIndex].setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultArrowRes, 0);
                        optionTitles[selectedIndex].setTextColor(getResources().getColor(R.color.sol_text_prominent));
                    }else{
                        optionTitles[selectedIndex].setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultArrowRes, 0);
                        optionTitles[selectedIndex].setTextColor(getResources().getColor(R.color.sol_text_prominent));
                    }
                }
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    if (optionViews[selectedIndex].isEnabled()){
                        optionTitles[selectedIndex].setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, highlightArrowRes, 0);
                        optionTitles[selectedIndex].setTextColor(getResources().getColor(R.color.sol_video_report_blue_main));
                    }else{
                        optionTitles[selectedIndex].setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, highlightArrowRes, 0);
                        optionTitles[selectedIndex].setTextColor(getResources().getColor(R.color.sol_video_report_blue_main));
                    }
                }else{
                    if (optionViews[selectedIndex].isEnabled()){
                        optionTitles[selectedIndex].setCompoundDrawablesWithIntrinsicBounds(0, 0, highlightArrowRes, 0);
                        optionTitles[selectedIndex].setTextColor(getResources().getColor(R.color.sol_video_report_blue_main));
                    }else{
                        optionTitles[selectedIndex].setCompoundDrawablesWithIntrinsicBounds(0, 0, highlightArrowRes, 0);
                        optionTitles[selectedIndex].setTextColor(getResources().getColor(R.color.sol_video_report_blue_main));
                    }
                }

            }
        } else {
            // Only the matching index is restyled; the other tabs keep their current look.
            for (int j = 0; j < optionViews.length; j++) {
                if (i == j) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                        if (optionViews[j].isEnabled()){
                            optionTitles[j].setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, selectedArrowRes, 0);
                            optionTitles[j].setTextColor(getResources().getColor(R.color.sol_video_report_blue_main));
                        }else{
                            optionTitles[j].setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, selectedArrowRes, 0);
                            optionTitles[j].setTextColor(getResources().getColor(R.color.sol_video_report_blue_main));
                        }
                    }else{
                        if (optionViews[j].isEnabled()){
                            optionTitles[j].setCompoundDrawablesWithIntrinsicBounds(0, 0, selectedArrowRes, 0);
                            optionTitles[j].setTextColor(getResources().getColor(R.color.sol_video_report_blue_main));
                        }else{
                            optionTitles[j].setCompoundDrawablesWithIntrinsicBounds(0, 0, selectedArrowRes, 0);
                            optionTitles[j].setTextColor(getResources().getColor(R.color.sol_video_report_blue_main));
                        }
                    }

                }
            }
            // Recorded after restyling so the dismiss path knows which tab to restore.
            selectedIndex = i;
        }
    }

    public void setOnOptionRestListener(OperationHostOptionControl.OptionRestListener in) {
        optionListener = in;
    }

    /**
     * Builds the popup on first use, then reports whether this toggle opened it.
     */
    private boolean toggleOptionPopup() {
        if (optionPopup == null) {
            createPopup();
        }
        return optionPopup.toggle();
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        int id = view.getId();
        initStyleResources();

        // Only a tap on a registered container toggles the popup, and the tab is styled as opened
        // only when toggle returns true, meaning the popup actually showed.
        for (int i = 0; i < containerIds.length; i++) {
            if (containerIds[i] == id) {
                if (toggleOptionPopup()) {
                    setBgAndDrawable(i);
                }
            }
        }
    }

    /**
     * Reassigns the arrow, background and color fields on every call, resolving colors from the
     * current resources; it runs in init, createPopup, onClick and the dismiss handler.
     */
    private void initStyleResources() {
        //设置箭头图标
        highlightArrowRes = R.mipmap.sol_drm_arrow_down_highlight;
        selectedArrowRes = R.mipmap.sol_arrow_up_blue;
        defaultArrowRes = R.mipmap.sol_arrow_up_default;
        //设置默认字体颜色
        defaultTextColor = getResources().getColor(R.color.sol_text_prominent);
        //圆角按钮背景
        roundTabBg = R.drawable.sol_drm_shape_round_tab;

        borderBg = R.drawable.sol_bg_border_no_bottom;

        promptTextColor = getResources().getColor(R.color.sol_text_prominent);

        selectedTextColor = getResources().getColor(R.color.sol_video_report_blue_main);

        unselectedGridBg = R.drawable.sol_shape_filter_grid_unselected;

        selectedGridBg = R.drawable.sol_shape_filter_grid_selected;
    }


    public void setShouldResetRow(boolean shouldResetRow) {
        this.shouldResetRow = shouldResetRow;
    }

    /**
     * Popup holding the option grid; shown tracks whether it is open and is cleared by hand at
     * each dismiss this class performs, because toggle checks it rather than isShowing().
     */
    class OptionPopup extends PopupWindow implements View.OnClickListener {
        private RecyclerView recyclerView;
        private OptionAdapter adapter;
        private List<BaseOptionBean> mData;
        private int gridType = 0;
        boolean hasSelection;
        boolean shown;

        /**
         * The content is inflated against the bar as parent but not attached, so the layout's
         * params resolve without adding it to the bar.
         */
        OptionPopup(Context context, int width, int height, View parent) {
            super(LayoutInflater.from(context).inflate(R.layout.sol_video_report_option2_pop, (ViewGroup) parent, false), width, height);
            init();
        }

        private void init() {
            View root = getContentView();
            // A tap on the content root that no child consumes closes the popup.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    if (isShowing()) {
                        dismiss();
                        shown = false;
                    }
                }
            });
            recyclerView = root.findViewById(R.id.sol_rv_pop2);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            // bindControl runs before the adapter check, so with a non-null control it has already
            // built the adapter from the control's options and the branch below only attaches it;
            // with a null control an empty adapter is created.
            bindControl(optionListener.getControl());


            hasSelection = selectionFlags[0];
            if (adapter == null) {
                adapter = new OptionAdapter(new ArrayList<BaseOptionBean>(), false, gridType);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setAdapter(adapter);
            }
            // Each grid cell gets 10dp left and right and 5dp top and bottom, from padding = 5dp
            // doubled horizontally.
            final int padding = DisplayUtil.dip2px(getContext(), 5);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int space = DisplayUtil.dip2px(getContext(), 10);
                    outRect.set(padding * 2, padding, padding * 2, padding);
                }
            });
        }

        /**
         * A call while shown closes the popup, resets gridType to 0 and returns false. Otherwise
         * options are reloaded from the control: a missing or empty list leaves it closed and
         * returns false, while a non-empty one calls onReset, shows it below the bar and returns
         * true.
         */
        boolean toggle() {
            if (shown) {
                dismiss();
                gridType = 0;
                shown = false;
                return false;
            }
            loadOptions(optionListener.getControl());
            if (mData != null && mData.size() > 0) {
                optionListener.onReset();
                showAsDropDown(rootView);
                shown = true;
                return true;
            }
            return false;
        }

        /**
         * Refreshes the grid from the given control; a null control keeps the current data.
         */
        public void loadOptions(OperationHostOptionControl optionControl) {
            bindControl(optionControl);
        }

        @Override
        public void onClick(View view) {
            UEMAgent.onClick(view);
            int id = view.getId();
        }

        /**
         * Installs a fresh two-column layout manager and passes the control's options,
         * selectionFlags[1] and gridType to the adapter, creating it on first use and otherwise
         * updating it, which redraws the grid.
         */
        private void bindControl(OperationHostOptionControl control) {
            if (control != null) {
                mData = control.getOptions();
                GridLayoutManager layoutManager = new GridLayoutManager(CustomOptionPop.this.getContext(), 2);
                recyclerView.setLayoutManager(layoutManager);
                if (adapter == null) {
                    adapter = new OptionAdapter(mData, selectionFlags[1], gridType);
                } else {
                    adapter.updateData(mData, selectionFlags[1], gridType);
                }
                hasSelection = selectionFlags[1];
            }
        }
    }

    /**
     * Grid adapter over BaseOptionBean items; each item's temp-selected flag decides its look, and
     * a tap makes that item the only one selected.
     */
    class OptionAdapter extends RecyclerView.Adapter {
        private List<BaseOptionBean> items;
        private boolean resetRow;
        private int type;

        OptionAdapter(List<BaseOptionBean> items, boolean resetRow, int type) {
            this.items = items;
            this.resetRow = resetRow;
            this.type = type;
        }

        public OptionViewHolder createHolder(ViewGroup parent, int pos) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.sol_custom_option_item_filter_grid, parent, false);
            return new OptionViewHolder(view);
        }

        /**
         * Temp-selected items get the selected state and blue text; others are cleared and get the
         * prominent color, so recycled holders never keep a stale look.
         */
        public void bindHolder(OptionViewHolder holder, int pos) {
            holder.titleText.setText(items.get(pos).getDisplay());
            if (items.get(pos).isTempSelected()) {
                holder.titleText.setSelected(true);
                holder.titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.sol_option_btn_blue));
            } else {
                holder.titleText.setSelected(false);
                holder.titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.sol_text_prominent));
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UEMAgent.addRecyclerViewClick(holder);
            bindHolder((OptionViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Swaps in the new list and flags, then redraws every row.
         */
        void updateData(List<BaseOptionBean> items, boolean resetRow, int type) {
            this.items = items;
            this.resetRow = resetRow;
            this.type = type;
            notifyDataSetChanged();
        }

        class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleText;

            OptionViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.sol_option2_grid_tv);
                titleText.setOnClickListener(this);
            }

            /**
             * Single choice: every item is cleared before the tapped one is marked, so at most one
             * stays temp-selected. With a listener set, onEnableChanged(false) is sent, the tab's
             * text becomes the option's label and onSelect receives the adapter's type. Dismissing
             * fires the popup's dismiss handler, which repaints the tab and calls onReset; shown
             * is cleared so the next tap reopens, and the grid is redrawn.
             */
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                int position = getAdapterPosition();
                BaseOptionBean option = items.get(position);
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setTempSelected(false);
                }
                option.setTempSelected(true);
                if (optionListener != null) {
                    optionListener.onEnableChanged(false);
                    optionTitles[0].setText(option.getDisplay());
                    optionListener.onSelect(type);
                }
                optionPopup.dismiss();
                optionPopup.shown = false;
                notifyDataSetChanged();
            }
        }
    }

}

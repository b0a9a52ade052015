/*
 * Header bar that opens a drop-down grid of choices, lets the user toggle them, and saves them
 * only on submit. A tap on the title container turns the arrow up and toggles an OptionPopup,
 * which is built the first time under headerLine. Each time the popup opens, the callback's reset
 * runs first, and then the list in its MultiOptionControl feeds a ChoiceAdapter in the grid. Grid
 * taps change only tempSelected on the shared item objects. The submit button calls
 * commitSelection(true) and dismisses, while other dismissals do not call the callback. Every
 * dismissal turns the arrow back down.
 */
package com.zendarel.impression.view.option.filter_multiple_choice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendarel.frame.log.Logs;
import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选，选单
 */
public class MultiChoiceFilter extends LinearLayout implements View.OnClickListener {

    private TextView leftText;
    private ImageView arrowImage;
    /**
     * headerLine anchors the popup and sets where it starts on screen; titleContainer is the tap
     * target that opens it.
     */
    private View headerLine, titleContainer;
    private FilterCallback optionListener;
    /**
     * Stays null until the first tap on the title, then is reused for every later open and close.
     */
    private OptionPopup popup;

    public MultiChoiceFilter(Context context) {
        super(context);
        init(context);
    }

    public MultiChoiceFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiChoiceFilter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * View.inflate with this as root attaches the layout and returns this, so v is the filter
     * itself and the layout params below apply to it.
     */
    private void init(Context context) {
        View v = inflate(context, R.layout.sol_view_multichoice_filter_header, this);

        leftText = (TextView) v.findViewById(R.id.sol_filter_left_tv);
        arrowImage = (ImageView) v.findViewById(R.id.sol_filter_right_img);
        titleContainer = v.findViewById(R.id.sol_filter_title_container);
        titleContainer.setOnClickListener(this);
        headerLine = v.findViewById(R.id.sol_filter_header_line);
        arrowImage.setImageResource(R.mipmap.sol_filter_arrow_down);

        v.setLayoutParams(new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
    }

    /**
     * Runs once, from showOptions, after the header has been laid out, because it needs the
     * on-screen position of headerLine.
     */
    private void createPopup() {
        // 计算popwindow的高度
        int[] loc = new int[2];
        headerLine.getLocationOnScreen(loc);
        // The popup fills from headerLine down to the bottom of the display, e.g. 1920 px display
        // height with the line at y=400 gives 1520. It is measured only once, so later moves of
        // the header do not resize an existing popup.
        int popupHeight = getContext().getResources().getDisplayMetrics().heightPixels - loc[1];

        popup = new OptionPopup(getContext(),
                WindowManager.LayoutParams.MATCH_PARENT, popupHeight, headerLine);
        popup.setOutsideTouchable(true);
        // Focusable plus outside-touchable lets a touch outside the popup close it.
        popup.setFocusable(true);

        // A listener set before the popup existed is passed on here; one set later is forwarded by
        // setOnOptionListener.
        if (optionListener != null) {
            popup.setCallback(optionListener);
        }

        // Dismissal by any route (submit, background tap, outside touch, toggle) restores the down
        // arrow.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImage.setImageResource(R.mipmap.sol_filter_arrow_down);
            }
        });
    }

    /**
     * May be called before or after the popup is created; both paths end with the popup holding
     * the same callback.
     */
    public void setOnOptionListener(FilterCallback optionListener) {
        this.optionListener = optionListener;
        if (popup != null) {
            popup.setCallback(optionListener);
        }
    }

    /**
     * The popup is created on demand and toggles open or closed, so a second tap on the title
     * closes it.
     */
    private void showOptions() {
        if (popup == null) {
            createPopup();
        }
        popup.toggle();
    }

    /**
     * Does nothing when no popup exists or it is already hidden.
     */
    public void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Drop-down window holding the choice grid and a submit button; it reads and commits data only
     * through the callback.
     */
    class OptionPopup extends PopupWindow {

        private View contentView;
        private PopupContent content;
        private View anchorView;
        private FilterCallback callback;
        protected ChoiceAdapter adapter;

        public OptionPopup(Context context, int width, int height, View anchor) {

            // The content is inflated without a parent, and the width and height come from
            // createPopup.
            super(LayoutInflater.from(context).inflate(R.layout.sol_window_one_filter_option, null,
                    false), width, height);
            this.anchorView = anchor;
            init();
        }

        private void init() {
            contentView = getContentView();
            content = new PopupContent();
            content.bindViews(contentView);
            // A tap on the root content view, outside the grid cells and button that handle their
            // own clicks, closes the popup without committing.
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    UEMAgent.onClick(view);
                    dismiss();
                }
            });
        }

        protected void setCallback(FilterCallback llistener) {
            this.callback = llistener;
        }

        /**
         * With no callback set, the closed popup stays closed.
         */
        protected void toggle() {
            if (isShowing()) {
                dismiss();
            } else {
                if (callback != null) {
                    // reset is called before the data is bound, so the grid shows state from the
                    // callback's reset and not edits left over from a popup closed without submit.
                    callback.reset();
                    content.setData(callback.getControl());
                    // Drops down directly under headerLine with no offset.
                    showAsDropDown(anchorView, 0, 0);
                }
            }
        }

        /**
         * Binds the grid and submit button inside the popup content and handles the submit tap.
         */
        class PopupContent implements OnClickListener {
            private Button submitButton;
            private View gridContainer;
            private GridView grid;
            private Context mContext;

            private void bindViews(View v) {
                // Keeps the application context rather than the popup's view context.
                mContext = v.getContext()
                        .getApplicationContext();

                gridContainer = v.findViewById(R.id.sol_grid_container);
                grid = (GridView) v.findViewById(R.id.sol_one_option_grid);

                submitButton = (Button) v.findViewById(R.id.sol_submitBtn);
                submitButton.setOnClickListener(this);
            }

            /**
             * The adapter is set again on every open, which makes the grid redraw with the current
             * items even when the adapter is reused.
             */
            public void setData(MultiOptionControl dt) {
                updateAdapter(dt);
                grid.setAdapter(adapter);
            }

            /**
             * A null control leaves the adapter as it was; if no adapter exists yet, setAdapter
             * receives null.
             */
            private void updateAdapter(MultiOptionControl dt) {
                if (dt != null) {
                    if (adapter == null) {
                        adapter = new ChoiceAdapter(dt.getDataList(), false);
                    } else {
                        // Only the list reference is swapped; the adapter keeps its multi-select
                        // mode.
                        adapter.setItems(dt.getDataList());
                    }
                }
            }

            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                int id = view.getId();
                if (R.id.sol_submitBtn == id)//保存
                {
                    if (callback != null) {
                        // Commits the working flags and then closes; a null callback still closes
                        // the popup.
                        callback.commitSelection(true);
                    }
                    dismiss();
                }
            }

        }

    }

    /**
     * Handles taps on the header title only; the arrow turns up before the toggle, and a toggle
     * that closes the popup sets it back down through the dismiss listener.
     */
    @Override
    public void onClick(View v) {

        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.sol_filter_title_container) {

            arrowImage.setImageResource(R.mipmap.sol_filter_arrow_up);
            showOptions();
        }
    }

    /**
     * Same as dismissPopup but reports whether a showing popup was closed, e.g. true when the
     * popup was open.
     */
    public boolean dismissIfShowing() {
        boolean dismissed = false;
        if (popup != null && popup.isShowing()) {
            dismissed = true;
            popup.dismiss();
        }
        return dismissed;
    }

    /**
     * Grid adapter that shows each item's display text and toggles tempSelected on tap; it never
     * touches the committed flag.
     */
    class ChoiceAdapter extends BaseAdapter implements OnClickListener {

        /**
         * The list is shared with the MultiOptionControl, so toggles here change the control's own
         * item objects.
         */
        private List<ChoiceItem> items;
        /**
         * When true, a tap clears every item and selects only the tapped one; the popup always
         * builds it with false.
         */
        private boolean singleSelect;

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public ChoiceAdapter(List<ChoiceItem> items, boolean singleSelect) {
            super();
            this.items = items;
            // A null list is replaced with an empty one so getCount returns 0 instead of failing.
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.singleSelect = singleSelect;
        }

        /**
         * Stores the list as given, with no null check and no redraw; setData redraws by setting
         * the adapter again.
         */
        public void setItems(List<ChoiceItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public ChoiceItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.sol_one_item_filter_grid, null);
                holder = new ViewHolder();
                holder.textView = (TextView) view.findViewById(R.id.sol_filter_gr_tv);
                holder.textView.setOnClickListener(this);
                view.setTag(holder);
            }

            ChoiceItem item = getItemAt(position);

            holder = (ViewHolder) view.getTag();
            // Stores the current position on the text view under the view id as key, so a recycled
            // cell reports its new position when tapped.
            holder.textView.setTag(R.id.sol_filter_gr_tv, position);
            holder.textView.setText(item.getDisplay());

            // Selected state and text color follow tempSelected: blue when on, the prominent text
            // color when off.
            if (item.isTempSelected()) {
                holder.textView.setSelected(true);
                holder.textView.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));
            } else {
                holder.textView.setSelected(false);
                holder.textView.setTextColor(getResources().getColor(R.color.sol_text_prominent));
            }

            return view;
        }

        class ViewHolder {
            TextView textView;
        }

        /**
         * Reads the position back from the tapped cell, updates the flags, and redraws the grid.
         */
        @Override
        public void onClick(View v) {

            UEMAgent.onClick(v);
            try {
                // The position tag is read as a string and parsed; a missing tag or a bad index
                // throws and is logged below.
                int position = Integer.parseInt(v.getTag(R.id.sol_filter_gr_tv)
                        .toString());
                ChoiceItem item = items.get(position);
                // Single-select example: tapping item 2 of 4 clears items 0 to 3, then sets item
                // 2.
                if (this.singleSelect) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setTempSelected(false);
                    }
                    item.setTempSelected(true);
                } else {
                    if (item.isTempSelected()) {
                        item.setTempSelected(false);
                    } else {
                        item.setTempSelected(true);
                    }
                }
            } catch (Exception e) {
                Logs.logE(e);
            }
            // Runs even after a caught exception, so the grid always redraws after a tap.
            notifyDataSetChanged();
        }
    }
}

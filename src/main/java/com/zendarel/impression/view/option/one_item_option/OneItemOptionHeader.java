/*
 * Shows a title and a button that drop down a single-choice list of options beneath the divider
 * line. The popup is built lazily on the first tap and, on API 24 and up, sized to the screen
 * space below the divider. Each time it opens, the OptionItemListener's reset() runs and the list
 * from its getListProvider() is shown. Tapping a row marks only that row as pending, puts its text
 * in the title, calls confirm() and then onParentChanged() with the row's parent, and closes the
 * popup. Any dismissal restores the button's default style.
 */
package com.zendarel.impression.view.option.one_item_option;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendarel.frame.log.Logs;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.impression.view.option.OptionItem;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选下拉列表头
 */
public class OneItemOptionHeader extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    private View optionButton;
    private OptionPopupWindow popup;
    private OptionItemListener optionListener;
    private View dividerLine;
    private View rootView;

    public OneItemOptionHeader(Context context) {
        this(context, null);
    }

    public OneItemOptionHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneItemOptionHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.sol_one_item_option_header_view, this);
        optionButton = view.findViewById(R.id.sol_btn_option);
        optionButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.sol_tv_option);
        rootView = view.findViewById(R.id.sol_one_option_rootView);
        dividerLine = view.findViewById(R.id.sol_option_line);
        // Because this header is passed as the root, inflate returns the header itself, so these
        // params are set on the header.
        view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        // Starts in the default, unhighlighted style; the same method runs again whenever the
        // popup is dismissed.
        resetButtonStyle();
    }

    public void setTitleTv(String name) {
        titleView.setText(name);
    }

    /**
     * 初始化
     */
    private void createPopup() {
        // 如果是7.0系统，popupwindow高度赋值为剩余高度
        int popHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        // Below API 24 the popup keeps MATCH_PARENT as its height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // 获取屏幕高度
            int height = wm.getDefaultDisplay().getHeight();
            int count = getResources().getIdentifier("status_bar_height", "dimen", "android");//获取status_bar_height资源的ID
            if (count > 0) {
                popHeight = ((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content)).getHeight() - getActionBarHeight() - rootView.getHeight() + DisplayUtil.dip2px(getContext(), 5);
            }

            int[] location = new int[2];
            dividerLine.getLocationOnScreen(location);
            // The height used is the screen height minus the divider's top on screen; for example,
            // a 1920 px screen with the divider at y = 400 gives a 1520 px popup.
            popHeight = getContext().getResources().getDisplayMetrics().heightPixels - location[1];
        }
        // Anchored to the divider so the list opens just below it, across the full width.
        popup = new OptionPopupWindow(getContext(), LayoutParams.MATCH_PARENT, popHeight, dividerLine);
        popup.setOutsideTouchable(false);
        // Passes on a listener that was set before the popup existed; setOnOptionItemListener
        // handles the opposite order.
        if (optionListener != null) {
            popup.setOnOptionItemListener(optionListener);
        }
        // Fires on every kind of dismissal, including a tap on a row and a second tap on the
        // button.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetButtonStyle();
            }
        });
    }

    private void resetButtonStyle() {
        optionButton.setBackgroundColor(Color.WHITE);
        // From API 17 the arrow is placed at the end side using relative drawables, and on older
        // versions at the right; the text color is the same in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            titleView.setTextColor(getResources().getColor(R.color.sol_text_prominent));
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
        } else {
            titleView.setTextColor(getResources().getColor(R.color.sol_text_prominent));
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
        }
    }

    private int getActionBarHeight() {
        // The support action bar height is read only when the context is an AppCompatActivity
        // that has one; otherwise the height starts at 0.
        int height = 0;
        if (getContext() instanceof AppCompatActivity && ((AppCompatActivity) getContext()).getSupportActionBar() != null) {
            height = ((AppCompatActivity) getContext()).getSupportActionBar().getHeight();
        }
        // Falls back to the theme's actionBarSize converted to pixels, using the platform
        // attribute from API 11 and the appcompat one before that; the result stays 0 if neither
        // resolves.
        if (height == 0) {
            // 这里是获取标题栏高度的逻辑
            TypedValue tv = new TypedValue();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                    height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            } else {
                if (getContext().getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize, tv, true))
                    height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        }

        return height;
    }

    /**
     * Stored for a popup created later and also forwarded to one that already exists.
     */
    public void setOnOptionItemListener(OptionItemListener listener) {
        optionListener = listener;
        if (popup != null) {
            popup.setOnOptionItemListener(listener);
        }
    }

    /**
     * The popup is built, and its height computed, only once, at the first tap; later layout
     * changes do not resize it.
     */
    private void togglePopup() {
        if (popup == null) {
            createPopup();
        }
        popup.toggle();

    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();

        // The highlight is applied before toggling; if this tap closes an open popup, the dismiss
        // listener immediately restores the default style.
        if (id == R.id.sol_btn_option) {
            optionButton.setBackgroundColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                titleView.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));
                titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_blue, 0);
            } else {
                titleView.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_blue, 0);
            }
            togglePopup();
        }
    }

    /**
     * Returns true only when it actually closed a popup that was showing.
     */
    public boolean dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    class OptionPopupWindow extends PopupWindow {
        private OptionPanel panel;
        private OptionAdapter adapter;
        private OptionItemListener listener;
        private View contentView;
        private View anchorView;

        public OptionPopupWindow(Context context, int width, int height, View anchor) {
            // The content is inflated with no parent and becomes the popup's content view.
            super(LayoutInflater.from(context).inflate(R.layout.sol_window_one_item_option, null), width, height);
            this.anchorView = anchor;
            init();

        }

        private void init() {
            contentView = getContentView();
            panel = new OptionPanel();
            panel.bindViews(contentView);
            // Taps on the content area that no row handles close the popup.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    popup.dismiss();
                }
            });
        }

        protected void setOnOptionItemListener(OptionItemListener listener) {
            this.listener = listener;
        }

        /**
         * Opening needs a listener: without one, a tap on a closed popup shows nothing. The order
         * is reset on the listener, then its list is fetched and bound, and only then is the popup
         * shown below the anchor with no offset.
         */
        protected void toggle() {
            if (isShowing()) {
                dismiss();
            } else if (listener != null) {
                listener.reset();
                panel.show(listener.getListProvider());
                showAsDropDown(anchorView, 0, 0);
            }
        }

        /**
         * A null list is replaced by an empty one so getCount works; setItems does not do this and
         * does not notify, relying on the panel to set the adapter on the list again.
         */
        class OptionAdapter extends BaseAdapter implements View.OnClickListener {
            private List<OptionItem> items;
            private OptionItemListener listener;

            public OptionAdapter(List<OptionItem> items, OptionItemListener listener) {
                super();
                this.items = items;
                this.listener = listener;
                if (this.items == null) {
                    this.items = new ArrayList<>();
                }
            }

            public void setItems(List<OptionItem> items) {
                this.items = items;
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return getOptionAt(position);
            }

            public OptionItem getOptionAt(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = convertView;
                if (itemView == null) {
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.sol_item_one_item_option, null);
                    ViewHolder vh = new ViewHolder();
                    vh.textView = (TextView) itemView.findViewById(R.id.sol_itemTv);
                    vh.textView.setOnClickListener(this);
                    itemView.setTag(vh);
                }
                OptionItem item = getOptionAt(position);
                ViewHolder holder = (ViewHolder) itemView.getTag();
                // The row position is stored on the text view under the same id and rewritten on
                // every bind, because reused views would otherwise keep an old position; onClick
                // reads it back.
                holder.textView.setTag(R.id.sol_itemTv, position);
                holder.textView.setText(item.getDisplay());
                if (item.isTempSelected()) {
                    holder.textView.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));
                } else {
                    holder.textView.setBackgroundColor(getResources().getColor(R.color.sol_white));
                    holder.textView.setTextColor(getResources().getColor(R.color.sol_text_prominent));
                }
                return itemView;
            }

            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                try {
                    // Any failure here, such as a missing tag, is logged, and the list is still
                    // refreshed below.
                    int order = Integer.parseInt(v.getTag(R.id.sol_itemTv).toString());
                    OptionItem option = items.get(order);
                    // Every row is cleared before the tapped one is set, which keeps the choice
                    // single.
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setTempSelected(false);
                    }
                    option.setTempSelected(true);
                    // The title update and both listener calls happen only when a listener exists;
                    // the popup closes either way.
                    if (listener != null) {
                        titleView.setText(option.getDisplay());
                        listener.confirm();
                        listener.onParentChanged(option.parent);
                    }
                    popup.dismiss();

                } catch (Exception e) {
                    Logs.logE(e);
                }
                // Runs after the popup has closed and even when the click failed, so the row
                // colors follow the pending flags.
                notifyDataSetChanged();

            }

            class ViewHolder {
                TextView textView;
            }
        }

        /**
         * The adapter is created on the first show and keeps the listener it was built with; later
         * shows only swap in the provider's current list.
         */
        class OptionPanel {
            private View dateContainer;
            private ListView listView;

            private void bindViews(View anker) {
                dateContainer = anker.findViewById(R.id.sol_date_list_container);
                listView = (ListView) anker.findViewById(R.id.sol_option_date_list);
            }

            public void show(OptionListProvider dateProvider) {
                updateAdapter(dateProvider);
                dateContainer.setVisibility(View.VISIBLE);
                listView.setAdapter(adapter);
            }

            private void updateAdapter(OptionListProvider dateProvider) {
                // A null provider leaves the previous adapter, or none, in place.
                if (dateProvider != null) {
                    if (adapter == null) {
                        adapter = new OptionAdapter(dateProvider.getList(), listener);
                    } else {
                        adapter.setItems(dateProvider.getList());
                    }
                }
            }
        }
    }

}

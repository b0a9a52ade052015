/*
 * A two-button header view that opens a dropdown list under titleLine for whichever side is
 * clicked. A click highlights that side's label and arrow, creates the single PopupWindow on first
 * use, and toggles the list for that side. Each open resets the OptionCallback and reads fresh
 * OptionData from it. Picking an item marks it temp-selected and, when showTitle is on, copies its
 * text into the header label. It then calls confirm and onOptionSelected and closes the popup,
 * whose dismiss listener puts both labels back to the default color and arrow. While requestFailed
 * is set, the right button only notifies the header listener and opens no list.
 */
package com.zendarel.impression.view.option.two_item_option;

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

public class TwoItemOptionHeader extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private View leftButton,rightButton,rootView,titleLine;
    private TextView leftText,rightText;
    private OptionCallback optionListener;
    private OptionHeaderListener headerListener;
    /**
     * Stays null until the first button click creates it, and is reused after that; hidePopup and
     * setOnOptionListener both check for null.
     */
    private OptionPopup popup;
    /**
     * When true, a right click goes only to headerListener.onRightClick and no list opens; the
     * left button ignores this flag.
     */
    private boolean requestFailed;
    /**
     * When false, choosing an item changes only the selection state, not the header label text.
     */
    private boolean showTitle = true;

    public TwoItemOptionHeader(Context context){
        this(context, null);
    }

    public TwoItemOptionHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init runs exactly once per instance.
     */
    public TwoItemOptionHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);

    }

    /**
     * Wires both buttons to this class's onClick, and gives both labels the default up arrow
     * before any click.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.sol_two_item_option_header_view, this);
        leftButton = view.findViewById(R.id.sol_btn_option_left);
        leftButton.setOnClickListener(this);
        rightButton = view.findViewById(R.id.sol_btn_option_right);
        rightButton.setOnClickListener(this);
        leftText = (TextView) view.findViewById(R.id.sol_tv_option_left);
        rightText = (TextView) view.findViewById(R.id.sol_tv_option_right);
        titleLine = view.findViewById(R.id.sol_title_line);
        leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
        rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
        rootView = view.findViewById(R.id.sol_oper_option_rootView);
        // Because inflate was given this view as its root, it returns the header itself, so these
        // MATCH_PARENT params apply to the header.
        view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

    }


    public void setLeftText(String leftText){
        this.leftText.setText(leftText);
    }

    public void setRightText(String rightText){
        this.rightText.setText(rightText);
    }


    public void setRequestFailed(boolean requestFailed) {
        this.requestFailed = requestFailed;
   }

    /**
     * Builds the popup the first time it is needed. Its height is only worked out on API 24 and
     * above; on older versions displayHeight stays -1, the same value as
     * ViewGroup.LayoutParams.MATCH_PARENT.
     */
    private void createPopup() {
        int displayHeight = -1;
        int rootViewHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            displayHeight = wm.getDefaultDisplay().getHeight();
            //状态栏高度的资源id
            int statusBarHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarHeight > 0) {
                //当前view挂在的activity的contentView的高度
                int contentViewHeight = ((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content)).getHeight();
                //contentView减去ActionBar和rootView后的剩余高度
                rootViewHeight = contentViewHeight - getActionBarHeight() - rootView.getHeight();
                int D = DisplayUtil.dip2px(getContext(),5);
                rootViewHeight += D;

            }

            //弹窗高度为titleLine到屏幕底部的距离
            int[] locations= new int[2];
            titleLine.getLocationOnScreen(locations);
            int phoneY = getContext().getResources().getDisplayMetrics().heightPixels;
            // Example: with heightPixels 1920 and titleLine's top on screen at y = 400, the popup
            // is 1920 - 400 = 1520 px tall.
            displayHeight = phoneY - locations[1];


        }
        // Requires the context to be an AppCompatActivity when the status bar dimen exists, or
        // the casts in this path fail.
        popup = new OptionPopup(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, displayHeight, titleLine);
        popup.setOutsideTouchable(false);
        // The listener may still be null at this point; if it is set later, setOnOptionListener
        // passes it on because popup is no longer null.
        if(optionListener != null){
            popup.setOnOptionListener(optionListener);
        }
        // Runs on every dismissal, including the one after an item is chosen, so both labels
        // return to the default color and arrow together.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftButton.setBackgroundColor(Color.WHITE);
                rightButton.setBackgroundColor(Color.WHITE);
                leftText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
                rightText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                    rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                } else {
                    leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                    rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                }
            }
        });
    }

    /**
     * Reads the support action bar's current height first. If there is no support action bar, or
     * its height is still 0, it falls back to the theme's actionBarSize converted to pixels. If
     * that attribute does not resolve either, it returns 0.
     */
    private int getActionBarHeight(){
        AppCompatActivity activity = (AppCompatActivity) getContext();
        int actionBarHeight = activity.getSupportActionBar() != null ? activity.getSupportActionBar().getHeight() : 0;
        if(actionBarHeight ==0){
            TypedValue tv = new TypedValue();
            // From HONEYCOMB on, the framework attribute is used; older versions resolve the
            // appcompat copy of the same attribute.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                if(((AppCompatActivity)getContext()).getTheme().resolveAttribute(android.R.attr.actionBarSize,tv,true)){
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
                }
            }
            else {
                if(((AppCompatActivity)getContext()).getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize,tv,true)){
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
                }
            }
        }
        return actionBarHeight;
    }

    /**
     * Can be called before or after the popup exists. An adapter that has already been built keeps
     * the listener it was built with, because updateAdapter passes the listener only when it
     * creates the adapter.
     */
    public void setOnOptionListener(OptionCallback optionListener ){
        this.optionListener = optionListener;
        if(popup != null){
            popup.setOnOptionListener(optionListener);
        }
    }

    public void setOnOptionHeaderClickListener(OptionHeaderListener optionHeaderListener){
        headerListener = optionHeaderListener;
    }

    /**
     * Creates the popup on the first call, so the layout measurements in createPopup are taken
     * when the first click happens, not at construction.
     */
    private void showOptions(int type) {
        if(popup == null){
            createPopup();
        }
        popup.toggleOptionList(type);
    }



    public void setIsShowTitle(boolean isShowTitle){
        this.showTitle = isShowTitle;
    }
    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int i = v.getId();
        if (i == R.id.sol_btn_option_left
                ) {
            // The left side always notifies headerListener before it opens its list; the right
            // side notifies it only in the requestFailed case.
            if(headerListener != null){
                headerListener.onLeftClick();
            }
            leftButton.setBackgroundColor(Color.WHITE);
            rightButton.setBackgroundColor(Color.WHITE);
            // From API 17, relative drawables put the arrow at the end side of the text, which
            // follows the layout direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                leftText.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));
                leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_blue, 0);
                rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                rightText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
            } else {
                leftText.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));
                leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_blue, 0);
                rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                rightText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
            }
            showOptions(OptionData.TYPE_LEFT);

        } else if (i == R.id.sol_btn_option_right
                ) {
            // Returning here leaves both labels and the popup untouched.
            if(requestFailed){
                if(headerListener != null){
                    headerListener.onRightClick();
                }
                return;
            }
            rightButton.setBackgroundColor(Color.WHITE);
            leftButton.setBackgroundColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rightText.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));
                rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_blue, 0);
                leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                leftText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
            } else {
                rightText.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));
                rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_blue, 0);
                leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                leftText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
            }
            showOptions(OptionData.TYPE_RIGHT);

        }
    }

    /**
     * Returns true only when it actually closed a visible popup, so a caller can tell whether the
     * call did anything.
     */
    public boolean hidePopup(){
        boolean isShown = false;
        if(popup != null && popup.isShowing()){
            popup.dismiss();
            isShown = true;
        }
        return isShown;
    }

    /**
     * A non-static inner class: it reads the outer showTitle, the header labels and popup
     * directly.
     */
    class OptionPopup extends PopupWindow {
        private OptionAdapter leftAdapter, rightAdapter;
        private View contentView;
        /**
         * Records the side that is open; 0 means none. It lets a second click on the same side
         * close the list instead of reopening it.
         */
        private int selectedType = 0;
        private OptionCallback optionListener;
        private ListContainers listContainers;
        private View anchorView;

        public OptionPopup(Context context, int width, int height, View anchorView){

            // The content is inflated with no parent, so the PopupWindow owns it.
            super(LayoutInflater.from(context).inflate(R.layout.sol_window_two_item_option, null), width, height);
            this.anchorView = anchorView;
            init();
        }

        private void init() {
            contentView = getContentView();
            listContainers = new ListContainers();
            listContainers.bindViews(contentView);
            // A tap on the content view that no list row consumes closes the popup. popup is the
            // outer field, which refers to this same window.
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    popup.dismiss();
                }
            });
        }

        protected void setOnOptionListener(OptionCallback listener){
            this.optionListener = listener;
        }

        /**
         * Example: a left click opens TYPE_LEFT, and another left click while it is showing
         * dismisses it and sets selectedType back to 0. A right click while the left list is
         * showing switches selectedType to TYPE_RIGHT and shows the right list instead. If the
         * popup was closed some other way, isShowing is false, so the same side opens again. With
         * no listener, only selectedType changes.
         */
        protected void toggleOptionList(int type){
            if(type == selectedType && isShowing()){
                dismiss();
                selectedType = 0;
            } else {
                selectedType = type;
                if(optionListener != null){
                    // reset runs before getOptionData on every open, so the list is rebuilt from
                    // the callback's current state each time.
                    optionListener.reset();
                    OptionData data = optionListener.getOptionData();
                    listContainers.show(data, type);
                    showAsDropDown(anchorView, 0, 0);
                }
            }
        }

        class ListContainers {
            private View leftContainer, rightContainer;
            private ListView leftList, rightList;

            private void bindViews(View container){
                leftContainer = container.findViewById(R.id.sol_left_list_container);
                rightContainer = container.findViewById(R.id.sol_right_list_container);
                leftList = (ListView) container.findViewById(R.id.sol_option_left_list);
                rightList = (ListView) container.findViewById(R.id.sol_option_right_list);
            }

            /**
             * Shows exactly one of the two containers for TYPE_LEFT or TYPE_RIGHT; any other type
             * only updates nothing and changes no visibility. If data is null on the first open,
             * the adapter set here is still null.
             */
            public void show(OptionData data, int type){
                this.updateAdapter(data, type);
                if (type == OptionData.TYPE_LEFT){
                    leftContainer.setVisibility(View.VISIBLE);
                    rightContainer.setVisibility(View.GONE);
                    leftList.setAdapter(leftAdapter);
                } else if(type == OptionData.TYPE_RIGHT){
                    leftContainer.setVisibility(View.GONE);
                    rightContainer.setVisibility(View.VISIBLE);
                    rightList.setAdapter(rightAdapter);
                }
            }

            /**
             * Keeps one adapter per side and replaces only its list on later opens. setOptions
             * does not notify the adapter itself; show then sets the adapter on the ListView
             * again, and that refreshes the rows.
             */
            private void updateAdapter(OptionData data, int type){
                if(data == null){
                    return;
                }
                switch (type) {
                    case OptionData.TYPE_LEFT:
                        if(leftAdapter == null){
                            // The adapter keeps the optionListener it is given here for as long as
                            // it lives.
                            leftAdapter = new OptionAdapter(data.getLeftOptionList(), optionListener, OptionData.TYPE_LEFT);
                        } else {
                            leftAdapter.setOptions(data.getLeftOptionList());
                        }
                        break;
                    case OptionData.TYPE_RIGHT:
                        if(rightAdapter == null){
                            rightAdapter = new OptionAdapter(data.getRightOptionList(), optionListener, OptionData.TYPE_RIGHT);
                        } else {
                            rightAdapter.setOptions(data.getRightOptionList());
                        }
                        break;
                }
            }
        }

        class OptionAdapter extends BaseAdapter implements OnClickListener {
            private List<OptionItem> options;
            private OptionCallback listener;
            private int type;

            /**
             * The type passed here decides which header label a chosen item updates and which type
             * goes to confirm and onOptionSelected.
             */
            private OptionAdapter(List<OptionItem> options, OptionCallback listener, int type){
                this.options = options;
                this.listener = listener;
                this.type = type;

                // A null list is replaced with an empty one.
                if(this.options == null){
                    this.options = new ArrayList<>();
                }
            }

            public void setOptions(List<OptionItem> options) {
                this.options = options != null ? options : new ArrayList<OptionItem>();
            }

            @Override
            public int getCount() {
                return options.size();
            }

            public OptionItem getOption(int position){
                return options.get(position);
            }

            @Override
            public Object getItem(int position) {
                return getOption(position);
            }

            @Override
            public long getItemId(int position) {
                // The row position doubles as the id, so ids are not stable when the list changes.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated and given its holder and click listener only once; recycled
                // rows reuse both.
                if(convertView == null){
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.sol_item_two_item_option, null);
                    OptionViewHolder holder = new OptionViewHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.sol_itemTv);
                    holder.titleView.setOnClickListener(this);
                    convertView.setTag(holder);
                }
                OptionItem item = getOption(position);
                OptionViewHolder holder = (OptionViewHolder) convertView.getTag();
                // The position is stored again on every bind, so a recycled row always reports the
                // position it currently shows.
                holder.titleView.setTag(R.id.sol_itemTv, position);
                holder.titleView.setText(item.getDisplay());

                // Both branches set the same background; only the text color marks the
                // temp-selected item.
                if(item.isTempSelected()){
                    holder.titleView.setBackgroundColor(getResources().getColor(R.color.sol_default_background));
                    holder.titleView.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));
                } else {
                    holder.titleView.setBackgroundColor(getResources().getColor(R.color.sol_default_background));
                    holder.titleView.setTextColor(getResources().getColor(R.color.sol_text_prominent));
                }
                return convertView;
            }

            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                try {
                    // The position comes back from the tag set in getView. Any exception thrown
                    // from here on, such as a stale position, is logged and stops the rest of the
                    // selection steps.
                    int position = Integer.parseInt(v.getTag(R.id.sol_itemTv).toString());
                    OptionItem item = options.get(position);
                    // Clears every item before marking the chosen one, so at most one item per
                    // list is temp-selected.
                    for(int i = 0; i < options.size(); i++){
                        options.get(i).setTempSelected(false);
                    }
                    item.setTempSelected(true);
                    // The label update, confirm and onOptionSelected happen only when a listener
                    // is present, but the popup is dismissed either way.
                    if(listener != null){
                        switch (type){
                            case OptionData.TYPE_LEFT:
                                if(showTitle ){
                                    leftText.setText(item.getDisplay());
                                }
                                break;
                            case OptionData.TYPE_RIGHT:
                                if(showTitle ){
                                    rightText.setText(item.getDisplay());
                                }
                                break;
                        }
                        listener.confirm(type);
                        // The chosen item's parent value is passed as the id argument.
                        listener.onOptionSelected(type, item.parent);
                    }
                    // Dismissing here runs the popup's dismiss listener, which resets both header
                    // labels to their default look.
                    popup.dismiss();
                } catch (Exception e){
                    Logs.logE(e);
                }
                // Runs even after a caught exception, so the rows always redraw with the current
                // temp-selected flags.
                notifyDataSetChanged();

            }

            class OptionViewHolder {
                TextView titleView;
            }
        }


    }

}

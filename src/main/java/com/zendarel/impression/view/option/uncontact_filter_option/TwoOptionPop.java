/*
 * Shows a header with two tabs, each opening a drop-down popup of selectable grid cells,
 * identified by the types 1002 (left tab) and 2002 (right tab). A tab tap lazily builds the
 * OptionPopup, whose toggle asks the OptionControlListener to reset and then has PopupClickHandler
 * load the control's option lists into OptionGridAdapter instances and show one grid. Cell taps
 * only flip each FilterOption's tempSelected. The submit button calls commit(true) and
 * onSubmit(type) on the listener and then dismisses the popup. Every dismissal restores both tabs
 * to default colors and arrows, while opening a popup highlights the matching tab.
 */
package com.zendarel.impression.view.option.uncontact_filter_option;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendarel.frame.log.Logs;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.impression.view.option.two_item_option.OptionHeaderListener;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/***
 * 此文件整体部分 为外部使用的主要类
 * 处理主界面 里面的两个 tab 以及 其中 GridView Popup 的逻辑
 */
public class TwoOptionPop extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private View leftButton;
    private View rightButton;
    private TextView leftText;
    private TextView rightText;


    /**
     * Told of left tab taps every time, and of right tab taps only while requestFailed is true.
     */
    private OptionHeaderListener headerClickListener;
    /**
     * Kept here so that a popup created after this listener is set still receives it in
     * createPopup.
     */
    private OptionControlListener optionListener;
    /**
     * Created on the first tab tap and reused afterwards.
     */
    private OptionPopup popup;
    /**
     * When true, the right tab reports the tap to headerClickListener instead of opening the
     * popup.
     */
    private boolean requestFailed;
    private int defaultTextColor;
    private int unselectedBg;
    private int selectedBg;
    /**
     * The header's root view; createPopup subtracts its measured height when sizing the popup.
     */
    private View rootView;
    private boolean showTitle = true;

    public TwoOptionPop(Context ctx) {
        this(ctx, null);
    }

    public TwoOptionPop(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public TwoOptionPop(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        mContext = ctx;
        init(mContext);
    }

    /**
     * Inflates the header layout into this view, wires both tab buttons to onClick, and shows both
     * tabs in the default color with the default arrow.
     */
    private void init(Context ctx) {
        initStyle();

        View view = inflate(ctx, R.layout.sol_two_item_option_header_view, this);
        leftButton = view.findViewById(R.id.sol_btn_option_left);
        leftButton.setOnClickListener(this);
        rightButton = view.findViewById(R.id.sol_btn_option_right);
        rightButton.setOnClickListener(this);

        leftText = (TextView) view.findViewById(R.id.sol_tv_option_left);
        rightText = (TextView) view.findViewById(R.id.sol_tv_option_right);
        rightText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
        leftText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
        leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
        rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);

        rootView = view.findViewById(R.id.sol_oper_option_rootView);
        // With a non-null root, inflate returns that root, so these params size this TwoOptionPop
        // itself.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setRequestFailed(boolean failed) {
        requestFailed = failed;
    }

    /**
     * Builds the popup once, anchored under the right tab's text, with a height that depends on
     * the API level and the surrounding layout.
     */
    private void createPopup() {
        initStyle();

        // -1 equals MATCH_PARENT, the height used below API 24; from API 24 it is replaced by the
        // display height or by the value computed below.
        int maxHeight = -1;
        if (Build.VERSION.SDK_INT >= 24) {
            WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            maxHeight = display.getHeight();
            //检测statusBar是否存在
            int statusBarHeightResourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the resource is not found, in which case the display
            // height stays in use.
            if (statusBarHeightResourceId > 0) {
                // 弹窗高度取祖先容器除去头部后剩余的高度
                ViewGroup parentView = (ViewGroup)(rootView.getParent().getParent().getParent());
                int statusBarWidth = parentView.getMeasuredHeight() - rootView.getMeasuredHeight();
                // Ancestor height minus header height plus 5 dp: an 1800 px ancestor and a 150 px
                // header give 1650 px, plus what dip2px returns for 5 dp.
                maxHeight = (statusBarWidth + DisplayUtil.dip2px(getContext(), 5.0F));
            }
        }
        popup = new OptionPopup(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, maxHeight, rightText);
        popup.setOutsideTouchable(true);
        if (this.optionListener != null) {
            popup.setListener(this.optionListener);
        }
        // Runs on every dismissal, whether by submit, a repeated tab tap or a content tap, and
        // puts both tabs back to white with the default color and arrow.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 当pop消失的时候，统一将所有状态复位

                initStyle();
                leftButton.setBackgroundColor(Color.WHITE);
                rightButton.setBackgroundColor(Color.WHITE);
                // Relative drawables follow layout direction and exist from API 17
                // (JELLY_BEAN_MR1); older versions put the arrow on the right. The colors are the
                // same on both paths.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    rightText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
                    leftText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
                    leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                    rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                } else {
                    rightText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
                    leftText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
                    leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                    rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                }
            }
        });

    }

    public void setOnOptionListener(OptionControlListener listener) {
        this.optionListener = listener;
        if (popup != null) {
            popup.setListener(this.optionListener);
        }
    }

    public void setOnOptionHeaderClickListener(OptionHeaderListener listener) {
        headerClickListener = listener;
    }

    /**
     * Creates the popup on first use, then lets toggle decide between opening, switching and
     * closing.
     */
    private void showOption(int option) {
        if (popup == null) {
            createPopup();
        }
        popup.toggle(option);
    }

    public void setIsShowTitle(boolean isShowTitle) {
        showTitle = isShowTitle;
    }

    /**
     * 1002 turns the left tab's text and arrow blue and 2002 does the same for the right tab,
     * resetting the other tab; any other value changes nothing.
     */
    public void updateTabColors(int type) {
        switch (type) {
            case 1002:
                leftButton.setBackgroundColor(Color.WHITE);
                rightButton.setBackgroundColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    leftText.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));
                    rightText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
                    leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_blue, 0);
                    rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                } else {
                    leftText.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));
                    rightText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
                    leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_blue, 0);
                    rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                }
                break;
            case 2002:
                leftButton.setBackgroundColor(Color.WHITE);
                rightButton.setBackgroundColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    rightText.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));
                    leftText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
                    rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_blue, 0);
                    leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                } else {
                    rightText.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));
                    leftText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
                    rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_blue, 0);
                    leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        initStyle();
        if (v.getId() == R.id.sol_btn_option_left) {
            if (null != headerClickListener) {
                headerClickListener.onLeftClick();
            }
            showOption(1002);
        } else if (v.getId() == R.id.sol_btn_option_right) {
            if (requestFailed) {
                if (null != headerClickListener) {
                    headerClickListener.onRightClick();
                }
            } else {
                showOption(2002);
            }
        }
    }

    /**
     * Returns true only when a showing popup was closed; it returns false when no popup was
     * created yet or the popup is already hidden.
     */
    public boolean dismissPopup() {
        boolean result = false;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            result = true;
        }
        return result;
    }

    /**初始化选项的文字颜色与背景资源*/
    private void initStyle() {
        defaultTextColor = getResources().getColor(R.color.sol_text_prominent);
        unselectedBg = R.drawable.sol_shape_two_filter_grid_unselected;
        selectedBg = R.drawable.sol_shape_two_filter_grid_selected;
    }

    /**
     * A drop-down window holding both grids and a submit button; only one grid container is
     * visible at a time, chosen by the tab type passed to toggle.
     */
    class OptionPopup extends PopupWindow {
        protected OptionGridAdapter leftAdapter;
        protected OptionGridAdapter rightAdapter;

        private View contentView;
        private View anchorView;
        private PopupClickHandler handler;

        private OptionControlListener listener;

        /**
         * The tab type currently open, or 0 after a repeated tab tap closed the popup; other
         * dismissals leave it unchanged.
         */
        private int currentOption = 0;

        /***
         * @param anchorView 依附的显示锚点 view
         */
        public OptionPopup(Context ctx, int width, int height, View anchorView) {
            super(LayoutInflater.from(ctx).inflate(R.layout.sol_window_two_filter_option, null), width, height);
            this.anchorView = anchorView;
            init();
        }

        private void init() {
            contentView = getContentView();
            handler = new PopupClickHandler();
            handler.bindViews(contentView);
            // A tap that reaches the content root, not a cell or the button, dismisses; the outer
            // popup field refers to this instance once createPopup has assigned it.
            contentView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    popup.dismiss();
                }
            });
        }

        protected void setListener(OptionControlListener listener) {
            this.listener = listener;
        }

        /**
         * Tapping the open tab again closes the popup and clears currentOption. Any other tap
         * records the type and, only when a listener exists, resets, loads the grid and shows the
         * popup. For example, left then right switches the grid to 2002, and a further right tap
         * closes it.
         */
        protected void toggle(int option) {
            if (option == this.currentOption && isShowing()) {
                dismiss();
                this.currentOption = 0;
            } else {
                this.currentOption = option;
                if (listener != null) {
                    // reset runs before the grid is built, so the cells display whatever the
                    // listener leaves in the working flags.
                    listener.reset();

                    handler.show(listener.getControl(), option);
                    showAsDropDown(anchorView, 0, 0);
                    updateTabColors(this.currentOption);
                }
            }
        }

        class PopupClickHandler implements OnClickListener {

            private View leftContainer;
            private View rightContainer;
            private GridView leftGrid;
            private GridView rightGrid;
            private Button submitButton;

            private Context mContext;
            /**
             * Starts at 1002, follows each show call and is passed to onSubmit.
             */
            private int currentType;

            private void bindViews(View root) {
                mContext = root.getContext().getApplicationContext();

                leftContainer = root.findViewById(R.id.sol_grid_container_left);
                leftGrid = (GridView) root.findViewById(R.id.sol_two_option_grid_left);
                rightContainer = root.findViewById(R.id.sol_grid_container_right);
                rightGrid = (GridView) root.findViewById(R.id.sol_two_option_grid_right);
                submitButton = (Button) root.findViewById(R.id.sol_submitBtn);
                submitButton.setOnClickListener(this);
                currentType = 1002;

            }

            /**
             * Type 1002 shows the left container with the right-option adapter, and 2002 shows the
             * right container with the left-option adapter; any other value changes only
             * currentType.
             */
            public void show(TwoOptionControl control, int type) {
                updateAdapters(control);
                currentType = type;
                if (type == 1002) {
                    leftContainer.setVisibility(View.VISIBLE);
                    rightContainer.setVisibility(View.GONE);
                    leftGrid.setAdapter(rightAdapter);
                } else if (type == 2002) {
                    leftContainer.setVisibility(View.GONE);
                    rightContainer.setVisibility(View.VISIBLE);
                    rightGrid.setAdapter(leftAdapter);
                }
            }

            /**
             * Each adapter is created once and afterwards only given the control's current list;
             * the setAdapter call in show makes the grid reread it. A null control changes
             * nothing.
             */
            private void updateAdapters(TwoOptionControl control) {
                if (control != null) {
                    if (rightAdapter == null) {
                        rightAdapter = new OptionGridAdapter(control.getRightOptions(), false, 1002);
                    } else {
                        rightAdapter.setOptions(control.getRightOptions());
                    }
                    if (leftAdapter == null) {
                        leftAdapter = new OptionGridAdapter(control.getLeftOptions(), false, 2002);
                    } else {
                        leftAdapter.setOptions(control.getLeftOptions());
                    }
                }
            }

            /**
             * commit(true) is called before onSubmit, so the commit callback runs before onSubmit
             * receives the type; dismiss follows whether or not a listener is set.
             */
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                int i = v.getId();
                if (i == R.id.sol_submitBtn) {
                    if (OptionPopup.this.listener != null) {
                        OptionPopup.this.listener.commit(true);
                        OptionPopup.this.listener.onSubmit(currentType);
                    }
                    dismiss();

                }
            }
        }
    }

    /***
     * 此类用来构建 GridView 的 item
     */
    class OptionGridAdapter extends BaseAdapter implements OnClickListener {
        private List<FilterOption> options;
        private boolean singleSelect;
        private int type;

        /**
         * A null list is replaced by an empty one, so getCount returns 0 instead of failing.
         */
        public OptionGridAdapter(List<FilterOption> options, boolean single, int type) {
            this.options = options;
            this.type = type;
            if (this.options == null) {
                this.options = new ArrayList<FilterOption>();
            }
            singleSelect = single;
        }

        public void setOptions(List<FilterOption> options) {
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return getOption(position);
        }

        public FilterOption getOption(int pos) {
            return options.get(pos);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.sol_two_item_filter_grid, null);
                GridItemHolder holder = new GridItemHolder();
                holder.gridText = (TextView) v.findViewById(R.id.sol_grTv);
                holder.gridText.setOnClickListener(this);
                v.setTag(holder);
            }
            FilterOption option = getOption(position);
            GridItemHolder holder = (GridItemHolder) v.getTag();
            // Stores the current position on the text view, so a click on a recycled cell maps to
            // the option that cell now shows.
            holder.gridText.setTag(R.id.sol_grTv, position);
            holder.gridText.setText(option.getDisplay());
            // Coloring follows the working flag, so uncommitted taps show at once.
            if (option.isTempSelected()) {
                holder.gridText.setBackgroundResource(selectedBg);
                holder.gridText.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));
            } else {
                holder.gridText.setBackgroundResource(unselectedBg);
                holder.gridText.setTextColor(defaultTextColor);
            }
            return v;
        }

        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
            try {
                // Reads the position stored in getView; any failure here is logged, and the grid
                // is still refreshed.
                int position = Integer.parseInt(v.getTag(R.id.sol_grTv).toString());
                FilterOption fo = options.get(position);
                // Single-select clears every working flag and then sets the tapped one;
                // multi-select flips only the tapped cell, so two taps on an unselected cell leave
                // it unselected.
                if (singleSelect) {
                    for (int i = 0; i < options.size(); i++) {
                        options.get(i).setTempSelected(false);
                    }
                    fo.setTempSelected(true);
                } else {
                    if (fo.isTempSelected()) {
                        fo.setTempSelected(false);
                    } else {
                        fo.setTempSelected(true);
                    }
                }

            } catch (Exception e) {
                Logs.logE(e);
            }

            notifyDataSetChanged();
        }

        class GridItemHolder {
            TextView gridText;
        }
    }
}

/*
 * Draws a header strip of three tappable columns (left, middle and right), each a label with a
 * trailing arrow, and opens a drop-down list for the tapped column. A tap goes through onClick to
 * showOptionList, which builds the OptionPopup lazily and toggles it. OptionPopup asks the
 * OptionCallback's OptionListProvider for that column's items, shows them through one
 * OptionAdapter per column and marks the column with applySelectionColors. Picking a row marks it
 * temp-selected, may copy its text into the column label, reports confirm and onOptionSelected to
 * the callback and closes the popup; the dismiss listener then returns all three columns to their
 * plain look. A callback must be set before a tap, since toggle shows nothing without one.
 */
package com.zendarel.impression.view.option.three_item_option;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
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
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click listener itself so one onClick serves all three column buttons, told apart
 * by view id.
 */
public class ThreeItemOptionHeader extends LinearLayout implements View.OnClickListener {


    private final Context mContext;
    /**
     * Null until the first tap creates it in createPopup, then kept for the life of the view;
     * dismissIfShowing and setOnOptionListener both allow for the null case.
     */
    private OptionPopup optionWindow;
    private View leftButton;
    private View middleButton;
    private View rightButton;
    private TextView leftText;
    private TextView middleText;
    private TextView rightText;
    /**
     * May stay null; every use checks it first.
     */
    private OptionHeaderClickListener headerClickListener;
    /**
     * When true (the default), a picked row's text replaces its column's label; when false, labels
     * keep whatever the setters gave them.
     */
    private boolean showTitle = true;
    private View rootView;
    /**
     * Switches the right button between two roles: true sends the tap only to onRightClick, false
     * opens the right list without notifying the listener.
     */
    private boolean requestFailed;
    /**
     * Kept here as well as in the popup so a callback set before the first tap reaches the popup
     * when createPopup builds it.
     */
    private OptionCallback optionCallback;
    /**
     * Runs on every close of the popup (row pick, tap on the content area, a second tap on the
     * open column, or dismissIfShowing) and undoes applySelectionColors: every arrow points down
     * and every button turns white again.
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            int arrowid = R.mipmap.sol_imp_triangle_down;
            int middleTextId = R.mipmap.sol_imp_triangle_down;
            int rightTextId = R.mipmap.sol_imp_triangle_down;
            int leftColorId = R.color.sol_white;
            int middleColorId = R.color.sol_white;
            int rightColorId = R.color.sol_white;
            // Relative drawables place the arrow on the end side and exist from API 17; older
            // systems get the same arrow on the right. The four slots are start, top, end and
            // bottom, and 0 leaves a slot empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowid, 0);
                middleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, middleTextId, 0);
                rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rightTextId, 0);
            } else {
                leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowid, 0);
                middleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, middleTextId, 0);
                rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightTextId, 0);
            }
            leftButton.setBackgroundColor(ApplicationService.getService().getApplication().getResources().getColor(leftColorId));
            middleButton.setBackgroundColor(ApplicationService.getService().getApplication().getResources().getColor(middleColorId));
            rightButton.setBackgroundColor(ApplicationService.getService().getApplication().getResources().getColor(rightColorId));
        }
    };

    public ThreeItemOptionHeader(Context context) {
        this(context, null);

    }

    public ThreeItemOptionHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Both other constructors end here, so init runs once per instance and the child views exist
     * before any setter can touch them.
     */
    public ThreeItemOptionHeader(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children to the header itself, so v is
        // the header and the lookups below search its own children.
        View v = inflate(context, R.layout.sol_three_item_option_header_view, this);
        leftButton = v.findViewById(R.id.sol_btn_option_left);
        leftButton.setOnClickListener(this);
        middleButton = v.findViewById(R.id.sol_btn_option_middle);
        middleButton.setOnClickListener(this);
        rightButton = v.findViewById(R.id.sol_btn_option_right);
        rightButton.setOnClickListener(this);

        leftText = (TextView) v.findViewById(R.id.sol_tv_option_left);
        middleText = (TextView) v.findViewById(R.id.sol_tv_option_middle);
        rightText = (TextView) v.findViewById(R.id.sol_tv_option_right);
        rootView = v.findViewById(R.id.sol_oper_option_rootView);
        v.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));

        // All three labels start with the down arrow, the same state onDismiss restores.
        int arrowid = R.mipmap.sol_imp_triangle_down;
        int middleTextId = R.mipmap.sol_imp_triangle_down;
        int rightTextId = R.mipmap.sol_imp_triangle_down;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowid, 0);
            middleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, middleTextId, 0);
            rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rightTextId, 0);
        } else {
            leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowid, 0);
            middleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, middleTextId, 0);
            rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightTextId, 0);
        }
    }

    /**
     * Sets the label directly; a later row pick overwrites it while showTitle is true.
     */
    public void setLeftText(String left) {
        leftText.setText(left);
    }

    public void setMiddleText(String middle) {
        middleText.setText(middle);
    }

    public void setRightText(String rigth) {
        rightText.setText(rigth);
    }

    /**
     * The flag is read on each right-button tap, so changing it takes effect on the next tap.
     */
    public void setRequestFailed(boolean success) {
        this.requestFailed = success;
    }

    /**
     * Builds the popup at full width, anchored under the right label, and hands it the current
     * callback and dismissListener. It reads measured sizes, so it must run after layout;
     * showOptionList only calls it from a tap.
     */
    private void createPopup() {

        // Below API 24 the popup keeps MATCH_PARENT height.
        int height = LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int screenHeight = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
            int statusBarHeight = 0;
            // The status bar dimension is only probed for existence; the amount added is a fixed 5
            // dp converted by DisplayUtil.dip2px, not the status bar's height.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = DisplayUtil.dip2px(getContext(), 5.0F);
                // Climbs three parents up from rootView. The layout must nest it at least that
                // deep, with a ViewGroup at that level, or this line throws.
                ViewGroup frameLayout = (ViewGroup) rootView.getParent().getParent().getParent();
                // The popup fills that ancestor minus the header row plus 5 dp. Example: with an
                // ancestor of 1920 px, a rootView of 120 px and 5 dp at 15 px, the height is 1920
                // - 120 + 15 = 1815.
                height = frameLayout.getMeasuredHeight() - rootView.getMeasuredHeight() + statusBarHeight;
            } else {
                // Without the resource, the popup is as tall as the default display.
                height = screenHeight;
            }
        }
        // rightText is the anchor for every column, so each column's list opens at the same spot,
        // below the right label.
        optionWindow = new OptionPopup(getContext(), LayoutParams.MATCH_PARENT, height
                , rightText);
        // Outside touches don't close it: one on the open column's button would close it just
        // before that button's tap opens it again.
        optionWindow.setOutsideTouchable(false);
        // With no callback yet, a later setOnOptionListener call passes one on.
        if (optionCallback != null) {
            optionWindow.setOnOptionListener(optionCallback);
        }
        optionWindow.setOnDismissListener(dismissListener);
    }

    /**
     * May be called before or after the first tap. Before it, createPopup copies the stored value;
     * after it, the popup and any adapters already built receive it at once.
     */
    public void setOnOptionListener(OptionCallback optionCallback) {
        this.optionCallback = optionCallback;
        if (this.optionWindow != null) {
            optionWindow.setOnOptionListener(optionCallback);
        }
    }

    public void setOnOptionHeaderClickListener(OptionHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    /**
     * Creates the popup on the first call, then toggles it. Tapping the open column again closes
     * it; tapping another column switches the list.
     */
    private void showOptionList(int type) {
        if (optionWindow == null) {
            createPopup();
        }

        optionWindow.toggle(type);
    }

    /**
     * Read on each row pick, not at the time it is set.
     */
    public void setIsShowTitle(boolean isShowTitle) {
        showTitle = isShowTitle;
    }

    // 1002 = left, 2002 = right, 3002 = middle
    public void applySelectionColors(int buttonType) {
        // Highlights only the given column with a grey background (#FFF4F4F4) and an up arrow, and
        // gives the other two white backgrounds and down arrows. Any other code leaves the header
        // unchanged.
        switch (buttonType) {
            case 1002:
                int leftButtonTextId = R.color.sol_white;
                int colorIdM1 = R.color.sol_white;
                int transparent = Color.parseColor("#FFF4F4F4");
                int desId = R.mipmap.sol_imp_triangle_down;
                int desIdM1 = R.mipmap.sol_imp_triangle_down;
                int upSrcId = R.mipmap.sol_imp_triangle_up;
                leftButton.setBackgroundColor(transparent);
                middleButton.setBackgroundColor(ApplicationService.getService().getApplication().getResources()
                        .getColor(leftButtonTextId));
                rightButton.setBackgroundColor(ApplicationService.getService().getApplication().getResources()
                        .getColor(colorIdM1));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, upSrcId, 0);
                    middleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, desId, 0);
                    rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, desIdM1, 0);
                } else {
                    leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, upSrcId, 0);
                    middleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, desId, 0);
                    rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, desIdM1, 0);
                }
                break;

            case 2002:
                int rightButtonTextId = R.color.sol_white;
                int colorId = R.color.sol_white;
                int srcId = Color.parseColor("#FFF4F4F4");
                int srcId1 = R.mipmap.sol_imp_triangle_down;
                int desId1 = R.mipmap.sol_imp_triangle_down;
                int upSrcId1 = R.mipmap.sol_imp_triangle_up;
                rightButton.setBackgroundColor(srcId);
                middleButton.setBackgroundColor(ApplicationService.getService().getApplication().getResources()
                        .getColor(colorId));
                leftButton.setBackgroundColor(ApplicationService.getService().getApplication().getResources()
                        .getColor(rightButtonTextId));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, upSrcId1, 0);
                    middleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, desId1, 0);
                    leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, srcId1, 0);
                } else {
                    rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, upSrcId1, 0);
                    middleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, desId1, 0);
                    leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, srcId1, 0);
                }
                break;
            case 3002:
                int rightTextColorId = R.color.sol_white;
                int leftTextColorId = R.color.sol_white;
                int srcTransparent = Color.parseColor("#FFF4F4F4");
                int rightSrcId = R.mipmap.sol_imp_triangle_down;
                int downDesId = R.mipmap.sol_imp_triangle_up;
                int extSrcId = R.mipmap.sol_imp_triangle_down;
                middleButton.setBackgroundColor(srcTransparent);
                leftButton.setBackgroundColor(ApplicationService.getService().getApplication().getResources()
                        .getColor(rightTextColorId));
                rightButton.setBackgroundColor(ApplicationService.getService().getApplication().getResources()
                        .getColor(leftTextColorId));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    middleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, downDesId, 0);
                    leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rightSrcId, 0);
                    rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, extSrcId, 0);
                } else {
                    middleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, downDesId, 0);
                    leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightSrcId, 0);
                    rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, extSrcId, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The view id picks the column, and with it the type code passed to showOptionList.
     */
    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (v.getId() == R.id.sol_btn_option_left) {
            // The listener runs before the toggle, so any provider data it changes is what this
            // open reads.
            if (headerClickListener != null) {
                headerClickListener.onLeftClick();
            }
            showOptionList(1002);

        } else if (v.getId() == R.id.sol_btn_option_middle) {
            if (headerClickListener != null) {
                headerClickListener.onMiddleClick();
            }
            showOptionList(3002);
        } else if (v.getId() == R.id.sol_btn_option_right) {
            // The right list opens only while requestFailed is false, and then onRightClick is not
            // called. When the flag is true, the tap only notifies the listener and leaves any
            // open popup as it is.
            if (requestFailed) {
                if (headerClickListener != null) {
                    headerClickListener.onRightClick();
                }
            } else {
                showOptionList(2002);
            }
        }

    }


    /**
     * Returns true only when it closed an open popup, and false when no popup was built or it is
     * hidden, so a caller can tell whether anything was closed.
     */
    public boolean dismissIfShowing() {
        if (optionWindow != null && optionWindow.isShowing()) {
            optionWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * As an inner class, it reaches the header's labels, showTitle, applySelectionColors and the
     * optionWindow field directly. It holds one adapter per column, built the first time that
     * column opens, and currentType, the column now shown (0 for none).
     */
    class OptionPopup extends PopupWindow {

        private View contentView;
        private View anchorView;
        private OptionListViews optionViews;
        private OptionAdapter leftAdapter;
        private OptionAdapter rightAdapter;
        private OptionAdapter middleAdapter;
        /**
         * Separate from the header's field; setOnOptionListener on the header keeps the two in
         * step.
         */
        private OptionCallback optionCallback;

        /**
         * Toggle resets this to 0 only when it closes the popup itself. After any other close, it
         * still holds the last column, and the next tap on that column opens it because isShowing
         * is false.
         */
        private int currentType = 0;


        public OptionPopup(Context context, int width,
                           int height, View anchorView) {
            // Width and height are fixed here, at construction.
            super(LayoutInflater.from(context).inflate(
                    R.layout.sol_window_three_item_option, null), width, height);
            this.anchorView = anchorView;
            init();
        }

        private void init() {
            contentView = getContentView();
            optionViews = new OptionListViews();
            optionViews.bindViews(contentView);
            // A tap on the content view itself closes the popup; a tap on a row is taken by that
            // row's own listener instead.
            contentView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    optionWindow.dismiss();
                }
            });
        }

        /**
         * Adapters built later take the callback from the field set here when they are
         * constructed.
         */
        protected void setOnOptionListener(OptionCallback optionCallback) {
            this.optionCallback = optionCallback;
            if (leftAdapter != null) leftAdapter.callback = optionCallback;
            if (middleAdapter != null) middleAdapter.callback = optionCallback;
            if (rightAdapter != null) rightAdapter.callback = optionCallback;
        }

        protected void toggle(int type) {
            // Both checks are needed, because currentType can still match after a close that did
            // not go through this method.
            if (type == currentType && this.isShowing()) {
                this.dismiss();
                currentType = 0;
            } else {
                // currentType is updated even without a callback, but then nothing opens.
                currentType = type;
                if (optionCallback != null) {
                    // reset is called on every open or switch, before the lists are fetched from
                    // the provider.
                    optionCallback.reset();
                    optionViews.showList(optionCallback.getOptionProvider(), type);
                    // PopupWindow ignores this call while it is already showing, so switching
                    // columns keeps the same window and changes only its list and highlight.
                    this.showAsDropDown(anchorView, 0, 0);
                    // The highlight is applied after showing; dismissListener undoes it on close.
                    applySelectionColors(currentType);
                }
            }
        }


        /**
         * Holds the popup's three containers and lists; showList makes exactly one container
         * visible for a known type.
         */
        class OptionListViews {
            private View leftContainer;
            private View rightContainer;
            private View middleContainer;
            private ListView leftList;
            private ListView rightList;
            private ListView middleList;

            private void bindViews(View contentView) {
                leftContainer = contentView.findViewById(R.id.sol_left_list_container);
                rightContainer = contentView.findViewById(R.id.sol_right_list_container);
                middleContainer = contentView.findViewById(R.id.sol_middle_list_container);
                leftList = (ListView) contentView.findViewById(R.id.sol_option_left_list);
                middleList = (ListView) contentView.findViewById(R.id.sol_option_middle_list);
                rightList = (ListView) contentView.findViewById(R.id.sol_option_right_list);
            }

            /**
             * Refreshes the column's adapter from the provider, then shows that column's container
             * alone and binds its list. An unknown type refreshes nothing and changes no
             * visibility.
             */
            public void showList(OptionListProvider optionProvider, int type) {
                updateAdapter(optionProvider, type);
                if (type == 1002) {
                    leftContainer.setVisibility(View.VISIBLE);
                    rightContainer.setVisibility(View.GONE);
                    middleContainer.setVisibility(View.GONE);
                    // setOptions sends no change notice, so setting the adapter again here is what
                    // makes the list redraw with the new items.
                    leftList.setAdapter(leftAdapter);
                } else if (type == 3002) {
                    leftContainer.setVisibility(View.GONE);
                    middleContainer.setVisibility(View.VISIBLE);
                    rightContainer.setVisibility(View.GONE);
                    middleList.setAdapter(middleAdapter);
                } else if (type == 2002) {
                    leftContainer.setVisibility(View.GONE);
                    middleContainer.setVisibility(View.GONE);
                    rightContainer.setVisibility(View.VISIBLE);
                    rightList.setAdapter(rightAdapter);
                }
            }

            private void updateAdapter(OptionListProvider optionProvider, int type) {
                // Without a provider, any existing adapter keeps its old items.
                if (optionProvider == null) return;
                switch (type) {
                    case 1002:
                        // Each column's adapter is built once; setOnOptionListener passes later
                        // callbacks on to it. Later opens only swap its list.
                        if (leftAdapter == null) {
                            leftAdapter = new OptionAdapter(
                                    optionProvider.getLeftOptionList(), optionCallback, 1002);
                        } else {
                            leftAdapter.setOptions(optionProvider.getLeftOptionList());
                        }
                        break;
                    case 3002:
                        if (middleAdapter == null) {
                            middleAdapter = new OptionAdapter(optionProvider.getMiddleOptionList(),
                                    optionCallback, 3002);
                        } else {
                            middleAdapter.setOptions(optionProvider.getMiddleOptionList());
                        }
                        break;
                    case 2002:
                        if (rightAdapter == null) {
                            rightAdapter = new OptionAdapter(
                                    optionProvider.getRightOptionList(), optionCallback, 2002);
                        } else {
                            rightAdapter.setOptions(optionProvider.getRightOptionList());
                        }
                        break;
                }
            }
        }

        /**
         * Serves one column's rows; type is the column code passed back in callbacks. Its list is
         * never null, because null input becomes an empty list.
         */
        class OptionAdapter extends BaseAdapter implements OnClickListener {

            private List<OptionItem> options;
            private OptionCallback callback;
            private int type;

            private OptionAdapter(List<OptionItem> options, OptionCallback callback, int type) {
                super();
                this.options = options;
                this.callback = callback;
                this.type = type;
                if (this.options == null) {
                    this.options = new ArrayList<>();
                }
            }

            /**
             * Replaces the list reference without notifying observers; showList rebinds the
             * adapter right after calling this.
             */
            public void setOptions(List<OptionItem> options) {
                this.options = options != null ? options : new ArrayList<OptionItem>();
            }

            @Override
            public int getCount() {
                return options.size();
            }

            @Override
            public Object getItem(int position) {
                return getOption(position);
            }

            public OptionItem getOption(int position) {
                return options.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The item id is the row position, so ids follow position, not item identity.
                return position;
            }

            /**
             * ListView reuses rows, so each call rewrites the text, the position tag and both
             * colors. The click listener is attached only once, when the row is inflated.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.sol_item_two_item_option, null);
                    ItemViewHolder holder = new ItemViewHolder();
                    holder.itemText = (TextView) convertView
                            .findViewById(R.id.sol_itemTv);
                    holder.itemText.setOnClickListener(this);
                    convertView.setTag(holder);
                }
                OptionItem option = getOption(position);
                ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
                // The position travels in a view tag keyed by the row's own id, and onClick reads
                // it back. Because rows are reused, this tag must be rewritten on every bind.
                holder.itemText.setTag(R.id.sol_itemTv, position);
                holder.itemText.setText(option.getDisplay());

                // A temp-selected row gets the highlight color with white text; every other row
                // gets a transparent background and the prominent text color.
                if (option.isTempSelected()) {
                    holder.itemText.setBackgroundColor(getResources().getColor(
                            R.color.sol_newyear_option_btn));
                    holder.itemText.setTextColor(getResources().getColor(R.color.sol_white));
                } else {
                    holder.itemText.setBackgroundColor(getResources().getColor(
                            R.color.sol_transparent));
                    holder.itemText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
                }
                if (option.isTempSelected()) {
                    holder.itemText.setBackgroundColor(getResources().getColor(
                            R.color.sol_newyear_option_btn));
                    holder.itemText.setTextColor(getResources().getColor(R.color.sol_white));
                } else {
                    holder.itemText.setBackgroundColor(getResources().getColor(
                            R.color.sol_transparent));
                    holder.itemText.setTextColor(getResources().getColor(R.color.sol_text_prominent));
                }
                return convertView;
            }

            /**
             * Parses the tagged position, makes that row the only temp-selected item, updates the
             * label and reports to the callback, then closes the popup. Any exception, such as a
             * missing tag or a position past the list's end, is logged and the remaining steps are
             * skipped.
             */
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                try {
                    int pos = Integer.parseInt(v.getTag(R.id.sol_itemTv).toString());
                    OptionItem selection = options.get(pos);
                    // Clearing every item first leaves at most one temp-selected row per column.
                    // Example: tapping row 2 after row 0 leaves only row 2 marked.
                    for (int i = 0; i < options.size(); i++) {
                        options.get(i).setTempSelected(false);
                    }
                    selection.setTempSelected(true);
                    // Without a callback the mark still moves and the popup still closes, but
                    // labels stay as they are and nothing is reported.
                    if (callback != null) {
                        switch (this.type) {
                            case 1002:
                                if (showTitle) {
                                    leftText.setText(selection.getDisplay());
                                }
                                break;
                            case 2002:
                                if (showTitle) {
                                    rightText.setText(selection.getDisplay());
                                }
                                break;
                            case 3002:
                                if (showTitle) {
                                    middleText.setText(selection.getDisplay());
                                }
                                break;
                        }
                        // confirm comes before onOptionSelected; the second call also passes the
                        // picked item's parent value.
                        callback.confirm(this.type);
                        callback.onOptionSelected(this.type, selection.parent);

                    }
                    // Closing fires dismissListener, which resets every column's look; currentType
                    // keeps this column.
                    optionWindow.dismiss();
                } catch (Exception e) {
                    Logs.logE(e);
                }
                // Runs even after an exception, so the list redraws from the current marks.
                notifyDataSetChanged();
            }

            class ItemViewHolder {
                TextView itemText;
            }
        }

    }
}

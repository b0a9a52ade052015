/*
 * Lays out the order detail screen. It has an expandable list with optional header and footer
 * views, a back-to-top icon and an empty/error view. Below them is a bottom bar of up to three
 * text buttons separated by two dividers. setBottomButtonTexts decides how many buttons and
 * dividers show. getBottomButtonText and setBottomButtonEnabled address the buttons by position 0
 * to 2. A single click listener serves the three buttons and the back-to-top icon. initView must
 * run before any other call, because every method uses the cached widgets.
 */
package cn.zendarel.spms.mvp.view;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.spms.mvp.view.contract.ExpandableOptionView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;

import java.util.List;

public class OperationOrderDetailView implements ExpandableOptionView {
    private ExpandableListView listView;
    private ImageView backToTopView;
    private View bottomBar;
    private TextView bottomLeftText;
    private TextView bottomCenterText;
    private TextView bottomRightText;
    private View bottomFirstDivider;
    private View bottomSecondDivider;
    private EmptyErrorView emptyView;
    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_operation_order_detail;
    }

    @Override
    public void initView(View view) {
        listView = view.findViewById(R.id.sol_elv_order_detail);
        bottomBar = view.findViewById(R.id.sol_view_order_detail_bottom);
        bottomLeftText = view.findViewById(R.id.sol_tv_order_detail_bottom_left);
        bottomCenterText = view.findViewById(R.id.sol_tv_order_detail_bottom_center);
        bottomRightText = view.findViewById(R.id.sol_tv_order_detail_bottom_right);
        bottomFirstDivider = view.findViewById(R.id.sol_view_order_detail_bottom_first);
        bottomSecondDivider = view.findViewById(R.id.sol_view_order_detail_bottom_second);
        backToTopView = view.findViewById(R.id.sol_img_order_detail_back_to_top);
        emptyView = view.findViewById(R.id.sol_emp_operation_detail);
        emptyView.setNodataStr(emptyView.getContext().getResources().getString(R.string.sol_no_chart_data));
    }

    @Override
    public void setBottomButtonTexts(List<String> names) {
        // An empty list leaves the bar and every button as they were; setBottomBarVisible is what
        // hides the bar.
        if (names.size() > 0) {
            bottomBar.setVisibility(View.VISIBLE);
            // One name keeps only the left button and hides the center and right buttons and both
            // dividers.
            if (names.size() == 1) {
                bottomLeftText.setText(names.get(0));
                bottomCenterText.setVisibility(View.GONE);
                bottomRightText.setVisibility(View.GONE);
                bottomFirstDivider.setVisibility(View.GONE);
                bottomSecondDivider.setVisibility(View.GONE);
            } else if (names.size() == 2) {
                // Two names fill left and center and show only the first divider.
                bottomLeftText.setText(names.get(0));
                bottomCenterText.setText(names.get(1));
                bottomCenterText.setVisibility(View.VISIBLE);
                bottomFirstDivider.setVisibility(View.VISIBLE);
                bottomRightText.setVisibility(View.GONE);
                bottomSecondDivider.setVisibility(View.GONE);
            } else {
                // Three or more names fill all three buttons in order, and names past the third
                // are ignored, e.g. [A, B, C, D] shows A, B and C.
                bottomLeftText.setText(names.get(0));
                bottomCenterText.setText(names.get(1));
                bottomRightText.setText(names.get(2));
                bottomCenterText.setVisibility(View.VISIBLE);
                bottomRightText.setVisibility(View.VISIBLE);
                bottomFirstDivider.setVisibility(View.VISIBLE);
                bottomSecondDivider.setVisibility(View.VISIBLE);
            }
        }
        //作废颜色处理
        if(bottomCenterText.getText().equals("作废")){
            // This check also runs when names is empty, so it looks at whatever center text is
            // already there. The red stays until setTextEnabled sets another colour.
            bottomCenterText.setTextColor(0xfff56c6c);
        }

    }

    @Override
    public void setBottomBarVisible(boolean visible) {
        // Toggles the bottom bar regardless of how many button texts were set.
        if (visible) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setExpandableAdapter(BaseExpandableListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void addFooterView(View placeholderView) {
        // Adds the given view below the groups as a footer.
        listView.addFooterView(placeholderView);
    }

    @Override
    public void setOnButtonClickListener(View.OnClickListener listener) {
        // The listener gets clicks from the back-to-top icon and all three bottom buttons, so it
        // must branch on the clicked view.
        backToTopView.setOnClickListener(listener);
        bottomLeftText.setOnClickListener(listener);
        bottomCenterText.setOnClickListener(listener);
        bottomRightText.setOnClickListener(listener);
    }


    @Override
    public ExpandableListView getExpandableListView() {
        return listView;
    }

    @Override
    public String getBottomButtonText(int position) {
        // Positions map 0 to left, 1 to center and 2 to right; any other value returns an empty
        // string. A hidden button still returns its last text.
        if(position == 0){
            return bottomLeftText.getText().toString();
        } else if(position == 1){
            return bottomCenterText.getText().toString();
        } else if(position == 2){
            return bottomRightText.getText().toString();
        } else{
            return "";
        }
    }

    @Override
    public void setBottomButtonEnabled(int position, boolean enabled) {
        // Positions outside 0 to 2 are ignored without effect.
        if(position == 0){
            setTextEnabled(bottomLeftText, enabled);
        } else if(position == 1){
            setTextEnabled(bottomCenterText, enabled);
        } else if(position == 2){
            setTextEnabled(bottomRightText, enabled);
        }
    }

    @Override
    public EmptyErrorView getEmptyView() {
        return emptyView;
    }

    @Override
    public void addHeaderView(View headerView) {
        // The header goes in above the groups.
        listView.addHeaderView(headerView);
    }

    /**
     * Sets the enabled flag and a matching colour: the same blue at full alpha when enabled and at
     * alpha 0x40 when disabled. This overwrites any earlier colour, including the red given to the
     * center button.
     */
    private void setTextEnabled(TextView textView, boolean enable){
        textView.setEnabled(enable);
        if(!enable){
            textView.setTextColor(0x400fb8ff);
        } else {
            textView.setTextColor(0xff0fb8ff);
        }
    }
}

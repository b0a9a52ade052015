/*
 * Renders one filter option as a list row with a check-mark image and handles taps on it. In
 * multi-select mode the check image and the text colour follow the item's temp-selected flag, and
 * a tap flips that flag on the item and repaints the row. In single-select mode setUp hides the
 * check image, and a tap is only passed to the ItemClickListener. initView must run before setUp
 * and bindData, because both use the views it looks up.
 */
package com.zendarel.impression.view.option.filter_option;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem;
import com.zendarel.uem.amberio.UEMAgent;

public class FilterOptionHolder implements View.OnClickListener,ItemRenderer<FilterAbstractItem>{
    private TextView nameView;
    private ImageView checkBox;
    private View itemView;
    private boolean multiSelect;

    private FilterAbstractItem item;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onClicked(FilterAbstractItem item);
    }

    public FilterOptionHolder(boolean multiSelect, ItemClickListener listener) {
        this.multiSelect = multiSelect;
        this.listener = listener;
    }
    @Override
    public int getLayoutId() {
        return R.layout.sol_list_item_filter_option;
    }

    @Override
    public void initView(View rootView) {
        checkBox = (ImageView) rootView.findViewById(R.id.sol_checkbox);
        nameView = (TextView) rootView.findViewById(R.id.sol_name_tv);
        this.itemView = rootView;
        rootView.setOnClickListener(this);
    }

    @Override
    public void setUp() {
        // Single-select rows never show the check image, because bindData only changes its
        // visibility in multi-select mode.
        if (!multiSelect) {
            checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(FilterAbstractItem data, int position) {
        item = data;
        nameView.setText(data.display());

        // The check image is visible only while the item is temp-selected, so it is the selected
        // marker in this mode.
        if (multiSelect) {
            if (item.isTempSelected()) {
                checkBox.setVisibility(View.VISIBLE);
                nameView.setTextColor(nameView.getResources().getColor(R.color.sol_option_btn_blue));
            } else {
                checkBox.setVisibility(View.GONE);
                nameView.setTextColor(nameView.getResources().getColor(R.color.sol_text_other));
            }
        } else {
            // Both branches set a white background, so only the text colour sets a selected row
            // apart.
            if (item.isTempSelected()) {
                itemView.setBackgroundColor(nameView.getResources().getColor(R.color.sol_white));
                nameView.setTextColor(nameView.getResources().getColor(R.color.sol_option_btn_blue));
            } else {
                itemView.setBackgroundColor(nameView.getResources().getColor(R.color.sol_white));
                nameView.setTextColor(nameView.getResources().getColor(R.color.sol_text_common));
            }
        }

    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (multiSelect) {
            // Mirrors the bindData branches, so the row is already correct before any rebind.
            if (item.isTempSelected()) {
                item.setTempSelected(false);
                checkBox.setVisibility(View.GONE);
                nameView.setTextColor(nameView.getResources().getColor(R.color.sol_text_other));
            } else {
                item.setTempSelected(true);
                checkBox.setVisibility(View.VISIBLE);
                nameView.setTextColor(nameView.getResources().getColor(R.color.sol_option_btn_blue));
            }
        } else {
            // Without a listener, a tap in single-select mode does nothing.
            if (listener != null) {
                listener.onClicked(item);
            }
        }
    }
}

/*
 * Renders one filter option as a cell in a grid list and handles taps on it. bindData paints the
 * cell from the item's temp-selected flag. In multi-select mode a tap flips that flag on the item
 * itself and repaints the cell at once; in single-select mode the tap is only handed to the
 * GridItemClickListener. initView must run before bindData, and bindData before any tap, since the
 * later steps use the stored views and item.
 */
package com.zendarel.impression.view.option.filter_option;

import android.view.View;
import android.widget.TextView;

import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem;
import com.zendarel.uem.amberio.UEMAgent;

public class FilterGridOptionHolder implements View.OnClickListener, ItemRenderer<FilterAbstractItem> {
    private TextView nameView;
    private View itemView;
    /**
     * Fixed at construction, with no setter; it decides both how the cell is styled and what a tap
     * does.
     */
    private boolean multiSelect;

    private FilterAbstractItem item;
    private GridItemClickListener listener;

    private int unselectedBackgroundRes;
    private int selectedBackgroundRes;

    public interface GridItemClickListener {
        void onClicked(FilterAbstractItem item);
    }

    /**
     * The listener may be null; it is only consulted in single-select mode.
     */
    public FilterGridOptionHolder(boolean multiSelect, GridItemClickListener listener) {
        this.multiSelect = multiSelect;
        this.listener = listener;
        this.selectedBackgroundRes = R.drawable.sol_shape_two_filter_grid_selected;
        this.unselectedBackgroundRes = R.drawable.sol_shape_two_filter_grid_unselected;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_list_item_filter_grid_option;
    }

    @Override
    public void initView(View rootView) {
        nameView = rootView.findViewById(R.id.sol_name_tv);
        this.itemView = rootView;
        rootView.setOnClickListener(this);
    }

    @Override
    public void setUp() {


    }

    @Override
    public void bindData(FilterAbstractItem data, int position) {
        item = data;
        nameView.setText(data.display());

        // The two modes style different views: multi-select puts a drawable on the text view,
        // while single-select puts a plain colour on the whole cell.
        if (multiSelect) {
            if (item.isTempSelected()) {
                nameView.setTextColor(nameView.getResources().getColor(R.color.sol_option_btn_blue));
                nameView.setBackgroundResource(selectedBackgroundRes);
            } else {
                nameView.setTextColor(nameView.getResources().getColor(R.color.sol_text_prominent));
                nameView.setBackgroundResource(unselectedBackgroundRes);
            }
        } else {
            if (item.isTempSelected()) {
                itemView.setBackgroundColor(nameView.getResources().getColor(R.color.sol_white));
                nameView.setTextColor(nameView.getResources().getColor(R.color.sol_option_btn_blue));
            } else {
                itemView.setBackgroundColor(nameView.getResources().getColor(R.color.sol_tab_class_bg));
                nameView.setTextColor(nameView.getResources().getColor(R.color.sol_text_prominent));
            }
        }

    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (multiSelect) {
            // Repaints exactly as bindData would for the new flag, so the cell looks right without
            // the adapter rebinding it.
            if (item.isTempSelected()) {
                item.setTempSelected(false);
                nameView.setTextColor(nameView.getResources().getColor(R.color.sol_text_prominent));
                nameView.setBackgroundResource(unselectedBackgroundRes);
            } else {
                item.setTempSelected(true);
                nameView.setBackgroundResource(selectedBackgroundRes);
                nameView.setTextColor(nameView.getResources().getColor(R.color.sol_option_btn_blue));
            }
        } else {
            // This branch neither touches the flag nor restyles the cell; the styling only changes
            // on a later bindData.
            if (listener != null) {
                listener.onClicked(item);
            }
        }
    }
}

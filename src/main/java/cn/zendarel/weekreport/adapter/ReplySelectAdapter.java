/*
 * Shows a grid of users, each with a check icon, in one of two modes chosen at construction. In
 * mode 0 several users can be ticked. The tick lives in each item's own selected flag, and while
 * the grid is not expanded only the first six items are shown. In mode 1 at most one user is
 * ticked; the adapter tracks it in selectedPosition and reports changes through SelectionListener.
 * A tap on a row goes to EditHolder.onClick, which updates either the item flag or
 * selectedPosition and then redraws.
 */
package cn.zendarel.weekreport.adapter;

import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.weekreport.bean.WeeklyUserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class ReplySelectAdapter extends BaseQuickAdapter<WeeklyUserInfo, ReplySelectAdapter.EditHolder> {
    /**
     * 0：可多选，未展开时最多显示6项
     * 1：单选
     */
    private int type;
    private SelectionListener listener;
    /**
     * Only getItemCount reads this flag. setExpanded does not refresh, so the visible count
     * changes on the next notify or rebind.
     */
    private boolean expanded;
    /**
     * The single-select choice, or -1 for none. It is an adapter position, so getSelectedName uses
     * it as an index into the data list.
     */
    private int selectedPosition = -1;

    public ReplySelectAdapter(List<WeeklyUserInfo> data, int fromType) {
        super(R.layout.sol_item_weekly_reply,data);
        type = fromType;
    }

    public void setExpanded(boolean afterFoldChange) {
        this.expanded = afterFoldChange;
    }

    /**
     * Used in mode 1. The full refresh redraws every row, so both the old tick and the new tick
     * update.
     */
    public void setSelectedPosition(int byLimit) {
        selectedPosition = byLimit;
        notifyDataSetChanged();//全局刷新
    }

    public void setListener(SelectionListener l) {
        this.listener = l;
    }

    @Override
    public int getItemCount() {
        // Example: in mode 0, collapsed, 10 users give 6 rows. In mode 1, or when expanded, all 10
        // rows are shown.
        return ((type == 0) && !expanded)? Math.min(6, super.getItemCount()):super.getItemCount();
    }

    @Override
    protected void convert(EditHolder holder, WeeklyUserInfo body) {
        bindItem(holder, body);
    }

    protected void bindItem(final EditHolder holder, WeeklyUserInfo body) {
        ((LinearLayout) holder.itemView).setGravity(Gravity.START);
        // Position modulo 3 picks the column of a three-wide grid. Position 4 gives 1, so that row
        // is centred. The START gravity set just above is only a fallback.
        switch (holder.getAdapterPosition() % 3){
            //每行三列分别靠左、居中、靠右
            case 0:
                ((LinearLayout) holder.itemView).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            case 1:
                ((LinearLayout) holder.itemView).setGravity(Gravity.CENTER);
                break;
            case 2:
                ((LinearLayout) holder.itemView).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                break;
            default:
                break;
        }
        switch (type) {
            case 0:
                holder.nameText.setText(body.getUser_name());
                holder.setChecked(body.isSelected());
                break;
            case 1:
                holder.nameText.setText(body.getUser_name());
                // In mode 1 the item's own flag is ignored. A row is ticked only when its position
                // equals selectedPosition.
                holder.setChecked(selectedPosition == holder.getAdapterPosition());
                break;
            default:
                break;
        }
    }

    /**
     * 单选时选中项的名字，未选中返回null
     */
    @Nullable
    public String getSelectedName() {
        // Returns null when nothing is picked. Otherwise it reads the name from the full data list
        // at that position.
        return (selectedPosition < 0) ? null : getData().get(selectedPosition).getUser_name();
    }

    /**
     * 选中变化回调
     */
    public interface SelectionListener {
        void onContentCheckChange(int mSelectedPosition);
    }

    /**
     * Holds the tick icon and the name label. The whole row view is the click target.
     */
    public class EditHolder extends BaseViewHolder implements View.OnClickListener {
        private final ImageView checkIcon;
        private final TextView nameText;

        EditHolder(View body) {
            super(body);
            checkIcon = (ImageView) body.findViewById(R.id.sol_cb_item_weekly_reply);
            nameText = (TextView) body.findViewById(R.id.sol_tv_item_weekly_reply);
            body.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
            // Mode 0 flips the item's flag and swaps only this row's icon. It does not refresh the
            // list or call the listener.
            if (type == 0) {
                //0：可多选
                boolean selected = mData.get(getAdapterPosition()).isSelected();
                mData.get(getAdapterPosition()).setSelected(!selected);
                checkIcon.setImageResource((selected)
                        ? R.mipmap.sol_icon_unselected_weekly
                        : R.mipmap.sol_icon_selected_weekly);
            } else {
                //1：可单选
                if(selectedPosition == getAdapterPosition()){
                    selectedPosition = -1;
                }else{
                    selectedPosition = getAdapterPosition();
                }
                // The full refresh redraws both the previously ticked row and the new one before
                // the listener is told.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onContentCheckChange(selectedPosition);
                }
            }
        }
        void setChecked(boolean checked) {
            checkIcon.setImageResource(checked
                    ? R.mipmap.sol_icon_selected_weekly
                    : R.mipmap.sol_icon_unselected_weekly);
        }
    }
}

/*
 * A popup menu whose rows, each an icon with text, come from a list of WeeklyDropMenuBean. The
 * constructor inflates the content and wires a RecyclerView adapter, setMenuData swaps the rows,
 * and a row tap reports its position to the registered MenuItemClickListener. The height is
 * recomputed from the row count each time the one-argument showAsDropDown runs.
 */
package cn.zendarel.weekreport.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.zendarel.weekreport.bean.WeeklyDropMenuBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;

import java.util.List;

public class DropDownMenuDialog extends PopupWindow {

    private Context context;

    /**
     * Still null when the constructor creates the adapter; rows arrive later through setMenuData.
     */
    private List<WeeklyDropMenuBean> menuData;
    private BaseQuickAdapter<WeeklyDropMenuBean, BaseViewHolder> adapter;
    private MenuItemClickListener listener;


    public interface MenuItemClickListener {
        void onMenuItemClick(int position);
    }

    public DropDownMenuDialog(Context context) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.sol_popu_weekly_index_menu, null, false);
        setContentView(contentView);
        setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.sol_bg_weekly_index_menu));
        setFocusable(true);
        setTouchable(true);
        setWidth(DisplayUtil.dip2px(context, 155));

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.sol_rv_weekly_menu_content);
        setupMenuList(context, recyclerView);
    }


    @Override
    public void showAsDropDown(View anchor) {
        // 高度随菜单项数量变化
        setHeight(dipToPx(context, 50) * adapter.getItemCount() + dipToPx(context, 30));
        super.showAsDropDown(anchor);
    }

    private int dipToPx(Context context, int dip) {
        return DisplayUtil.dip2px(context, dip);
    }

    private void setupMenuList(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<WeeklyDropMenuBean, BaseViewHolder>(R.layout.sol_item_weekly_drop_menu, menuData) {
            @Override
            protected void convert(BaseViewHolder helper, WeeklyDropMenuBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, WeeklyDropMenuBean item) {
                holder.setImageResource(R.id.sol_iv_weekly_drop_icon, item.getIconResourceId())
                        .setText(R.id.sol_tv_weekly_drop_text, item.getItemDescript());

                // setGone with false hides the divider, so only the last row has none and the list
                // ends without a trailing line.
                if (holder.getAdapterPosition() == getItemCount() - 1) {
                    holder.setGone(R.id.sol_weekly_drop_menu_item_divider, false);
                } else {
                    holder.setGone(R.id.sol_weekly_drop_menu_item_divider, true);
                }

            }
        };
        recyclerView.setAdapter(adapter);

        // Row taps are forwarded as plain adapter positions.
        adapter.setOnItemClickListener(this::onMenuItemClicked);
    }

    private void onMenuItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Taps are ignored until a listener is registered.
        if (listener != null) {
            listener.onMenuItemClick(position);
        }
    }

    public void setMenuItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setMenuData(List<WeeklyDropMenuBean> menuData) {
        this.menuData = menuData;
        if (adapter != null) {
            // Replaces the adapter's data and refreshes the visible rows.
            adapter.setNewData(menuData);
        }
    }
}

/*
 * Backs the tab view with a horizontal RecyclerView strip and a pager, with the strip container
 * hidden until the first setTabs. Each tab row shows the title, a colour for checked or unchecked,
 * and an underline sized to the text. scrollToTab forces a redraw so the checked flags show, then
 * nudges the strip when the chosen tab runs past the right screen edge.
 */
package cn.zendarel.spms.mvp.spms_business.index2;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.spms.view.OperationForbiddenViewPager;

import com.zendarel.impression.R;
import com.zendarel.impression.bean.MyTabEntity;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.train.wrapper.BaseRecyclerAdapter;
import com.zendarel.train.wrapper.CommonViewHolder;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class RequirementTabViewImpl implements RequirementTabView {
    private OperationForbiddenViewPager viewPager;
    /**
     * Each row redraws its checked state from its MyTabEntity, so changes made by the presenter
     * appear only after the adapter is notified.
     */
    private RecyclerView tabIndicator;   // 有滑动效果
    private View tabContainer;
    private EmptyErrorView emptyView;

    /**
     * Captured once in initView and used as the visible right edge in scrollToTab.
     */
    private int screenWidth = 0;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_spms_business_index;
    }

    @Override
    public void initView(View contentView) {
        tabIndicator = contentView.findViewById(R.id.sol_rv_spms_business_index_tab_indicator);
        viewPager = contentView.findViewById(R.id.sol_spms_business_list_index_vp);
        viewPager.setInterceptScroll(true);
        emptyView = contentView.findViewById(R.id.sol_emp_spms_business_second_index);
        emptyView.setNodataStr(emptyView.getContext().getResources().getString(R.string.sol_no_chart_data));
        tabContainer = contentView.findViewById(R.id.sol_ll_spms_business_tab_container);
        // Hidden until setTabs runs, so no empty strip shows while the counts load.
        tabContainer.setVisibility(View.GONE);
        screenWidth = contentView.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void setPagerAdapter(PagerAdapter adapter) {
        // 用于切换
        if (viewPager.getAdapter() != null)
            viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int pos) {
        viewPager.setCurrentItem(pos);

    }


    @Override
    public void setTabs(List<MyTabEntity> tabs, final MultiItemTypeAdapter.OnItemClickListener clickListener) {
        tabContainer.setVisibility(View.VISIBLE);
        // A new layout manager and adapter are made on every call, so each reload rebinds all tab
        // rows from the list.
        tabIndicator.setLayoutManager(new LinearLayoutManager(tabIndicator.getContext(), LinearLayoutManager.HORIZONTAL, false));
        BaseRecyclerAdapter tabAdapter = new BaseRecyclerAdapter<MyTabEntity>(tabIndicator.getContext(), R.layout.sol_item_rv_spms_business_req, tabs) {
            @Override
            protected void convert(CommonViewHolder viewHolder, final MyTabEntity item, int position) {
                final TextView tabName = (TextView) viewHolder.getView(R.id.sol_tv_spms_business_tab);
                final View indicator = viewHolder.getView(R.id.sol_view_indictor_spms_business_tab);
                tabName.setText(item.getTabTitle());

                // Width measured from the title text, so the underline matches the text rather
                // than the whole row.
                final float textWidth = tabName.getPaint().measureText(item.getTabTitle());
                // The layout-param change is queued on the indicator instead of applied during
                // binding.
                indicator.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();//取控件tv当前的布局参数
                        lp.width = (int) textWidth;
                        indicator.setLayoutParams(lp);
                    }
                });
                // The checked flag set by the presenter decides both the text colour and whether
                // the underline is visible, and INVISIBLE keeps the row's layout stable.
                if (item.isChecked()) {
                    tabName.setTextColor(mContext.getResources().getColor(R.color.sol_host_blue));
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    tabName.setTextColor(mContext.getResources().getColor(R.color.sol_text_font_99));
                    indicator.setVisibility(View.INVISIBLE);
                }
                viewHolder.itemView.setTag(position);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        // Passes the holder's current adapter position rather than the position
                        // captured at bind time.
                        if (clickListener != null)
                            clickListener.onItemClick(v, viewHolder, viewHolder.getAdapterPosition());
                    }
                });
            }
        };
        tabIndicator.setAdapter(tabAdapter);
    }


    @Override
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    @Override
    public void scrollToTab(int pos) {
        tabIndicator.scrollToPosition(pos);
        // Rebinds the rows so that checked flags changed by selectTab show up in colours and
        // underlines.
        tabIndicator.getAdapter().notifyDataSetChanged();
        LinearLayoutManager layoutManager = (LinearLayoutManager) tabIndicator.getLayoutManager();
        // Returns null when the row is not laid out yet, and then only the plain scroll above
        // applies.
        View view = layoutManager.findViewByPosition(pos);

        if (view != null) {
            // For example, with a 1080 px screen and a tab whose right edge is at 1200, distance
            // is -120 and the strip smooth-scrolls 120 px left so the tab ends at the edge.
            int distance = screenWidth - view.getRight();

            if (distance < 0) {
                tabIndicator.smoothScrollBy(view.getRight() - screenWidth, 0);
            }
        }

    }

    @Override
    public RecyclerView getTabIndicator() {
        return tabIndicator;
    }
}

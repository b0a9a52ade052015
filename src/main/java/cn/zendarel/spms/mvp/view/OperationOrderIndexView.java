/*
 * Hosts the order index: a tab indicator above a custom ViewPager, plus an empty/error view. The
 * tab row starts hidden in initView and appears only when setTabTitle supplies titles. Pages come
 * from a caller-supplied PagerAdapter and the current page is chosen by index. Tab switches are
 * reported through the indicator's listener.
 */
package cn.zendarel.spms.mvp.view;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;

import cn.zendarel.spms.mvp.view.contract.TabIndicatorView;
import cn.zendarel.spms.view.OperationForbiddenViewPager;
import cn.zendarel.spms.view.OperationTextTabIndicator;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;

import java.util.List;

public class OperationOrderIndexView implements TabIndicatorView {
    private OperationForbiddenViewPager viewPager;
    private OperationTextTabIndicator tabIndicator;
    private EmptyErrorView emptyView;
    private View tabContainer;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_operation_order_index;
    }

    @Override
    public void initView(View view) {
        tabIndicator = view.findViewById(R.id.sol_operation_order_index_tab_indicator);
        // Tab text size, top-centred label gravity and the unselected colour are fixed here,
        // before any titles arrive.
        tabIndicator.setTabTextSize(13);
        tabIndicator.setTextGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        tabIndicator.setNormalColor(tabIndicator.getContext().getResources().getColor(R.color.sol_text_font_99));
        viewPager = view.findViewById(R.id.sol_operation_order_list_index_vp);
        emptyView = view.findViewById(R.id.sol_emp_operation_second_index);
        emptyView.setNodataStr(emptyView.getContext().getResources().getString(R.string.sol_no_chart_data));
        tabContainer = view.findViewById(R.id.sol_ll_tab_container);
        // Stays hidden until setTabTitle runs.
        tabContainer.setVisibility(View.GONE);
    }

    @Override
    public void setPagerAdapter(PagerAdapter adapter) {
        // An existing adapter is told its data changed before the new one replaces it; on the
        // first call there is none, and only setAdapter runs.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void setCurrentTab(int pos) {
        viewPager.setCurrentItem(pos);
    }

    @Override
    public void setTabTitle(List<String> titles) {
        tabIndicator.setTabTitle(titles);
        // The titles go to the indicator first, so the row becomes visible with its labels already
        // set.
        tabContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnSwitchListener(OperationTextTabIndicator.OnSwitchListener listener) {
        tabIndicator.setOnSwitchListener(listener);
    }
}

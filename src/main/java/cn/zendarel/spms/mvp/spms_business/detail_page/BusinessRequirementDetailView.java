/*
 * Declares the screen contract for a requirement detail page. A presenter fills an expandable list
 * through an adapter and header views, and receives clicks. It switches between content and empty
 * or error states, and drives a row of bottom action buttons built from the order detail response.
 */
package cn.zendarel.spms.mvp.spms_business.detail_page;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.zendarel.spms.bean.response.BusinessOrderDetailRpBean;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.widgets.AutoChangeLineView;

import java.util.List;

/**
 * 类描述： 诉求业务详情View
 */
public interface BusinessRequirementDetailView extends MvpView {
    /**
     * 设置Adapter
     * @param adapter adapter
     */
    void setAdapter(BaseExpandableListAdapter adapter);

    /**
     * 添加HeaderView
     * @param view headerView
     */
    void addHeaderView(View view);

    /**
     * 设置点击事件
     *
     * @param listener 监听器
     */
    void setOnClickListeners(View.OnClickListener listener);

    /**
     * 获取ExpandableListView
     * @return ExpandableListView
     */
    ExpandableListView getExpandableListView();

    /**
     * 获取成功后布局，List列表，请求失败布局的切换
     * @return EmptyErrorView
     */
    EmptyErrorView getEmptyErrorView();

    /**
     * Shows one bottom button per entry in the list, in list order, and routes taps on those
     * buttons to the given listener.
     */
    void showBottomButtons(List<BusinessOrderDetailRpBean.ButtonListBean> mButtonList, AutoChangeLineView.OnItemClickListener itemClickListener);

    /**
     * Toggles only the bottom button row and leaves the list and the empty/error view as they are.
     */
    void setBottomVisible(boolean visible);
}

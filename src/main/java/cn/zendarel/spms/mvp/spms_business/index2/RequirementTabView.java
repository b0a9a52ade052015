/*
 * View contract for the status tab screen: a horizontal, clickable tab strip and a pager that the
 * presenter keeps on the same index through scrollToTab and setCurrentItem.
 */
package cn.zendarel.spms.mvp.spms_business.index2;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.bean.MyTabEntity;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.List;

public interface RequirementTabView extends MvpView {

    void setPagerAdapter(PagerAdapter adapter);
    void addOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    void scrollToTab(int pos);

    RecyclerView getTabIndicator();

    void setTabs(List<MyTabEntity> tabs, MultiItemTypeAdapter.OnItemClickListener listener);

    void setCurrentItem(int pos);
}

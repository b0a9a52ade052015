/*
 * Contract the tabbed screen's presenter uses: give the view its tab labels together with a pager
 * adapter, and a click listener for its controls.
 */
package cn.zendarel.worldcup.mvp.ball_index.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import cn.zendarel.worldcup.bean.WorldCupIndexBean;

import com.zendarel.frame.mvp.MvpView;

import java.util.List;

public interface BallIndexView extends MvpView {
    void setTabs(List<WorldCupIndexBean> list, PagerAdapter pagerAdapter);

    void setOnClickListener(View.OnClickListener clickListener);
}

/*
 * Declares the list page contract: showing projects with an item click callback, toggling an empty
 * state, refreshing one row by position, and taking a retry listener.
 */
package cn.zendarel.appraise.mvp.appraise_index;

import android.view.View;

import cn.zendarel.appraise.adapter.ProjectListAdapter;
import cn.zendarel.appraise.bean.AppraiseIndexListBean;

import com.zendarel.frame.mvp.MvpView;

import java.util.List;

public interface AppraiseIndexListView extends MvpView {
    void setRetryClickListener(View.OnClickListener onClickListener);

    void showProjectList(List<AppraiseIndexListBean.ProjectListBean> projectList, ProjectListAdapter.ProjectItemClickListener listener);

    void setEmptyVisible(boolean isVisible);

    void notifyItemChanged(int position);
}

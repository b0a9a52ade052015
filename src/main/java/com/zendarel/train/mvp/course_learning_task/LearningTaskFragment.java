/*
 * One tab of the learning-task screen: a list of LearnTaskBean items that LearningTaskPresenter
 * fills through setData. The fragment owns mData and hands that same list object to
 * LearningTaskListView in initData. setData later refills the list in place, so the view only
 * needs a notify call. Pull-to-refresh goes back to the hosting LearningTaskPresenter. Tapping an
 * item opens CourseMultiDetailPresenter with the course fields and the tapped view's screen
 * bounds.
 */
package com.zendarel.train.mvp.course_learning_task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.train.bean.LearnTaskBean;
import com.zendarel.train.mvp.course_multi_detail.CourseMultiDetailPresenter;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LearningTaskFragment extends LazyFragmentPresenter<LearningTaskView>
  implements MultiItemTypeAdapter.OnItemClickListener{

    private static final String TAG = LearningTaskFragment.class.getSimpleName();
    /**
     * The list object handed to the list view; it is cleared and refilled but never reassigned.
     */
    private List<LearnTaskBean> mData = new ArrayList<>();

    /**
     * Stores the type argument under TAG, the class's simple name.
     */
    public static LearningTaskFragment newInstance(String type) {
        LearningTaskFragment fragment = new LearningTaskFragment();
        Bundle args = new Bundle();
        args.putString(TAG, type);
      fragment.setArguments(args);
        return fragment;
    }

    public void setData(List<LearnTaskBean> data) {
        // A null or empty list only shows the empty state; mData keeps its previous items.
        if (data != null && data.size() > 0) {
            mData.clear();
            mData.addAll(data);
            mView.notifyDataChanged();
        } else {
            mView.showEmpty();
        }
    }

  @Override protected String getPageName() {
    return "";
  }

  @Override public LearningTaskView createView() {
    return new LearningTaskListView();
  }

  @Override public void initData(Bundle savedInstanceState, Bundle bundle) {
    // Passes this fragment as the item click listener, so taps arrive in onItemClick.
    mView.showTaskList(mData, this);
    // The cast requires the hosting activity to be LearningTaskPresenter. The refresh layout is
    // passed along so the presenter can stop the refresh animation when the request ends.
    mView.setRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        ((LearningTaskPresenter)getContext()).loadTasks(refreshlayout);
      }
    });
  }

  @Override public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
    // holder.getAdapterPosition() yields NO_POSITION while the item's position is unknown, for
    // example during a pending layout; without this guard, mData.get(-1) would throw.
    if (position == RecyclerView.NO_POSITION) {
      return;
    }
    LearnTaskBean task = mData.get(position);
    // view is the cover ImageView passed by LearningTaskListView, so the bundle records the
    // image's bounds for the detail screen.
    Intent intent = new Intent(view.getContext(),CourseMultiDetailPresenter.class);
    intent.putExtra("train_course_multi_type", task.getMultiCourseType());
    intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", task.getCourseId());
    intent.putExtra("LIST_ITEM_POSITION", position);
    intent.putExtra("PRONAME_IMAGE_URL", task.getCourseCoverPic());
    intent.putExtra("VIEW_INFO_EXTRA",buildTransitionBundle(view));
    view.getContext().startActivity(intent);
  }

  @Override public void onSelectionChanged(View view, int position, int totalCount) {

  }

  @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder,
      int position) {
    return false;
  }


    /**
     * Captures the view's on-screen left and top and its size in pixels. For example, a 300x200
     * view at screen point (40, 600) yields left 40, top 600, width 300 and height 200.
     */
    private Bundle buildTransitionBundle(View view){
        Bundle bundle = new Bundle();
        int[] screenLocation = new int[2];
        view.getLocationOnScreen(screenLocation);
       bundle.putInt("PROPNAME_SCREENLOCATION_LEFT", screenLocation[0]);
        bundle.putInt("PROPNAME_SCREENLOCATION_TOP", screenLocation[1]);
        bundle.putInt("PROPNAME_WIDTH", view.getWidth());
        bundle.putInt("PROPNAME_HEIGHT", view.getHeight());
        return bundle;
    }
}

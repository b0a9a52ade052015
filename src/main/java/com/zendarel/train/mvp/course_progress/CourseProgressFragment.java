/*
 * Shows one tab of the user's course progress. The host screen pushes in lists through setData,
 * and the fragment keeps them in a list it shares with its list view, which initData fills and
 * gives a pull-to-refresh hook. Tapping a row opens the course detail screen with the course's
 * fields and the tapped image's screen bounds.
 */
package com.zendarel.train.mvp.course_progress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.train.http.UserCourseProgressBean;
import com.zendarel.train.mvp.course_multi_detail.CourseMultiDetailPresenter;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseProgressFragment extends LazyFragmentPresenter<CourseProgressView> implements MultiItemTypeAdapter.OnItemClickListener {

    private static final String TAG = CourseProgressFragment.class.getSimpleName();

    /**
     * Created once and only changed in place, because initData passes this same reference to
     * showCourses.
     */
    private List<UserCourseProgressBean> mData;

    public CourseProgressFragment() {
        mData = new ArrayList<>();
    }

    public static CourseProgressFragment newInstance(String fileInfo) {
        CourseProgressFragment fragment = new CourseProgressFragment();
        Bundle args = new Bundle();
        // The argument is stored under the class's simple name as its key.
        args.putString(TAG, fileInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public void setData(List<UserCourseProgressBean> list) {
        // A non-empty list replaces the contents and redraws the list. A null or empty list shows
        // the empty view and keeps the old rows.
        if (list != null && list.size() > 0) {
            mData.clear();
            mData.addAll(list);
            mView.notifyDataChanged();
        } else {
            mView.showEmptyError();
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public CourseProgressView createView() {
        return new CourseProgressListView();
    }

    @Override
    public void initData(Bundle arguments, Bundle savedInstanceState) {
        mView.showCourses(mData, this);
        // Hands the refresh to the host, which must be a TrainProgressPresenter, and that host
        // finishes the refresh layout when the request ends.
        mView.setRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((TrainProgressPresenter) getContext()).requestProgress(refreshLayout);
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position comes from the adapter at click time, and view is the row's cover image, as the
        // list view passes it.
        UserCourseProgressBean course = mData.get(position);
        Intent intent = new Intent(view.getContext(), CourseMultiDetailPresenter.class);
        intent.putExtra("train_course_multi_type", course.getMultiCourseType());
        intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", course.getCourseId());
        intent.putExtra("LIST_ITEM_POSITION", position);
        intent.putExtra("PRONAME_IMAGE_URL", course.getCoverPic());
        intent.putExtra("VIEW_INFO_EXTRA", buildViewInfo(view));
        view.getContext().startActivity(intent);
    }

    @Override
    public void onItemChildClick(View view, int position, int viewType) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * Records the view's place and size on screen. For example, an image at (40, 300) that is 120
     * by 90 pixels gives left 40, top 300, width 120 and height 90.
     */
    private Bundle buildViewInfo(View view) {
        Bundle bundle = new Bundle();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        bundle.putInt("PROPNAME_SCREENLOCATION_LEFT", location[0]);
        bundle.putInt("PROPNAME_SCREENLOCATION_TOP", location[1]);
        bundle.putInt("PROPNAME_WIDTH", view.getWidth());
        bundle.putInt("PROPNAME_HEIGHT", view.getHeight());
        return bundle;
    }
}

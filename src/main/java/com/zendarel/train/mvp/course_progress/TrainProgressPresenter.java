/*
 * Runs the training progress screen. It builds three progress tabs, fetches every course progress
 * for the stored user name on each resume or refresh, and splits the result across the tabs: all
 * courses, finished ones and ones in progress. Failures show the shared empty view with a state
 * chosen by connectivity. The loading dialog appears only for the first request after the screen
 * is created.
 */
package com.zendarel.train.mvp.course_progress;

import android.os.Bundle;
import android.view.View;

import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.train.adapter.CoursePagerAdapter;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.http.UserCourseProgressBean;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TrainProgressPresenter extends MiguBasePresenter<TrainProgressView> implements View.OnClickListener {

    private LoadingDialog loadingDialog;
    private List<CourseProgressFragment> courseGroups;
    /**
     * Set to true after the first resume, and from then on requests skip the loading dialog.
     */
    private boolean hasLoaded = false;

    @Override
    public TrainProgressView createView() {
        return new TrainProgressContainerView();
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        setTitle(getResources().getString(R.string.sol_train_progress));

        loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        mView.setRetryListener(this);
        setupTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on each resume, so the first request shows the dialog because hasLoaded is still
        // false.
        requestProgress(null);
        if (!hasLoaded) {
            hasLoaded = true;
        }
    }

    private void setupTabs() {
        courseGroups = new ArrayList<>();
        // Three tabs are created here, and distributeProgress fills them by index 0, 1 and 2.
        for (int i = 0; i < 3; i++) {
            courseGroups.add(CourseProgressFragment.newInstance(" "));
        }
        String[] titles = getResources().getStringArray(R.array.sol_course_progress);
        mView.setTabAdapter(titles, new CoursePagerAdapter(getSupportFragmentManager(), courseGroups, titles));
    }

    public void requestProgress(RefreshLayout refreshLayout) {
        // Only the first request shows the dialog, but each result dismisses it.
        if (!hasLoaded) {
            if (loadingDialog != null && !isFinishing()) loadingDialog.show();
        }
        mView.setEmptyVisible(false);
        InstanceCache cache = InstanceCache.getOrCreate(this, "file_main");
        // Reads the user name stored under this key in the "file_main" cache, and the request uses
        // it as is.
        String userName = cache.getString("ACC_USER_NAME_RAW");

        TrainRepo.api().getUserAllLearnProgress(userName)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(list -> onProgressLoaded(refreshLayout, list), error -> onProgressFailed(refreshLayout, error));
    }

    private void onProgressLoaded(RefreshLayout refreshLayout, List<UserCourseProgressBean> list) {
        distributeProgress(list);
        if (loadingDialog != null && !isFinishing())
            loadingDialog.dismiss();

        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

    private void onProgressFailed(RefreshLayout refreshLayout, Throwable error) {
        if (refreshLayout != null) refreshLayout.finishRefresh();
        mView.setEmptyVisible(true);
        if (loadingDialog != null && !isFinishing())
            loadingDialog.dismiss();

        // Connected sets error state true and disconnected sets it false, and the container view
        // maps these to its two empty-view states.
        mView.setErrorState(NetworkUtils2.isNetworkConnected(this));
        Logs.logI("TEST", "requestCourse============= " + error.getMessage());
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // Only the empty view's refresh button starts a new request.
        if (v.getId() == R.id.sol_tv_btn_refresh_error_empty) {
            requestProgress(null);
        }
    }

    /**
     * 分配progerss
     *
     * @param list
     */
    private void distributeProgress(List<UserCourseProgressBean> list) {
        // A course below 0.98 counts as in progress and one at 0.98 or more as finished. For
        // progress values 0.5, 0.99 and 1.0, tab 0 gets all three, tab 1 gets two and tab 2 gets
        // one. An empty list sends the empty state to every tab.
        List<UserCourseProgressBean> startList = new ArrayList<>();
        List<UserCourseProgressBean> finishList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            UserCourseProgressBean bean = list.get(i);
            if (0.98f > bean.getProgress()) {
                startList.add(bean);
            } else {
                finishList.add(bean);
            }
        }
        courseGroups.get(0).setData(list);
        courseGroups.get(1).setData(finishList);
        courseGroups.get(2).setData(startList);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes, so its window does not outlive the
        // screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }
}

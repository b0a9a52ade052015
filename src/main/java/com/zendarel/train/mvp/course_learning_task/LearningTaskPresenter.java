/*
 * Activity for the user's learning tasks. It sets up three LearningTaskFragment tabs in a
 * ViewPager, fetches all of the user's tasks on every resume, and splits the result into the three
 * tabs by start time, end time and progress. The same loadTasks runs from onResume, from the empty
 * view's retry button and from a tab's pull-to-refresh; only the pull-to-refresh passes a
 * RefreshLayout, so that it can be finished. The loading dialog appears only for the first load.
 */
package com.zendarel.train.mvp.course_learning_task;

import android.os.Bundle;
import android.view.View;

import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.train.adapter.CourseLearningTaskPagerAdapter;
import com.zendarel.train.bean.LearnTaskBean;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LearningTaskPresenter extends MiguBasePresenter<LearningTaskTabView> implements View.OnClickListener {

  /**
   * Becomes true right after the first loadTasks call in onResume, so later resumes, retries and
   * refreshes reload without the dialog.
   */
  private boolean firstLoadDone = false;
  private List<LearningTaskFragment> taskGroups;
  private LoadingDialog loadingDialog;

  @Override
  public LearningTaskTabView createView() {
    return new LearningTaskTabViewImpl();
  }

  @Override
  public int getToolbarId() {
    return R.id.sol_toolbar;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    setTitle(getResources().getString(R.string.sol_my_learning_task));
    loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
    // The view forwards this listener to the empty view's refresh button; onClick filters clicks
    // by that button's id.
    mView.setRetryListener(this);
    initTabs();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, including a return from the course detail screen, so the tabs are
    // reloaded each time.
    loadTasks(null);
    firstLoadDone = true;
  }

  private void initTabs() {
    taskGroups = new ArrayList<>();
    // Three fragments, matched by index to the three lists that distributeTasks produces.
    for (int i = 0; i < 3; i++) {
      taskGroups.add(LearningTaskFragment.newInstance(" "));
    }
    String[] tabs = getResources().getStringArray(R.array.sol_learning_task);
    CourseLearningTaskPagerAdapter adapter =
        new CourseLearningTaskPagerAdapter(getSupportFragmentManager(), taskGroups, tabs);
    mView.setTabs(tabs, adapter);
  }

  public void loadTasks(RefreshLayout refreshLayout) {
    if(!firstLoadDone && null != loadingDialog && !this.isFinishing()) {
      loadingDialog.show();
    }
    //refresh error view
    mView.setEmptyVisible(false);

    // Same user-name lookup as the label search screen.
    String userName = InstanceCache.getOrCreate(this,"file_main").getString("ACC_USER_NAME_RAW");
    TrainRepo.api()
        .getUserCourseLearnTask(userName)
        .compose(NetworkHelper.bindToLifecycle(lifecycle))
        .subscribe(list -> showTasks(refreshLayout, list), e -> showError(refreshLayout, e));
  }

  private void showTasks(RefreshLayout refreshLayout, List<LearnTaskBean> list) {
    // Fills the tabs before clearing the dialog and the refresh indicator.
    distributeTasks(list);
    if(null != loadingDialog && !isFinishing()) {
        loadingDialog.dismiss();
    }
    // refreshLayout is null for loads started by onResume or by the retry button.
    if (refreshLayout != null) {
      refreshLayout.finishRefresh();
    }
  }

  private void showError(RefreshLayout refreshLayout, Throwable e) {
    if (refreshLayout != null) {
      refreshLayout.finishRefresh();
    }

    //refresh empty view
    mView.setEmptyVisible(true);

    if(null != loadingDialog && !isFinishing() ) {
        loadingDialog.dismiss();
    }
    // Sets state 2 when connected and 4 when offline, via LearningTaskTabViewImpl.setEmptyState.
    mView.setEmptyState(NetworkUtils2.isNetworkConnected(this));
    Logs.logI("TEST", "requestCourse============= " + e.getMessage());
  }

  @Override
  public void onClick(View v) {
    UEMAgent.onClick(v);
    if(v.getId() == R.id.sol_tv_btn_refresh_error_empty) {
      loadTasks(null);
    }
  }

  /**
   * Sorts each task by comparing System.currentTimeMillis() with its start and end times. Tab 0
   * gets started tasks with progress under 0.98 whose end time has not passed. Tab 1 gets every
   * other started task, and tab 2 gets every started task; tasks not yet started go to no tab. For
   * example, a task that started in the past, ends tomorrow and has progress 0.5 goes to tabs 0
   * and 2, while the same task at 0.99 goes to tabs 1 and 2.
   */
  private void distributeTasks(List<LearnTaskBean> data) {
    List<LearnTaskBean> onGoingList = new ArrayList<>();
    List<LearnTaskBean> finishList = new ArrayList<>();
    List<LearnTaskBean> unFinishList = new ArrayList<>();
    long now = System.currentTimeMillis();

    for (int i = 0; i < data.size(); i++) {
      LearnTaskBean taskBean = data.get(i);
      if(now >= taskBean.getStartTime()) {
        unFinishList.add(taskBean);
      }

      if (0.98F > taskBean.getCourseProgress()
          && now >= taskBean.getStartTime()
          && now <= taskBean.getEndTime()){
        onGoingList.add(taskBean);
      } else if (now >= taskBean.getStartTime()) {
        finishList.add(taskBean);
      }
    }
    taskGroups.get(0).setData(onGoingList);
    taskGroups.get(1).setData(finishList);
    taskGroups.get(2).setData(unFinishList);
  }

  @Override
  protected void onDestroy() {
    // The dialog is dismissed only if it is showing, and only in that case is the reference
    // cleared; after that, the null checks in the callbacks skip the dialog.
    if(null != loadingDialog && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    super.onDestroy();
  }
}

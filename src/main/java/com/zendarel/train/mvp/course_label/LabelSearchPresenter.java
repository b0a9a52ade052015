/*
 * Screen that lists courses for one label. It reads the label name from the launching intent,
 * posts a JSON search request for the current user, and fills a list through LabelSearchAdapter
 * and LabelSearchViewImpl. loadCourses shows a loading dialog and hides the empty view. The
 * response then lands in showCourses, which appends to labelCourses and either attaches or
 * refreshes the adapter, or in showError, which reveals the empty view. Tapping the empty view
 * runs loadCourses again with isFirstPage true.
 */
package com.zendarel.train.mvp.course_label;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.train.adapter.LabelSearchAdapter;
import com.zendarel.train.bean.LabelCourseBean;
import com.zendarel.train.bean.request.SearchReq;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LabelSearchPresenter extends MiguBasePresenter<LabelSearchView> {

    private LoadingDialog loadingDialog;
    private LabelSearchAdapter adapter;
    private List<LabelCourseBean> labelCourses = new ArrayList<>();
    private String labelName;
    private int pageIndex = 1;

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public LabelSearchViewImpl createView() {
        return new LabelSearchViewImpl(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 加载中框框
        loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        // 标签名称赋值显示
        labelName = getIntent().getStringExtra("curse_label");
        setTitle(labelName);

        // 网络请求数据并显示
        loadCourses(true);

        labelCourses = new ArrayList<>();
        adapter = new LabelSearchAdapter(this);

        // 监听器点击重新加载
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                loadCourses(true);
            }
        });
    }

    private void loadCourses(boolean isFirstPage) {

        // The dialog is shown only while the activity is not finishing, so no dialog is attached
        // to a window that is going away.
        if (null != loadingDialog && null != this && !isFinishing()) {
            loadingDialog.show();
        }

        // Hides any earlier error or no-data view before the new request, so a retry does not
        // leave the old error on screen.
        mView.setEmptyVisible(false);

        // The user name comes from the "file_main" cache under the key ACC_USER_NAME_RAW;
        // LearningTaskPresenter uses the same lookup.
        String userName = InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW");

        String mediaType = "application/json;charset=UTF-8";

        SearchReq body = new SearchReq(userName, labelName, pageIndex, 20);

        // Gson turns SearchReq into a JSON string, and OkHttp sends that string with the JSON
        // media type and UTF-8 charset.
        RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), new Gson().toJson(body));

        TrainRepo.api()
                .getLabelCourse(requestBody)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(list -> showCourses(isFirstPage, list), e -> showError(e));
    }

    private void showCourses(boolean isFirstPage, List<LabelCourseBean> list) {
        // Dismisses the dialog only when it is showing on a live activity; showError repeats the
        // same check.
        if (null != loadingDialog && null != this && !isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // A null or empty response shows the no-data state and leaves labelCourses and the adapter
        // untouched.
        if (list == null || list.size() == 0) {
            mView.showNoData(0);
            return;
        }

        // 设置数据源
        labelCourses.addAll(list);
        // The adapter receives labelCourses, which holds every result appended so far.
        adapter.setList(labelCourses);

        // The first page attaches the adapter to the RecyclerView; any other call only notifies
        // the adapter that is already attached.
        if (isFirstPage) {
            mView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showError(Throwable e) {
        if (null != loadingDialog && null != this && !isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // On failure the empty view becomes visible, and its state depends on connectivity: 2 when
        // a network is connected, 4 when not (see LabelSearchViewImpl.setEmptyState).
        mView.setEmptyVisible(true);
        mView.setEmptyState(NetworkUtils2.isNetworkConnected(this));
        Log.v("tagggggggggg", "s ==================" + e.getMessage());
    }
}

/*
 * Shows the user's submitted assessments for one category. initData reads the category with
 * VotePresenter's extra key, builds a request from the shared assess level and loads it through
 * getMyAssess. A non-empty result is handed to a new VoteResultAdapter as the view's pager
 * adapter; an empty result or a failure shows the empty state, and the refresh button repeats the
 * same request.
 */
package cn.zendarel.appraise.mvp.appraise_index;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.appraise.adapter.VoteResultAdapter;
import cn.zendarel.appraise.bean.AppriaseBeginBean;
import cn.zendarel.appraise.bean.AppriaseBeginRequest;
import cn.zendarel.appraise.http.AppraiseRepo;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.http.ApiException;
import com.zendarel.impression.http.HttpCallback;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VoteResultPresenter extends MiguBasePresenter implements View.OnClickListener {
    AppriaseBeginRequest beginRequest;
    private LoadingDialog loadingDialog;

    public AppraiseStateView createResultView() {
        return new VoteResultViewImpl();
    }

    @Override
    public MvpView createView() {
        return createResultView();
    }

    @Override
    public void initData(Bundle arguments) {
        getIntent().getStringExtra(VotePresenter.TITLE_EXTRA);
        int category = getIntent().getIntExtra(VotePresenter.ID_EXTRA, 0);
        setTitle("查看排名");

        loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);

        // The request is kept in a field so the refresh button can resend it unchanged.
        beginRequest = new AppriaseBeginRequest(AppriaseIndexPresenter.assessLevel, category);
        loadResults(beginRequest);

        ((AppraiseStateView) mView).setOnClickListener(this);
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }


    private void loadResults(AppriaseBeginRequest request) {
        if (loadingDialog != null) loadingDialog.show();
        AppraiseRepo.api().getMyAssess(request)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(new HttpCallback<List<AppriaseBeginBean>>() {
                    @Override
                    public void onResult(List<AppriaseBeginBean> data) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Each successful non-empty load builds a fresh adapter; an empty list
                        // shows the empty and error states instead.
                        if (data.size() > 0) {
                            ((AppraiseStateView) mView).setEmptyVisible(false);
                            VoteResultAdapter adapter = new VoteResultAdapter(data);
                            ((AppraiseStateView) mView).setPagerAdapter(adapter);
                        } else {
                            ((AppraiseStateView) mView).setEmptyVisible(true);
                            ((AppraiseStateView) mView).showErrorState();
                        }

                    }

                    // On failure the empty state is shown, and whether the device is online is
                    // passed on so the view can tell a lost network from a failed request.
                    @Override
                    public void onFailure(@NotNull ApiException e) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ((AppraiseStateView) mView).setEmptyVisible(true);
                        ((AppraiseStateView) mView).setLoadState(NetworkUtils2.isNetworkConnected(VoteResultPresenter.this.getApplicationContext()));
                    }
                });


    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // Only the refresh button is handled; it reruns loadResults with the stored request.
        if (v.getId() == R.id.sol_tv_btn_refresh_error_empty) {
            loadResults(beginRequest);
        }
    }
}

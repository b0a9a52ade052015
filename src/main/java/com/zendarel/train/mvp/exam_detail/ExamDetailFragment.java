/*
 * Shows one tab of the signed-in user's exam list and starts the matching exam screen when a row
 * is tapped. The tab index is stored in the arguments: 0 means waiting exams, and any other value
 * means finished exams. loadExams fetches the user's exams, refills waitList or overList in place
 * and toggles the empty view; the view was handed those same list instances in initData. A row tap
 * first writes the exam's resit counts and end time into the "FILE_EXAM" cache. It then either
 * calls fetchExamInfo, which can launch the exam-taking screen, or opens the achievement screen. A
 * TrainEvent with code 8 only sets needRefresh, so the reload waits until the next onResume.
 */
package com.zendarel.train.mvp.exam_detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.bean.ExamInfo;
import com.zendarel.train.cache.ExamCacheDatabase;
import com.zendarel.train.cache.QuestionCacheDatabase;
import com.zendarel.train.http.MyExamBean;
import com.zendarel.train.http.Over;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.http.Wait;
import com.zendarel.train.mvp.exam_achievement.ExamAchievementPresenter;
import com.zendarel.train.mvp.exam_doing.ExamDoingPresenter;
import com.zendarel.train.utils.SubmitExamHelper;
import com.zendarel.train.utils.TrainEvent;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the item and child click listener for the list adapter and as the pull-to-refresh
 * listener, so every row, button and refresh gesture comes back into this class.
 */
public class ExamDetailFragment extends LazyFragmentPresenter<ExamRecordView> implements MultiItemTypeAdapter.OnItemClickListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * Also used as the Bundle key for the tab index, not only as a log tag.
     */
    private static final String TAG = ExamDetailFragment.class.getSimpleName();

    /**
     * Cleared and refilled but never reassigned, so the instances passed to showRecords stay the
     * ones this fragment updates.
     */
    private List<Wait> waitList = new ArrayList<>();
    private List<Over> overList = new ArrayList<>();
    private LoadingDialog loadingDialog;

    private Subscription eventSubscription;
    /**
     * Empty until onFirstVisible reads the stored account name; loadExams treats null or "" as "no
     * user" and sends no request.
     */
    private String userName = "";
    /**
     * Set by the event-bus subscription and consumed in onResume, so a reload triggered while the
     * fragment is in the background happens once when it returns.
     */
    private boolean needRefresh;

    /**
     * num is stored under the TAG key; 0 selects the waiting tab and any other value selects the
     * finished tab.
     */
    public static ExamDetailFragment newInstance(int num) {
        ExamDetailFragment fragment = new ExamDetailFragment();
        Bundle args = new Bundle();
        args.putInt(TAG, num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public ExamRecordView createView() {
        return new ExamListViewImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState, Bundle viewSavedInstanceState) {

        // Both lists are still empty here; the adapter only shows rows after loadExams fills them
        // and calls notifyDataChanged.
        mView.showRecords(getArguments().getInt(TAG, 0),
                          waitList, overList, this);

        // Tapping the empty/error view reloads with the loading dialog; pull-to-refresh goes
        // through onRefresh instead, which reloads without the dialog and finishes the refresh
        // animation.
        mView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                loadExams(true, null);
            }
        }, this);

        loadingDialog = new LoadingDialog(this.getContext(), R.style.sol_LoadingDialog);

        // Kept in a field so onDestroy can unsubscribe; the callback only flips needRefresh and
        // never touches the view directly.
        eventSubscription = EventBusManager.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof TrainEvent) {
                    if (8 == ((TrainEvent) o).getCode()) {
                        needRefresh = true;
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared right after the call starts, because loadExams returns before the
        // request finishes.
        if (needRefresh) {
            loadExams(true, null);
            needRefresh = false;
        }
    }

    @Override
    public void onFirstVisible() {
        // The account name is read on first visibility, so the first request already has a user
        // name.
        userName = InstanceCache.getOrCreate(getContext(), "file_main").getString("ACC_USER_NAME_RAW");

        loadExams(true, null);
    }

    /**
     * hasLoading decides whether the blocking dialog is shown; a non-null refreshLayout is
     * finished when the request ends. When the user name is missing, the method shows the empty
     * view, picks its state from network connectivity and re-reads the name so a later call can
     * succeed, then returns without any request.
     */
    private void loadExams(final boolean hasLoading, final RefreshLayout refreshLayout) {
        if (userName == null || userName.equals("")) {
            mView.setEmptyVisible(true);
            mView.setLoadingState(NetworkUtils2.isNetworkConnected(getContext()));

            userName = InstanceCache.getOrCreate(getContext(), "file_main").getString("ACC_USER_NAME_RAW");

            return;
        }

        // The activity checks keep the dialog from being shown on a detached or finishing
        // activity.
        if (hasLoading && loadingDialog != null && getActivity() != null && !getActivity().isFinishing()) {
            loadingDialog.show();
        }

        // The empty view is hidden before the request; handleMyExams or onError shows it again if
        // nothing comes back.
        mView.setEmptyVisible(false);

        TrainRepo.api().getMyExams(userName)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                        if (refreshLayout != null) {
                            // SmartRefresh's finishRefresh takes a delay in milliseconds, so the
                            // spinner closes 600 ms after the reply.
                            refreshLayout.finishRefresh(600);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, the whole "FILE_EXAM" cache and both lists are wiped, so a
                        // stale list is never shown next to the error state.
                        InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "FILE_EXAM").clearAll();
                        waitList.clear();
                        overList.clear();
                        mView.setEmptyVisible(true);
                        mView.setLoadingState(NetworkUtils2.isNetworkConnected(getContext()));
                        // Rx never calls onCompleted after onError, so it is called by hand to
                        // dismiss the dialog and finish the refresh.
                        onCompleted();
                        Log.i("TEST", "onError======== " + e.getMessage());

                    }

                    @Override
                    public void onNext(Object o) {
                        // The response is assumed to be a MyExamBean; any other type would throw a
                        // ClassCastException here.
                        handleMyExams((MyExamBean) o);
                    }

                    // Only the list for this tab is replaced and the other one is left as it was.
                    // Example: on tab 1 with a null overList in the reply, overList ends up empty,
                    // the empty view is shown and hideProgress is called.
                    public void handleMyExams(MyExamBean bean) {
                        if (getArguments() != null) {
                            if (getArguments().getInt(TAG) == 0) {
                                waitList.clear();
                                if (bean.getWaitList() != null) {
                                    waitList.addAll(bean.getWaitList());
                                }
                            } else {
                                overList.clear();
                                if (bean.getOverList() != null) {
                                    overList.addAll(bean.getOverList());
                                }
                            }

                            // Empty results go through setEmptyVisible(true), which also notifies
                            // the adapter, so cleared rows disappear even without
                            // notifyDataChanged here.
                            if (getArguments().getInt(TAG) == 0 && waitList.isEmpty()) {
                                mView.setEmptyVisible(true);
                                mView.hideProgress();
                            } else if (getArguments().getInt(TAG) == 1 && overList.isEmpty()) {
                                mView.setEmptyVisible(true);
                                mView.hideProgress();
                            } else {
                                mView.setEmptyVisible(false);
                                mView.notifyDataChanged();
                            }
                        }
                    }
                });
    }

    /**
     * position indexes into this tab's list. A waiting row requests exam info with category 1. A
     * finished row opens the achievement screen with the exam id and a fixed category of 2. Both
     * paths then send the analytics click event with the row's title and id.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        String title, examId;

        if (getArguments().getInt(TAG, 0) == 0) {
            // The resit limit, current resit count and end time are written before the request so
            // they are already in "FILE_EXAM" when the next screen starts.
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "FILE_EXAM").putInt("exam_can_retry_times", waitList.get(position).getAllowResitNum());
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "FILE_EXAM").putInt("exam_cur_take_times", waitList.get(position).getCurrentResitNum());
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "FILE_EXAM").putString("exam_end_time", waitList.get(position).getEndTime());
            // methodId 0 is passed; this is one of two callers of fetchExamInfo, and both pass 0.
            fetchExamInfo(waitList.get(position).getExamId(), 1, 0);

            examId = waitList.get(position).getExamId();
            title = waitList.get(position).getExamName();
        } else {

            int canRetryTimes = overList.get(position).getAllowResitNum();
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "FILE_EXAM").putInt("exam_can_retry_times", canRetryTimes);
            int curTakeTImes = overList.get(position).getCurrentResitNum();
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "FILE_EXAM").putInt("exam_cur_take_times", curTakeTImes);
            String endTime = overList.get(position).getEndTime();
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "FILE_EXAM").putString("exam_end_time", endTime);

            Intent intent = new Intent(getContext(), ExamAchievementPresenter.class);

            examId = overList.get(position).getExamId();
            title = overList.get(position).getExamName();

            intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", overList.get(position).getExamId());
            intent.putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", 2);
            startActivity(intent);
        }

        emitExamClickEvent(title, examId);
    }

    /**
     * In the finished-list adapter, the resit button calls this with the row's current adapter
     * position, so pos indexes overList. It stores the same three cache values as a row tap and
     * then requests exam info with category 2.
     */
    @Override
    public void onItemChildClick(View view, int viewType, int pos) {
        int canRetryTimes = overList.get(pos).getAllowResitNum();
        InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "FILE_EXAM").putInt("exam_can_retry_times", canRetryTimes);
        int curTakeTImes = overList.get(pos).getCurrentResitNum();
        InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "FILE_EXAM").putInt("exam_cur_take_times", curTakeTImes);
        String endTime = overList.get(pos).getEndTime();
        InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "FILE_EXAM").putString("exam_end_time", endTime);

        fetchExamInfo(overList.get(pos).getExamId(), 2, 0);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * Pull-to-refresh reloads without the blocking dialog, relying on the refresh layout's own
     * spinner.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadExams(false, refreshLayout);
    }

    /**
     * categoryId is both sent to the API and forwarded to the exam screen as an extra; methodId is
     * only sent to the API.
     */
    private void fetchExamInfo(String examId, final int categoryId,
                               int methodId) {
        if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing()) {
            loadingDialog.show();
        }

        TrainRepo.api().getExamInfo(examId, userName, methodId, 0, categoryId)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only dismisses the dialog and logs; the user gets no
                        // toast.
                        onCompleted();
                        Log.i("TEST", "onError======== " + e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleExamInfo((String) o);
                    }

                    // The raw JSON is parsed into ExamInfo and checked code by code. A 1002 reply
                    // shows the closed dialog, and a 1001 reply shows the server message and
                    // stops. A 1003 reply does nothing. For any other code, missing or empty
                    // questions show a toast and stop. Only code 0 can reach the block that starts
                    // the exam, and only while isExamOpen is true; otherwise the closed dialog is
                    // shown. Example: code 1002 shows the dialog, then skips the code-0 block.
                    public void handleExamInfo(String json) {

                        Gson gson = new Gson();
                        ExamInfo info = gson.fromJson(json, ExamInfo.class);
                        if(1002 == info.getCode()){
                                showClosedDialog();
                        }else if(1001 == info.getCode()) {
                            ToastUtils.showShortToast(getActivity(), info.getMessage());
                            return;
                        }else if(1003==info.getCode()){
                            //do nothing
                        }else if (info.getData() == null ||
                                info.getData().getResult() == null ||
                                info.getData().getResult().getQuestions() == null ||
                                info.getData().getResult().getQuestions().isEmpty()){
                            ToastUtils.showShortToast(getActivity(), "没有找到考试内容!");
                            return;
                        }


                        if(info.getCode() == 0){
                                if(isExamOpen(info.getData().getResult().getExamEndTime())) {
                                    // Any saved in-progress exam and cached questions are cleared
                                    // before a fresh attempt, and the current resit count is
                                    // recorded in SubmitExamHelper.
                                    com.zendarel.train.cache.ExamCacheDatabase.getInstance().delete();
                                    QuestionCacheDatabase.getInstance().flush();
                                    SubmitExamHelper.getInstance().setUserExamUseNum(info.getData().getResult().getCurrentResitNum());
                                    Intent intent = new Intent(getContext(), ExamDoingPresenter.class);
                                    // The whole JSON reply is passed on, so the exam screen gets
                                    // the questions without a second request.
                                    intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", json);
                                    intent.putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", categoryId);
                                    startActivity(intent);
                                } else {
                                    showClosedDialog();
                                }
                        }
                    }
                });
    }


    /**
     * Both times go through the same "yyyy-MM-dd HH:mm:ss" pattern, so they are compared to the
     * second in the default time zone. The method returns true only when now is strictly before
     * the end. An end equal to the current second, or an unparseable end string, gives false.
     */
    private boolean isExamOpen(String examEndTime) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date curTime = df.parse(currentTime());
            Date endTime = df.parse(examEndTime);
            if(curTime.getTime() < endTime.getTime()){
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Formats the current time with the same pattern isExamOpen parses, which drops the
     * milliseconds before the comparison.
     */
    private String currentTime() {
        long l = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(l);
        return format.format(d);
    }

    /**
     * Builds a non-cancelable dialog from a custom layout; only its button closes it, so a back
     * press or an outside tap cannot close it.
     */
    private void showClosedDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.sol_dialog_exam_close, null);
        Button _button = dialogView.findViewById(R.id.sol_btn_exam_closed);
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.sol_LogoutDialog)
                .setView(dialogView)
                .create();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setTitle("");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        _button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and nulled only if it is still showing; a hidden dialog keeps
        // its reference.
        if(loadingDialog != null){
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        super.onDestroy();
        // Unsubscribing stops later TrainEvents from setting needRefresh on a destroyed fragment.
        if (eventSubscription != null) {
            eventSubscription.unsubscribe();
        }
    }

    /**
     * Sends the exam-click analytics event with the row's title and id, under the event name
     * stored in the string resources.
     */
    private void emitExamClickEvent(String title, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("id", id);

        AndroidUtils.emitAmberEvent(getString(R.string.sol_event_exam_item_click), map);
    }
}

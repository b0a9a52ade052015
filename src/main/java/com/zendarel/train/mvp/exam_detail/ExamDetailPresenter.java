/*
 * Hosts the two exam-list tabs and, on start, tries to resume a saved exam. initData builds a
 * waiting tab (0) and a finished tab (1), prepares the timeout dialog, then calls loadCachedExam.
 * When ExamCacheDatabase holds a record whose answer JSON parses to a list, that exam's info is
 * requested. When no record exists, a request is sent with an empty id and category 1. A code 0
 * reply with questions opens the exam screen, and a 1002 reply clears both caches and shows the
 * timeout dialog.
 */
package com.zendarel.train.mvp.exam_detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.train.adapter.ExamDetailPagerAdapter;
import com.zendarel.train.bean.ExamCacheInfo;
import com.zendarel.train.bean.ExamCacheThumb;
import com.zendarel.train.bean.ExamInfo;
import com.zendarel.train.cache.ExamCacheDatabase;
import com.zendarel.train.cache.QuestionCacheDatabase;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.mvp.exam_doing.ExamDoingPresenter;
import com.zendarel.train.view.SubmitAutoDialog;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ExamDetailPresenter extends MiguBasePresenter<ExamDetailView> {

    /**
     * One fragment per tab; the list index is passed to newInstance, so it becomes each fragment's
     * tab type.
     */
    private List<ExamDetailFragment> tabFragments;
    /**
     * Created before loadCachedExam runs, so the 1002 branch finds it non-null.
     */
    private SubmitAutoDialog timeOutDialog;

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public ExamDetailView createView() {
        return new ExamDetailActivityView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.sol_exam_test_detail);
        initTabs();
        mView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                finish();
            }
        });

        // Built once and reused; the title and message come from string resources.
        timeOutDialog = new SubmitAutoDialog(ExamDetailPresenter.this, null);
        timeOutDialog.setTexts(getString(R.string.sol_exam_test_time_out),
                               getString(R.string.sol_exam_test_no_submit));

        loadCachedExam();
    }

    private void initTabs() {
        tabFragments = new ArrayList<>();
        // Exactly two tabs are created: index 0 lists waiting exams and index 1 lists finished
        // ones.
        for (int id = 0; id < 2; id++) {
            tabFragments.add(ExamDetailFragment.newInstance(id));
        }
        String[] tabNames = getResources().getStringArray(R.array.sol_exam_detail);
        mView.setupTabs(tabNames, new ExamDetailPagerAdapter(getSupportFragmentManager(), tabFragments, tabNames));
    }

    /**
     * A record whose answer JSON parses to null sends no request, so the screen simply shows the
     * tabs.
     */
    private void loadCachedExam() {

        ExamCacheInfo info = com.zendarel.train.cache.ExamCacheDatabase.getInstance().load();
        if (null != info) {
            Gson gson = new Gson();
            List<ExamCacheThumb> thumbs = gson.fromJson(info.getExamAnswer(),
                                                        new TypeToken<List<ExamCacheThumb>>() {
                                                        }.getType());
            if (null != thumbs) {
                String examId = info.getExamId();
                // The record's user exam number is sent as the category id and forwarded to the
                // exam screen.
                int categoryId = info.getUserExamNum();
                loadExamInfo(examId, categoryId, false);
            }
        } else {
            // With no saved record, the request still goes out with an empty exam id and category
            // 1.
            loadExamInfo("", 1, false);
        }
    }

    /**
     * The user name is read from the "file_main" cache on every call. unfinished is only forwarded
     * as an extra, and both callers pass false.
     */
    private void loadExamInfo(String examId, final int categoryId, final boolean unfinished) {

        TrainRepo.api().getExamInfo(examId, InstanceCache.getOrCreate(getApplicationContext(), "file_main").getString("ACC_USER_NAME_RAW"), 0, 1, categoryId)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are silent; the screen stays on the tabs with no message.
                        onCompleted();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleExamInfo((String) o);
                    }

                    // Only a code 0 reply with questions opens the exam screen; the 1001 and 1003
                    // branches do nothing.
                    public void handleExamInfo(String response) {
                        Gson gson = new Gson();
                        ExamInfo info = gson.fromJson(response, ExamInfo.class);
                        // A code 0 reply with no questions is dropped. The 1001, 1002 and 1003
                        // branches are reached whether or not questions are present.
                        if (info.getCode() == 0 && (info.getData() == null || info.getData().getResult() == null ||
                            info.getData().getResult().getQuestions() == null ||
                            info.getData().getResult().getQuestions().isEmpty())) {
                            return;
                        }
                        if(1002 == info.getCode()){
                            com.zendarel.train.cache.ExamCacheDatabase.getInstance().delete();
                            QuestionCacheDatabase.getInstance().flush();
                            // The dialog is skipped once the activity is finishing, to avoid
                            // showing a window on a closing activity.
                            if(null != timeOutDialog && !isFinishing()){
                                timeOutDialog.showAndCallback(null);
                            }

                        }else if(1001 == info.getCode()) {
                        }else if(1003==info.getCode()){

                        }else if(0==info.getCode()){
                            Intent intent = new Intent(ExamDetailPresenter.this, ExamDoingPresenter.class);
                            // The raw response is forwarded unparsed, so the exam screen receives
                            // the same JSON that was checked here.
                            intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", response);
                            intent.putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", categoryId);
                            intent.putExtra("train_exam_unfinish_last", unfinished);
                            startActivity(intent);
                        }
                    }
                });
    }

}

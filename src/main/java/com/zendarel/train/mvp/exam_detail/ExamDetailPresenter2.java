/*
 * Presenter for a lazily shown training page. When its data is set up, it builds a two-page pager,
 * wires the back icon to finish the activity and prepares a time-out dialog. The first time the
 * page becomes visible, it checks the exam cache. It then requests exam info either with the
 * cached paper id and attempt number or with an empty id and attempt 1. The JSON reply is parsed
 * into ExamInfo. Code 1002 clears both caches and shows the dialog, code 1001 shows a toast, and
 * code 0 with questions sends the raw reply on in an Intent.
 */
package com.zendarel.train.mvp.exam_detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.train.bean.ExamCacheInfo;
import com.zendarel.train.bean.ExamCacheThumb;
import com.zendarel.train.bean.ExamInfo;
import com.zendarel.train.adapter.ExamDetailPagerAdapter;
import com.zendarel.train.cache.ExamCacheDatabase;
import com.zendarel.train.cache.QuestionCacheDatabase;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.mvp.exam_doing.ExamDoingPresenter;
import com.zendarel.train.view.SubmitAutoDialog;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ExamDetailPresenter2 extends LazyFragmentPresenter<ExamDetailView> {

    /**
     * Held by this presenter instance and replaced each time initData runs. It keeps the Activity
     * it was built with.
     */
    private SubmitAutoDialog timeOutDialog;

    @Override
    protected String getPageName() {
        return "培训";
    }

    @Override
    public ExamDetailView createView() {
        // ExamIndexView is used here because it wires the back icon, which ExamDetailActivityView
        // ignores.
        return new ExamIndexView();
    }

    @Override
    public void initData( Bundle savedInstanceState, Bundle arguments ) {
        loadTabs();
        // The dialog is built after loadTabs and is needed only when a 1002 reply arrives.
        timeOutDialog = new SubmitAutoDialog( getActivity(), null );
        timeOutDialog.setTexts( getString( R.string.sol_exam_test_time_out ), getString( R.string.sol_exam_test_no_submit ) );
    }

    /**
     * 加载Tabs
     */
    private void loadTabs() {
        // 1.创建对应的ViewPager集合
        List<ExamDetailFragment> fragments = new ArrayList<>();
        // Exactly two pages are created, indexed 0 and 1, whatever the length of the tab name
        // array.
        for( int i = 0; i < 2; i++ ) {
            fragments.add( ExamDetailFragment.newInstance( i ) );
        }
        // 2.获取Fragment对应的名称,并且将名字、结果进行传递
        String[] tabNames = getResources().getStringArray( R.array.sol_exam_detail );
        // 3.将数据和fragment进行绑定
        ExamDetailPagerAdapter pagerAdapter = new
                ExamDetailPagerAdapter( getChildFragmentManager(), fragments, tabNames );
        // The view attaches the adapter and builds one tab per page.
        mView.setupTabs( tabNames, pagerAdapter );
        // The click is reported to UEMAgent before the activity is finished.
        mView.setBackClickListener( view -> {
            UEMAgent.onClick( view );
            onBackClick( view );
        } );
    }

    private void onBackClick( View view ) {
        // Once the presenter is detached, getActivity() may return null, so the back click then
        // does nothing.
        if( getActivity() != null ) {
            getActivity().finish();
        }
    }

    /**
     * 如果缓存存在则打开，没有则获取
     */
    private void loadCachedExam() {
        // Returns the cached exam record, or null when none is stored.
        ExamCacheInfo cacheInfo = ExamCacheDatabase.getInstance().load();
        if( cacheInfo != null ) {
            // The parsed list is only tested for null. If the stored answer JSON is null or empty,
            // Gson yields null and no request is sent at all.
            List<ExamCacheThumb> thumbsList = new Gson().fromJson( cacheInfo.getExamAnswer(), new TypeToken<List<ExamCacheThumb>>() {
            }.getType() );
            if( thumbsList != null ) {
                // A cached exam reuses its paper id and attempt number, and the flag is still
                // passed as false.
                requestExamInfo( cacheInfo.getExamId(), cacheInfo.getUserExamNum(), false );
            }
        } else {
            // With no cache, the paper id is empty and the attempt number is 1.
            requestExamInfo( "", 1, false );
        }
    }

    @Override
    public void onFirstVisible() {
        // Runs once, on first visibility, so the network request waits until the page is actually
        // shown.
        loadCachedExam();
    }

    private void requestExamInfo( String paperId, int num, boolean unfinishedLastTest ) {
        // The arguments are the paper id, the raw user name from the "file_main" cache, 0, 1 and
        // the attempt number. The stream is composed with the presenter's lifecycle through
        // NetworkHelper.
        TrainRepo.api().getExamInfo( paperId,
                InstanceCache.getOrCreate( getContext(), "file_main" ).getString( "ACC_USER_NAME_RAW" ), 0, 1, num )
                .compose( NetworkHelper.bindToLifecycle( lifecycle ) )
                .subscribe( new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError( Throwable e ) {
                        // Errors are logged and the user sees a short message.
                        onCompleted();
                        Log.i( "TEST", "onError======== " + e.getMessage() );
                        ToastUtils.showShortToast( getActivity(), "网络异常，请稍后重试" );
                    }

                    @Override
                    public void onNext( Object o ) {
                        handleResponse( (String) o );
                    }

                    private void handleResponse( String o ) {
                        // The whole reply is parsed once here. The same raw string o is forwarded
                        // later, not the parsed object.
                        ExamInfo data = new Gson().fromJson( o, ExamInfo.class );
                        Log.i( "TEST", "onNext======== " + ( data.getData() == null ) + "" );
                        // A code 0 reply is looked at only when it carries a non-empty question
                        // list. The 1001 and 1002 branches are reached with or without questions.
                        if( data.getCode() != 0 || ( data.getData() != null &&
                                data.getData().getResult() != null &&
                                data.getData().getResult().getQuestions() != null &&
                                !data.getData().getResult().getQuestions().isEmpty() ) ) {
                            // Trace: code 1002 deletes the exam cache, flushes the question cache
                            // and shows the dialog. Code 1001 shows a toast. Code 0 with at least
                            // one question starts the Intent. Code 0 with no questions, or code
                            // 1003, does nothing.
                            if( 1002 == data.getCode() ) {
                                ExamCacheDatabase.getInstance().delete();
                                QuestionCacheDatabase.getInstance().flush();
                                if( timeOutDialog != null ) {
                                    timeOutDialog.showAndCallback( null );
                                }
                            } else if( 1001 == data.getCode() ) {
                                ToastUtils.showShortToast( getActivity(), "考试还没有开始..." );
                            } else if( 1003 != data.getCode() && data.getCode() == 0 ) {
                                // 进入考试页面
                                Intent examDetail = new Intent( getContext(), ExamDoingPresenter.class );
                                // The raw JSON reply, the attempt number and the flag travel as
                                // extras under these keys.
                                examDetail.putExtra( "TRAIN_COURSE_FIRST_CATEGORY_ID", o );
                                examDetail.putExtra( "TRAIN_COURSE_SECOND_CATEGORY_ID", num );
                                examDetail.putExtra( "train_exam_unfinish_last", unfinishedLastTest );
                                startActivity( examDetail );
                            }
                        }
                    }
                } );
    }
}

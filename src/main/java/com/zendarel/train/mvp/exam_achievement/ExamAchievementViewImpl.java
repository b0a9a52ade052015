/*
 * Builds the exam result screen from a toolbar with a back button, a RecyclerView whose first row
 * is an inflated score header, and an empty/error panel. initView must run first. showExamList
 * must run before showResult, switchShowMode or setAgainVisible, because it creates the adapter,
 * both delegates and every header widget those methods use. mData is the single list handed to the
 * adapter, so a mode switch refills it in place and notifies the header wrapper rather than
 * building a new adapter. The wrong-question and all-question lists are held separately and copied
 * into mData on demand.
 */
package com.zendarel.train.mvp.exam_achievement;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.train.bean.ExamInfo;
import com.zendarel.train.bean.Question;
import com.zendarel.train.utils.DoubleClickListener;
import com.zendarel.train.wrapper.DynaLinearLayoutManager;
import com.zendarel.train.wrapper.HeaderViewAdapter;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试结果详情页面View接口实现类
 */
public class ExamAchievementViewImpl implements ExamAchievementView{

    private RecyclerView recyclerView;
    private HeaderViewAdapter headerAdapter;
    /**
     * Backing list shared with the adapter. After initView creates it, only its contents change.
     */
    private List<Question> mData;
    private TextView titleView;
    private TextView scoreView;
    private TextView encourageView;
    private LottieAnimationView headerAnimation;
    private ImageButton backButton;
    private Button checkButton;
    private Button againButton;
    /**
     * Set by showExamList and shown whenever the mode is not 1.
     */
    private List<Question> wrongQuestions;
    /**
     * Set by setAllQuestions and shown in mode 1. It must be non-null before switchShowMode(1),
     * because ArrayList.addAll throws on a null argument.
     */
    private List<Question> allQuestions;
    private SingleItemViewDelegate singleItemDelegate;
    private MultiItemViewDelegate multiItemDelegate;
    /**
     * Stays null until showExamList runs, which is why scrollListToTop checks it.
     */
    private LinearLayoutManager layoutManager;
    private EmptyErrorView emptyErrorView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_exam_achievement;
    }

    @Override
    public void initView(View view) {
        mData = new ArrayList<>();

        RelativeLayout toolbar = (RelativeLayout) view.findViewById(R.id.sol_rl_toolbar_exam_achievement);
        backButton = (ImageButton) view.findViewById(R.id.sol_ib_back_exam_achievement);
        titleView = (TextView) view.findViewById(R.id.sol_tv_title_exam_achievement );
        recyclerView = (RecyclerView) view.findViewById(R.id.sol_rv_exam_achievement);
        emptyErrorView = (EmptyErrorView) view.findViewById(R.id.eev_exam_achievement);
        // The panel starts hidden, and only setEmptyViewVisible can show it again.
        emptyErrorView.setVisibility(View.GONE);

        // When the toolbar's DoubleClickListener fires, it runs scrollListToTop.
        toolbar.setOnClickListener(new DoubleClickListener(() -> scrollListToTop()));

    }

    private void scrollListToTop() {
        if (layoutManager == null) {
            return;
        }
        // Stopping any running fling first keeps it from working against the smooth scroll that
        // follows.
        recyclerView.stopScroll();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // When the list is far down, jumping to row 5 first limits how far the animation travels.
        // From row 40 the list snaps to row 5 and then animates only five rows up, while from row
        // 3 it animates directly to the top.
        if(firstVisibleItem >= 5){
            layoutManager.scrollToPositionWithOffset(5,0);
        }
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void showExamList(List<Question> questions, MultiItemTypeAdapter.OnItemClickListener listener) {
        wrongQuestions = questions;
        // Each call builds a new layout manager, adapter, delegates and header, so a second call
        // discards everything from the first.
        layoutManager = new DynaLinearLayoutManager(recyclerView.getContext());
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);

        mData.clear();
        mData.addAll(wrongQuestions);
        // mData, not the caller's list, backs the adapter, so the clears in switchShowMode leave
        // wrongQuestions intact.
        MultiItemTypeAdapter adapter = new MultiItemTypeAdapter<Question>(recyclerView.getContext(), mData);
        singleItemDelegate = new SingleItemViewDelegate(recyclerView.getContext());
        multiItemDelegate = new MultiItemViewDelegate(recyclerView.getContext());
        adapter.addItemViewDelegate(singleItemDelegate);
        adapter.addItemViewDelegate(multiItemDelegate);
        // The RecyclerView receives this header wrapper, so data-change notifications must go
        // through it.
        headerAdapter = new HeaderViewAdapter(adapter);
        // initHeader adds its view to headerAdapter, so the wrapper has to exist before this call.
        initHeader();
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(headerAdapter);

    }

    private void initHeader() {
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.sol_exam_achievement_header, recyclerView, false);
        scoreView = (TextView) view.findViewById(R.id.sol_tv_item_score_exam_achievement);
        encourageView = (TextView) view.findViewById(R.id.sol_tv_item_encourage_exam_achievement);
        headerAnimation = (LottieAnimationView) view.findViewById(R.id.sol_lot_header_exam_achievement);
        checkButton = (Button) view.findViewById(R.id.sol_btn_check_exam_achievement);
        againButton = (Button) view.findViewById(R.id.sol_btn_again_exam_achievement);
        headerAdapter.addHeaderView(view);
        // Tag 1 matches the wrong-question list that showExamList has just loaded. switchShowMode
        // keeps the tag in step with whichever list is shown.
        checkButton.setTag(1);

    }

    @Override
    public void setBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    @Override
    public void setButtonClickListener(View.OnClickListener listener) {
        // The header buttons exist only after showExamList, so a listener passed in earlier is
        // skipped without notice.
        if(checkButton != null){
            checkButton.setOnClickListener(listener);
        }
        if (againButton != null){
            againButton.setOnClickListener(listener);
        }
    }

    @Override
    public void setAllQuestions(List<Question> questions) {
        allQuestions = questions;
    }


    @Override
    public void switchShowMode(int isWrongMode) {
        mData.clear();
        singleItemDelegate.clear();
        multiItemDelegate.clear();
        // Mode 1 loads allQuestions and sets the tag to 0. Any other value loads wrongQuestions
        // and sets the tag to 1, so the tag tells which list is on screen.
        if (1 == isWrongMode) {
            checkButton.setText(checkButton.getResources().getString(R.string.sol_exam_check_the_all_num));
            checkButton.setTag(0);
            mData.addAll(allQuestions);
        } else {
            checkButton.setText(checkButton.getResources().getString(R.string.sol_exam_check_the_wronge_num));
            checkButton.setTag(1);
            mData.addAll(wrongQuestions);
        }
        // The header wrapper is notified because it, not the inner adapter, is attached to the
        // RecyclerView.
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showResult(ExamInfo.Data.Result result) {
        titleView.setText(result.getExamName());
        // The full-score text appears only when the user score equals the total exactly. Otherwise
        // the user score is formatted into the score string.
        if(result.getTotalScore() == result.getUserScore()){
            scoreView.setText(scoreView.getContext().getResources().getString(R.string.sol_exam_result_full_score));
        }else {
            scoreView.setText(scoreView.getContext().getResources().getString(R.string.sol_exam_result_score,result.getUserScore()));
        }
        // This sets the again button from the resit flag, and a later setAgainVisible call can
        // override it.
        againButton.setVisibility(result.isAllowResit() ? View.VISIBLE:View.GONE);
        // The folder prefix follows the score tier. With total 100, pass 60 and user 75, the
        // prefix stays as initialised, so the code loads "solution/lot/nomal/data.json" with
        // images from "solution/lot/nomal/images". A user score of 40 picks the bad folder, and
        // 100 picks excellent and hides the check button.
        String resName = "solution/lot/nomal/";
        if (result.getUserScore() == result.getTotalScore()) {//满分
            resName = "solution/lot/excellent/";
            encourageView.setText(encourageView.getContext().getResources().getString(R.string.sol_exam_result_encourage_excellent));
            checkButton.setVisibility(View.GONE);
        } else if (result.getUserScore() >= result.getExamPassScore()) {//合格
            encourageView.setText(encourageView.getContext().getResources().getString(R.string.sol_exam_result_encourage_qualified));
            checkButton.setVisibility(View.VISIBLE);
        } else {//差
            resName = "solution/lot/bad/";
            encourageView.setText(encourageView.getContext().getResources().getString(R.string.sol_exam_result_encourage_low));
            checkButton.setVisibility(View.VISIBLE);
        }
        String jsonName = resName + "data.json";
        // The image folder is set before loading starts, so it is already in place when the
        // composition arrives.
        headerAnimation.setImageAssetsFolder(resName + "images");
        // The composition loads asynchronously from assets using the application context, and the
        // animation receives it only in the callback.
        LottieComposition.Factory.fromAssetFileName(scoreView.getContext().getApplicationContext(), jsonName, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                headerAnimation.setComposition(composition);
            }
        });
    }

    @Override
    public void setEmptyViewVisible(final boolean isVisible) {
        // The change is applied 200 ms later through the view's message queue, so visibility read
        // right after this call still shows the old value. Two calls are applied in the order they
        // were made.
        emptyErrorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                emptyErrorView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }, 200);

    }

    @Override
    public void setEmptyErrorState(boolean isError) {
        emptyErrorView.setState(isError ? 2 : 4);
    }

    @Override
    public void showLoadingState() {
        emptyErrorView.setState(3);
    }

    @Override
    public void setAgainVisible(boolean isVisible) {
        againButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}

/*
 * Renders the exam result screen: a toolbar with a title and back button, then a RecyclerView
 * whose first row is a score header and whose other rows are questions. initView must run first,
 * because it finds the toolbar views and creates the backing list. showQuestions then builds the
 * layout manager, adapter and header. The header's score, animation and button views exist only
 * after that, so showResult, switchShowMode and setAgainButtonVisible depend on it. switchShowMode
 * refills one shared list from either the wrong or the full question list, and the check button's
 * tag holds the mode a later call would switch to.
 */
package com.zendarel.train.mvp.exam_local_achievement;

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
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.bean.ExamInfo;
import com.zendarel.train.bean.Question;
import com.zendarel.train.mvp.exam_achievement.MultiItemViewDelegate;
import com.zendarel.train.mvp.exam_achievement.SingleItemViewDelegate;
import com.zendarel.train.utils.DoubleClickListener;
import com.zendarel.train.wrapper.DynaLinearLayoutManager;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExamLocalAchievementView implements ExamLocalAchievementContract {

    private RecyclerView recyclerView;
    private com.zendarel.train.wrapper.HeaderViewAdapter headerAdapter;
    private SingleItemViewDelegate singleItemDelegate;
    private MultiItemViewDelegate multiItemDelegate;
    private TextView titleView;
    private ImageButton backButton;
    private TextView scoreView;
    private LottieAnimationView lottieView;
    private Button againButton;
    private Button checkButton;
    private TextView encourageView;
    /**
     * The one list handed to the adapter. It is only cleared and refilled, never replaced, so the
     * adapter always reads the current rows.
     */
    private List<Question> mData;
    /**
     * Both source lists are kept as passed in, not copied, so changes the caller makes to them
     * appear at the next switchShowMode.
     */
    private List<Question> wrongQuestions;
    private List<Question> allQuestions;
    private EmptyErrorView emptyView;

    /**
     * Null until showQuestions runs, which is why scrollToTop checks it.
     */
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_exam_local_achievement;
    }

    @Override
    public void initView(View rootView) {
        mData = new ArrayList<>();
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.sol_rl_toolbar_exam_achievement);
        backButton = (ImageButton) rootView.findViewById(R.id.sol_ib_back_exam_achievement);
        titleView = (TextView) rootView.findViewById(R.id.sol_tv_title_exam_achievement);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.sol_rv_exam_achievement);
        emptyView = (EmptyErrorView) rootView.findViewById(R.id.eev_exam_achievement);
        emptyView.setVisibility(View.GONE);
        // Two taps on the toolbar close enough together scroll the list back to row 0, the score
        // header.
        relativeLayout.setOnClickListener(new DoubleClickListener(() -> scrollToTop()));
    }


    /**
     * Example: if the first visible row is 40, the list jumps to row 5 and the smooth scroll
     * covers only five rows; if it is 3, it smooth-scrolls straight to the top.
     */
    private void scrollToTop() {
        if (layoutManager != null) {
            recyclerView.stopScroll();
            int lastItemPositon = layoutManager.findFirstVisibleItemPosition();
            if (lastItemPositon >= 5) {
                //如果第一个可见项不小于5，先直接跳到第5个位置，然后平滑移动到顶部
                layoutManager.scrollToPositionWithOffset(5, 0);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Each call builds a new layout manager, adapter, delegates and header, so the header views
     * are new; setButtonsClickListener and showResult have to be called again after it for the new
     * buttons and text.
     */
    @Override
    public void showQuestions(List<Question> wrongQuestions, MultiItemTypeAdapter.OnItemClickListener onItemClickListener) {
        this.wrongQuestions = wrongQuestions;
        layoutManager = new DynaLinearLayoutManager(recyclerView.getContext());
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        mData.clear();
        mData.addAll(this.wrongQuestions);
        MultiItemTypeAdapter multiItemTypeAdapter = new MultiItemTypeAdapter(recyclerView.getContext(), mData);
        singleItemDelegate = new SingleItemViewDelegate(recyclerView.getContext());
        multiItemDelegate = new MultiItemViewDelegate(recyclerView.getContext());
        multiItemTypeAdapter.addItemViewDelegate(singleItemDelegate);
        // Both delegates are kept in fields so switchShowMode can clear them when the rows change.
        multiItemTypeAdapter.addItemViewDelegate(multiItemDelegate);

        // The header adapter has to exist before addHeader runs, and it is the adapter the
        // RecyclerView is given.
        headerAdapter = new com.zendarel.train.wrapper.HeaderViewAdapter(multiItemTypeAdapter);
        addHeader();
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(headerAdapter);
    }

    //添加考试成绩页面
    private void addHeader() {
        // Inflating against the RecyclerView with attach set to false gives the header list layout
        // params without adding it directly; the header adapter places it as the first row.
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.sol_exam_achievement_header, recyclerView, false);
        scoreView = (TextView) view.findViewById(R.id.sol_tv_item_score_exam_achievement);
        encourageView = (TextView) view.findViewById(R.id.sol_tv_item_encourage_exam_achievement);
        lottieView = (LottieAnimationView) view.findViewById(R.id.sol_lot_header_exam_achievement);
        checkButton = (Button) view.findViewById(R.id.sol_btn_check_exam_achievement);
        againButton = (Button) view.findViewById(R.id.sol_btn_again_exam_achievement);
        headerAdapter.addHeaderView(view);
        // Starts at 1 because the wrong-only list is on screen; in switchShowMode, 1 selects the
        // full list.
        checkButton.setTag(1);
    }


    @Override
    public void setBackClickListener(View.OnClickListener onClickListener) {
        backButton.setOnClickListener(onClickListener);
    }

    @Override
    public void setButtonsClickListener(View.OnClickListener onClickListener) {
        // Before showQuestions there are no header buttons, so nothing is set and the listener is
        // not stored.
        if (checkButton != null) {
            checkButton.setOnClickListener(onClickListener);
        }
        if (againButton != null) {
            againButton.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setAllQuestions(List<Question> allQuestions) {
        this.allQuestions = allQuestions;
    }

    /**
     * Example: tag 1 fills mData from allQuestions and sets the tag to 0. A later 0 refills it
     * from wrongQuestions and sets the tag back to 1. Any value other than 1 acts like 0.
     * setAllQuestions must have been called before tag 1 is used.
     */
    @Override
    public void switchShowMode(int tag) {
        mData.clear();
        singleItemDelegate.clear();
        multiItemDelegate.clear();
        if (1 == tag) {
            checkButton.setText(checkButton.getResources().getString(R.string.sol_exam_check_the_all_num));
            checkButton.setTag(0);
            mData.addAll(allQuestions);
        } else {
            checkButton.setText(checkButton.getResources().getString(R.string.sol_exam_check_the_wronge_num));
            checkButton.setTag(1);
            mData.addAll(wrongQuestions);
        }
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Full marks is checked before the pass mark, so it wins even if passScore exceeds fullScore;
     * it hides the check button and uses the excellent folder. A score of at least passScore uses
     * the nomal folder, and a lower score uses bad. Example: full 100, pass 60, user 75 loads
     * solution/lot/nomal/data.json with images in solution/lot/nomal/images.
     */
    @Override
    public void showResult(String title, int fullScore, int userScore, boolean showChallenge, int passScore) {

        titleView.setText(title);
        if (fullScore == userScore) {
            scoreView.setText(ApplicationService.getService().getApplication().getResources().getString(R.string.sol_exam_result_full_score));
        } else {
            scoreView.setText(ApplicationService.getService().getApplication().getResources().getString(R.string.sol_exam_result_score, userScore));
        }

        againButton.setVisibility(showChallenge ? View.VISIBLE : View.GONE);

        String preString = "solution/lot/";
        preString += "nomal/";

        if (userScore == fullScore) {
            preString = "solution/lot/excellent/";
            encourageView.setText(encourageView.getContext().getResources().getString(R.string.sol_exam_result_encourage_excellent));
            checkButton.setVisibility(View.GONE);
        }else if (userScore >= passScore){
            //及格就简单显示
            encourageView.setText(encourageView.getContext().getResources().getString(R.string.sol_exam_result_encourage_qualified));
            checkButton.setVisibility(View.VISIBLE);
        }else {
            //不及格
            preString = "solution/lot/bad/";
            encourageView.setText(encourageView.getContext().getResources().getString(R.string.sol_exam_result_encourage_low));
            checkButton.setVisibility(View.VISIBLE);
        }
        String dataPath = preString + "data.json";
        String imagePath = preString + "images";
        lottieView.setImageAssetsFolder(imagePath);
        // The animation JSON loads asynchronously, so the view shows the new composition only once
        // the callback runs.
        LottieComposition.Factory.fromAssetFileName(scoreView.getContext().getApplicationContext(), dataPath, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottieView.setComposition(composition);
            }
        });
    }

    /**
     * Applies the same three-way choice as the other overload, with the scores taken from the
     * result and the again button following isAllowResit.
     */
    @Override
    public void showResult(ExamInfo.Data.Result result) {
        titleView.setText(result.getExamName());
        if (result.getTotalScore() == result.getUserScore()) {
            scoreView.setText(scoreView.getContext().getResources().getString(R.string.sol_exam_result_full_score));
        } else {
            scoreView.setText(scoreView.getContext().getResources().getString(R.string.sol_exam_result_score, result.getUserScore()));
        }

        againButton.setVisibility(result.isAllowResit() ? View.VISIBLE : View.GONE);

        String preString = "solution/lot/";
        preString += "nomal/";

        if (result.getUserScore() == result.getTotalScore()) {
            preString = "solution/lot/excellent/";
            encourageView.setText(encourageView.getContext().getResources().getString(R.string.sol_exam_result_encourage_excellent));
            checkButton.setVisibility(View.GONE);
        } else if (result.getUserScore() >= result.getExamPassScore()) {
            encourageView.setText(encourageView.getContext().getResources().getString(R.string.sol_exam_result_encourage_qualified));
            checkButton.setVisibility(View.VISIBLE);
        } else {
            preString = "solution/lot/bad/";
            encourageView.setText(encourageView.getContext().getResources().getString(R.string.sol_exam_result_encourage_low));
            checkButton.setVisibility(View.VISIBLE);
        }
        String dataPath = preString + "data.json";
        String imagePath = preString + "images";
        lottieView.setImageAssetsFolder(imagePath);
        LottieComposition.Factory.fromAssetFileName(scoreView.getContext().getApplicationContext(), dataPath, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottieView.setComposition(composition);
            }
        });
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        // The change is posted to run 200 ms later. Calls in quick succession run in the order
        // they were posted, so the last one decides.
        emptyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }, 200);
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        // true gives state 2 and false gives state 4; showLoadingState uses 3.
        emptyView.setState(isEmpty ? 2 : 4);
    }

    @Override
    public void showLoadingState() {
        emptyView.setState(3);
    }

    @Override
    public void setAgainButtonVisible(boolean visible) {
        againButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

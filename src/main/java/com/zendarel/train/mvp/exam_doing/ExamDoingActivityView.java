/*
 * Runs the exam-taking screen. An intro panel shows question counts, scores and resit chances.
 * After it comes a horizontal, one-page-at-a-time list of questions with an "n of total" counter.
 * The submit button appears on reaching the last question and then stays visible. Each tap copies
 * the question into a single-choice or multi-choice map keyed by question id, and drops the entry
 * again when no answer remains. The presenter reads these live maps and can seed them. initView
 * must run before any other call.
 */
package com.zendarel.train.mvp.exam_doing;

import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.train.bean.ExamDetailIntroBean;
import com.zendarel.train.bean.Question;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamDoingActivityView implements ExamDoingView {
    private RecyclerView recyclerView;
    private TextView titleText;
    private TextView countText;
    private ImageButton backButton;
    private ImageButton cardButton;
    private Button submitButton;
    private TextView leaveText;
    private Button testButton;

    /**
     * Keyed by question id. Holds copies built on the first tap, separate from the displayed list
     * items. The getter hands out this same map.
     */
    private Map<String, Question> singleAnswers = new HashMap<>();
    private Map<String, Question> multiAnswers = new HashMap<>();
    private View mainContainer;

    /**
     * Latches to true on reaching the last question or on markSubmitAllowed. No code in this class
     * sets it back to false.
     */
    private boolean submitAllowed;
    private View introContainer;
    private TextView infoText;
    private TextView singleScoreText;
    private TextView multiScoreText;
    private TextView againText;
    private Button testButtonAlt;
    private EmptyErrorView errorView;

    /**
     * Starts true; showIntro and setIntroActive change it.
     */
    private boolean introActive = true;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_exam_doing;
    }

    @Override
    public void initView( View rootView ) {
        recyclerView = rootView.findViewById(R.id.sol_rv_exam_doing);
        titleText = rootView.findViewById(R.id.sol_tv_title_exam_test);
        countText = rootView.findViewById(R.id.sol_tv_count_exam_test);
        backButton = rootView.findViewById(R.id.sol_ib_back_exam_test);
        cardButton = rootView.findViewById(R.id.sol_ib_card_exam_test);
        submitButton = rootView.findViewById(R.id.sol_btn_submit_exam_doing);
        leaveText = rootView.findViewById(R.id.sol_tv_leave_exam_test);
        testButton = rootView.findViewById(R.id.sol_btn_exam_test);
        mainContainer = rootView.findViewById(R.id.sol_ll_exam_main_container);

        introContainer = rootView.findViewById(R.id.sol_ll_exam_intro_container);
        infoText = rootView.findViewById(R.id.sol_tv_exam_count);
        singleScoreText = rootView.findViewById(R.id.sol_tv_exam_single);
        multiScoreText = rootView.findViewById(R.id.sol_tv_exam_multi);
        againText = rootView.findViewById(R.id.sol_tv_exam_again);
        // Uses the same id as testButton, so both fields refer to one button.
        testButtonAlt = rootView.findViewById(R.id.sol_btn_exam_test);
        // 重测机会设置为隐藏
        againText.setVisibility( View.INVISIBLE );
        // The intro panel stays invisible until showIntroInfo has filled it.
        introContainer.setVisibility( View.INVISIBLE );
        introActive = true;
        errorView = rootView.findViewById( R.id.sol_eev_exam_doing );
        errorView.setNodataStr( errorView.getContext().getResources().getString( R.string.sol_no_chart_data ) );
    }

    @Override
    public void showQuestions( List<Question> questions, int currentPosition,
                               int totalNumber, boolean finished ) {

        // The cache size equals the question count, so views for every question are kept rather
        // than rebound.
        recyclerView.setItemViewCacheSize( questions.size() );
        // The counter starts at 1 regardless of currentPosition; scrollToQuestion moves it later.
        countText.setText( String.format( recyclerView.getContext().getString( R.string.sol_exam_test_count ),
                1, questions.size() ) );
        LinearLayoutManager layoutManager = new LinearLayoutManager( recyclerView.getContext(),
                LinearLayoutManager.HORIZONTAL, false );
        recyclerView.setLayoutManager( layoutManager );
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // Snaps to one question per page. Calling showQuestions a second time would attach another
        // PagerSnapHelper to the same RecyclerView, which throws IllegalStateException because a
        // fling listener is already set.
        snapHelper.attachToRecyclerView( recyclerView );
        // 考试之前，清空所有选择题选项
        for( int i = 0; i < questions.size(); i++ ) {
            Question question = questions.get( i );
            // Clears the answer on the caller's own Question objects, not on copies.
            question.setUserAnswer( null );
        }
        MultiItemTypeAdapter<Question> adapter = new MultiItemTypeAdapter<>( recyclerView.getContext(), questions );
        SingleOptionItemDelegate singleOptionItemDelegate = new SingleOptionItemDelegate( recyclerView.getContext(),
                new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick( View view, RecyclerView.ViewHolder holder, int position ) {
                    }

                    @Override
                    public void onItemChildClick( View viewById, int position, int parentPosition ) {
                        // parentPosition indexes the question list, and position is 1-based within
                        // its options. Tapping position 1 stores the first option's sort value as
                        // the initial answer.
                        Question question = questions.get( parentPosition );
                        Question questionSaved = singleAnswers.get( question.getQuestionId() );
                        if( questionSaved == null ) {
                            questionSaved = new Question( question.getPosition(),
                                    question.getQuestionId(),
                                    question.getQuestionDesc(),
                                    question.getQuestionTypeId(),
                                    question.getQuestionTypeName(),
                                    question.getQuestionNumber(),
                                    question.getScore(),
                                    question.getPaperId(),
                                    question.getRightAnswer(),
                                    String.valueOf( question.getQuestionOptionInfoList().get( position - 1 ).getOptionSort() ),
                                    question.getQuestionOptionInfoList() );
                            // The copy is stored only on the first tap; later taps update the same
                            // copy.
                            singleAnswers.put( question.getQuestionId(), questionSaved );
                        }
                        // The copy records the tap. If it ends with no answer, its entry is
                        // removed, so the map holds only answered questions.
                        questionSaved.addOrUpdateSelect( position );
                        if( !questionSaved.hasAnswer() ) {
                            singleAnswers.remove( questionSaved.getQuestionId() );
                        }
                    }

                    @Override
                    public boolean onItemLongClick( View view, RecyclerView.ViewHolder holder, int position ) {
                        return false;
                    }
                } );
        MultiOptionItemDelegate multiOptionItemDelegate = new MultiOptionItemDelegate( recyclerView.getContext(),
                new MultiItemTypeAdapter.OptionSelectListener() {
                    // Set through setCheckedHash and starts at 0.
                    public int hashCode;

                    @Override
                    public void onOptionSelected( View view, int position, int parentPosition ) {
                        Question question = questions.get( parentPosition );
                        Question questionSaved = multiAnswers.get( question.getQuestionId() );
                        if( questionSaved == null ) {
                            questionSaved = new Question( question.getPosition(),
                                    question.getQuestionId(),
                                    question.getQuestionDesc(),
                                    question.getQuestionTypeId(),
                                    question.getQuestionTypeName(),
                                    question.getQuestionNumber(),
                                    question.getScore(),
                                    question.getPaperId(),
                                    question.getRightAnswer(),
                                    String.valueOf( question.getQuestionOptionInfoList().get( position - 1 ).getOptionSort() ),
                                    question.getQuestionOptionInfoList()
                            );
                            multiAnswers.put( question.getQuestionId(), questionSaved );
                        }
                        // 检查选题项
                        if( questionSaved.hashCode() != this.hashCode ) {
                            // Multi-choice taps add or remove an option, whereas single-choice
                            // taps call addOrUpdateSelect.
                            questionSaved.addOrRemoveSelect( position );
                        }
                        if( !questionSaved.hasAnswer() ) {
                            multiAnswers.remove( questionSaved.getQuestionId() );
                        }
                    }

                    @Override
                    public void setCheckedHash( int checkedHashCode ) {
                        hashCode = checkedHashCode;
                    }
                } );
        adapter.addDelegate( singleOptionItemDelegate );
        adapter.addDelegate( multiOptionItemDelegate );
        recyclerView.setAdapter( adapter );

        recyclerView.addOnScrollListener( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged( RecyclerView recyclerView, int newState ) {
                // Acts only once scrolling has settled, so the counter changes once per page
                // rather than during drags.
                if( newState == RecyclerView.SCROLL_STATE_IDLE ) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // With the snap helper, the first visible item is the current page. Settling
                    // on index 4 of 10 shows "5 of 10".
                    int position = layoutManager.findFirstVisibleItemPosition();
                    countText.setText( String.format( recyclerView.getContext().getString( R.string.sol_exam_test_count ),
                            position + 1, recyclerView.getAdapter().getItemCount() ) );
                    // Reaching the last page, for example index 9 of 10, shows submit and latches
                    // the flag. Scrolling back to earlier pages then keeps the button visible.
                    if( ( position + 1 ) == questions.size() || submitAllowed ) {
                        submitButton.setVisibility( View.VISIBLE );
                        submitAllowed = true;
                    } else {
                        submitButton.setVisibility( View.GONE );
                    }
                }
                // 滚动事件有三种状态, 且执行顺序依次是SCROLL_STATE_DRAGGING ---> SCROLL_STATE_SETTLING ---> SCROLL_STATE_IDLE
                // SCROLL_STATE_DRAGGING: 手指按住屏幕拖动
                // SCROLL_STATE_SETTLING: 手指抬起(touch up)后屏幕依然自行滚动一段距离后停止, 如果抬起之后屏幕立即停止滚动, 则直接从SCROLL_STATE_DRAGGING跳到SCROLL_STATE_IDLE
                // SCROLL_STATE_IDLE: 屏幕没有发生任何滚动
            }

            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy ) {
                // Any scroll movement shows the counter and the card button and hides the test
                // button.
                countText.setVisibility( View.VISIBLE );
                cardButton.setVisibility( View.VISIBLE );
                testButton.setVisibility( View.GONE );
            }
        } );
    }

    @Override
    public void markSubmitAllowed() {
        submitAllowed = true;
    }

    @Override
    public void setSubmitEnabled( boolean enabled ) {
        submitButton.setEnabled( enabled );
    }

    @Override
    public void setClickListener( View.OnClickListener listener ) {
        backButton.setOnClickListener( listener );
        cardButton.setOnClickListener( listener );
        submitButton.setOnClickListener( listener );
        testButton.setOnClickListener( listener );
        errorView.setOnClickListener( listener );
    }

    @Override
    public void scrollToQuestion( int currentPosition, int totalNumber ) {
        // The counter is set directly for the target here. Target 2 of 10 shows "3 of 10".
        recyclerView.scrollToPosition( currentPosition );
        countText.setText( String.format( recyclerView.getContext().getString( R.string.sol_exam_test_count ),
                currentPosition + 1, totalNumber ) );
        // Unlike the scroll listener, this method never hides the button; it can only show it.
        if( ( currentPosition + 1 ) == totalNumber || submitAllowed ) {
            submitAllowed = true;
            submitButton.setVisibility( View.VISIBLE );
        }
    }

    @Override
    public Map<String, Question> getSingleAnswers() {
        // Returns the live map, so any change a caller makes also changes what this view holds.
        return singleAnswers;
    }

    @Override
    public Map<String, Question> getMultiAnswers() {
        return multiAnswers;
    }

    @Override
    public void showCountDown( Resources resources, String hour, String minute, String second ) {
        leaveText.setText( resources.getString( R.string.sol_count_down, hour, minute, second ) );
    }

    @Override
    public void showIntro( boolean show ) {
        // Showing the intro keeps its panel INVISIBLE. Only showIntroInfo makes it VISIBLE, once
        // data is present.
        if( show ) {
            introContainer.setVisibility( View.INVISIBLE );
            mainContainer.setVisibility( View.GONE );
            cardButton.setVisibility( View.GONE );
            introActive = true;
        } else {
            mainContainer.setVisibility( View.VISIBLE );
            introContainer.setVisibility( View.GONE );
            cardButton.setVisibility( View.VISIBLE );
            introActive = false;
        }
    }

    @Override
    public boolean isIntroActive() {
        return introActive;
    }

    @Override
    public void showIntroInfo( ExamDetailIntroBean bean ) {
        if( bean != null ) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append( String.format( infoText.getResources().getString( R.string.sol_exam_test_info ), bean.examQuestionNum, bean.examTotalScore ) );
            // Colors characters from offset 4 up to 4 plus the digit count, which relies on the
            // formatted string placing the question count at offset 4. For 25 questions, that
            // means offsets 4 and 5.
            int beginLength = String.valueOf( bean.examQuestionNum ).length();
            builder.setSpan( new ForegroundColorSpan( infoText.getResources()
                    .getColor( R.color.sol_bg_dial_text ) ), 4, 4 + beginLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE );
            int endLength = String.valueOf( bean.examTotalScore ).length();
            // Colors the last digits, which relies on the total score ending the string. A total
            // of 100 colors the final 3 characters.
            builder.setSpan( new ForegroundColorSpan( infoText.getResources()
                    .getColor( R.color.sol_bg_dial_text ) ), builder.length() - endLength, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE );
            infoText.setText( builder );

            // A zero total score hides the single-choice line; the multi-choice line below follows
            // the same rule.
            if( bean.singleQuestionTotalScore != 0 ) {
                singleScoreText.setVisibility( View.VISIBLE );
                singleScoreText.setText( String.format( singleScoreText.getContext().getString
                        ( R.string.sol_exam_test_single_score ), bean.singleQuestionNum,
                        bean.singleQuestionTotalScore ) );
            } else {
                singleScoreText.setVisibility( View.GONE );
            }

            if( bean.multipleQuestionTotalScore != 0 ) {
                multiScoreText.setVisibility( View.VISIBLE );
                multiScoreText.setText( String.format( singleScoreText.getContext().getString
                        ( R.string.sol_exam_test_multi_score ), bean.multipleQuestionNum,
                        bean.multipleQuestionTotalScore ) );
            } else {
                multiScoreText.setVisibility( View.GONE );
            }

            // Trace: 0 uses one text and 1 uses another. Otherwise the remaining count is
            // allowResitNum + 1 - currentResitNum; for example, 3 and 2 show 2 left. A result of 0
            // or less leaves the text and its visibility as they were.
            if( bean.allowResitNum == 0 ) {
                againText.setText( againText.getContext().getString( R.string.sol_exam_test_again_chance ) );
                againText.setVisibility( View.VISIBLE );
            } else if( bean.allowResitNum == 1 ) {
                againText.setText( againText.getContext().getString( R.string.sol_exam_test_again_chance_only ) );
                againText.setVisibility( View.VISIBLE );
            } else if( bean.allowResitNum + 1 - bean.currentResitNum > 0 ) {
                int leftCount = bean.allowResitNum + 1 - bean.currentResitNum;
                againText.setText( String.format( againText.getContext().getString
                        ( R.string.sol_exam_test_again_left_times ), leftCount ) );
                againText.setVisibility( View.VISIBLE );
            }

            // With a null bean nothing changes and the panel stays hidden.
            introContainer.setVisibility( View.VISIBLE );
        }
    }

    @Override
    public void putSingleAnswers( Map<String, Question> selectedSingleAnswers ) {
        // Merges rather than replaces; a seeded entry overwrites any entry with the same question
        // id.
        singleAnswers.putAll( selectedSingleAnswers );
    }

    @Override
    public void putMultiAnswers( Map<String, Question> selectedMultiAnswers ) {
        multiAnswers.putAll( selectedMultiAnswers );
    }

    @Override
    public void setTitle( String title ) {
        // A null or empty title keeps the current text.
        if( !TextUtils.isEmpty( title ) ) {
            titleText.setText( title );
        }
    }

    @Override
    public void hideCardButton() {
        cardButton.setVisibility( View.GONE );
    }

    @Override
    public void setIntroActive( boolean show ) {
        // Changes only the flag. Visibility stays as it is, unlike showIntro.
        introActive = show;
    }

    @Override
    public void setErrorVisible( boolean error ) {
        errorView.setVisibility( error ? View.VISIBLE : View.GONE );
    }

    @Override
    public void setErrorState( boolean offline ) {
        // Passes 2 when offline, otherwise 4.
        errorView.setState( offline ? 2 : 4 );
    }
}

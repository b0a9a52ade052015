/*
 * Shows a bottom-gravity dialog with five sliders that score a course and hands the result to a
 * ScoreListener. The constructor turns a saved VoteScoreBean into starting scores, using a default
 * wherever the bean holds -1, and builds one AppraiseSubmitScoreRequest from them. show inflates
 * the view, then bindListeners seeds each slider and wires callbacks that update the matching
 * field, the running sum and the request together. Save passes that same request object to
 * onSubmit, and any dismissal of the dialog calls onDismissed.
 */
package cn.zendarel.appraise;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zendarel.appraise.bean.AppraiseSubmitScoreRequest;
import cn.zendarel.appraise.bean.VoteScoreBean;
import cn.zendarel.appraise.mvp.appraise_index.AppriaseIndexPresenter;

import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * 评鉴打分dialog
 */
public class AppraiseScoreDialog {
    /**
     * Used in show to build the dialog and inflate its layout.
     */
    public Context mContext;
    /**
     * 打分提交的接口
     */
    public interface ScoreListener {
        void onSubmit(AppraiseSubmitScoreRequest scoreRequest);

        /**
         * 取消，比如dismiss
         */
        void onDismissed();
    }

    TextView saveButton;

    /**
     * 整个界面Dialog构造
     */
    public Dialog dialog;

    /**
     * Outer area of the layout; a click on it dismisses the dialog.
     */
    RelativeLayout contentLayout;
    /**
     * Inner score panel; its own click listener keeps taps on it from reaching contentLayout.
     */
    LinearLayout scoreLayout;

    TextView perfectionText;//完成度
    SeekBar perfectionSeek;
    TextView strategyText;//战略
    SeekBar strategySeek;
    TextView innovateText;//创新
    SeekBar innovateSeek;
    TextView contributionText;//贡献
    SeekBar contributionSeek;
    TextView autonomyText;//自主
    SeekBar autonomySeek;
    /**
     * Shows "总评" plus the running sum, e.g. 总评100分.
     */
    TextView totalText;

    //默认打分值，由于调用方负责保存与传递
    int perfectDegree; //完成度
    int strategic; //战略
    int creativity; //创新
    int contribution; //贡献
    int autonomy; //自主
    /**
     * Starts as the bean's total or 100; once a slider moves it is the sum of the five fields, at
     * most 30+20+20+20+10 = 100.
     */
    int totalScore; //总分

    /**
     * Must be non-null: both save and dismiss call it without a check.
     */
    ScoreListener scoreListener;

    /**
     * Built once and changed in place by every slider callback, so onSubmit receives the latest
     * values.
     */
    AppraiseSubmitScoreRequest appraiseSubmitScoreRequest;

    /**
     * voteScoreBean must not be null; a getter returning -1 means there is no earlier score for
     * that part.
     */
    public AppraiseScoreDialog(Context context, int courseId, int courseType,
                               ScoreListener listener, VoteScoreBean voteScoreBean) {
        mContext = context;

        // A -1 picks the default, which equals each slider's maximum: 30, 20, 20, 20, 10; e.g. a
        // bean whose strategic is 15 keeps 15.
        perfectDegree = (voteScoreBean.getPerfectDegree() == -1) ? 30 : voteScoreBean.getPerfectDegree();
        strategic = (voteScoreBean.getStrategic() == -1) ? 20 : voteScoreBean.getStrategic();
        creativity = (voteScoreBean.getCreativity() == -1) ? 20 : voteScoreBean.getCreativity();
        contribution = (voteScoreBean.getContribution() == -1) ? 20 : voteScoreBean.getContribution();
        autonomy = (voteScoreBean.getAutonomy() == -1) ? 10 : voteScoreBean.getAutonomy();
        totalScore = (voteScoreBean.getTotalScore() == -1) ? 100 : voteScoreBean.getTotalScore();


        this.scoreListener = listener;

        // assessLevel is read from the presenter's static field at this moment, so a later change
        // there does not reach this request.
        appraiseSubmitScoreRequest = new AppraiseSubmitScoreRequest(courseId, courseType,
                AppriaseIndexPresenter.assessLevel, perfectDegree, strategic, creativity,
                contribution, autonomy, totalScore);
    }

    public void show() {
        // Each call builds a new Dialog and view, and the field then refers to the newest one.
        dialog = new Dialog(mContext, R.style.sol_FullTheme_dialog);
        View
                customView =
                LayoutInflater.from(mContext).inflate(R.layout.sol_apparise_popwin_score, null);

        bindViews(customView);

        bindListeners();

        dialog.setContentView(customView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // Attached after show, yet it still fires on any later dismiss: back key, outer tap or the
        // caller dismissing the dialog field.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                scoreListener.onDismissed();
            }
        });
    }

    private void bindViews(View customView) {

        saveButton = (TextView) customView.findViewById(R.id.sol_appraise_score_save);
        contentLayout = (RelativeLayout) customView.findViewById(R.id.sol_rl_appraise_dialog_score_content);
        scoreLayout = (LinearLayout) customView.findViewById(R.id.sol_ll_appraise_dialog_score);
        perfectionSeek = (SeekBar) customView.findViewById(R.id.sol_appraise_score_seek_perfection);
        perfectionText = (TextView) customView.findViewById(R.id.sol_tv_score_perfection);
        strategySeek = (SeekBar) customView.findViewById(R.id.sol_appraise_score_seek_strategy);
        strategyText = (TextView) customView.findViewById(R.id.sol_tv_score_strategy);
        innovateSeek = (SeekBar) customView.findViewById(R.id.sol_appraise_score_seek_innovate);
        innovateText = (TextView) customView.findViewById(R.id.sol_tv_score_innovate);
        contributionSeek = (SeekBar) customView.findViewById(R.id.sol_appraise_score_seek_contribution);
        contributionText = (TextView) customView.findViewById(R.id.sol_tv_score_contribution);
        autonomySeek = (SeekBar) customView.findViewById(R.id.sol_appraise_score_seek_autonomy);
        autonomyText = (TextView) customView.findViewById(R.id.sol_tv_score_autonomy);
        totalText = (TextView) customView.findViewById(R.id.sol_appraise_total_score);
        // Shows the starting total before any slider has moved.
        totalText.setText("总评" + totalScore + "分");
    }

    private void bindListeners() {

        // Max is set before progress here, so a starting value above 30 is clamped to 30.
        perfectionSeek.setMax(30);
        // Progress is set before the listener is attached, so no callback runs; the label is
        // filled by hand on the next line.
        perfectionSeek.setProgress(perfectDegree);//默认完成度是30
        perfectionText.setText(perfectDegree + "");
        perfectionSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each callback recomputes the sum from all five fields; e.g. moving this slider
                // from 30 to 25 with the others at 20, 20, 20, 10 shows 总评95分.
                perfectionText.setText(progress + "");
                //更新打分
                perfectDegree = progress;
                totalScore = perfectDegree + strategic + creativity + contribution + autonomy;
                totalText.setText("总评" + totalScore + "分");
                appraiseSubmitScoreRequest.setPerfectDegree(progress);
                appraiseSubmitScoreRequest.setTotalScore(totalScore);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Passes the finished drag to UEMAgent; the score was already updated in
                // onProgressChanged.
                UEMAgent.onStopTrackingTouch(this,seekBar);
            }
        });
        // Progress is set while the max is still the SeekBar default of 100, and setMax(20) then
        // clamps it, so a starting 25 ends at 20.
        strategySeek.setProgress(strategic);
        strategySeek.setMax(20);
        strategyText.setText(strategic + "");
        strategySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                strategyText.setText(progress + "");
                strategic = progress;
                totalScore = perfectDegree + strategic + creativity + contribution + autonomy;
                totalText.setText("总评" + totalScore + "分");
                appraiseSubmitScoreRequest.setStrategic(progress);
                appraiseSubmitScoreRequest.setTotalScore(totalScore);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UEMAgent.onStopTrackingTouch(this,seekBar);
            }
        });
        // Same order as the strategy slider: progress first, then max 20.
        innovateSeek.setProgress(creativity);
        innovateSeek.setMax(20);
        innovateText.setText(creativity + "");
        innovateSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                innovateText.setText(progress + "");
                creativity = progress;
                totalScore = perfectDegree + strategic + creativity + contribution + autonomy;
                totalText.setText("总评" + totalScore + "分");
                appraiseSubmitScoreRequest.setCreativity(progress);
                appraiseSubmitScoreRequest.setTotalScore(totalScore);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UEMAgent.onStopTrackingTouch(this,seekBar);
            }
        });
        // Max 20 is set before progress, as for the completion slider.
        contributionSeek.setMax(20);
        contributionSeek.setProgress(contribution);
        contributionText.setText(contribution + "");
        contributionSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                contributionText.setText(progress + "");
                contribution = progress;
                totalScore = perfectDegree + strategic + creativity + contribution + autonomy;
                totalText.setText("总评" + totalScore + "分");
                appraiseSubmitScoreRequest.setContribution(progress);
                appraiseSubmitScoreRequest.setTotalScore(totalScore);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UEMAgent.onStopTrackingTouch(this,seekBar);
            }
        });
        // Autonomy has the smallest range, 0 to 10.
        autonomySeek.setMax(10);
        autonomySeek.setProgress(autonomy);
        autonomyText.setText(autonomy + "");
        autonomySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                autonomyText.setText(progress + "");
                autonomy = progress;
                totalScore = perfectDegree + strategic + creativity + contribution + autonomy;
                totalText.setText("总评" + totalScore + "分");
                appraiseSubmitScoreRequest.setAutonomy(progress);
                appraiseSubmitScoreRequest.setTotalScore(totalScore);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UEMAgent.onStopTrackingTouch(this,seekBar);
            }
        });

        // Tapping outside the score panel closes the dialog, which in turn triggers onDismissed.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        // Makes the panel consume its own taps so they do not count as outside taps; it only
        // reports the event.
        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
            }
        });
        /**
         * 保存
         */
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // Submitting leaves the dialog open; closing it is up to the listener.
                scoreListener.onSubmit(appraiseSubmitScoreRequest);
            }
        });
    }
}

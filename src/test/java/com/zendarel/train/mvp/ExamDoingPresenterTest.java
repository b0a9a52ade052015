package com.zendarel.train.mvp;

import static com.zendarel.train.mvp.TrainStart.next;
import static com.zendarel.train.mvp.TrainStart.shows;
import static com.zendarel.train.mvp.TrainStart.tap;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zendarel.impression.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An exam as zhangwei takes it from the 考试 tab: intro, answering, the answer card, handing in, the score and the results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ExamDoingPresenterTest {

    @Test
    public void anExamHandedInWithAQuestionUnansweredIsScoredAndListedAsTaken() throws Exception {
        Activity home = TrainStart.home();
        TrainStart.tab(home, "考试");
        tap(home, "年度安全考试");
        Activity exam = next(home).get();
        shows(exam, "单选题1道，共50分"); // the intro
        exam.findViewById(R.id.sol_btn_exam_test).performClick();
        RecyclerView questions = exam.findViewById(R.id.sol_rv_exam_doing);
        shows(exam, "发现火情应先做什么");
        ((ViewGroup) questions.getChildAt(0).findViewById(R.id.ll_sov_container_achievement)).getChildAt(0).performClick(); // 报警
        exam.findViewById(R.id.sol_ib_card_exam_test).performClick();

        Activity card = next(exam).get();
        card.findViewById(R.id.sol_btn_submit_exam_doing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sol_tv_leave_exam_submit_or_not).performClick(); // one is unanswered: hand in anyway
        Activity result = next(card).get();
        shows(result, "50分");
        shows(result, "1. 发现火情应先做什么");
        assertTrue(exam.isFinishing());

        tap(home, "已考试");
        tap(home, "分数:　50分"); // the taken exam's row
        Activity achievement = next(home).get();
        shows(achievement, "50分"); // the account's score and answers, as the server stored them
        shows(achievement, "1. 发现火情应先做什么");
    }

    @Test
    public void anExamNotBegunSaysSo() throws Exception {
        Activity home = TrainStart.home();
        TrainStart.tab(home, "考试");
        tap(home, "网络技能考试");
        assertTrue(com.zendarel.solution.SolutionTestSupport.await(() -> "考试还没有开始".equals(ShadowToast.getTextOfLatestToast())));
        for (android.content.Intent i = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity(); i != null;
                i = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().endsWith("ExamDoingPresenter"));
        }
    }
}

package com.zendarel.train.mvp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.mvp.exam_doing.ExamDoingPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The exam screen as the exam list opens it: the exam's JSON in the extras, no request. */
@RunWith(RobolectricTestRunner.class)
public class ExamDoingPresenterTest {

    static final String EXAM = "{\"code\":0,\"data\":{\"serverTime\":\"2026-12-17 09:00:00\",\"result\":{"
            + "\"examId\":\"e1\",\"examName\":\"Safety exam\",\"examDuration\":30,\"examPassScore\":60,\"timeLeft\":1800000,"
            + "\"isDisorder\":0,\"totalQuestion\":2,\"totalScore\":100,\"questions\":["
            + "{\"questionId\":\"q1\",\"questionDesc\":\"One?\",\"questionTypeId\":\"1\",\"questionNumber\":1,\"score\":50,\"paperId\":\"p1\",\"rightAnswer\":\"1\","
            + "\"questionOptionInfoList\":[{\"optionDesc\":\"yes\",\"optionSort\":1},{\"optionDesc\":\"no\",\"optionSort\":2}]},"
            + "{\"questionId\":\"q2\",\"questionDesc\":\"Two?\",\"questionTypeId\":\"2\",\"questionNumber\":2,\"score\":50,\"paperId\":\"p1\",\"rightAnswer\":\"1,2\","
            + "\"questionOptionInfoList\":[{\"optionDesc\":\"a\",\"optionSort\":1},{\"optionDesc\":\"b\",\"optionSort\":2}]}]}}}";

    @Test
    public void showsTheExamFromTheExtras() throws Exception {
        com.zendarel.solution.SolutionTestSupport.register();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamDoingPresenter.class)
                .putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", EXAM)
                .putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", 1)
                .putExtra("train_exam_unfinish_last", false);
        ExamDoingPresenter activity = Robolectric.buildActivity(ExamDoingPresenter.class, intent).setup().get();

        assertEquals("Safety exam", ((TextView) activity.findViewById(R.id.sol_tv_title_exam_test)).getText().toString());
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.sol_tv_count_exam_test)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.sol_rv_exam_doing)).getAdapter().getItemCount());
    }
}

package com.zendarel.train.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.zendarel.train.bean.Question;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** How answers are kept: one option for single choice, a set for multiple choice; option clicks reach the list. */
@RunWith(RobolectricTestRunner.class)
public class ExamAnswerRulesTest {

    private static Question question() {
        Question.QuestionOptionInfo a = new Question.QuestionOptionInfo();
        Question.QuestionOptionInfo b = new Question.QuestionOptionInfo();
        return new Question(0, "q1", "Which?", "2", "", 1, 5, "p1", "1,2", "", Arrays.asList(a, b));
    }

    @Test
    public void singleChoiceKeepsOnlyTheLastOption() {
        Question q = question();
        q.addOrUpdateSelect(1);
        q.addOrUpdateSelect(2);
        assertEquals(1, q.getSelect().size());
        assertEquals(2, q.getSelect().get(2, -1));
    }

    @Test
    public void multipleChoiceTogglesOptionsAndCanEndWithNoAnswer() {
        Question q = question();
        q.addOrRemoveSelect(1);
        q.addOrRemoveSelect(2);
        assertEquals(2, q.getSelect().size());
        q.addOrRemoveSelect(1);
        q.addOrRemoveSelect(2);
        assertFalse(q.hasAnswer());
    }

    @Test
    public void anOptionClickReachesTheListAsAChildClick() {
        final int[] got = new int[2];
        MultiItemTypeAdapter.OnItemClickListener listener = new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public void onItemChildClick(View view, int position, int parentPosition) {
                got[0] = position;
                got[1] = parentPosition;
            }
        };
        listener.onOptionClick(null, 2, 7);
        assertTrue(got[0] == 2 && got[1] == 7);
    }
}

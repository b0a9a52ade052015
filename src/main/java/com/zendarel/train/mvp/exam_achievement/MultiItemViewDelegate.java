/*
 * Renders one multiple-choice question, type id "2", as a row in the exam results list for the
 * item adapter. The row shows a title built from the position and description, a status mark that
 * is visible only for a wrong answer, and one MultiOptionView per option. The options are sorted
 * by optionSort and lettered A onward. Each option view gets the correctness flag, the user's
 * answer string and its own 1-based index, so it can draw its checked state. Any exception while
 * the row is being built is printed and swallowed.
 */
package com.zendarel.train.mvp.exam_achievement;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.train.bean.Question;
import com.zendarel.train.view.MultiOptionView;
import com.zendarel.train.wrapper.CommonViewHolder;
import com.zendarel.train.wrapper.ItemViewDelegate;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MultiItemViewDelegate implements ItemViewDelegate<Question> {

    private Context mContext;
    private Map<Integer, List<Integer>> selectedIndexes;

    public MultiItemViewDelegate(Context context) {
        mContext = context;
        selectedIndexes = new HashMap<>();
    }

    public void clear() {
        if (null != selectedIndexes) {
            selectedIndexes.clear();
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sol_item_multi_exam_achievement;
    }

    @Override
    public boolean isForViewType(Question item, int position) {
        // The adapter routes type "2" questions here, while SingleItemViewDelegate takes type "1".
        if (TextUtils.equals("2", item.getQuestionTypeId())) return true;
        return false;
    }

    @Override
    public void convert(CommonViewHolder holder, Question question, final int position) {
        LinearLayout ll_container = (LinearLayout) holder.getView(R.id.ll_sov_container_achievement);
        TextView tv_title = (TextView) holder.getView(R.id.sol_tv_item_title_exam_achievement);
        TextView tv_status = (TextView) holder.getView(R.id.sol_tv_item_status_exam_achievement);
        // The adapter position is passed into the format string unchanged, and Locale.CHINA fixes
        // how the number is formatted.
        tv_title.setText(String.format(Locale.CHINA, mContext.getString(R.string.sol_exam_test_multi_achievement), position, question.getQuestionDesc()));
        try {
            if (question.isUserAnswerRight()) {
                tv_status.setVisibility(View.GONE);
            } else {
                tv_status.setVisibility(View.VISIBLE);
            }
            List<Question.QuestionOptionInfo> mCustomOptionList = question.getQuestionOptionInfoList();
            // The question's own option list is sorted in place, so the order stays on the
            // Question object. Integer.compare avoids the overflow that subtracting two sort
            // values could cause.
            Collections.sort(mCustomOptionList, new Comparator<Question.QuestionOptionInfo>() {
                @Override
                public int compare(Question.QuestionOptionInfo first, Question.QuestionOptionInfo second) {
                    return compareByOptionSort(first, second);
                }

                public int compareByOptionSort(Question.QuestionOptionInfo first, Question.QuestionOptionInfo second) {
                    return Integer.compare(first.getOptionSort(), second.getOptionSort());
                }
            });
            // The holder may be recycled from another question, so its old option views are
            // removed before new ones are added.
            ll_container.removeAllViews();
            for (int i = 0; i < mCustomOptionList.size(); i++) {
                Question.QuestionOptionInfo optionInfo = mCustomOptionList.get(i);
                MultiOptionView multiOptionView = new MultiOptionView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Character code 65 is 'A', so i = 0 gives "A" and i = 2 gives "C".
                multiOptionView.setOptionLetter(String.valueOf((char) (65 + i)));
                multiOptionView.setOptionStr(optionInfo.getOptionDesc());
                // A null or empty answer becomes "", so the option view always gets a string. The
                // option index is 1-based, so the first sorted option is 1.
                multiOptionView.updateChecked(question.isUserAnswerRight(), TextUtils.isEmpty(question.getUserAnswer()) ? "" : question.getUserAnswer(), i + 1);
                ll_container.addView(multiOptionView, layoutParams);
            }
        } catch (Exception e) {
            System.out.println("SingleItemViewDelegate---------->" + e.getMessage());
        }

    }
}

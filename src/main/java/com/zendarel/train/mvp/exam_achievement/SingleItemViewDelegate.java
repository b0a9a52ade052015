/*
 * Renders one single-choice question, type id "1", as a row in the exam results list for the item
 * adapter. The row shows a title built from the position and description, a status mark that is
 * visible only for a wrong answer, and one SingleOptionView per option. The options are sorted by
 * optionSort and lettered A onward. Each option view gets the correctness flag, the user's answer
 * as a number and its own 1-based index to draw its state. Any exception while the row is being
 * built is printed and swallowed.
 */
package com.zendarel.train.mvp.exam_achievement;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.train.bean.Question;
import com.zendarel.train.view.SingleOptionView;
import com.zendarel.train.wrapper.CommonViewHolder;
import com.zendarel.train.wrapper.ItemViewDelegate;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SingleItemViewDelegate implements ItemViewDelegate<Question> {

    private Context mContext;
    private Map<Integer, Integer> selectedOptions;

    public SingleItemViewDelegate(Context context) {
        mContext = context;
        selectedOptions = new HashMap<>();
    }

    public void clear() {
        if (null != selectedOptions) {
            selectedOptions.clear();
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sol_item_single_exam_achievement;
    }

    @Override
    public boolean isForViewType(Question item, int position) {
        // The adapter routes type "1" questions here, while MultiItemViewDelegate takes type "2".
        if (TextUtils.equals("1", item.getQuestionTypeId())){
            return true;
        }
        return false;
    }

    @Override
    public void convert(CommonViewHolder holder, Question question, int position) {
        LinearLayout ll_container = (LinearLayout) holder.getView(R.id.ll_sov_container_achievement);
        TextView tv_title = (TextView) holder.getView(R.id.sol_tv_item_title_exam_achievement);
        TextView tv_status = (TextView) holder.getView(R.id.sol_tv_item_status_exam_achievement);
        // The adapter position is passed into the format string unchanged, and Locale.CHINA fixes
        // how the number is formatted.
        tv_title.setText(String.format(Locale.CHINA, mContext.getString(R.string.sol_exam_test_single_achievement), position , question.getQuestionDesc()));
        try {
            if (question.isUserAnswerRight()){
                tv_status.setVisibility(View.GONE);
            }else{
                tv_status.setVisibility(View.VISIBLE);
            }
            List<Question.QuestionOptionInfo> mCustomOptionList = question.getQuestionOptionInfoList();
            // The question's own option list is sorted in place by optionSort. Integer.compare
            // keeps the comparison correct even for extreme sort values.
            Collections.sort(mCustomOptionList, new Comparator<Question.QuestionOptionInfo>() {
                @Override
                public int compare(Question.QuestionOptionInfo first, Question.QuestionOptionInfo second) {
                    return compareByOptionSort(first, second);
                }

                public int compareByOptionSort(Question.QuestionOptionInfo first, Question.QuestionOptionInfo second) {
                    return Integer.compare(first.getOptionSort(), second.getOptionSort());
                }
            });
            // Recycled holders still carry the previous question's options, so the container is
            // emptied first.
            ll_container.removeAllViews();
            for (int i = 0; i < mCustomOptionList.size(); i++) {
                 Question.QuestionOptionInfo optionInfo = mCustomOptionList.get(i);
                SingleOptionView singleOptionView = new SingleOptionView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Character code 65 is 'A', so the first sorted option is "A" and the fourth is
                // "D".
                singleOptionView.setOptionLetter(String.valueOf((char) (65 + i)));
                singleOptionView.setOptionStr(optionInfo.getOptionDesc());
                // An empty or null answer is passed as -2. Otherwise the answer is parsed as an
                // integer and compared against i + 1, so an answer of "3" matches the third
                // option. A non-numeric answer throws NumberFormatException, which the catch below
                // handles.
                singleOptionView.updateState(question.isUserAnswerRight(), TextUtils.isEmpty(question.getUserAnswer()) ? -2 : Integer.valueOf(question.getUserAnswer()),i + 1);
                ll_container.addView(singleOptionView, layoutParams);
            }
        } catch (Exception e) {
            // The catch leaves any options already added in place and prints the message to
            // standard output.
            System.out.println("SingleItemViewDelegate---------->" + e.getMessage());
        }
    }
}

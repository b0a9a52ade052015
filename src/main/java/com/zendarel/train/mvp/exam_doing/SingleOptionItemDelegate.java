/*
 * Renders one single-choice question (type id "1") as a list item, rebuilding its option views in
 * the container on each bind and ending with an 80dp blank view. Each option view's tag holds its
 * 1-based option number. A click records that number on the question through addOrUpdateSelect,
 * tells the listener, then walks the container so that only the clicked option is checked. While
 * the options are being added, an option whose key in the select map holds a value other than -1
 * runs the same walk with that stored value as the checked number.
 */
package com.zendarel.train.mvp.exam_doing;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zendarel.impression.R;
import com.zendarel.train.bean.Question;
import com.zendarel.train.view.SingleOptionView;
import com.zendarel.train.wrapper.CommonViewHolder;
import com.zendarel.train.wrapper.ItemViewDelegate;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.Locale;

public class SingleOptionItemDelegate implements ItemViewDelegate<Question> {

    private Context mContext;
    private MultiItemTypeAdapter.OnItemClickListener listener;

    public SingleOptionItemDelegate(Context mContext, MultiItemTypeAdapter.OnItemClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.sol_item_single_exam_test_scrollable;
    }

    @Override
    public boolean isForViewType(Question item, int position) {
        return TextUtils.equals("1", item.getQuestionTypeId());
    }

    @Override
    public void convert(CommonViewHolder holder, Question question, final int position) {

        final LinearLayout linearLayout = holder.getView(R.id.ll_sov_container_achievement);

        holder.setText(R.id.sol_tv_item_type_exam_doing, mContext.getString(R.string.sol_exam_test_single_type));
        holder.setText(R.id.sol_tv_item_title_exam_doing, String.format(Locale.CHINA, mContext.getString(R.string.sol_exam_test_single_achievement), position + 1, question.getQuestionDesc()));

        // 每次绑定数据时刷新已经选择好的选项
        final List<Question.QuestionOptionInfo> lists = question.getQuestionOptionInfoList();
        try {
            linearLayout.removeAllViews();
            for (int i = 0; i < lists.size(); i++) {
                final Question.QuestionOptionInfo options = lists.get(i);
                final SingleOptionView optionView = new SingleOptionView(mContext);
                LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                optionView.setOptionTextSize(18);
                // 65 is 'A', so index 0 shows A, index 1 shows B, and so on.
                optionView.setOptionLetter(String.valueOf((char) (65 + i)));
                optionView.setTag(i + 1);
                optionView.setOptionStr(options.getOptionDesc());
                optionView.updateResultState(-2, question.getSelect().get(position), i + 1);
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UEMAgent.onClick(view);
                        onOptionClicked(question, position, linearLayout, view);
                    }
                });
                linearLayout.addView(optionView, linearParam);
                // This runs inside the loop, so the walk reaches only the option views added so
                // far. For example, a stored value of 3 found while adding option 3 checks the
                // third child and sets the first two to normal.
                if (question.getSelect().size() > 0) {
                    int rightAnswer = question.getSelect().get(i + 1, -1);
                    if (-1 != rightAnswer) {
                        updateOptionStates(linearLayout, rightAnswer);
                    }
                }
            }
            LinearLayout.LayoutParams pad = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(80));
            linearLayout.addView(new View(mContext), pad);
        } catch (Exception e) {
            // Any exception ends the loop, so later options and the spacer are not added, and only
            // the message is printed.
            System.out.println("SingleItemViewDelegate---------->" + e.getMessage());
        }
    }

    /**
     * The question is updated before the listener hears of the click, and the views are refreshed
     * last from the same tag.
     */
    private void onOptionClicked(Question question, int position, LinearLayout linearLayout, View view) {
        question.addOrUpdateSelect((Integer) view.getTag());
        if (null != listener) {
            listener.onOptionClick(view, (Integer) view.getTag(), position);
        }
        updateOptionStates(linearLayout, (Integer) view.getTag());
    }

    /**
     * Children that are not SingleOptionView, such as the trailing spacer, are skipped. Child
     * index j maps to option number j+1, so at most one option ends up checked and every other
     * option is set to normal.
     */
    private void updateOptionStates(ViewGroup parentView, int optionIdChecked) {
        for (int j = 0; j < parentView.getChildCount(); j++) {
            if (parentView.getChildAt(j) instanceof SingleOptionView) {
                SingleOptionView tempOptionView = (SingleOptionView) parentView.getChildAt(j);
                if (j + 1 == optionIdChecked) {
                    tempOptionView.setStateChecked();
                } else {
                    tempOptionView.setStateNormal();
                }
            }
        }
    }
}

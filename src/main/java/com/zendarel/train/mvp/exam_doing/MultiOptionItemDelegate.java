/*
 * Renders one multiple-choice question (type id "2") as a list item, with a 1-based number in its
 * title and its option views rebuilt in the container on every bind. Before building, an empty
 * select map on the question is refilled from its comma-separated user answer, so earlier choices
 * appear again. Each option view's tag holds its 1-based option number, which is its key in that
 * map. A click toggles the view, updates the map through addOrRemoveSelect and then reports to the
 * listener. An 80dp blank view ends the container.
 */
package com.zendarel.train.mvp.exam_doing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.zendarel.impression.R;
import com.zendarel.train.bean.Question;
import com.zendarel.train.view.MultiOptionView;
import com.zendarel.train.wrapper.CommonViewHolder;
import com.zendarel.train.wrapper.ItemViewDelegate;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.Locale;

public class MultiOptionItemDelegate implements ItemViewDelegate<Question> {

    private Context mContext;
    private MultiItemTypeAdapter.OnOptionSelectListener listener;

    public MultiOptionItemDelegate(Context mContext, MultiItemTypeAdapter.OnOptionSelectListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.sol_item_multi_exam_test_scrollable;
    }

    @Override
    public boolean isForViewType(Question item, int position) {
        // Only an exact type id of "2" matches; SingleOptionItemDelegate matches "1".
        return TextUtils.equals("2", item.getQuestionTypeId());
    }

    @Override
    public void convert(CommonViewHolder holder, final Question question, final int position) {

        final LinearLayout linearLayout = holder.getView(R.id.ll_sov_container_achievement);

        holder.setText(R.id.sol_tv_item_type_exam_doing, mContext.getString(R.string.sol_exam_test_multi_type));
        holder.setText(R.id.sol_tv_item_title_exam_doing, String.format(Locale.CHINA, mContext.getString(R.string.sol_exam_test_multi_achievement), position + 1, question.getQuestionDesc()));

        // 刷新已经选择好的选项：Select列表为空时，根据用户的答案恢复选中项
        if (null != question.getSelect() && question.getSelect().size() > 0) {
            // 说明此时的Select列表中已经有选项了，不需要去更新了
            Log.v("tag", "bean.getSelect()不为空");
        } else {
            // 此时的Select列表中是空的，需要根据用户答案去更新
            if (!TextUtils.isEmpty(question.getUserAnswer())) {
                String tmpSelect = question.getUserAnswer();
                // Each piece is stored with key and value both equal to the option number, so
                // "1,3," selects options 1 and 3 and the empty piece after the last comma is
                // skipped. A non-numeric piece throws NumberFormatException here, outside the try
                // below.
                String[] tempOptionIds = tmpSelect.split(",");
                for (String tempId : tempOptionIds) {
                    if (!TextUtils.isEmpty(tempId)) {
                        question.getSelect().put(Integer.valueOf(tempId), Integer.valueOf(tempId));
                    }
                }
            }
        }

        final List<Question.QuestionOptionInfo> lists = question.getQuestionOptionInfoList();
        try {
            // The holder's container may still hold option views from an earlier bind, so it is
            // cleared before the new ones are added.
            linearLayout.removeAllViews();
            for (int i = 0; i < lists.size(); i++) {
                final Question.QuestionOptionInfo options = lists.get(i);
                final MultiOptionView optionView = new MultiOptionView(mContext);
                final LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                optionView.setOptionTextSize(18);
                // 65 is 'A', so index 0 shows A, index 1 shows B, and so on.
                optionView.setOptionLetter(String.valueOf((char) (65 + i)));
                optionView.setTag(i + 1);
                // The view was just created, so this tag is unset and starts at 0; the click
                // handler then sets it to 1 when the option is checked and to 0 when it is not.
                optionView.setTag(R.integer.sol_exam_doing_multi_tag, optionView.getTag(R.integer.sol_exam_doing_multi_tag) == null ? 0 : optionView.getTag(R.integer.sol_exam_doing_multi_tag));
                optionView.setOptionStr(options.getOptionDesc());
                // A missing key yields -2, and the view is also given its own option number to
                // compare against.
                optionView.updateState(question.getSelect().get(i + 1, -2), i + 1);
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        // A missing key reads as -1 and means the option is not selected yet; a
                        // selected option stores its own number, which is never -1.
                        if (-1 == question.getSelect().get((Integer) v.getTag(), -1)) {
                            // 说明该选项原来是未选择的，那么现在选中它
                            optionView.setStateChecked(); // 更新选项状态
                            optionView.setTag(R.integer.sol_exam_doing_multi_tag, 1);
                        } else {
                            // 说明该选项已经被选中，那么现在将其状态改为未选中
                            optionView.setStateNormal();
                            optionView.setTag(R.integer.sol_exam_doing_multi_tag, 0);
                        }
                        question.addOrRemoveSelect((Integer) v.getTag()); // 更新对象内部的Select列表
                        if (null != listener) {
                            // The question's hashCode tells the listener which question changed;
                            // onOptionClick then gets the option number and the item position.
                            listener.onSelectChanged(question.hashCode());
                            listener.onOptionClick(v, (Integer) v.getTag(), position);
                        }
                    }
                });
                linearLayout.addView(optionView, linearParam);
            }
            LinearLayout.LayoutParams pad = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(80));
            linearLayout.addView(new View(mContext), pad);

        } catch (Exception e) {
            // Any exception ends the loop, so the options after the failing one and the spacer are
            // not added, and only the message is printed.
            System.out.println("SingleItemViewDelegate---------->" + e.getMessage());
        }
    }
}

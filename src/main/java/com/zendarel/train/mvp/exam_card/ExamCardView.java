/*
 * Declares the answer card view, which shows question cards with an item listener and takes one
 * click listener for its back and submit buttons.
 */
package com.zendarel.train.mvp.exam_card;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.train.bean.Question;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.List;

/**
 * 考试答题卡View接口
 */
public interface ExamCardView extends MvpView{

    void showCards(List<Question> cards, MultiItemTypeAdapter.OnItemClickListener listener);

    void setClickListener(View.OnClickListener listener);
}

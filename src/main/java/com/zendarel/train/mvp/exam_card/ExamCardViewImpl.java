/*
 * Shows the answer card as a five-column grid of questions backed by ExamCardAdapter, with back
 * and submit buttons. initView must run before the other methods, because it looks up all three
 * views.
 */
package com.zendarel.train.mvp.exam_card;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zendarel.impression.R;
import com.zendarel.train.adapter.ExamCardAdapter;
import com.zendarel.train.bean.Question;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.List;

/**
 * 考试答题卡View接口实现类
 */
public class ExamCardViewImpl implements ExamCardView{

    private RecyclerView recyclerView;
    private ImageButton backButton;
    private Button submitButton;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_exam_card;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.sol_rv_exam_card);
        backButton = (ImageButton) view.findViewById(R.id.sol_ib_back_exam_test);
        submitButton = (Button) view.findViewById(R.id.sol_btn_submit_exam_doing);
    }

    @Override
    public void showCards(List<Question> cards, MultiItemTypeAdapter.OnItemClickListener listener) {
        // Each call replaces the layout manager and the adapter, and every grid row holds five
        // cards.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 5));

        ExamCardAdapter adapter = new ExamCardAdapter(cards,listener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        // Both buttons share the one listener, which tells them apart by view id as the
        // presenter's onClick does.
        backButton.setOnClickListener(listener);
        submitButton.setOnClickListener(listener);
    }


}

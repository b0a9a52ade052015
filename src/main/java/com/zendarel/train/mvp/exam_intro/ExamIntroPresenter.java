/*
 * Activity-based presenter for the exam intro screen: it sets the page title, passes itself to the
 * view as the exam button's click listener, and opens the exam screen when that button is clicked.
 */
package com.zendarel.train.mvp.exam_intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendarel.impression.R;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.train.mvp.exam_doing.ExamDoingPresenter;
import com.zendarel.uem.amberio.UEMAgent;

@Deprecated
public class ExamIntroPresenter extends MiguBasePresenter<ExamIntroView>
        implements View.OnClickListener {

    @Override
    public ExamIntroView createView() {
        return new ExamIntroViewImpl();
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("XX考试...");
        // This relies on the view having already looked up its button in initView.
        mView.setExamButtonListener(this);
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // Only a click on the exam button starts the exam; clicks from any other view are ignored.
        if (v.getId() == R.id.sol_btn_exam_test) {
            startActivity(new Intent(this, ExamDoingPresenter.class));
        }
    }
}

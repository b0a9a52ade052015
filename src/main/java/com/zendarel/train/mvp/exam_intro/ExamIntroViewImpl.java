/*
 * Looks up the intro layout's exam button in initView and later attaches whatever click listener
 * the presenter passes in.
 */
package com.zendarel.train.mvp.exam_intro;

import android.view.View;
import android.widget.Button;

import com.zendarel.impression.R;

public class ExamIntroViewImpl implements ExamIntroView {

    private Button examButton;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_exam_test_intro;
    }

    @Override
    public void initView(View rootView) {
        examButton = rootView.findViewById(R.id.sol_btn_exam_test);
    }

    @Override
    public void setExamButtonListener(View.OnClickListener listener) {
        // initView must have run first, because examButton is null until then.
        examButton.setOnClickListener(listener);
    }
}

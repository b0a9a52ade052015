/*
 * A row for one option of a single-choice question, inflated from a layout with a letter, the
 * option text and a state marker. updateState shows the current pick while answering, and
 * updateResultState colours the marker and text once the answer is known.
 */
package com.zendarel.train.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.impression.R;

public class SingleOptionView extends RelativeLayout {

    private TextView letterView, optionView, stateView;

    public SingleOptionView(Context context) {
        this(context, null);
    }

    public SingleOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.sol_SingleOptionView);
        String option = ta.getString(R.styleable.sol_SingleOptionView_sol_single_option_letter);
        ta.recycle();

        View view = LayoutInflater.from(context).inflate(R.layout.sol_single_option_exam, this);
        letterView = view.findViewById(R.id.sol_tv_letter_single_option);
        optionView = view.findViewById(R.id.sol_tv_option_single_option);
        stateView = view.findViewById(R.id.sol_tv_state_single_option);

        if (!TextUtils.isEmpty(option)) {
            letterView.setText(option);
        }
    }

    public void setOptionTextSize(int size) {
        letterView.setTextSize(size);
        optionView.setTextSize(size);
    }

    public void setOptionLetter(String option) {
        if (!TextUtils.isEmpty(option)) {
            letterView.setText(option);
        }
    }

    public void setOptionStr(String option) {
        // Empty or null text is ignored and the earlier text kept.
        if (!TextUtils.isEmpty(option)) {
            optionView.setText(option);
        }
    }

    public void updateState(boolean isMulti, int selectedOption, int index) {
        // Both colours are reset first, so a reused view does not keep the right-answer colour
        // from an earlier result.
        letterView.setTextColor(getContext().getResources().getColor(R.color.sol_text_prominent));
        optionView.setTextColor(getContext().getResources().getColor(R.color.sol_text_prominent));

        // Only an exact match of selectedOption and index shows the checked shape.
        Drawable drawable = selectedOption == index ? getResources().getDrawable(R.drawable.sol_exam_test_checked_shape) : getResources().getDrawable(R.drawable.sol_exam_test_normal_shape);
        stateView.setBackground(drawable);
    }

    public void updateResultState(int selectedOption, int index, int answer) {
        letterView.setTextColor(getContext().getResources().getColor(R.color.sol_text_prominent));
        optionView.setTextColor(getContext().getResources().getColor(R.color.sol_text_prominent));

        Drawable drawable;
        // -2 means unanswered: the correct option is marked with the checked shape and every other
        // option stays normal.
        if (-2 == selectedOption) {//未选
            drawable = index == answer ? getResources().getDrawable(R.drawable.sol_exam_test_checked_shape) : getResources().getDrawable(R.drawable.sol_exam_test_normal_shape);
        } else if (selectedOption == answer) {//选对
            // When the pick is right, this row's text takes the right colour whatever its index,
            // while only the answer's marker gets the right shape.
            letterView.setTextColor(getContext().getResources().getColor(R.color.sol_exam_test_right_select));
            optionView.setTextColor(getContext().getResources().getColor(R.color.sol_exam_test_right_select));
            drawable = index == answer ? getResources().getDrawable(R.drawable.sol_exam_test_right_shape) : getResources().getDrawable(R.drawable.sol_exam_test_normal_shape);
        } else {//选错
            // When the pick is wrong, the answer's marker gets the error shape and the wrong pick
            // itself stays normal; with answer 1 and pick 3, row 1 shows error and row 3 normal.
            drawable = index == answer ? getResources().getDrawable(R.drawable.sol_exam_test_error_shape) : getResources().getDrawable(R.drawable.sol_exam_test_normal_shape);
        }
        stateView.setBackground(drawable);
    }

    /**
     * setStateNormal and setStateChecked change only the marker, leaving text colours as the last
     * update set them.
     */
    public void setStateNormal() {
        stateView.setBackground(getResources().getDrawable(R.drawable.sol_exam_test_normal_shape));
    }

    public void setStateChecked() {
        stateView.setBackground(getResources().getDrawable(R.drawable.sol_exam_test_checked_shape));
    }
}

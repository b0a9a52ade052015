/*
 * A row for one option of a multiple-choice question, inflated from a layout with a letter, the
 * option text and a state marker. The letter comes from an XML attribute or setOptionLetter, and
 * updateChecked and updateState switch the marker between a checked image and a normal shape.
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

public class MultiOptionView extends RelativeLayout {

    private TextView letterView, optionView, stateView;

    public MultiOptionView(Context context) {
        this(context, null);
    }

    public MultiOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.sol_MultiOptionView);
        String option = ta.getString(R.styleable.sol_MultiOptionView_sol_multi_option_letter);
        ta.recycle();

        // Inflating with this as root attaches the layout's views directly to this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.sol_multi_option_exam, this);
        letterView = view.findViewById(R.id.sol_tv_letter_multi_option);
        optionView = view.findViewById(R.id.sol_tv_option_multi_option);
        stateView = view.findViewById(R.id.sol_tv_state_multi_option);

        if (!TextUtils.isEmpty(option)) {
            letterView.setText(option);
        }
    }

    public void setOptionTextSize(int size) {
        // setTextSize(int) uses sp units; the state marker is not resized.
        letterView.setTextSize(size);
        optionView.setTextSize(size);
    }

    public void setOptionLetter(String option) {
        // Empty or null text is ignored, so the previous letter stays.
        if (!TextUtils.isEmpty(option)) {
            letterView.setText(option);
        }
    }

    public void setOptionStr(String option) {
        if (!TextUtils.isEmpty(option)) {
            optionView.setText(option);
        }
    }

    public void updateChecked(boolean isMulti, String selectedOption, int index) {
        boolean isChecked = false;
        // selectedOption lists chosen indices separated by commas, and empty entries are skipped.
        // With "0,2" and index 2 the marker is checked; any entry that is not a number throws
        // NumberFormatException.
        String[] options = selectedOption.split(",");
        for (String s : options) {
            if (!TextUtils.isEmpty(s) && index == Integer.valueOf(s)) {
                isChecked = true;
                break;
            }
        }
        Drawable drawable = isChecked ? getResources().getDrawable(R.mipmap.sol_exam_checked) : getResources().getDrawable(R.drawable.sol_exam_multi_item_normal_ract);
        stateView.setBackground(drawable);
    }

    public void setStateNormal() {
        stateView.setBackground(getResources().getDrawable(R.drawable.sol_exam_multi_item_normal_ract));
    }

    public void setStateChecked() {
        stateView.setBackground(getResources().getDrawable(R.mipmap.sol_exam_checked));
    }

    public void updateState(int selected, int index) {
        // -2 stands for nothing selected, so the marker stays normal whatever index is.
        if (-2 == selected) {
            setStateNormal();
        } else if (selected == index) {
            setStateChecked();
        } else {
            setStateNormal();
        }
    }


}

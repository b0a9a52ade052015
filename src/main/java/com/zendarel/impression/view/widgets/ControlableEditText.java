package com.zendarel.impression.view.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/** A number field that takes no value above its maximum, none below its minimum where one can be seen, and at most the given digits after the point. */
public class ControlableEditText extends EditText {

    public ControlableEditText(Context context) {
        super(context);
    }

    public ControlableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInputLimit(final double min, final double max, final int decimals) {
        setInputType(InputType.TYPE_CLASS_NUMBER | (decimals > 0 ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0));
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                if (text.isEmpty()) {
                    return null;
                }
                int point = text.indexOf('.');
                if (point >= 0 && (decimals <= 0 || text.length() - point - 1 > decimals)) {
                    return "";
                }
                // A leading zero can only give a value below a minimum of one or more.
                if (min >= 1 && text.startsWith("0")) {
                    return "";
                }
                try {
                    return Double.parseDouble(text) > max ? "" : null;
                } catch (NumberFormatException e) {
                    return "";
                }
            }
        }});
    }
}

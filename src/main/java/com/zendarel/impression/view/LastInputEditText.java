/*
 * Keeps the caret at the end of the text. Whenever the selection collapses to a single position,
 * onSelectionChanged moves it back to the end.
 */
package com.zendarel.impression.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class LastInputEditText extends AppCompatEditText{
    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public LastInputEditText(Context context) {
        super(context);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a collapsed caret is moved. Ranged selections stay where the user put them.
        if (selEnd == selStart){
            //光标位于最后
            this.setSelection(getText().length());
        }
    }
}

package com.melletix.k9.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ListView;

/**
 * Override ListView on onMeasure function, change the mode of height.
 */
public class RecipientListView extends ListView {

    public RecipientListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecipientListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecipientListView(Context context) {
        super(context);
    }

    /**
     * The parent's height spec is replaced so the list sizes itself to its rows, capped at the
     * display height. Under an UNSPECIFIED spec, ListView would measure only about one row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();

        // Allow the list to grow up to the display height
        heightMeasureSpec
                = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Toolbar whose setTitle never shows a title itself and instead passes the text to an optional
 * TitleListener, which MiGuActionBar implements.
 */
package com.zendarel.impression.view.actionbar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

public class MiGuToolBar extends Toolbar {

    private TitleListener titleListener;
    public MiGuToolBar(Context context) {
        super(context);
    }

    public MiGuToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiGuToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle is never called, so with no listener registered the title is dropped.
        if(titleListener!=null){
            titleListener.setTitle(title);
        }
    }

    public void setOnTitleListener(TitleListener listener){
        titleListener=listener;
    }

    public interface TitleListener{
        public void setTitle(CharSequence title);
    }
}

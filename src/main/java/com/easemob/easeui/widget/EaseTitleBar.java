package com.easemob.easeui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.R;

/** The chat screens' title bar: a back button on the left, the title, and an action on the right. */
public class EaseTitleBar extends RelativeLayout {
    private final RelativeLayout leftLayout;
    private final RelativeLayout rightLayout;

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EaseTitleBar);
        ((TextView) findViewById(R.id.title)).setText(array.getString(R.styleable.EaseTitleBar_titleBarTitle));
        int rightImage = array.getResourceId(R.styleable.EaseTitleBar_titleBarRightImage, 0);
        if (rightImage != 0) {
            ((ImageView) findViewById(R.id.right_image)).setImageResource(rightImage);
        } else {
            rightLayout.setVisibility(GONE);
        }
        array.recycle();
    }

    public void setLeftImageResource(int resId) {
        ((ImageView) findViewById(R.id.left_image)).setImageResource(resId);
    }

    public RelativeLayout getLeftLayout() {
        return leftLayout;
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }
}

package com.zendarel.datamarket.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.util.DisplayUtil;

/**
 * 指标说明提示框：点击任意处关闭
 */
public class TipDialog extends Dialog {

    private TextView mContentTv;

    public TipDialog(Context context) {
        super(context, R.style.dm_TipDialog);
        mContentTv = new TextView(context);
        int padding = DisplayUtil.dip2px(context, 15);
        mContentTv.setPadding(padding, padding, padding, padding);
        mContentTv.setTextColor(context.getResources().getColor(R.color.dm_text_color_33));
        mContentTv.setBackgroundColor(context.getResources().getColor(R.color.dm_white));
        mContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mContentTv);
        setCanceledOnTouchOutside(true);
    }

    /**
     * @param msg  提示内容
     * @param showY 提示框顶部的屏幕纵坐标，0 为居中显示
     */
    public void show(String msg, int showY) {
        mContentTv.setText(msg);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = showY != 0 ? Gravity.TOP : Gravity.CENTER;
            lp.y = showY;
            window.setAttributes(lp);
        }
        show();
    }
}

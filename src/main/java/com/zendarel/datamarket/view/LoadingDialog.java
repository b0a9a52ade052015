/*
 * A loading dialog whose message is set when it is shown and can be changed while it shows. show()
 * installs a dismiss wrapper that forwards to whichever listener setDismissListener stored last,
 * so that listener may be set before or after showing. dismiss() closes only a dialog that has a
 * window and is showing, so repeated calls do no harm.
 */
package com.zendarel.datamarket.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.datamarket.R;

public class LoadingDialog extends Dialog {
    private Context mContext;
    private TextView mMsgTv;
    private long mStartShowTime;
    private static final long MIN_SHOW_TIME_LONG = 800;
    private int mTextColor = Color.WHITE;

    private DialogInterface.OnDismissListener mDismissListener;


    public LoadingDialog(Context context) {
        // Uses the module's loading dialog style as the theme.
        this(context, R.style.dm_LoadingDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }


    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated without a parent, then added below as content that fills the dialog.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dm_dialog_loadding, null);
        mMsgTv = (TextView) view.findViewById(R.id.dm_loading_tv);
        setTextColor(Color.WHITE);
        addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(true);
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }
    @Override
    public void show() {
        // The wrapper reads mDismissListener when the dismiss happens, not when show runs, and it
        // is replaced on every show.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss(dialog);
                }
            }
        });
        if (mContext != null) {
            super.show();
            mStartShowTime = System.currentTimeMillis();
        }
    }

    @Override
    public void dismiss() {
        // The isShowing check turns a second dismiss into a no-op.
        if (mContext != null && this != null && null != getWindow() && isShowing()) {
            super.dismiss();
        }
    }

    /**
     * The text is set after show, so it replaces whatever an earlier call left.
     */
    public void show(String loadmsg) {
        show();
        mMsgTv.setText(loadmsg);
    }

    public void updateMsg(String loadmsg) {
        // Skips setText when the text already matches; loadmsg must not be null.
        if (!loadmsg.equals(mMsgTv.getText())) {
            mMsgTv.setText(loadmsg);
        }
    }

    /**
     * Stores the colour and applies it at once if the message view exists; init calls this with
     * white.
     */
    public void setTextColor(int color) {
        mTextColor = color;
        if (null != this.mMsgTv) {
            this.mMsgTv.setTextColor(mTextColor);
        }
    }

}

/*
 * Warning dialog shown when the user cancels an update. It spans 80% of the screen width. Both its
 * close text and the back key report to the given UpdateCancelListener, which must be non-null
 * because neither path checks it.
 */
package cn.zenbevo.cmss.update.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.zenbevo.cmss.update.R;
import cn.zenbevo.cmss.update.listener.UpdateCancelListener;

import com.zendarel.uem.amberio.UEMAgent;

/**
 * Description : 升级取消提示框，当用户取消升级时，弹出相应的警告提示框
 */
public final class UpdateCancelDialog extends Dialog {
    private final String Tag = UpdateCancelDialog.class.getSimpleName();
    private Activity mActivity;
    private TextView mCloseView;
    private UpdateCancelListener mUpdateCancelListener;

    public UpdateCancelDialog(Activity activity, UpdateCancelListener updateCancelListener) {
        super(activity, R.style.dialog);
        mActivity = activity;
        mUpdateCancelListener = updateCancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated in onCreate, which runs on the first show, so the views exist
        // only after that.
        init();
    }

    public void init() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_update_cancel, null);
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a 1080-pixel-wide screen gives 1080 × 0.8 = 864 pixels; the cast drops any
        // fraction.
        params.width = (int) (mActivity.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(params);

        mCloseView = (TextView) view.findViewById(R.id.tv_close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                dismiss();
                mUpdateCancelListener.onCancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The base call cancels the dialog when it is cancelable, and the listener is told either
        // way.
        super.onBackPressed();

        mUpdateCancelListener.onCancel();
    }
}

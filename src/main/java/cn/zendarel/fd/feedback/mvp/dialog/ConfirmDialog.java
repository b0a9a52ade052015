/*
 * A Dialog that shows a ConfirmDialogView filled with a title, a message and two button labels,
 * with its window sized to 90% of the screen width. Callers construct it with a Context and then
 * call showConfirm, which builds the view and applies the width.
 */
package cn.zendarel.fd.feedback.mvp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

public class ConfirmDialog extends Dialog {

    private Context mContext;

    public ConfirmDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Builds a fresh ConfirmDialogView on each call, so calling showConfirm again replaces the
     * previous content view and listener.
     */
    private void initDialog(String title, String content, String leftText, String rightText, ConfirmDialogView.ButtonListener listener) {

        setContentView(new ConfirmDialogView(mContext)
                .setTitle(title)
                .setContent(content)
                .setRightText(rightText)
                .setLeftText(leftText)
                .setClickListener(listener));

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // The cast truncates. On a 1080-pixel-wide screen this gives 1080 * 0.9 = 972 pixels. Only
        // the width is changed; the height keeps the window's current value.
        lp.width = (int) (d.widthPixels * 0.9); // 宽度
        dialogWindow.setAttributes(lp);

    }

    /**
     * Only sets the content view and window width; showing the dialog is left to the caller.
     */
    public void showConfirm(String title, String content, String leftText, String rightText, ConfirmDialogView.ButtonListener listener) {
        initDialog(title, content, leftText, rightText, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}

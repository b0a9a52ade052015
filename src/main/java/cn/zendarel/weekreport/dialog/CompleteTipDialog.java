/*
 * A dialog that shows an optional message with a completion view and closes itself two seconds
 * after show. setMessage may run before or after onCreate: the text is kept in a field and applied
 * once the view exists.
 */
package cn.zendarel.weekreport.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.zendarel.weekreport.wdiget.CompleteView;

import com.zendarel.impression.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 周周报填写完成或发布周周报完成的提示对话框
 */

public class CompleteTipDialog extends Dialog {

    private Subscription timerSubscription;
    private String message;
    private TextView messageView;
    private CompleteView completeView;

    public CompleteTipDialog(Context context) {
        super(context, R.style.sol_custom_dialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sol_dialog_complete_tip);
        messageView = (TextView) findViewById(R.id.sol_tv_complete_tip_message);
        completeView = (CompleteView) findViewById(R.id.sol_completev_complete_tip_anim);

        // Applies a message set before the layout was inflated; if none was set, the layout's own
        // text stays.
        if (message != null) {
            messageView.setText(message);
        }

    }

    @Override
    public void show() {
        super.show();
        // The timer result is delivered on the main thread, where the dialog can be dismissed.
        timerSubscription = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::dismissAfterDelay);
    }

    private void dismissAfterDelay(Long timer) {
        // Calls the superclass directly; the subscription has already emitted, so there is nothing
        // left to cancel.
        super.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels a pending timer when the dialog is closed early; null only if show was never
        // called.
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}

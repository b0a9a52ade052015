/*
 * A dialog with a title and a message that shows itself in showAndCallback, closes three seconds
 * later and then runs a callback.
 */
package com.zendarel.train.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.callback.GenericCallback;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SubmitAutoDialog extends Dialog {

    private TextView titleView, msgView;

    public SubmitAutoDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.sol_custom_dialog3);
        initView(context, listener);
    }

    private void initView(Context context, View.OnClickListener listener) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.sol_exam_submit_auto_dialog, null);
        titleView = rootView.findViewById(R.id.sol_tv_title_exam_submit_auto);
        setContentView(rootView);

        // Touching outside closes it before the timer ends.
        setCanceledOnTouchOutside(true);

        msgView = rootView.findViewById(R.id.sol_tv_msg_exam_submit_auto);
    }

    /**
     * The subscription is not kept, so closing early does not cancel the delayed work. The delay
     * runs on an RxJava scheduler, and observeOn moves the result to the main thread for the view
     * calls.
     */
    public void showAndCallback(final GenericCallback callback) {
        show();
        // dismiss automatically after three seconds, then notify the caller
        Observable.just(0).delay(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // A screen closed in the meantime has taken the window with it.
                        if (getWindow().getDecorView().isAttachedToWindow()) {
                            dismiss();
                        }
                        // The callback runs even when the dialog was already gone; a null callback
                        // is skipped.
                        if (callback != null) {
                            callback.callback();
                        }
                    }
                });
    }

    public void setTexts(String title, String leave) {
        // The second argument goes to the message view.
        this.titleView.setText(title);
        this.msgView.setText(leave);
    }
}

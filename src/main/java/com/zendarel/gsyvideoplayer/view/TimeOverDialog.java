/*
 * Shows a non-cancelable dialog with exit and continue buttons and an 11-second countdown that
 * starts as soon as the dialog is built, before it is shown. Either button cancels the countdown
 * and dismisses. When the countdown runs out, the dialog dismisses itself and reports
 * onPreviewClick with a null view, so listeners must accept null.
 */
package com.zendarel.gsyvideoplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zendarel.gsyvideoplayer.PlayerClickListener;
import com.zendarel.gsyvideoplayer.TickCountdown;
import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.Locale;

public class TimeOverDialog extends Dialog {
    private TickCountdown countDownTimer;
    private Button exitButton;

    public TimeOverDialog(Context context, int themeResId, PlayerClickListener listener) {
        super(context, themeResId);
        setupViews(context,listener);
    }

    private void setupViews(Context context,PlayerClickListener listener) {
        View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.sol_comm_definite_time_over_window, null);

        // 初始化按钮
        exitButton = dialogView.findViewById(R.id.sol_btn_exit_play);
        // Exit notifies the listener before cancelling the countdown; continue, below, cancels
        // first.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (listener != null){
                    listener.onPreviewClick(v);
                }
                if (countDownTimer != null){
                    countDownTimer.cancel();
                }
                dismiss();
            }
        });
        Button continueButton = dialogView.findViewById(R.id.sol_btn_continue_play);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (countDownTimer != null){
                    countDownTimer.cancel();
                }
                if (listener != null){
                    listener.onCloseClick(v);
                }
                dismiss();
            }
        });

        // 设置窗口属性
        setCancelable(false);
        setContentView(dialogView);

        // 启动倒计时
        startCountdown(listener);
    }

    /**
     * exitButton must be assigned before this runs, since onTick writes into it;
     * setCancelable(false) leaves the two buttons and this timer as the only ways to close the
     * dialog.
     */
    private void startCountdown(PlayerClickListener listener) {
        // 倒计时，间隔1秒
        countDownTimer = new TickCountdown(11000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (exitButton != null) {
                    // Shows whole seconds left by integer division, e.g. 10,500 ms gives 10.
                    exitButton.setText(String.format(Locale.CHINA,
                            getContext().getString(R.string.sol_comm_gsy_definite_time_over),
                            millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                dismiss();
                if (listener != null) {
                    listener.onPreviewClick(null);
                }
            }
        };
        countDownTimer.start();
    }
}

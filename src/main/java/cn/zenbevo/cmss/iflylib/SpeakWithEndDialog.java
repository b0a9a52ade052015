/*
 * A reduced variant of the voice-input dialog with only a gif and a close text. It fires the same
 * OnSpeakingListener callbacks from onStart and onStop and animates at a lower volume threshold.
 */
package cn.zenbevo.cmss.iflylib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.Logger;

import com.cunoraz.gifview.library.GifView;
import com.zendarel.uem.amberio.UEMAgent;

public class SpeakWithEndDialog extends Dialog {
    private OnSpeakingListener mOnSpeakingListener;

    public Context mContext;
    private TextView mCloseView;
    private GifView mGifView;

    public SpeakWithEndDialog(Context context, OnSpeakingListener onSpeakingListener) {
        super(context, R.style.commonPromptBottomDialogStyle);
        mContext = context;
        mOnSpeakingListener = onSpeakingListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key does not close the dialog, so the close text, whose handler calls dismiss
        // and so triggers onStop, is the in-dialog exit.
        setCancelable(false);
        setContentView(R.layout.dialog_speech_search_with_end);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mOnSpeakingListener.onStartSpeaking();
        // The gif starts paused, and setVoiceDb decides when it plays.
        mGifView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mOnSpeakingListener.onStopSpeaking();
    }

    private void initViews() {
        mGifView = (GifView) findViewById(R.id.gif_image);
        mCloseView = (TextView) findViewById(R.id.iv_close);

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                dismiss();
            }
        });
    }

    public void setVoiceDb(int voiceDb) {
        Logger.d("当前音量：", voiceDb + " db");
        // The threshold here is 7, lower than the other dialog's 10: a volume of 8 plays the gif
        // and 7 pauses it.
        if (voiceDb > 7) {
            mGifView.play();
        } else {
            mGifView.pause();
        }
    }

}

/*
 * Shows a bottom voice-input dialog that the user cannot cancel, with three panels of which only
 * one is visible at a time: speaking (an animated gif), parsing (progress) and error (a message
 * mapped from a numeric code). The dialog lifecycle drives the OnSpeakingListener: onStart reports
 * that speaking began and pauses the gif, and onStop reports that it ended. The caller then
 * switches panels and feeds volume and recognized text through the public methods. The view fields
 * are bound only in onCreate, so those methods must run after the dialog has been shown.
 */
package cn.zenbevo.cmss.iflylib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.NetworkUtils;

import com.cunoraz.gifview.library.GifView;
import com.zendarel.uem.amberio.UEMAgent;

public class SpeakDialog extends Dialog {
    /**
     * Kept for the network check in the default branch of getErrorMessageByType.
     */
    public Context mContext;

    private ImageView mCloseView;
    private LinearLayout mOnSpeakingLayout;
    private LinearLayout mOnParsingLayout;
    private LinearLayout mOnErrorLayout;
    private TextView mErrorView;
    private GifView mGifView;

    private TextView mSpeakResult;

    private OnSpeakingListener mOnSpeakingListener;

    /**
     * onStart and onStop call the listener without a null check, so it must be non-null.
     */
    public SpeakDialog(Context context, OnSpeakingListener onSpeakingListener) {
        super(context, R.style.commonPromptBottomDialogStyle);
        mContext = context;
        mOnSpeakingListener = onSpeakingListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside touches do not dismiss the dialog, so the close icon is the way
        // out from inside it.
        setCancelable(false);
        setContentView(R.layout.dialog_speech_search);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mOnSpeakingListener.onStartSpeaking();
        // The gif stays paused until setVoiceDb reports a loud enough volume.
        mGifView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mOnSpeakingListener.onStopSpeaking();
    }

    private void initViews() {
        mOnSpeakingLayout = (LinearLayout) findViewById(R.id.ll_on_speaking);
        mOnParsingLayout = (LinearLayout) findViewById(R.id.ll_on_parsing);
        mOnErrorLayout = (LinearLayout) findViewById(R.id.ll_on_error);
        mErrorView = (TextView) findViewById(R.id.tv_error);
        mGifView = (GifView) findViewById(R.id.gif_image);
        mCloseView = (ImageView) findViewById(R.id.iv_close);
        mSpeakResult = (TextView) findViewById(R.id.tv_speak_result);

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // dismiss leads to onStop, which fires onStopSpeaking, so closing always notifies
                // the listener.
                dismiss();
            }
        });
    }

    /**
     * Each show method hides the other two panels. INVISIBLE keeps their layout space, so the
     * dialog does not resize when panels switch.
     */
    public void showGif() {
        mOnParsingLayout.setVisibility(View.INVISIBLE);
        mOnErrorLayout.setVisibility(View.INVISIBLE);
        mOnSpeakingLayout.setVisibility(View.VISIBLE);
    }

    public void setVoiceDb(int voiceDb) {
        Logger.d("当前音量：", voiceDb + " db");
        // Strictly above 10 animates: a volume of 11 plays the gif, and 10 or less pauses it.
        if (voiceDb > 10) {
            mGifView.play();
        } else {
            mGifView.pause();
        }
    }

    public void showProgress() {
        mOnSpeakingLayout.setVisibility(View.INVISIBLE);
        mOnErrorLayout.setVisibility(View.INVISIBLE);
        mOnParsingLayout.setVisibility(View.VISIBLE);
    }

    public void showError(int errorCode) {
        mOnSpeakingLayout.setVisibility(View.INVISIBLE);
        mOnParsingLayout.setVisibility(View.INVISIBLE);
        mOnErrorLayout.setVisibility(View.VISIBLE);
        setErrorMessage(errorCode);
    }

    private void setErrorMessage(int errorCode) {
        mErrorView.setText(getErrorMessageByType(errorCode));
    }

    public void setSpeakResult(String results) {
        mSpeakResult.setText(results);
    }

    /**
     * Known codes map to one of two fixed messages. Any other code picks its message from the
     * current network state.
     */
    private String getErrorMessageByType(int errorCode) {
        String errorMessage;

        switch (errorCode) {
            case 10106:
            case 10107:
            case 10201:
            case 10202:
            case 10204:
            case 10205:
            case 10212:
            case 10400:
            case 21003:
                errorMessage = "服务异常，请稍后重试";
                break;
            case 10114:
            case 10120:
            case 10200:
            case 10214:
            case 20001:
                errorMessage = "网络不稳定，请稍后重试";
                break;
            default:
                // For example, an unlisted code such as 99999 gives "not recognized" when online
                // and "check network" when offline.
                boolean networkAvailable = NetworkUtils.isNetworkAvailable(mContext);
                errorMessage = networkAvailable ? "未识别到信息" : "网络异常，请检查网络";
        }
        return errorMessage;
    }
}

/*
 * Full-screen, non-cancelable dialog that shows a title, a DownloadProgressView bar and a
 * percentage text. Callers feed progress through updateProgress, change the title with showMessage
 * or showError, and register an OnCloseListener. The cancel button closes the dialog only when
 * such a listener is set. showError with goBack true also colors the bar red, shows an error toast
 * and dismisses.
 */
package cn.zendarel.pk.view.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.zendarel.pk.util.PkLog;
import cn.zendarel.tsg.pk.R;

import com.zendarel.uem.amberio.UEMAgent;

public class DownloadDialog extends Dialog
{

    private TextView titleText, progressText;

    private DownloadProgressView progressView;

    private OnCloseListener closeListener;

    private boolean isError;

    public DownloadDialog(Context context)
    {
        this(context, R.style.Pk_Loadinng_Dialog);
    }

    public DownloadDialog(Context context, int theme)
    {
        super(context, R.style.Pk_Loadinng_Dialog);
        this.initView(context);
        this.setOnDismissListener(dialog -> {

        });
    }

    private void initView(Context context)
    {
        try
        {
            // The layout is inflated without a parent and added with match-parent params, and the
            // window is made transparent, full-size and full-screen. Any failure is only logged
            // and may leave the view fields null.
            View view = LayoutInflater.from(context).inflate(R.layout.mg_pk_dialog_down, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            addContentView(view, layoutParams);
            this.bindViews(view);
            this.setCancelable(false);
            this.setCanceledOnTouchOutside(false);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e)
        {
            PkLog.logException(e);
        }
    }

    private void bindViews(View view)
    {
        titleText = (TextView) view.findViewById(R.id.mg_pk_title_tv);
        progressView = (DownloadProgressView) view.findViewById(R.id.mg_pk_downgress);
        progressText = (TextView) view.findViewById(R.id.mg_pk_gress_tv);
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            UEMAgent.onClick(v);
            this.onCancelClicked(v);
        });
    }
    
    private void onCancelClicked(View v)
    {
        // Without a listener the button does nothing, and the dialog stays open until code
        // dismisses it. With one, the dialog is dismissed before closed() is called.
        if (closeListener != null)
        {
            this.dismiss();
            closeListener.closed();
        }
    }

    public void updateProgress(float progress, String message) {
        try {
            progressView.setProgress(progress);
            // The message is followed directly by the whole percent, truncated: 0.456 gives
            // message + "45%". The bar clamps values outside 0..1 but the text does not, so 1.2
            // shows "120%".
            progressText.setText(message + (int)(progress * 100) + "%");
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }

    public void setCloseListener(OnCloseListener onCloseListener)
    {
        this.closeListener = onCloseListener;
    }

    public void showError(final String message, final boolean goBack) {
        try {
            titleText.setText(message);
            this.isError = goBack;
            // goBack chooses the path. true turns the bar red, shows an error toast and closes.
            // false keeps the dialog open and resets the bar to the same default color
            // DownloadProgressView starts with.
            if (progressView != null && goBack) {
                progressView.setGressColor(Color.RED);
                CustomToast.createWithText(getContext(), message, CustomToast.ToastType.ERROR);
                this.dismiss();
            } else if (progressView != null) {
                progressView.setGressColor(-1409609);
            }
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Sets the title and resets the bar to its default color, without the try/catch that showError
     * uses.
     */
    public void showMessage(String message) {
        titleText.setText(message);
        if (progressView != null) {
            progressView.setGressColor(-1409609);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The same listener goes on both texts, so a tap on either one fires it.
     */
    public void setOnClickListener(View.OnClickListener l) {
        titleText.setOnClickListener(l);
        progressText.setOnClickListener(l);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setGravity(Gravity.CENTER);
    }

    public interface OnCloseListener
    {
        void closed();
    }
}

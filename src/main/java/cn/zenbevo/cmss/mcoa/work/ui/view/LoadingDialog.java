package cn.zenbevo.cmss.mcoa.work.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A small window with a spinning progress bar while a request runs. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}

/*
 * A dialog fragment that shows a text message in a padded, rounded white box and closes itself two
 * seconds after it is shown. showTip is the entry point: it shows the fragment and then stores the
 * message, which reaches the screen either when onCreateView builds the text view or directly when
 * the view already exists.
 */
package cn.zendarel.weekreport.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TipDialogFragment extends DialogFragment {

    private String message;
    private TextView textView;
    private Subscription dismissTimer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Besides the timer, a tap outside the box also closes the dialog.
        getDialog().setCanceledOnTouchOutside(true);
        textView = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.sol_text_prominent));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        int padding = DisplayUtil.dip2px(getContext(), 30);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundResource(R.drawable.sol_shape_round_corner_white_bg);
        // show commits its fragment transaction asynchronously, so the message stored right after
        // show in showTip is already in place when this runs.
        textView.setText(message);

        return textView;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);

        // Dismisses 2 seconds after every show, also while the screen is stopped; the timer is
        // cancelled when the fragment is destroyed.
        dismissTimer = Observable.timer(2000, TimeUnit.MILLISECONDS)
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(this::dismissAfterDelay);
    }

    private void dismissAfterDelay(Long l) {
        // Allowing state loss lets the timer close the dialog even after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dismissTimer != null) dismissTimer.unsubscribe();
    }

    public void showTip(String message, FragmentManager manager) {
        // Any exception from showing, such as showing after the host saved its state, is logged
        // and the tip is dropped.
        try {
            this.show(manager, "tip");
            this.message = message;
            if (textView != null) {
                textView.setText(message);
            }
        } catch (Exception e) {
            Log.i("Exception", "TipDialog.show.Exception: " + e);
        }

    }
}

/*
 * A dialog asking whether to submit, with a title, a back action and a leave action. It cannot be
 * dismissed by touching outside.
 */
package com.zendarel.train.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zendarel.impression.R;

public class SubmitConfirmDialog extends Dialog {

    private TextView titleView, leaveView;

    public SubmitConfirmDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.sol_custom_dialog3);
        initView(context, listener);
    }

    private void initView(Context context, View.OnClickListener listener) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.sol_exam_submit_or_not_dialog, null);
        titleView = rootView.findViewById(R.id.sol_tv_title_exam_submit_or_not);
        setContentView(rootView);

        setCanceledOnTouchOutside(false);

        leaveView = rootView.findViewById(R.id.sol_tv_leave_exam_submit_or_not);
        // The same listener handles both back and leave, so it has to tell them apart by the
        // clicked view, for example by its id.
        rootView.findViewById(R.id.sol_tv_back_exam_submit_or_not).setOnClickListener(listener);
        leaveView.setOnClickListener(listener);
    }

    public void setTexts(String title, String leave) {
        // The second argument replaces the leave view's label.
        this.titleView.setText(title);
        this.leaveView.setText(leave);
    }
}

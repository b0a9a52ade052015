package com.easemob.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.interfaces.ConfirmListener;

/** Asks the user to confirm handing over the group; the buttons go to the listener. */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final int messageId;
    private ConfirmListener listener;

    public ConfirmDialog(Context context) {
        this(context, R.string.ease_confirm_transfer_owner);
    }

    ConfirmDialog(Context context, int messageId) {
        super(context);
        this.messageId = messageId;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ease_dialog_confirm);
        ((TextView) findViewById(R.id.tv_message)).setText(messageId);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
        } else if (v.getId() == R.id.btn_confirm) {
            listener.confirmClicked();
        } else {
            listener.cancelClicked();
        }
    }
}

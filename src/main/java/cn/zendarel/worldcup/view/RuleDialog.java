/*
 * Full-screen dialog showing the guessing rules layout, whose only wired control is a close image
 * that dismisses it. Construction inflates the layout, installs it over a transparent window and
 * hooks up the close button, all inside one guarded block.
 */
package cn.zendarel.worldcup.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.zendarel.frame.log.Logs;
import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * <p/>
 * 介绍:规则说明dialog
 */
public class RuleDialog extends AppCompatDialog {

    /**
     * 关闭
     */
    private ImageView  closeButton;

    public RuleDialog(Context context) {
        this(context, R.style.sol_worldcup_dialog);

    }

    public RuleDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        try {
            // Inflated with no parent, so the MATCH_PARENT params below are supplied explicitly
            // when adding the view.
            final View contentView = LayoutInflater.from(context).inflate(
                    R.layout.sol_dialog_worldcup_guess_rule, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Window window = getWindow();
            // A zero colour is fully transparent, so only the inflated layout is visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            addContentView(contentView, layoutParams);
            initView(contentView);
            setCancelable(true);
            // The back key cancels the dialog, but a touch outside the content does not.
            setCanceledOnTouchOutside(false);
            // Set after the content is added so the window itself fills the display in both
            // directions.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            // Any failure is logged and swallowed, leaving the dialog with only the steps
            // completed before it; if inflation fails the close button is never wired.
            Logs.logE(e);
        }
    }

    private void initView(final View contentView) {
        closeButton = (ImageView) contentView.findViewById(R.id.sol_worldcup_innseradv_close);
        SetListeners();
    }

    private void SetListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                RuleDialog.this.dismiss();
            }
        });
    }

}

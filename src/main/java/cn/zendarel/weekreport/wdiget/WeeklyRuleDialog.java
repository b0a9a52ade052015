/*
 * Shows a full-screen dialog with a transparent window background and the weekly commit-rule
 * layout. The view is built in the constructor, and the layout's close button dismisses the
 * dialog. Back also closes it, but a touch outside does not.
 */
package cn.zendarel.weekreport.wdiget;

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

public class WeeklyRuleDialog extends AppCompatDialog {

    private ImageView closeButton;

    public WeeklyRuleDialog(Context context) {
        // Uses the sol_worldcup_dialog style when no theme is given.
        this(context, R.style.sol_worldcup_dialog);
    }

    public WeeklyRuleDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        // Any failure while building the dialog, including in initView, is logged, and the dialog
        // is left without that content.
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.sol_dialog_weekly_commit_rule, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            Window window = getWindow();
            // A fully transparent background lets the inflated layout supply the visible
            // background.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            addContentView(view, layoutParams);
            initView(view);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            // Called after the content is added, so the window fills the screen in both
            // directions.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    private void initView(View v) {
        closeButton = (ImageView)v.findViewById(R.id.sol_worldcup_innseradv_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to UEMAgent, then dismisses the dialog.
                UEMAgent.onClick(v);
                dismiss();
            }
        });
    }
}

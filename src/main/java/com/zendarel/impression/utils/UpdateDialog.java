/*
 * Shows the update prompt for an UpdateAgent and reflects the download progress in it.
 * showUpdateInfo fills in the version and release notes from the agent's UpdateBean and shows a
 * dialog that back presses and outside taps cannot dismiss. Tapping the progress button switches
 * it to percentage mode and calls agent.update, after which the agent drives updateGress,
 * downloadFail and dismiss. The close icon exits the whole process. OnPromptClick maps standard
 * dialog buttons to update, giveUp and ignore.
 */
package com.zendarel.impression.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.bean.UpdateBean;
import com.zendarel.impression.view.CustomProgress;
import com.zendarel.uem.amberio.UEMAgent;

public class UpdateDialog implements View.OnClickListener {

    /**
     * True from the start of a download until downloadFail, so repeated taps on the button don't
     * start parallel downloads.
     */
    private boolean isDowning = false;
    private AlertDialog mDialog;
    private CustomProgress mGressBtn;
    private TextView mVersionTv;
    private TextView mUpdateContentTv;
    private UpdateAgent mAgent;
    private ImageView mCloseIv;

    public void showUpdateInfo(UpdateAgent agent) {
        mAgent = agent;
        Context context = agent.getContext();
        UpdateBean updateBean = agent.getUpdateBean();
        View popView = LayoutInflater.from(context).inflate(R.layout.sol_view_update, null);
        mGressBtn = popView.findViewById(R.id.sol_gressBtn);
        mGressBtn.setCornerRadius(30); // 圆角弧度
        mGressBtn.setOnClickListener(this);
        mCloseIv = popView.findViewById(R.id.sol_closeIv);
        mCloseIv.setOnClickListener(this);
        mVersionTv = (TextView) popView.findViewById(R.id.sol_version_tv);
        mVersionTv.setText(context.getResources().getString(R.string.sol_update_version,
                updateBean.getNewVersionName()));
        mUpdateContentTv = (TextView) popView.findViewById(R.id.sol_update_content);
        mUpdateContentTv.setText(agent.getUpdateBean().getInfo());
        mDialog = new AlertDialog.Builder(context, R.style.sol_MyDialogTheme)
                .setView(popView)
                .create();
        // A transparent window background leaves only the inflated layout visible.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setTitle("");
        // With both flags off, the dialog leaves the screen only through dismiss or when the close
        // icon exits the process.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }


    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        // Only the close icon and the progress button have this listener, so any other id is the
        // button.
        if (view.getId() == R.id.sol_closeIv) {
            System.exit(0);
        } else if (!isDowning) {
            isDowning = true;
            mCloseIv.setVisibility(View.GONE);
            mGressBtn.setMax(100);
            // Bar and background use the same colour, with the background at partial alpha.
            mGressBtn.setProgressColor(0xFF267CB8);
            mGressBtn.setProgressBackgroundColor(0x99267CB8);
            mGressBtn.setShowingPercentage(true);
            mAgent.update();
        }
    }

    public void updateGress(int gress) {
        mGressBtn.setProgress(gress);
    }

    public void downloadFail() {
        // Resetting the flag and showing the close icon again lets the user retry with another tap
        // or quit.
        isDowning = false;
        mCloseIv.setVisibility(View.VISIBLE);
        mGressBtn.setShowingPercentage(false);
        mGressBtn.setProgressColor(0xFFF2BD03);
        mGressBtn.setProgressBackgroundColor(0x99F2BD03);
        mGressBtn.setText(R.string.sol_update_download_fail);
    }

    class OnPromptClick implements DialogInterface.OnClickListener {

        private UpdateAgent mAgent;

        public OnPromptClick(UpdateAgent agent) {
            mAgent = agent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            UEMAgent.onClick(this, dialog, which);
            // Any button, including an unknown one, dismisses the dialog after the switch.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    mAgent.update();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    mAgent.giveUp();
                    break;

                case DialogInterface.BUTTON_NEUTRAL:
                    mAgent.ignore();
                    break;

                default:
                    break;
            }

            dialog.dismiss();
        }
    }

    public void dismiss() {
        // Does nothing when showUpdateInfo was never called or the dialog is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}

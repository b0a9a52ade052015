/*
 * Dialog button listener bound to a WeeklyStaffView: each press is reported to UEMAgent with the
 * listener, dialog and button id, then forwarded unchanged to commitDetail.
 */
package cn.zendarel.weekreport.mvp.view;

import android.content.DialogInterface;

import com.zendarel.uem.amberio.UEMAgent;

final class WeeklyStaffView$$Lambda$5 implements DialogInterface.OnClickListener {
    private final WeeklyStaffView arg$1;

    WeeklyStaffView$$Lambda$5(WeeklyStaffView weeklyStaffView) {
        this.arg$1 = weeklyStaffView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UEMAgent.onClick(this, dialogInterface, i);
        this.arg$1.commitDetail(dialogInterface, i);
    }
}

/*
 * Click listener bound to a WeeklyStaffView: each click is reported to UEMAgent, then forwarded to
 * its addSubDetail with the clicked view.
 */
package cn.zendarel.weekreport.mvp.view;

import android.view.View;

import com.zendarel.uem.amberio.UEMAgent;

final class WeeklyStaffView$$Lambda$4 implements View.OnClickListener {
    private final WeeklyStaffView arg$1;

    WeeklyStaffView$$Lambda$4(WeeklyStaffView weeklyStaffView) {
        this.arg$1 = weeklyStaffView;
    } 

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        this.arg$1.addSubDetail(view);
    }
}

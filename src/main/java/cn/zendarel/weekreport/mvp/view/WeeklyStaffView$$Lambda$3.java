/*
 * Click listener holding a WeeklyStaffView and one int fixed at construction; each click is
 * reported to UEMAgent, then passed with that int to onLeaderDelete.
 */
package cn.zendarel.weekreport.mvp.view;

import android.view.View;

import com.zendarel.uem.amberio.UEMAgent;

final class WeeklyStaffView$$Lambda$3 implements View.OnClickListener {
    private final WeeklyStaffView arg$1;
    private final int arg$2;

    WeeklyStaffView$$Lambda$3(WeeklyStaffView weeklyStaffView, int i) {
        this.arg$1 = weeklyStaffView;
        this.arg$2 = i;
    } 

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        this.arg$1.onLeaderDelete(this.arg$2, view);
    }
}

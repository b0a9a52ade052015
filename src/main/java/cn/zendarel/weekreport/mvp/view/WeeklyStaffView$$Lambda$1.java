/*
 * Click listener bound to a WeeklyStaffView: each click is reported to UEMAgent, then passed to
 * its onSuggestLayoutClick.
 */
package cn.zendarel.weekreport.mvp.view;

import android.view.View;

import com.zendarel.uem.amberio.UEMAgent;

final class WeeklyStaffView$$Lambda$1 implements View.OnClickListener {
    private final WeeklyStaffView arg$1;

    WeeklyStaffView$$Lambda$1(WeeklyStaffView weeklyStaffView) {
        this.arg$1 = weeklyStaffView;
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        this.arg$1.onSuggestLayoutClick(view);
    }
}

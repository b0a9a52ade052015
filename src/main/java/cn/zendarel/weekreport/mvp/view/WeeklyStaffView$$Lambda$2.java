/*
 * Click listener holding a WeeklyStaffView and four ints fixed at construction. Each click is
 * reported to UEMAgent, then passed to onSuggestionSubClick with the four ints in constructor
 * order, followed by the view.
 */
package cn.zendarel.weekreport.mvp.view;

import android.view.View;

import com.zendarel.uem.amberio.UEMAgent;

final class WeeklyStaffView$$Lambda$2 implements View.OnClickListener {
    private final WeeklyStaffView arg$1;
    private final int arg$2;
    private final int arg$3;
    private final int arg$4;
    private final int arg$5;

    WeeklyStaffView$$Lambda$2(WeeklyStaffView weeklyStaffView, int i, int i2, int i3, int i4) {
        this.arg$1 = weeklyStaffView;
        this.arg$2 = i;
        this.arg$3 = i2;
        this.arg$4 = i3;
        this.arg$5 = i4;
    } 

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        this.arg$1.onSuggestionSubClick(this.arg$2, this.arg$3, this.arg$4, this.arg$5, view);
    }
}

package cn.zendarel.data_month_port.view;

import android.content.Context;
import android.util.AttributeSet;

/** The data dashboard's dial, under the name the report screens use. */
public class MiguDashboardProgressbar extends cn.zendarel.garnet_data.view.amber.dashboard.MiguDashboardProgressbar {

    public MiguDashboardProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

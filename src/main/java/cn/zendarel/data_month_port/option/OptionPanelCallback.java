/*
 * Contract for a panel's enabled state, its position, access to its OptionControl and a reset.
 */
package cn.zendarel.data_month_port.option;

import cn.zendarel.data_month_port.bean.option.OptionControl;

public interface OptionPanelCallback {
    void setEnabled(boolean isEnabled);

    void setPosition(int pos);

    OptionControl getOptionControl();

    void onReset();
}

/*
 * Contract for a tabbed options view: refresh tabs by index, bind tab TextViews, toggle submit,
 * expose its OptionControl.
 */
package cn.zendarel.garnet_data.view.amber.option.control;

import android.widget.TextView;

public interface OptionControlView {
    void refreshOptions();

    void refreshOption(int index);

    OptionControl getOptionControl();

    void bindTabView(int index, TextView view);

    void setSubmitEnabled(boolean enabled);

    void selectTab(int index);
}

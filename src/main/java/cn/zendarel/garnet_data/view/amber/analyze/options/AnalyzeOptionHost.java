/*
 * Contract for an analysis option host: start and stop callbacks, its option control, and an
 * index.
 */
package cn.zendarel.garnet_data.view.amber.analyze.options;

import cn.zendarel.garnet_data.view.amber.option.control.OptionControl;

public interface AnalyzeOptionHost {
    void onAnalyzeStart();

    void onAnalyzeStop();

    OptionControl getOptionControl();

    int getIndex();
}

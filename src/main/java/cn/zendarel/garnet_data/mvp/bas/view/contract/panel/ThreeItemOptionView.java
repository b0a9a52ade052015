/*
 * Declares a contract for a three-item option header with a filter panel. The caller installs
 * header-click and option callbacks and sets the hint, subtitle and filter title text. Panel and
 * option visibility are driven through paired show/hide and expand/collapse calls, expansion can
 * be queried, and a BasDataPresenter is passed in through setModel.
 */
package cn.zendarel.garnet_data.mvp.bas.view.contract.panel;

import cn.zendarel.garnet_data.mvp.bas.model.BasDataPresenter;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.option.three_item_option.OptionCallback;
import com.zendarel.impression.view.option.three_item_option.OptionHeaderClickListener;

public interface ThreeItemOptionView extends MvpView {
    void setOnOptionHeaderClickListener(OptionHeaderClickListener onOptionHeaderClickListener);
    void setOptionListener(OptionCallback listener);
    void setHint(String hint);
    void setSubtitle(String subtitle);

    void showFilterPanel();
    void hideFilterPanel();
    void clearFilters();
    void expandOptions();
    void collapseOptions();
    void refreshOptions();

    boolean isOptionExpanded();

    void setModel(BasDataPresenter basDataModel);
    void setFilterTitle(String titles);
}

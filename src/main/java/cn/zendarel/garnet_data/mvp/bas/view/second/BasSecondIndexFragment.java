/*
 * Hosts six detail panels under one three-item option header and switches among them. Each of the
 * six panel methods from ThreeItemOptionView makes one panel visible, asks it to show or load its
 * content, and sets the other five to GONE. Header texts, clicks and option callbacks go to the
 * option header, with the left, middle and right slots mapped to subtitle, hint and filter title.
 * initView fills every field and setModel hands one BasDataPresenter to all six panels, so both
 * should run before any switching call, because BasServerTargetView uses the presenter when it
 * loads.
 */
package cn.zendarel.garnet_data.mvp.bas.view.second;

import android.view.View;

import cn.zendarel.garnet_data.mvp.bas.model.BasDataPresenter;
import cn.zendarel.garnet_data.mvp.bas.view.contract.panel.ThreeItemOptionView;

import com.zendarel.frame.mvp.BasePresenter2;
import com.zendarel.frame.mvp.ResourceProvider;
import com.zendarel.impression.R;
import com.zendarel.impression.view.option.three_item_option.OptionCallback;
import com.zendarel.impression.view.option.three_item_option.OptionHeaderClickListener;
import com.zendarel.impression.view.option.three_item_option.ThreeItemOptionHeader;

public class BasSecondIndexFragment<T extends ResourceProvider> extends BasePresenter2<T> implements ThreeItemOptionView {

    /**
     * Header whose left, middle and right texts and listeners are set through the setters below.
     */
    private ThreeItemOptionHeader optionHeader;
    // add view
    private BasHealthyScoreView healthyScoreView;
    /**
     * The six panels share one layout, and after any switching method exactly one of them is
     * VISIBLE.
     */
    private BasBalanceDescribeView balanceDescribeView;
    private BasEmphasisClientView emphasisClientView;
    private BasPlatformAllProView platformAllProView;
    private BasServerTargetView serverTargetView;
    private BasBalanceTargetView balanceTargetView;

    /**
     * The resource provider goes straight to BasePresenter2, and no view field is set until
     * initView runs.
     */
    public BasSecondIndexFragment(T mRP) {
        super(mRP);

    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_bas_second_index;
    }

    @Override
    public void initView(View view) {
        // 这里初始化导航栏
        optionHeader = view.findViewById(R.id.sol_bas2_option_header);
        // Turns off the header's title display.
        optionHeader.setIsShowTitle(false);

        healthyScoreView = view.findViewById(R.id.sol_bas_healthy_score_view);
        balanceDescribeView = view.findViewById(R.id.sol_bas_balance_describe_view);
        emphasisClientView = view.findViewById(R.id.sol_bas_emphasis_client_view);
        platformAllProView = view.findViewById(R.id.sol_bas_platform_all_pro_view);
        serverTargetView = view.findViewById(R.id.sol_bas_server_target_view);
        balanceTargetView = view.findViewById(R.id.sol_bas_balance_target_view);
    }

    /**
     * Two panels, healthy score here and balance description in hideFilterPanel, use show() with
     * no argument. The other four are called with show(false), which for BasServerTargetView means
     * a load that may fall back to earlier months when a month is empty.
     */
    @Override
    public void showFilterPanel() {
        healthyScoreView.setVisibility(View.VISIBLE);
        healthyScoreView.show();

        balanceDescribeView.setVisibility(View.GONE);
        emphasisClientView.setVisibility(View.GONE);
        platformAllProView.setVisibility(View.GONE);
        serverTargetView.setVisibility(View.GONE);
        balanceTargetView.setVisibility(View.GONE);
    }

    /**
     * Switches to the balance-description panel and hides the other five.
     */
    @Override
    public void hideFilterPanel() {
        balanceDescribeView.setVisibility(View.VISIBLE);
        balanceDescribeView.show();

        healthyScoreView.setVisibility(View.GONE);
        emphasisClientView.setVisibility(View.GONE);
        platformAllProView.setVisibility(View.GONE);
        serverTargetView.setVisibility(View.GONE);
        balanceTargetView.setVisibility(View.GONE);
    }

    /**
     * Switches to the emphasis-client panel and hides the other five.
     */
    @Override
    public void clearFilters() {
        emphasisClientView.setVisibility(View.VISIBLE);
        emphasisClientView.show(false);

        balanceDescribeView.setVisibility(View.GONE);
        healthyScoreView.setVisibility(View.GONE);
        platformAllProView.setVisibility(View.GONE);
        serverTargetView.setVisibility(View.GONE);
        balanceTargetView.setVisibility(View.GONE);
    }

    /**
     * Switches to the platform panel and hides the other five.
     */
    @Override
    public void expandOptions() {
        balanceDescribeView.setVisibility(View.GONE);
        healthyScoreView.setVisibility(View.GONE);
        emphasisClientView.setVisibility(View.GONE);

        platformAllProView.setVisibility(View.VISIBLE);
        platformAllProView.show(false);

        serverTargetView.setVisibility(View.GONE);
        balanceTargetView.setVisibility(View.GONE);
    }

    /**
     * Switches to the server-target panel. Its show(false) resets the fallback counter and
     * requests the selected month unless that month equals the one last chosen in its picker.
     */
    @Override
    public void collapseOptions() {
        balanceDescribeView.setVisibility(View.GONE);
        healthyScoreView.setVisibility(View.GONE);
        emphasisClientView.setVisibility(View.GONE);
        platformAllProView.setVisibility(View.GONE);

        serverTargetView.setVisibility(View.VISIBLE);
        serverTargetView.show(false);

        balanceTargetView.setVisibility(View.GONE);
    }

    /**
     * Here show(false) runs before the panel is made VISIBLE, the reverse of the order in the
     * other five switching methods.
     */
    @Override
    public void refreshOptions() {
        balanceDescribeView.setVisibility(View.GONE);
        healthyScoreView.setVisibility(View.GONE);
        emphasisClientView.setVisibility(View.GONE);
        platformAllProView.setVisibility(View.GONE);
        serverTargetView.setVisibility(View.GONE);

        balanceTargetView.show(false);
        balanceTargetView.setVisibility(View.VISIBLE);
    }

    /**
     * Interface names map onto header positions: subtitle is the left text, hint is the middle
     * text and filter title is the right text.
     */
    @Override
    public void setSubtitle(String left) {
        optionHeader.setLeftText(left);
    }

    @Override
    public void setHint(String middle) {
        optionHeader.setMiddleText(middle);
    }

    @Override
    public void setFilterTitle(String right) {
        optionHeader.setRightText(right);
    }

    @Override
    public void setOnOptionHeaderClickListener(OptionHeaderClickListener listener) {
        optionHeader.setOnOptionHeaderClickListener(listener);
    }

    @Override
    public void setOptionListener(OptionCallback optionCallback) {
        optionHeader.setOnOptionListener(optionCallback);
    }

    /**
     * All six panels get the same presenter instance. BasServerTargetView's load calls it
     * directly, so this must come before collapseOptions.
     */
    @Override
    public void setModel(BasDataPresenter dataPresenter){
        emphasisClientView.setModel(dataPresenter);
        platformAllProView.setModel(dataPresenter);
        serverTargetView.setModel(dataPresenter);
        balanceTargetView.setModel(dataPresenter);
        healthyScoreView.setModel(dataPresenter);
        balanceDescribeView.setModel(dataPresenter);
    }

    /**
     * Not a pure query, because the result comes from optionHeader.dismissIfShowing() and each
     * call goes through that method and whatever it does to the header.
     */
    @Override
    public boolean isOptionExpanded() {
        boolean isExpanded = optionHeader.dismissIfShowing();
        return isExpanded;
    }
}

/*
 * Binds the report index fragment: a dashboard progress bar, a value and unit readout, a calendar
 * label, a help icon, an option panel and three segment tab layouts for channel, province and
 * target. Whenever the selection changes in any of the three tab layouts, the presenter given to
 * the constructor is asked to refresh, unless the empty or error view is showing. getTabLayout
 * shows one of the three layouts for a given index. The setters push text, colors, sizes and
 * listeners onto the views that initView found, and initView must run before any method except
 * getLayoutId.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.data_month_port.option.OptionPanelCallback;
import cn.zendarel.data_month_port.mvp.presenter.VideoReportPresenter;
import cn.zendarel.data_month_port.view.MiguDashboardProgressbar;
import cn.zendarel.data_month_port.view.option.OptionPop2;
import cn.zendarel.data_month_port.view.tab_layout.SegmentTabLayout;
import cn.zendarel.data_month_port.view.tab_layout.SegmentTabSelectListener;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.solution.ApplicationService;

public class ReportIndexFragmentImpl implements OptionView {
    private SegmentTabLayout channelTabLayout;
    private SegmentTabLayout provinceTabLayout;
    private View bottomContainer;
    private View bottomOutContainer;
    private LinearLayout tabBackground;
    private TextView calendarLeftText;
    private TextView dataText;
    private TextView unitText;
    private MiguDashboardProgressbar dashboardProgress;
    private SegmentTabLayout targetTabLayout;
    private ImageView helpIcon;
    private TextView titleText;
    private EmptyErrorView emptyView;
    private OptionPop2 optionPop;

    /**
     * Received at construction; in this class it is used only by tabSelectListener to refresh the
     * summary and the tab indicators.
     */
    private VideoReportPresenter presenter;

    public ReportIndexFragmentImpl(VideoReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_report_index;
    }

    @Override
    public void initView(View view) {
        channelTabLayout = (SegmentTabLayout) view.findViewById(R.id.sol_video_report_segmenttab_channel);
        provinceTabLayout = (SegmentTabLayout) view.findViewById(R.id.sol_video_report_segmenttab_province);
        bottomContainer = view.findViewById(R.id.sol_video_report_bottom_container);
        bottomOutContainer = view.findViewById(R.id.sol_video_report_bottom_out_container);
        calendarLeftText = (TextView) view.findViewById(R.id.sol_video_report_index2_tv_calendar_left);
        optionPop = (OptionPop2) view.findViewById(R.id.sol_video_index2_option);
        dashboardProgress = (MiguDashboardProgressbar) view.findViewById(R.id.sol_video_report_mdp_dashboard);
        // Both flags are set once, here, when the view is looked up; getProgressBar later hands
        // out this same instance.
        dashboardProgress.setIsNeedOverShoot(false);
        dashboardProgress.setIsNewStart(true);
        dataText = (TextView) view.findViewById(R.id.sol_video_report_tv_data);
        unitText = (TextView) view.findViewById(R.id.sol_video_report_tv_unit);
        emptyView = (EmptyErrorView) view.findViewById(R.id.sol_video_report_emp);
        tabBackground = (LinearLayout) view.findViewById(R.id.sol_video_report_segmenttab_background);
        targetTabLayout = (SegmentTabLayout) view.findViewById(R.id.sol_video_report_segmenttab_target);
        helpIcon = (ImageView) view.findViewById(R.id.sol_img_report_target_help);
        titleText = (TextView) view.findViewById(R.id.sol_video_report_tv_title);
        // tabSelectListener is created by a field initializer, so it already exists when these
        // lines run. All three layouts share it, so a selection in any of them triggers the same
        // refresh.
        channelTabLayout.setOnTabSelectListener(tabSelectListener);
        provinceTabLayout.setOnTabSelectListener(tabSelectListener);
        targetTabLayout.setOnTabSelectListener(tabSelectListener);
    }

    @Override
    public void setOptionItems(String[] channelTabs, String[] provinceTabs, String[] targetTabs) {
        channelTabLayout.setTabData(channelTabs);
        provinceTabLayout.setTabData(provinceTabs);
        targetTabLayout.setTabData(targetTabs);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // One listener serves three views, so it has to tell them apart by the view passed to
        // onClick.
        bottomContainer.setOnClickListener(onClickListener);
        calendarLeftText.setOnClickListener(onClickListener);
        helpIcon.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        bottomOutContainer.setOnTouchListener(onTouchListener);
        bottomContainer.setOnTouchListener(onTouchListener);
    }

    @Override
    public void setCalendarText(String text, boolean isSelected) {
        calendarLeftText.setText(text);
            // When selected, the label shows the default calendar icon on its left and the
            // prominent text color. Otherwise it shows the other calendar icon in the main blue.
            // The three zeros clear the top, right and bottom drawables.
            calendarLeftText.setCompoundDrawablesWithIntrinsicBounds(isSelected ?
                            R.mipmap.sol_dmr_icon_default_calendar : R.mipmap.sol_dmr_icon_calendar,
                    0, 0, 0);
            // Both colors are looked up through the application's resources on every call, not
            // cached.
            calendarLeftText.setTextColor(isSelected ? ApplicationService.getService()
                            .getApplication().getResources().getColor(R.color.sol_text_prominent) : ApplicationService.getService()
                            .getApplication().getResources().getColor(R.color.sol_video_report_blue_main));
    }

    @Override
    public void setOnOptionRestListener(OptionPanelCallback callback) {
        optionPop.setOnOptionRestListener(callback);
    }

    @Override
    public void setDateRange(String startDate, String endDate) {
        // Both dates go to the option panel first, so the style reset below applies to the texts
        // just set.
        optionPop.setOptionTexts(startDate, endDate);
        // An empty or null end date puts both option texts back to their default prominent color.
        if (TextUtil.isEmpty(endDate))
            optionPop.setTabTextsDefaultStyle(ApplicationService.getService()
                    .getApplication().getResources().getColor(R.color.sol_text_prominent));
    }

    @Override
    public void setChannelVisible(boolean isShouldResetRow) {
        // Passes the flag unchanged to the option panel's row-reset setting.
        optionPop.setShouldResetRow(isShouldResetRow);
    }

    @Override
    public void setOptionEnable(boolean isEnabled) {
        optionPop.setOptionEnable(isEnabled);
    }

    @Override
    public MiguDashboardProgressbar getProgressBar() {
        return dashboardProgress;
    }

    @Override
    public void setOptionValue(String value, String unit) {
        // Value and unit are set together. setStartText writes the same value TextView, so
        // whichever of the two runs last decides what is shown.
        dataText.setText(value);
        unitText.setText(unit);
    }

    // Shows only the tab layout belonging to the given tab index and returns it
    @Override
    public SegmentTabLayout getTabLayout(int tabName) {
        SegmentTabLayout currentTabLayout;
        // Index 1 or 2 gives the channel layout, 3 or 4 the province layout, and 0 the target
        // layout. Any other index, such as 7, returns the channel layout without changing any
        // visibility, so the layout shown last stays on screen.
        switch (tabName) {
            case 1:
            case 2:
                channelTabLayout.setVisibility(View.VISIBLE);
                provinceTabLayout.setVisibility(View.GONE);
                targetTabLayout.setVisibility(View.GONE);
                currentTabLayout = channelTabLayout;
                break;
            case 3:
            case 4:
                channelTabLayout.setVisibility(View.GONE);
                provinceTabLayout.setVisibility(View.VISIBLE);
                targetTabLayout.setVisibility(View.GONE);
                currentTabLayout = provinceTabLayout;
                break;
            case 0:
                this.targetTabLayout.setVisibility(View.VISIBLE);
                channelTabLayout.setVisibility(View.GONE);
                provinceTabLayout.setVisibility(View.GONE);
                currentTabLayout = this.targetTabLayout;
                break;
            default:
                currentTabLayout = channelTabLayout;
        }
        return currentTabLayout;
    }

    @Override
    public EmptyErrorView getEmptyView() {
        return emptyView;
    }

    @Override
    public void setStartText(String startText) {
        dataText.setText(startText);
    }

    @Override
    public String getDateText() {
        return calendarLeftText.getText().toString();
    }

    @Override
    public LinearLayout getOptionContainer() {
        return tabBackground;
    }

    @Override
    public void setTypeVisible(boolean typeVisible) {
        // Enables or disables the calendar label instead of hiding it. A disabled label stays
        // visible but no longer passes clicks to the listener set in setOnClickListener.
        calendarLeftText.setEnabled(typeVisible);
    }

    @Override
    public void setDateVisible(boolean isDateVisible) {
        // Controls the same help icon as setTargetVisible, so whichever of the two runs last
        // decides whether the icon shows.
        if (isDateVisible) {
            helpIcon.setVisibility(View.VISIBLE);
        } else {
            helpIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTargetVisible(boolean visible) {
        // The help icon explains the target figures of tab 0.
        helpIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEndText(String endText) {
        // Sets the title TextView, not the value readout that setStartText writes.
        titleText.setText(endText);
    }

    @Override
    public void setSearchVisible(boolean isSearchVisible) {
        if (isSearchVisible) {
            // Switches the unit label between 14sp and 12sp; it does not change the visibility of
            // any view.
            unitText.setTextSize(14);
        } else {
            unitText.setTextSize(12);
        }
    }

    SegmentTabSelectListener tabSelectListener = new SegmentTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            // isShown() is true only when the empty view and all its parents are visible, so no
            // refresh happens while the empty or error state is on screen. The summary is
            // refreshed before the tab indicators.
            if (!emptyView.isShown()) {
                presenter.refreshSummary();
                presenter.refreshTabIndicators();
            }
        }

        @Override
        public void onTabReselect(int position) {
        }
    };
}

/*
 * Implements the analysis-screen contract over one layout that holds six analysis panels and an
 * OptionPop2 filter bar. initView must run first, since every field is assigned only there.
 * setModel gives all six panels the same model. Each show method displays one panel with the given
 * options, hides the other five, and enables the time option for every panel except the device
 * panel. getAnalyzeViews returns all panels together for refreshing.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

import android.view.View;

import cn.zendarel.garnet_data.mvp.amber.model.LogReportModel;
import cn.zendarel.garnet_data.view.amber.analyze.AbnormalAnalyzeView;
import cn.zendarel.garnet_data.view.amber.analyze.ActionAnalyzeView;
import cn.zendarel.garnet_data.view.amber.analyze.AppSurveyView;
import cn.zendarel.garnet_data.view.amber.analyze.DevAnalyzeView;
import cn.zendarel.garnet_data.view.amber.analyze.UserAnalyzeView;
import cn.zendarel.garnet_data.view.amber.analyze.VersionAnalyzeView;
import cn.zendarel.garnet_data.view.amber.analyze.options.AnalyzeOptionHost;
import cn.zendarel.garnet_data.view.amber.analyze.options.Refreshable;
import cn.zendarel.garnet_data.view.amber.option.OptionPop2;
import cn.zendarel.garnet_data.view.amber.option.OptionPop3;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControlView;

import com.zendarel.impression.R;

import java.util.ArrayList;
import java.util.List;

public class AppNormDetailFragment implements AppNormContract {
    private VersionAnalyzeView versionView;
    private UserAnalyzeView userView;
    private ActionAnalyzeView actionView;
    private DevAnalyzeView devView;
    private AbnormalAnalyzeView abnormalView;
    private AppSurveyView appSurveyView;
    /**
     * The filter bar here is an OptionPop2, so getOptionView, which is typed to OptionPop3, has no
     * field to return.
     */
    private OptionPop2 optionView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_udpg_appnorm_detail_activity;
    }

    @Override
    public void initView(View root) {
        optionView = (OptionPop2) root.findViewById(R.id.sol_mOptionView);
        appSurveyView = (AppSurveyView) root.findViewById(R.id.sol_app_survey);
        versionView = (VersionAnalyzeView) root.findViewById(R.id.sol_ver_ayz);
        userView = (UserAnalyzeView) root.findViewById(R.id.sol_usr_ayz);
        actionView = (ActionAnalyzeView) root.findViewById(R.id.sol_action_ayz);
        devView = (DevAnalyzeView) root.findViewById(R.id.sol_dev_ayz);
        abnormalView = (AbnormalAnalyzeView) root.findViewById(R.id.sol_abn_ayz);
    }

    @Override
    public void setModel(LogReportModel model) {
        // Each panel receives the same model instance, so all of them read from one source.
        appSurveyView.setModel(model);
        versionView.setModel(model);
        userView.setModel(model);
        actionView.setModel(model);
        devView.setModel(model);
        abnormalView.setModel(model);
    }

    @Override
    public void setOnOptionRestListener(OptionControlView optionControlView) {
        optionView.setOnOptionRestListener(optionControlView);
    }

    @Override
    public void showAppSurvey(AnalyzeOptionHost option) {
        // Pattern shared by the show methods: the chosen panel gets its own show(option), and the
        // other five are set to GONE so that only the chosen panel can remain on screen.
        appSurveyView.show(option);
        versionView.setVisibility(View.GONE);
        userView.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
        devView.setVisibility(View.GONE);
        abnormalView.setVisibility(View.GONE);
        // The time option is enabled again here because showDev turns it off.
        optionView.setTimeOptionEnable(true);
    }

    @Override
    public void showVersion(AnalyzeOptionHost option) {
        versionView.show(option);
        appSurveyView.setVisibility(View.GONE);
        userView.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
        devView.setVisibility(View.GONE);
        abnormalView.setVisibility(View.GONE);
        optionView.setTimeOptionEnable(true);
    }

    @Override
    public void showUser(AnalyzeOptionHost option) {
        userView.show(option);
        appSurveyView.setVisibility(View.GONE);
        versionView.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
        devView.setVisibility(View.GONE);
        abnormalView.setVisibility(View.GONE);
        optionView.setTimeOptionEnable(true);
    }

    @Override
    public void showAction(AnalyzeOptionHost option) {
        actionView.show(option);
        appSurveyView.setVisibility(View.GONE);
        versionView.setVisibility(View.GONE);
        userView.setVisibility(View.GONE);
        devView.setVisibility(View.GONE);
        abnormalView.setVisibility(View.GONE);
        optionView.setTimeOptionEnable(true);
    }

    @Override
    public void showDev(AnalyzeOptionHost option) {
        // The device panel is shown only after the others are hidden, and it is the one case that
        // disables the time option.
        appSurveyView.setVisibility(View.GONE);
        versionView.setVisibility(View.GONE);
        userView.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
        abnormalView.setVisibility(View.GONE);
        devView.show(option);
        optionView.setTimeOptionEnable(false);
    }

    @Override
    public void showAbnormal(AnalyzeOptionHost option) {
        abnormalView.show(option);
        appSurveyView.setVisibility(View.GONE);
        versionView.setVisibility(View.GONE);
        userView.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
        devView.setVisibility(View.GONE);
        optionView.setTimeOptionEnable(true);
    }

    @Override
    public OptionPop3 getOptionView() {
        // Returns null for this implementation, so callers must check the result before using it.
        return null;
    }

    @Override
    public List<Refreshable> getAnalyzeViews() {
        // A new list is built on each call in a fixed order: survey, version, user, action,
        // device, abnormal. Changing the list does not affect this view.
        List<Refreshable> views = new ArrayList<>();
        views.add(appSurveyView);
        views.add(versionView);
        views.add(userView);
        views.add(actionView);
        views.add(devView);
        views.add(abnormalView);
        return views;
    }

    @Override
    public boolean isOptionShowing() {
        // The null check covers calls made before initView has set optionView.
        return optionView != null && optionView.isShowing();
    }

}

/*
 * Product variant of the six-panel analysis screen, using an OptionPop3 filter bar and adding a
 * loading dialog. initView binds every view and hides one option by a fixed code, and it must run
 * before the other methods, which use the fields it sets. setModel shares one model across the
 * panels. Each show method shows one panel with the given options and hides the other five; the
 * device panel also disables the time option and fixes its label. getOptionView exposes the option
 * bar, and showLoading creates one dialog lazily and reuses it.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

import android.content.Context;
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
import cn.zendarel.garnet_data.view.amber.option.OptionPop3;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControlView;

import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment implements ProductDetailContract {
    private VersionAnalyzeView versionView;
    private UserAnalyzeView userView;
    private ActionAnalyzeView actionView;
    private DevAnalyzeView devView;
    private AbnormalAnalyzeView abnormalView;
    private AppSurveyView appSurveyView;
    private OptionPop3 optionView;
    /**
     * Created on the first showLoading call with that call's Context and reused afterwards.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.sol_udpg_product_detail_fragment;
    }

    @Override
    public void initView(View root) {
        appSurveyView = (AppSurveyView) root.findViewById(R.id.sol_app_survey);
        versionView = (VersionAnalyzeView) root.findViewById(R.id.sol_ver_ayz);
        userView = (UserAnalyzeView) root.findViewById(R.id.sol_usr_ayz);
        actionView = (ActionAnalyzeView) root.findViewById(R.id.sol_action_ayz);
        devView = (DevAnalyzeView) root.findViewById(R.id.sol_dev_ayz);
        abnormalView = (AbnormalAnalyzeView) root.findViewById(R.id.sol_abn_ayz);
        optionView = (OptionPop3) root.findViewById(R.id.sol_mOptionView);

        // Applied right after lookup, before any presenter call can reach the option bar.
        optionView.setOptionVisible(1299, false);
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
        // The other panels are hidden before devView.show. The time option is then disabled and
        // given a fixed label; the other show methods enable it again but set no label themselves.
        appSurveyView.setVisibility(View.GONE);
        versionView.setVisibility(View.GONE);
        userView.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
        abnormalView.setVisibility(View.GONE);
        devView.show(option);
        optionView.setTimeOptionEnable(false); // 固定为‘昨日’
        optionView.setTimeOptionText("昨日");
    }

    @Override
    public void showAbnormal(AnalyzeOptionHost option) {
        abnormalView.show(option);
        appSurveyView.setVisibility(View.GONE);
        versionView.setVisibility(View.GONE);
        userView.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
        devView.setVisibility(View.GONE);
        // Enables the time option again, since showDev turns it off.
        optionView.setTimeOptionEnable(true);
    }

    @Override
    public OptionPop3 getOptionView() {
        // Returns the bound OptionPop3, or null if initView has not run yet.
        return optionView;
    }

    @Override
    public List<Refreshable> getAnalyzeViews() {
        // A new list is built on each call, ordered survey, version, user, action, device,
        // abnormal.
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

    @Override
    public void showLoading(Context ctx) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(ctx, R.style.sol_LoadingDialog);
        }
        // Showing is skipped when the dialog is already visible, so repeated calls keep one dialog
        // on screen.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Does nothing if showLoading never ran or the dialog is already hidden.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}

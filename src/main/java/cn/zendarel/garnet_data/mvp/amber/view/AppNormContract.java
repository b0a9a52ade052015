/*
 * View contract for an analysis screen with six switchable analysis panels. The presenter passes
 * in one shared model, asks for one panel at a time through the show methods with the chosen
 * options, wires the option-reset listener, and can collect every panel as Refreshable to refresh
 * them together.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

import cn.zendarel.garnet_data.mvp.amber.model.LogReportModel;
import cn.zendarel.garnet_data.view.amber.analyze.options.AnalyzeOptionHost;
import cn.zendarel.garnet_data.view.amber.analyze.options.Refreshable;
import cn.zendarel.garnet_data.view.amber.option.OptionPop3;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControlView;

import com.zendarel.frame.mvp.MvpView;

import java.util.List;

public interface AppNormContract extends MvpView {

    void setModel(LogReportModel model);

    void showAppSurvey(AnalyzeOptionHost option);

    void showVersion(AnalyzeOptionHost option);

    void showUser(AnalyzeOptionHost option);

    void showAction(AnalyzeOptionHost option);

    void showDev(AnalyzeOptionHost option);

    void showAbnormal(AnalyzeOptionHost option);

    void setOnOptionRestListener(OptionControlView optionControlView);

    OptionPop3 getOptionView();

    boolean isOptionShowing();

    List<Refreshable> getAnalyzeViews();
}

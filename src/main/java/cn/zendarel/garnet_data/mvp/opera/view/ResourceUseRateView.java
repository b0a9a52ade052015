/*
 * Declares the resource usage rate screen: a two-option header with texts, callbacks and a
 * failed-request state, a max/average mode switch, and a line chart the presenter fills through
 * drawCharts.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import android.content.Context;

import cn.zendarel.garnet_data.mvp.opera.view.widgets.MaxAvgView;

import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.option.two_item_option.OptionCallback;
import com.zendarel.impression.view.option.two_item_option.OptionHeaderListener;
import com.zendarel.impression.view.widgets.ChartDataShowView;

import java.util.List;

public interface ResourceUseRateView extends MvpView{
    void setOnOptionHeaderClickListener(OptionHeaderListener listener);
    void setLeftOptionText(String text);
    void setRightOptionText(String text);
    void setOnOptionListener(OptionCallback callback);
    boolean isOptionHeaderReady();
    void setRequestFailed(boolean show);

    void setOnSelectedListener(MaxAvgView.OnModeSelectedListener listener);

    /**
     * ResourceUseRateViewImpl reads this context in drawCharts, so it must be set before drawing.
     */
    void setContext(Context context);

    ChartDataShowView getChartDataShowView();

    /**
     * Each inner list is one series; type 0 draws listAvg, 1 draws listMax and any other value
     * listAvg, while date supplies the x labels. In ResourceUseRateViewImpl, color holds string
     * resource ids used as series names, one per series.
     */
    void drawCharts(List<List<Float>> listAvg,
                    List<List<Float>> listMax, List<String> date,
                    int type, int[] color);
    void setChartSelectedListener(OnChartValueSelectedListener listener);
}

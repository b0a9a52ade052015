/*
 * The contract for the option panel. It exposes the container, tab layouts by index, the empty
 * view and a dashboard progress bar. It has setters for the date range, start and end text, an
 * option value by type key, and the cList, tList and dateList item arrays, plus an enable flag. It
 * toggles visibility for the date, target, type, channel and search sections. It takes touch and
 * click listeners and an OptionPanelCallback through setOnOptionRestListener, and it reads the
 * date text back.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.view.View;
import android.widget.LinearLayout;

import cn.zendarel.data_month_port.option.OptionPanelCallback;
import cn.zendarel.data_month_port.view.MiguDashboardProgressbar;
import cn.zendarel.data_month_port.view.tab_layout.SegmentTabLayout;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.EmptyErrorView;

public interface OptionView extends MvpView {
    LinearLayout getOptionContainer();

    SegmentTabLayout getTabLayout(int index);

    EmptyErrorView getEmptyView();

    MiguDashboardProgressbar getProgressBar();

    void setDateRange(String startDateStr, String endDateStr);

    void setOptionValue(String type, String value);

    void setOptionItems(String[] cList, String[] tList, String[] dateList);

    void setOptionEnable(boolean flag);

    void setOnTouchListener(View.OnTouchListener onTouchListener);

    void setDateVisible(boolean visible);

    void setTargetVisible(boolean visible);

    void setTypeVisible(boolean visible);

    void setChannelVisible(boolean visible);

    void setSearchVisible(boolean visible);

    void setOnClickListener(View.OnClickListener onClickListener);

    void setOnOptionRestListener(OptionPanelCallback optionRestListener);

    String getDateText();

    void setEndText(String s);

    void setStartText(String s);

    void setCalendarText(String str, boolean isDefaultDate);

}

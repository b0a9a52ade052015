/*
 * Declares the weekly report screen, implemented by OperWeekReportView: a two-option header, a
 * sortable list with three clickable column titles, and a watermark image.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.view.recyclerview.DividerItemDecoration;
import com.zendarel.impression.view.option.two_item_option.OptionCallback;

public interface WeekReportView extends MvpView {
    void setRightOptionText(String rightText);

    void setOnOptionListener(OptionCallback optionCallback);

    void addItemDecoration(DividerItemDecoration ddv);

    void setLayoutManager(RecyclerView.LayoutManager layout);

    void setAdapter(RecyclerView.Adapter adapter);

    void setContext(Context context);

    void loadImage(Context context, String url);

    void setTitleClickListeners(View.OnClickListener listener);

    /**
     * In OperWeekReportView each sort call highlights one column's arrow and color and resets the
     * other two, so a single call sets the full header state.
     */
    void setLastWeekSortDown();

    void setLastWeekSortUp();

    void setThisWeekSortDown();

    void setThisWeekSortUp();

    void setChangeSortDown();

    void setChangeSortUp();

    boolean isOptionHeaderReady();

    void setLeftOptionText(String text);
}

/*
 * Content screen contract for a list of weekly items, with a count, an empty state and a titled
 * message.
 */
package cn.zendarel.weekreport.mvp.contract;

import cn.zendarel.weekreport.bean.WeeklyItemDetail;

import com.zendarel.impression.mvp.view.ContentView;

import java.util.List;

public interface WeeklyItemListView extends ContentView {
    void setNewData(List<WeeklyItemDetail> items);

    void showCount(int count);

    void hideEmptyState();

    void showMessage(String title, String message);
}

/*
 * The contract for a screen with a title text view, a table filled from a FixTableAdapter, an
 * empty or error view, calendar text with a default-date flag, and one click listener.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.view.View;
import android.widget.TextView;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.fix_table.FixTableAdapter;

public interface ErrorTableView extends MvpView {
    TextView getTitleText();

    void setTableData(FixTableAdapter adapter);

    EmptyErrorView getEmptyView();

    void setCalendarText(String str,boolean isDefaultDate);

    void setOnClickListener(View.OnClickListener onClickListener);
}

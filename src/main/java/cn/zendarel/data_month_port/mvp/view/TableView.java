/*
 * A view contract for a plain table screen that fills its table from a FixTableAdapter and takes
 * one click listener.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.fix_table.FixTableAdapter;

public interface TableView extends MvpView {
    void setTableData(FixTableAdapter adapter);

    void setOnClickListener(View.OnClickListener onClickListener);
}

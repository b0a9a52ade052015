/*
 * View contract for a data-table screen with an option bar. The presenter supplies the table
 * adapter and the item-click and option-reset listeners, asks whether the option bar is open, and
 * shows or hides a loading dialog around its work.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

import android.content.Context;

import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.frame.mvp.MvpView;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControlView;

public interface DetailDataContract extends MvpView {

    void setOnOptionRestListener(OptionControlView controlViewListener);

    void setTableItemClickListener(FixItemClickListener listener);

    void setTableAdapter(FixTableAdapter adapter);

    boolean isOptionShowing();

    void showLoading(Context ctx);

    void dismissLoading();
}

/*
 * Declares the system detail screen: a one-option header with a title and an item listener, and a
 * fixed table whose adapter is set together with a scroll flag.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;

public interface SystemDetailView extends MvpView {
    void setOnOptionItemListener(OptionItemListener listener);

    void setTitle(String title);

    /**
     * SystemDetailViewImpl passes needLockScroll straight to setAdapterAndReset as its reset flag.
     */
    void setTableAdapter(FixTableAdapter adapter, boolean needLockScroll);
}

/*
 * Contract for the business transmit screen's view layer: it hands the presenter the input field,
 * list, empty view and refresh layout, and lets it toggle the submit and delete controls and
 * attach listeners.
 */
package cn.zendarel.spms.mvp.spms_business.transmit_page;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.EmptyErrorView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface BusinessTransmitView extends MvpView {

    EditText getEditText();

    RecyclerView getRecyclerView();

    void setSubmitEnabled(boolean isEnable);
    void setDeleteVisible(boolean isVisible);
    void setRefreshListener(com.scwang.smartrefresh.layout.listener.OnLoadmoreListener refreshListener);
    void setClickListeners(View.OnClickListener listener);
    EmptyErrorView getEmptyView();
    SmartRefreshLayout getRefreshLayout();
}

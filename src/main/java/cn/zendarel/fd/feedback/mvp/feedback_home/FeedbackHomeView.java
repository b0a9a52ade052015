/*
 * Declares what the feedback entry screen provides to the code that drives it: clearing input, a
 * loading indicator, category tabs, attached images with delete callbacks, a submit toggle,
 * toasts, and access to its list, text field and bottom layout.
 */
package cn.zendarel.fd.feedback.mvp.feedback_home;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.zendarel.fd.feedback.adapter.AddFdImageItem;
import cn.zendarel.fd.feedback.adapter.FeedbackTabItem;
import cn.zendarel.fd.feedback.bean.TabBean;
import cn.zendarel.fd.feedback.bean.UpdateFileBean;

import java.util.List;

public interface FeedbackHomeView {

    void clearInput();

    void hideLoading();

    void setActionListener(FeedbackHomeMainActivity.HomeActionListener listener);

    void setSubmitEnabled(boolean isEnabled);

    /**
     * Each image list comes with the listener that handles removal of an entry.
     */
    void showImages(List<UpdateFileBean> list, AddFdImageItem.OnDeleteListener onDeleteListener);

    void showLoading();

    void showTabs(List<TabBean> options, FeedbackTabItem.OnTabClickListener listener);

    void showToast(String msg);

    void showUploadFiles(List<UpdateFileBean> files);

    RecyclerView getRecyclerView();

    EditText getEditText();

    LinearLayout getBottomLayout();

}

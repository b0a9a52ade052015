/*
 * Contract for an operation info screen that shows messages, a loading state and a coded result,
 * with one click listener.
 */
package cn.zendarel.spms.mvp.view.contract;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;

/**
 * 负责定义有关操作信息页面展示的布局View
 */
public interface OperationInfoView extends MvpView {
    void showMessage(String message);
    void setLoading(boolean isLoading);
    void showResult(int code, String code_msg);
    void setOnClickListener(View.OnClickListener listener);
}

/*
 * Lists the view operations the handling presenter uses: input text, hint and watcher, the counter
 * view, submit enablement, click wiring, and the visibility of the chooser and of the input area.
 */
package cn.zendarel.spms.mvp.spms_business.handler_page;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendarel.frame.mvp.MvpView;

/**
 * 类描述： 处理诉求业务ViewInterface
 */
public interface BusinessReqHandlerView extends MvpView {
    void setHint(String hint);
    void setInputText(String operationTitle);
    void addTextWatcher(TextWatcher inputWatcher);
    void setChooserVisible(boolean chooserVisible);

    void setInputVisible(boolean b);

    void setSubmitEnabled(boolean submitEnabled);

    TextView getTextLimitView();

    void setClickListeners(View.OnClickListener listener);

    EditText getEditText();
}

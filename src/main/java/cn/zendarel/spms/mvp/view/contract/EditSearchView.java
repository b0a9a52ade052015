package cn.zendarel.spms.mvp.view.contract;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendarel.frame.mvp.MvpView;

/**
 * Contract for a handler form: a chooser, a text input with its length counter, and a submit button.
 */
public interface EditSearchView extends MvpView{
    void setHint(String hint);
    void setInputText(String text);
    /**
     * Sets the chooser's icon, icon level, title and bottom text together in one call.
     */
    void setChooserItem(int icon, int level, String title, String desc);
    void addTextWatcher(TextWatcher textWatcher);
    void setChooserTitle(String title);
    void setChooserVisible(boolean visible);
    void setInputVisible(boolean visible);
    void setSubmitEnabled(boolean enabled);

    TextView getTextLimitView();
    void setClickListeners(View.OnClickListener listener);
    EditText getEditText();
}

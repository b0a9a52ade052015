package cn.zendarel.spms.mvp.view.contract;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendarel.frame.mvp.MvpView;

/**
 * Contract for a search box with clear, search and progress controls.
 */
public interface EditSearchView extends MvpView{
    void setInputText(String text);
    void setHintText(String hint);
    /**
     * Sets the mode, scope index, hint and default text together in one call.
     */
    void updateSearchItem(int searchMode, int scopeIndex, String hintText, String defaultText);
    void addTextWatcher(TextWatcher textWatcher);
    void setDefaultText(String defaultText);
    void setClearVisible(boolean visible);
    void setSearchEnabled(boolean enabled);
    void setProgressVisible(boolean visible);

    TextView getSearchButton();
    void setOnSearchClickListener(View.OnClickListener listener);
    EditText getEditText();
}

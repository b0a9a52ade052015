/*
 * Drives the handler form, which has three parts. The first is an optional chooser block with an
 * icon, a title, a main text and a bottom text. The second is a text input with a limit label and
 * two dividers, and the third is a submit button. initView caches every widget and must run before
 * the other calls. The chooser block and the input block are shown or hidden separately, and one
 * click listener serves both the chooser row and the submit button. Text changes reach callers
 * through added TextWatchers, and the limit label is handed out so callers can update it.
 */
package cn.zendarel.spms.mvp.view;

import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.spms.mvp.view.contract.EditSearchView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;

public class OperationHandlerView implements EditSearchView {
    private ImageView chooserIcon;
    private TextView chooserText;
    private EditText inputView;
    private Button submitButton;
    private View chooserContainer;
    private View chooser;
    private TextView textLimitText;
    private View chooserDivider;
    private View inputDivider;
    private TextView chooserTitleText;
    private TextView chooserBottomText;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_operation_handler;
    }

    @Override
    public void initView(View view) {
        chooserContainer = view.findViewById(R.id.sol_ll_operation_handler_chooser_container);
        chooser = view.findViewById(R.id.sol_ll_operation_handler_chooser);
        chooserIcon = view.findViewById(R.id.sol_img_operation_handler_chooser);
        chooserText = view.findViewById(R.id.sol_tv_operation_handler_chooser);
        inputView = view.findViewById(R.id.sol_etv_operation_handler_input);
        textLimitText = view.findViewById(R.id.sol_tv_operation_handler_text_limit);
        submitButton = view.findViewById(R.id.sol_btn_operation_handler_submit);
        chooserDivider = view.findViewById(R.id.sol_view_operation_handler_chooser_divider);
        inputDivider = view.findViewById(R.id.sol_view_operation_handler_input_divider);
        chooserTitleText = view.findViewById(R.id.sol_tv_operation_handler_chooser_title);
        chooserBottomText = view.findViewById(R.id.sol_tv_operation_handler_chooser_bottom);
    }

    @Override
    public void setClickListeners(View.OnClickListener listener) {
        // The shared listener must tell the chooser row and the submit button apart by the clicked
        // view.
        chooser.setOnClickListener(listener);
        submitButton.setOnClickListener(listener);
    }

    @Override
    public void setChooserVisible(boolean visible) {
        if (visible) {
            // Hides the whole chooser container, including its title and bottom text, not just the
            // clickable row.
            chooserContainer.setVisibility(View.VISIBLE);
        } else {
            chooserContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void addTextWatcher(TextWatcher watcher) {
        // Each call adds another watcher and none are removed here, so adding the same watcher
        // twice delivers every change twice.
        inputView.addTextChangedListener(watcher);
    }

    @Override
    public EditText getEditText() {
        return inputView;
    }

    @Override
    public TextView getTextLimitView() {
        return textLimitText;
    }

    @Override
    public void setHint(String text) {
        inputView.setHint(text);
    }

    @Override
    public void setInputVisible(boolean enabled) {
        // The input box, its limit label and both dividers move together, so the chooser divider
        // also disappears when input is hidden.
        if (enabled) {
            chooserDivider.setVisibility(View.VISIBLE);
            inputView.setVisibility(View.VISIBLE);
            textLimitText.setVisibility(View.VISIBLE);
            inputDivider.setVisibility(View.VISIBLE);
        } else {
            chooserDivider.setVisibility(View.GONE);
            inputView.setVisibility(View.GONE);
            textLimitText.setVisibility(View.GONE);
            inputDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void setChooserTitle(String defaultText) {
        chooserTitleText.setText(defaultText);
    }

    @Override
    public void setChooserItem(int icon, int level, String title, String desc) {
        // The resource is set first; the level then picks which state of that new drawable shows.
        chooserIcon.setImageResource(icon);
        chooserIcon.setImageLevel(level);
        // A blank title removes the text row entirely instead of leaving an empty line.
        if (TextUtil.isNotBlank(title)) {
            chooserText.setVisibility(View.VISIBLE);
            chooserText.setText(title);
        } else {
            chooserText.setVisibility(View.GONE);
        }

        // A blank desc leaves the previous bottom text in place rather than clearing it.
        if (TextUtil.isNotBlank(desc)) {
            chooserBottomText.setText(desc);
        }
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    @Override
    public void setInputText(String s) {
        // Replacing the text fires any TextWatchers added through addTextWatcher.
        inputView.setText(s);
    }
}

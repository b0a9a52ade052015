/*
 * Implements the handling screen by binding views from one layout in initView and handing them to
 * the presenter. The text box carries two input filters, a 200-character cap and a filter that
 * rejects emoji-like characters, which together bound what the presenter's counter handles. The
 * visibility setters use GONE, so hidden sections release their layout space. initView must run
 * before any other method here.
 */
package cn.zendarel.spms.mvp.spms_business.handler_page;

import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.impression.R;

/**
 * 类描述： 处理诉求业务实现类
 */
public class BusinessReqHandlerViewImpl implements BusinessReqHandlerView {
    private View chooserContainer;
    private View chooserLayout;
    private ImageView chooserIconView;
    private TextView chooserText;
    private TextView chooserTitleText;
    private TextView chooserBottomText;
    private EditText inputEditText;
    private TextView textLimitView;
    private Button submitButton;
    private View chooserDividerView;
    private View inputDividerView;
    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_business_req_handler;
    }

    @Override
    public void initView(View view) {
        chooserContainer = view.findViewById(R.id.sol_ll_business_req_chooser_container);
        chooserLayout = view.findViewById(R.id.sol_ll_business_req_chooser);
        chooserIconView = view.findViewById(R.id.sol_img_business_req_chooser);
        chooserText = view.findViewById(R.id.sol_tv_business_req_chooser);
        inputEditText = view.findViewById(R.id.sol_etv_business_req_input);
        textLimitView = view.findViewById(R.id.sol_tv_business_req_text_limit);
        submitButton = view.findViewById(R.id.sol_btn_business_req_submit);
        chooserDividerView = view.findViewById(R.id.sol_view_business_req_chooser_divider);
        inputDividerView = view.findViewById(R.id.sol_view_business_req_input_divider);
        chooserTitleText = view.findViewById(R.id.sol_tv_business_req_chooser_title);
        chooserBottomText = view.findViewById(R.id.sol_tv_business_req_chooser_bottom);
        // An InputFilter returns replacement text for the inserted range. Returning null keeps the
        // insertion as typed.
        InputFilter mFilter = (InputFilter) (source, start, end, dest, dstart, dend) -> {
            // 过滤 emoji 表情
            int type;
            for(int i = start; i < end; i++){
                // If any char in the inserted range is a surrogate (half of a character outside
                // the Basic Multilingual Plane) or an OTHER_SYMBOL, the filter returns "". That
                // drops the whole insertion, not just that char, so pasting two letters followed
                // by an emoji inserts nothing.
                type = Character.getType(source.charAt(i));
                if ( type == Character.SURROGATE
                        || type == Character.OTHER_SYMBOL ){
                    return "";
                }
            }
            return null;
        };
        // Filters run in array order, so the length cap trims the insertion before the emoji check
        // sees it.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200), mFilter});
    }

    @Override
    public void setClickListeners(View.OnClickListener clickListener) {
        // chooserLayout gets the listener even while its container is GONE. The presenter's
        // onClick acts only on the submit button's id.
        chooserLayout.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
    }

    @Override
    public void setChooserVisible(boolean visible) {
        if (visible) {
            chooserContainer.setVisibility(View.VISIBLE);
        } else {
            chooserContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void addTextWatcher(TextWatcher watcher) {
        inputEditText.addTextChangedListener(watcher);
    }

    @Override
    public EditText getEditText() {
        return inputEditText;
    }

    @Override
    public TextView getTextLimitView() {
        return textLimitView;
    }

    @Override
    public void setHint(String hint) {
        inputEditText.setHint(hint);
    }

    @Override
    public void setInputVisible(boolean visible) {
        // Shows or hides the input, the counter and both dividers as one group.
        if (visible) {
            chooserDividerView.setVisibility(View.VISIBLE);
            inputEditText.setVisibility(View.VISIBLE);
            textLimitView.setVisibility(View.VISIBLE);
            inputDividerView.setVisibility(View.VISIBLE);
        } else {
            chooserDividerView.setVisibility(View.GONE);
            inputEditText.setVisibility(View.GONE);
            textLimitView.setVisibility(View.GONE);
            inputDividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    @Override
    public void setInputText(String operationTitle) {
        // setText fires any TextWatcher already added, so calling this after addTextWatcher
        // updates the counter and the submit state.
        inputEditText.setText(operationTitle);
    }
}

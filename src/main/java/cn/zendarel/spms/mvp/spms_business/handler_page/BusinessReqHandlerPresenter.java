/*
 * Runs the screen that submits a handling note for one business requirement. initData reads the
 * requirement id, handle key, related product id and title from the launching Intent, wires the
 * view, and seeds the input with the title. The input's TextWatcher keeps a remaining-character
 * counter against a 200-character limit and enables submit whenever any text is present. submit
 * sends a BusinessHandleReq through LoginPresenter. On success it returns result code 212 and
 * finishes; on HTTP 409 it may log in again through retryLogin, which resubmits.
 */
package cn.zendarel.spms.mvp.spms_business.handler_page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.zendarel.spms.bean.request.BusinessHandleReq;
import cn.zendarel.spms.mvp.presenter.LoginPresenter;
import cn.zendarel.spms.net.HttpResultSubscriber;
import cn.zendarel.spms.net.SpmsHttpClient;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.login.LoginManager;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.KeyBoardUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * 类描述： 处理诉求业务Presenter
 */
public class BusinessReqHandlerPresenter extends MiguBasePresenter implements View.OnClickListener {
    /**
     * Serves as the network model for handling requests. It is created in initData, so submit
     * cannot run before initData.
     */
    private LoginPresenter handleModel;
    // 相关产品
    private String relevanceProId;
    /**
     * The request fields below are copied from the Intent extras and stay null when the launching
     * Intent has no extras.
     */
    private String handleKey;
    private boolean chooserEnabled;
    private String requireId;
    /**
     * Created in initData, shown at the start of submit, and dismissed in both network callbacks.
     */
    private LoadingDialog mLoadingDialog;
    private String operationTitle;
    @Override
    public MvpView createView() {
        return createView30();
    }
    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }
    public BusinessReqHandlerView createView30() {
        return new BusinessReqHandlerViewImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            operationTitle = bundle.getString("operation_handler_titile");
            setTitle(AndroidUtils.getString(operationTitle));
            handleKey = bundle.getString("handle_key");
            relevanceProId = bundle.getString("relevance_pro");
            requireId = bundle.getString("require_id");
        }
        ((BusinessReqHandlerView) mView).setInputVisible(true);
        handleModel = new LoginPresenter(lifecycle);
        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        ((BusinessReqHandlerView) mView).setChooserVisible(chooserEnabled);
        ((BusinessReqHandlerView) mView).setClickListeners(this);
        ((BusinessReqHandlerView) mView).addTextWatcher(inputWatcher);
        // Shows the full budget of 200 before any text exists. inputWatcher is already registered,
        // so setInputText on the next line fires it and it recounts from the title. For example, a
        // 4-character title yields a counter of 196 and an enabled submit button.
        showTextLimit(200);
        ((BusinessReqHandlerView) mView).setInputText(operationTitle);
        // The hint shows only while the box is empty, and getHandleContent falls back to it in
        // that case.
        showHint();

    }
    private void showHint() {
        ((BusinessReqHandlerView) mView).setHint(getResources().getString(R.string.sol_operation_order_handler_hint));
    }
    @Override
    public void onClick(View view) {
        // Every click is reported to UEMAgent before the id check. Only the submit button's id
        // leads to an action.
        UEMAgent.onClick(view);
        if (view.getId() == R.id.sol_btn_business_req_submit) {
            submit();
        }
    }
    /**
     * 诉求处理提交
     */
    private void submit() {
        // Shown before the request so that either callback can dismiss it.
        mLoadingDialog.show();
        BusinessHandleReq req = new BusinessHandleReq(getSessionId(),
                requireId, handleKey, relevanceProId, getHandleContent());
        handleModel.handleBusinessReq(req, new HttpResultSubscriber<Object>() {
            @Override
            public void onError(HttpError httpError) {
                // Dismissed first on every error path. During a retry through retryLogin no dialog
                // is shown until submit shows it again.
                if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                // A 409 triggers a fresh login and resubmit while getRequestCount() is at most 3.
                // Past that count, the server message is shown as a toast instead.
                if (httpError.getCode() == 409) {
                    if(SpmsHttpClient.getInstance().getRequestCount()<=3){
                        retryLogin();
                    }else{
                        ToastUtils.showShortToast(BusinessReqHandlerPresenter.this,
                                AndroidUtils.getString(httpError.getMessage()));
                    }
                } else {
                    ToastUtils.showShortToast(BusinessReqHandlerPresenter.this,
                            AndroidUtils.getString(httpError.getMessage()));
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                ToastUtils.showShortToast(BusinessReqHandlerPresenter.this,
                        BusinessReqHandlerPresenter.this.getString(R.string.sol_operation_order_submit_success));
                // The result is set before finish so the launching screen receives code 212.
                setResultOk();
                BusinessReqHandlerPresenter.this.finish();
            }
        });
    }
    /**
     * Reads the stored session id from the "file_main" cache, the same cache that holds the
     * credentials retryLogin uses.
     */
    private String getSessionId() {
        return InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                "file_main").getString("user-sessionid");
    }
    /**
     * Logs in again with the raw user name and password stored under "file_main". On success the
     * same handling is resubmitted. Login errors are shown as a toast, and the loading dialog is
     * already closed by then.
     */
    public void retryLogin(){
        String userName = InstanceCache.getOrCreate (ApplicationService.getService().getApplication(),
                "file_main").getString("ACC_USER_NAME_RAW");
        String pwd = InstanceCache.getOrCreate (ApplicationService.getService().getApplication(),
                "file_main").getString("ACC_USER_PWD_RAW");
        LoginManager.getInstance().loginEncoded(new LoginPresenter(lifecycle), userName, pwd, new LoginManager.LoginListener() {
            @Override
            public void onLoginSuccess(String userName, String pwd) {
                // Calls submit again, which builds a new request and reads the session id anew
                // through getSessionId.
                submit();
            }
            @Override
            public void onLoginError(int code) {
                ToastUtils.showShortToast(BusinessReqHandlerPresenter.this, "登录失败，请重试");
            }
        });
    }

    /**
     * 获取处理结果文本内容
     * @return 处理结果文本内容
     */
    private String getHandleContent() {
        // The trimmed text is the normal result. The hint replaces it only when the untrimmed text
        // is empty, so input made only of spaces is not replaced by the hint.
        String string = AndroidUtils.getString(((BusinessReqHandlerView) mView).getEditText().getText().toString().trim());
        if (TextUtil.isEmpty(((BusinessReqHandlerView) mView).getEditText().getText().toString())) {
            string = (String) ((BusinessReqHandlerView) mView).getEditText().getHint();
        }
        return string;
    }

    /**
     * 处理成功后设置返回参数
     */
    private void setResultOk(){
        // Returns result code 212 with an Intent that carries no extras.
        setResult(212, new Intent());
    }
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Uses the untrimmed length, so spaces count toward the 200-character limit.
            int contentSize = ((BusinessReqHandlerView) mView).getEditText().getText().toString().length();
            int contentTrimSize = ((BusinessReqHandlerView) mView).getEditText().getText().toString().trim().length();
            if (contentSize <= 200) {
                int currentSize = 200 - contentSize;
                String string = String.format(getResources().getString(R.string.sol_operation_order_input_limit),
                        currentSize, 200);
                // The formatted counter is split on '/' so that only its first part gets colored.
                // If the text has no '/', split[0] is the whole string and all of it is colored.
                String[] split = string.split("/");
                // At 20 or fewer characters remaining, the first part is colored with a fixed ARGB
                // color. For example, 185 typed leaves 15, which takes this branch. At 21 or more
                // remaining, showTextLimit redraws the plain grey text.
                if (currentSize<=20){
                    SpannableString spannableStringLeft = new SpannableString(string);
                    spannableStringLeft.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFA734")),
                            0, split[0].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    ((BusinessReqHandlerView) mView).getTextLimitView().setText(spannableStringLeft);
                }else{
                    showTextLimit(currentSize);
                }
            }
            // Submit is enabled for any non-empty text, including text that is only spaces.
            // getHandleContent would then send the trimmed result.
            if (contentSize > 0) {
                ((BusinessReqHandlerView) mView).setSubmitEnabled(true);
            }else{
                ((BusinessReqHandlerView) mView).setSubmitEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Resets the counter to grey plain text. Setting a String replaces any span left over from the
     * low-remaining state.
     */
    private void showTextLimit(int currentSize) {
        ((BusinessReqHandlerView) mView).getTextLimitView().setTextColor(ContextCompat.getColor(this, R.color.sol_text_font_99));
        ((BusinessReqHandlerView) mView).getTextLimitView().setText(String.format(getResources().getString(R.string.sol_operation_order_input_limit),
                currentSize, 200));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyBoardUtils.closeKeybord(((BusinessReqHandlerView) mView).getEditText(),this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is also closed in onBackPressed, so it is hidden whichever way the screen
        // is left.
        KeyBoardUtils.closeKeybord(((BusinessReqHandlerView) mView).getEditText(),this);
    }
}

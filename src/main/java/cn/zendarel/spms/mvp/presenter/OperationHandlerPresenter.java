/*
 * Shows a form for handling an operation order: a comment box with a 200-character counter and,
 * optionally, a contact chooser. It then submits the comment and the chosen user through one of
 * four requests picked by operationType. initData reads every setting and request object from the
 * launching Intent's extras. onClick opens the contact picker or calls submit(). onActivityResult
 * stores the chosen contact in selectedUserId and contactSelected. The text watcher and
 * onActivityResult both decide when the submit button is enabled. If a request fails with code
 * 4001, reauthenticate() logs in again and on success calls submit() once more with the same field
 * state.
 */
package cn.zendarel.spms.mvp.presenter;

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

import cn.zendarel.spms.bean.OperationContactBean;
import cn.zendarel.spms.bean.request.ApprovalNetChangeReq;
import cn.zendarel.spms.bean.request.ApprovalReq;
import cn.zendarel.spms.bean.request.TroubleReq;
import cn.zendarel.spms.login.OperationLogin;
import cn.zendarel.spms.mvp.view.OperationHandlerView;
import cn.zendarel.spms.mvp.view.contract.EditSearchView;
import cn.zendarel.spms.net.HttpResultSubscriber;
import cn.zendarel.spms.net.OperationApi;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.KeyBoardUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Presenter and activity in one: it owns the EditSearchView, listens for clicks on the chooser row
 * and the submit button, and returns result 212 to its caller after a successful submit.
 */
public class OperationHandlerPresenter extends MiguBasePresenter implements View
        .OnClickListener {

    /**
     * When true, the contact chooser is visible, and submitting also requires contactSelected.
     */
    private boolean showNetHandler;
    private boolean showInput;
    /**
     * Picks the submit path and the picker arguments: 1 approval, 4 network change, 5 approve
     * without a contact, 9 trouble handling; any other value makes submit() do nothing.
     */
    private int operationType;
    private int applyId;
    /**
     * Selects which variant of an operation this screen handles; 0, 1 and 2 change titles, hints
     * and picker arguments below.
     */
    private int bottomPos;
    private TroubleReq troubleReq;
    private ApprovalNetChangeReq netChangeReq;
    /**
     * Network model created in initData; every submit path and the retry in reauthenticate rely on
     * it being set first.
     */
    private LoginPresenter operationModel;
    private ApprovalReq approvalReq;

    /**
     * Set only in onActivityResult once a contact comes back; the word watcher needs it before it
     * enables submit while the chooser is shown.
     */
    private boolean contactSelected;
    private String title;
    private int netStatus;
    private int bizSystemId;
    private int roomId;

    @Override
    public MvpView createView() {
        return createOperationView();
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    public EditSearchView createOperationView() {
        return new OperationHandlerView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With no extras, every field keeps its Java default (false, 0, null), so submit() finds
        // no request object and does nothing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("operation_handler_titile");
            setTitle(AndroidUtils.getString(title));
            showNetHandler = extras.getBoolean("show_net_handler", false);
            showInput = extras.getBoolean("show_input", false);
            operationType = extras.getInt("operation_type");
            troubleReq = (TroubleReq) extras.getSerializable("trouble_req");
            netChangeReq = (ApprovalNetChangeReq) extras.getSerializable("net_req");
            bottomPos = extras.getInt("bottom_pos");
            applyId = extras.getInt("apply_id");
            approvalReq = (ApprovalReq) extras.getSerializable("program_req");
            netStatus = extras.getInt("net_status");
            bizSystemId = extras.getInt("bizSystemId");
            roomId = extras.getInt("roomId");
        }
        ((EditSearchView) mView).setInputVisible(showInput);
        updateTitle();
        // When the chooser is shown, submit starts disabled until both text and a contact exist;
        // otherwise it starts enabled.
        if (showNetHandler) {
            ((EditSearchView) mView).setSubmitEnabled(false);
        } else {
            ((EditSearchView) mView).setSubmitEnabled(true);
        }
        ((EditSearchView) mView).setChooserItem(R.mipmap.sol_operation_ic_add, 0, null,
                                                  getResources().getString(R.string
                                                                                   .sol_operation_order_add));
        // Created before any click can reach submit(), which dereferences operationModel and
        // mLoadingDialog.
        operationModel = new LoginPresenter(lifecycle);
        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        ((EditSearchView) mView).setChooserVisible(showNetHandler);
        ((EditSearchView) mView).setClickListeners(this);
        ((EditSearchView) mView).addTextWatcher(wordCountWatcher);
        // Shows the full allowance, "200 of 200", before any text is entered.
        updateWordLimit(200);
        ((EditSearchView) mView).setInputText(title);
        // Runs after the title has been put into the input, so the refuse and return cases can
        // clear that prefilled text again.
        initHint();
    }

    /**
     * Sets the default hint. For refusal-type screens (type 4 or 5 with bottomPos 1, or type 1
     * with bottomPos 1 and approval type 2) it empties the field, shows a refuse or return hint
     * and disables submit until text is typed.
     */
    private void initHint() {
        ((EditSearchView) mView).setHint(getResources().getString(R.string.sol_operation_order_handler_hint));
        if (operationType == 4) {
            if (bottomPos == 1) {
                ((EditSearchView) mView).getEditText().getText().clear();
                ((EditSearchView) mView).setHint(
                        getResources().getString(R.string.sol_operation_order_handler_refuse_hint));
                ((EditSearchView) mView).setSubmitEnabled(false);
            }
        } else if (operationType == 5) {
            if (bottomPos == 1) {
                ((EditSearchView) mView).getEditText().getText().clear();
                ((EditSearchView) mView).setHint(
                        getResources().getString(R.string.sol_operation_order_handler_refuse_hint));
                ((EditSearchView) mView).setSubmitEnabled(false);
            }
        } else if (operationType == 1) {
            if (bottomPos == 1) {
                // Assumes approvalReq was supplied whenever operationType is 1 and bottomPos is 1;
                // a null request here would throw.
                if (approvalReq.getApprovalType() == 2) {
                    ((EditSearchView) mView).getEditText().getText().clear();
                    ((EditSearchView) mView).setHint(
                            getResources().getString(R.string.sol_operation_order_handler_return_hint));
                    ((EditSearchView) mView).setSubmitEnabled(false);
                }
            }
        }
    }

    /**
     * Picks the chooser title. Outside network operations it is the transform title. Within them,
     * bottomPos 2 gives transform, type 1 with bottomPos 0 gives host-operation prepare, other
     * type 1 cases give transform, and the rest (type 4, bottomPos 0) give net prepare.
     */
    private void updateTitle() {
        if (isNetOperation()) {
            if (bottomPos == 2) {
                ((EditSearchView) mView).setChooserTitle(getResources().getString(R.string
                                                                                         .sol_operation_order_transform_title));
            } else if (operationType == 1) {
                if (bottomPos == 0) {
                    ((EditSearchView) mView).setChooserTitle(getResources().getString(R.string
                                                                                             .sol_operation_order_add_host_operation_prepare));
                } else {
                    ((EditSearchView) mView).setChooserTitle(getResources().getString(R.string
                                                                                             .sol_operation_order_transform_title));
                }

            } else {
                ((EditSearchView) mView).setChooserTitle(getResources().getString(R.string
                                                                                         .sol_operation_order_add_net_prepare));
            }
        } else {
            ((EditSearchView) mView).setChooserTitle(getResources().getString(R.string
                                                                                     .sol_operation_order_transform_title));
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the UEM agent before handling it.
        UEMAgent.onClick(v);
        int i = v.getId();
        // Builds the picker arguments. search_type and contacts_title depend on operationType,
        // netStatus and bottomPos. For example, type 4 with netStatus 3 and bottomPos 2 sends
        // search_type 2 with the transform title.
        if (i == R.id.sol_ll_operation_handler_chooser) {
            Bundle bundle = new Bundle();
            // For any type other than 9, 4 or 1, such as 5, the bundle stays empty but the picker
            // is still launched.
            if (operationType == 9) {
                bundle.putInt("search_type", 0);
                bundle.putString("contacts_title",
                                 getResources().getString(R.string.sol_operation_order_transform_title));
            } else if (operationType == 4) {
                bundle.putInt("apply_id", applyId);
                if (netStatus == 3 && bottomPos == 2) {
                    bundle.putString("contacts_title",
                                     getResources().getString(R.string.sol_operation_order_transform_title));
                    bundle.putInt("search_type", 2);
                } else if (isNetOperation()) {
                    if (bottomPos == 2) {
                        bundle.putString("contacts_title",
                                         getResources().getString(R.string.sol_operation_order_transform_title));
                        bundle.putInt("search_type", 1);
                    } else {
                        bundle.putString("contacts_title",
                                         getResources().getString(R.string.sol_operation_order_add_net_prepare));
                        bundle.putInt("search_type", 2);
                    }
                } else {
                    bundle.putString("contacts_title",
                                     getResources().getString(R.string.sol_operation_order_add_net_prepare));
                    bundle.putInt("search_type", 2);
                }
            } else if (operationType == 1) {
                // netStatus 6 picks search_type 3. Every other status uses search_type 4 and also
                // passes the business system and room so the picker can narrow its list.
                if (netStatus == 6) {
                    bundle.putString("contacts_title",
                                     getResources().getString(R.string.sol_operation_order_transform_title));
                    bundle.putInt("search_type", 3);
                } else {
                    if (bottomPos == 0) {
                        bundle.putString("contacts_title", getResources().getString(
                                R.string.sol_operation_order_add_host_operation_prepare));
                    } else {
                        bundle.putString("contacts_title",
                                         getResources().getString(R.string.sol_operation_order_transform_title));
                    }
                    bundle.putInt("search_type", 4);
                    bundle.putInt("bizSystemId", bizSystemId);
                    bundle.putInt("roomId", roomId);
                }
            }
            // Request code 211 must match the check in onActivityResult, or the chosen contact is
            // ignored.
            ActivityNavigator.startActivityForResult(OperationOrderContactPresenter.class, this, bundle,
                                                      211);
        } else if (i == R.id.sol_btn_operation_handler_submit) {
            submit();
        }
    }

    /**
     * Dispatches on operationType. reauthenticate also calls this after a fresh login, so it must
     * stay free of one-time side effects.
     */
    private void submit() {
        switch (operationType) {
            case 1:
                submitApproval();
                break;
            case 4:
                submitNetChange();
                break;

            case 5:
                submitRejectApproval();
                break;

            case 9:
                submitTrouble();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the comment. It sets the host and next-operator user only when a contact was picked,
     * since selectedUserId stays 0 until then. A null approvalReq makes the call do nothing.
     */
    private void submitApproval() {
        if (approvalReq != null) {
            mLoadingDialog.show();
            approvalReq.setComments(getInputText());
            if (selectedUserId != 0) {
                approvalReq.setHostUserId(selectedUserId + "");
                approvalReq.setNextOprUserId(selectedUserId + "");
            }
            operationModel.approveProgram(approvalReq, new HttpResultSubscriber() {
                @Override
                protected void onSuccess(Object data) {
                    // The response data is cast to Integer, so a success payload of any other type
                    // would throw a ClassCastException here.
                    onSubmitSuccess((Integer) data);
                }

                // Closes the dialog, shows the success toast, sets result 212 and finishes, so the
                // caller can refresh.
                protected void onSubmitSuccess(Integer integer) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    showToast(getString(R.string.sol_operation_order_submit_success));
                    setResultOk();
                    finish();
                }

                @Override
                public void onError(HttpError error) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    // Error 4001 triggers a fresh login and a resubmit, but only while
                    // OperationApi's counter is at most 3. Every other error, and 4001 past that
                    // count, shows the server's message.
                    if (error.getCode() == 4001 && OperationApi.getInstance().getCounter() <= 3) {
                        reauthenticate();
                    } else {
                        showToast(AndroidUtils.getString(error.getMessage()));
                    }
                }

                @Override
                public void handleWaitProgress(boolean isShow) {
                    // Lets the base subscriber handle the wait state, then mirrors it onto this
                    // screen's loading dialog.
                    super.handleWaitProgress(isShow);
                    if (isShow) {
                        mLoadingDialog.show();
                    } else {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Unlike submitApproval, always sets the next operator. With no contact picked,
     * String.valueOf(0) sends "0".
     */
    private void submitTrouble() {
        if (troubleReq != null) {
            mLoadingDialog.show();
            troubleReq.setComments(getInputText());
            troubleReq.setNextOprUserId(String.valueOf(selectedUserId));
            operationModel.handleTrouble(troubleReq, new HttpResultSubscriber() {
                @Override
                protected void onSuccess(Object data) {
                    onSubmitSuccess((Integer) data);
                }

                protected void onSubmitSuccess(Integer integer) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    showToast(getString(R.string.sol_operation_order_submit_success));
                    setResultOk();
                    finish();
                }

                @Override
                public void onError(HttpError error) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    if (error.getCode() == 4001 && OperationApi.getInstance().getCounter() <= 3) {
                        reauthenticate();
                    } else {
                        showToast(AndroidUtils.getString(error.getMessage()));
                    }
                }

                @Override
                public void handleWaitProgress(boolean isShow) {
                    super.handleWaitProgress(isShow);
                    if (isShow) {
                        mLoadingDialog.show();
                    } else {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * With no contact picked, the net user goes out as an empty string and the next operator as
     * the int 0.
     */
    private void submitNetChange() {
        if (netChangeReq != null) {
            mLoadingDialog.show();
            netChangeReq.setComments(getInputText());
            netChangeReq.setNetUserId(selectedUserId == 0 ? "" : String.valueOf(selectedUserId));
            netChangeReq.setNextOprUserId(selectedUserId);
            operationModel.approveNetChange(netChangeReq, new HttpResultSubscriber() {
                @Override
                protected void onSuccess(Object data) {
                    onSubmitSuccess((Integer) data);
                }

                protected void onSubmitSuccess(Integer integer) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    showToast(getString(R.string.sol_operation_order_submit_success));
                    setResultOk();
                    finish();
                }

                @Override
                public void onError(HttpError error) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    if (error.getCode() == 4001 && OperationApi.getInstance().getCounter() <= 3) {
                        reauthenticate();
                    } else {
                        showToast(AndroidUtils.getString(error.getMessage()));
                    }
                }

                @Override
                public void handleWaitProgress(boolean isShow) {
                    super.handleWaitProgress(isShow);
                    if (isShow) {
                        mLoadingDialog.show();
                    } else {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Used for operationType 5. Only the comment is attached, so any contact picked earlier is not
     * sent.
     */
    private void submitRejectApproval() {
        if (approvalReq != null) {
            mLoadingDialog.show();
            approvalReq.setComments(getInputText());
            operationModel.approve(approvalReq, new HttpResultSubscriber() {
                @Override
                protected void onSuccess(Object data) {
                    onSubmitSuccess((Integer) data);
                }

                protected void onSubmitSuccess(Integer integer) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    showToast(getString(R.string.sol_operation_order_submit_success));
                    setResultOk();
                    finish();
                }

                @Override
                public void onError(HttpError error) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    if (error.getCode() == 4001 && OperationApi.getInstance().getCounter() <= 3) {
                        reauthenticate();
                    } else {
                        showToast(AndroidUtils.getString(error.getMessage()));
                    }
                }

                @Override
                public void handleWaitProgress(boolean isShow) {
                    super.handleWaitProgress(isShow);
                    if (isShow) {
                        mLoadingDialog.show();
                    } else {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Returns the trimmed input, passed through AndroidUtils.getString. If the raw field is empty,
     * it returns the EditText's hint instead, so an untouched refuse field sends its hint text as
     * the comment. Whitespace-only input is not empty, so it is trimmed to "".
     */
    private String getInputText() {
        String text = AndroidUtils.getString(((EditSearchView) mView).getEditText().getText().toString().trim());
        String hint = ((EditSearchView) mView).getEditText().getText().toString();
        if (TextUtil.isEmpty(hint)) {
            // Casts the hint to String, so a hint that is another CharSequence type would throw
            // here.
            return (String) ((EditSearchView) mView).getEditText().getHint();
        }
        return text;
    }

    /**
     * Result 212 carries an empty Intent; the caller learns of success from the code alone.
     */
    private void setResultOk() {
        Intent intent = new Intent();
        setResult(212, intent);
    }

    private LoadingDialog mLoadingDialog;
    /**
     * 0 means no contact has been picked yet; the submit methods test or send this value.
     */
    private int selectedUserId;

    /**
     * Updates the remaining-character counter and the submit state on every edit. Lengths count
     * untrimmed characters, so spaces use up the allowance and also count as input.
     */
    TextWatcher wordCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int currentWords = ((EditSearchView) mView).getEditText().getText().toString().length();
            int inputWords = ((EditSearchView) mView).getEditText().getText().toString().trim().length();
            // Above 200 characters the counter is left as it was, so it stops at the last value
            // shown within the limit.
            if (currentWords <= 200) {
                int remainWords = 200 - currentWords;
                String limitText = String.format(getResources().getString(R.string.sol_operation_order_input_limit),
                                                 remainWords, 200);
                String[] split = limitText.split("/");
                // At 20 or fewer left, only the part of the label before the first "/" is
                // coloured. For example, 185 characters typed leaves 15, which is highlighted; 150
                // leaves 50 and takes the normal grey path.
                if (remainWords <= 20) {
                    SpannableString spannableString = new SpannableString(limitText);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(
                            "#FFFFA734"));
                    // This assumes the format string contains "/", so split[0] is the
                    // remaining-count part and not the whole label.
                    spannableString.setSpan(foregroundColorSpan, 0, split[0].length(),
                                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    ((EditSearchView) mView).getTextLimitView().setText(spannableString);
                } else {
                    updateWordLimit(remainWords);
                }
            }
            // Without the chooser, any text enables submit. With it, a picked contact and text are
            // both required; everything else disables submit.
            if (!showNetHandler && currentWords > 0) {
                ((EditSearchView) mView).setSubmitEnabled(true);
            } else if (showNetHandler && contactSelected && currentWords > 0) {
                ((EditSearchView) mView).setSubmitEnabled(true);
            } else {
                ((EditSearchView) mView).setSubmitEnabled(false);
            }


        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Resets the counter to the plain grey colour, clearing any span colour left by the near-limit
     * branch, and shows the remaining count out of 200.
     */
    private void updateWordLimit(int remainWords) {
        ((EditSearchView) mView).getTextLimitView().setTextColor(
                ContextCompat.getColor(this, R.color.sol_text_font_99));
        ((EditSearchView) mView).getTextLimitView().setText(
                String.format(getResources().getString(R.string.sol_operation_order_input_limit),
                              remainWords,
                              200));

    }

    /**
     * Maps a list position onto avatar colour index 1 to 8. For example, pos 3 gives 4 and pos 10
     * gives 10 % 8 + 1 = 3.
     */
    private int getAvatarColorIndex(int pos) {
        if (pos < 8) {
            return pos + 1;
        } else {
            return pos % 8 + 1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 carries a contact. Any other code, including a cancelled picker,
        // leaves the current selection unchanged.
        if (resultCode != 200) {
            return;
        }
        Bundle extras = data.getExtras();
        // The extras are read without a null check, so a 200 result must always come with data.
        OperationContactBean contactBean = (OperationContactBean) extras.getSerializable("operation_result_key");
        if (contactBean != null) {
            if (requestCode == 211) {
                int pos = extras.getInt("operation_result_pos");
                String name = AndroidUtils.getString(contactBean.userName);
                int resId;
                resId = R.drawable.sol_ll_headimg_bg;
                ((EditSearchView) mView).setChooserItem(resId, getAvatarColorIndex(pos), getName(name), name);
                selectedUserId = contactBean.id;
                contactSelected = true;
                // Enables submit at once when the input is hidden, or when a trouble request of
                // approval type 4 already has text. Otherwise submit is enabled only if this is a
                // network operation and text exists. In every other case the state stays as it was
                // until the next edit runs the watcher.
                if (!showInput || (troubleReq != null && troubleReq.getApprovalType() == 4 && ((EditSearchView) mView)
                        .getEditText().getText()
                        .toString().trim()
                        .length() > 0)) {
                    ((EditSearchView) mView).setSubmitEnabled(true);
                } else if (isNetOperation() && ((EditSearchView) mView).getEditText().getText().toString().trim()
                        .length()
                                   > 0) {
                    ((EditSearchView) mView).setSubmitEnabled(true);
                }
            }
        }
    }

    /**
     * True only when the chooser is shown and the screen is either type 4 with bottomPos 0 or 2,
     * or type 1 at any bottomPos.
     */
    private boolean isNetOperation() {
        return (showNetHandler && operationType == 4 && bottomPos == 0)
                || (showNetHandler && operationType == 4 && bottomPos == 2)
                || (showNetHandler && operationType == 1);
    }

    /**
     * 根据姓名来显示字符
     */
    private String getName(String userName) {
        // The label is one uppercase letter if the name starts with a Latin letter. Otherwise it
        // is the last two characters, or the whole name if it has two or fewer. A blank name gives
        // "--". For example, "alice" gives "A" and a three-character name gives its last two
        // characters.
        String name;
        if (TextUtil.isNotBlank(userName)) {
            Pattern pattern = Pattern.compile("[a-zA-Z]");
            Matcher matcher = pattern.matcher(userName.substring(0, 1));
            // Tests only the first character against the regex's character range; when it matches,
            // the label is built the same way as in the fallback branch.
            Matcher cMatcher = Pattern.compile("[\u4e00-\u9fa5]").matcher(userName.substring(0, 1));
            if (matcher.matches()) {
                name = userName.substring(0, 1).toUpperCase();
            } else if (cMatcher.matches()) {
                if (userName.length() > 2) {
                    name = userName.substring(userName.length() - 2, userName.length());
                } else {
                    name = userName;
                }
            } else {
                if (userName.length() > 2) {
                    name = userName.substring(userName.length() - 2, userName.length());
                } else {
                    name = userName;
                }
            }
        } else {
            name = "--";
        }
        return name;
    }

    /**
     * Logs in again with a new LoginPresenter. On success it calls submit() again, which reads the
     * current input and selection afresh. On failure it clears the stored Authorization and token
     * time and blanks the API token, and shows no message.
     */
    private void reauthenticate() {
        OperationLogin operationLogin = new OperationLogin();
        LoginPresenter loginPresenter = new LoginPresenter(lifecycle);
        operationLogin.login(loginPresenter,
                             new OperationLogin.OperationLoginCallback() {
                                 @Override
                                 public void success(String token) {
                                     submit();
                                 }

                                 @Override
                                 public void onFailure(int code) {
                                     InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                                                               "file_main").remove("Authorization");
                                     InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
                                                               "file_main").remove("operation_token_time");
                                     OperationApi.getInstance().setAuthToken("");
                                 }
                             }
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the soft keyboard after the default back handling, so it does not stay open over
        // the previous screen.
        KeyBoardUtils.closeKeybord(((EditSearchView) mView).getEditText(), this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard whenever the screen loses focus, for example while the contact
        // picker is open.
        KeyBoardUtils.closeKeybord(((EditSearchView) mView).getEditText(), this);
    }
}

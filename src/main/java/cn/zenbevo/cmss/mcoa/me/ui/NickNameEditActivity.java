/*
 * Edits one text field of an employee profile, chosen by an integer type passed in the launch
 * intent: 0 edits the nickname and 1 the introduction. onCreate reads the extras first. It then
 * sets up the toolbar and the input, whose length limit, line count and starting text depend on
 * the type, and keeps a characters-left counter in step with each edit. The save menu item trims
 * the input and sends it through putInfo as a JSON body to modifyUserInfo. The callback shows a
 * progress view around the request, and on success writes the value to the local contact database
 * and closes the screen.
 */
package cn.zenbevo.cmss.mcoa.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.lib.utils.OkHttpUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.mcoa.Config;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.api.AppApiService;
import cn.zenbevo.cmss.mcoa.app.BaseActivity;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.me.listener.MeEditorCallback;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

public class NickNameEditActivity extends BaseActivity {

    public static final String TAG = "NickNameEditActivity";
    public static final String KEY_EMPLOYEE_INFO = "KEY_EMPLOYEE_INFO";
    public static final String KEY_CHANGE_TYPE = "KEY_CHANGE_TYPE";

    private ContactEmployeeInfo mEmployeeInfo;
    private int mChangeType;

    private TextView mTitleView;
    private EditText mInputView;
    private TextView mCountView;
    private View mProgressView;

    /**
     * Set by initViews to 10 or 20 by type; stays 0 for any other type, so the LengthFilter built
     * from it accepts no characters.
     */
    private int mMaxCount = 0;

    /**
     * Type should be 0 or 1, as initViews configures only those two, and info must be non-null
     * because initViews reads a field from it.
     */
    public static void startWith(Activity activity, ContactEmployeeInfo info, int type) {
        Intent intent = new Intent(activity, NickNameEditActivity.class);
        intent.putExtra(KEY_EMPLOYEE_INFO, info);
        intent.putExtra(KEY_CHANGE_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_nickname_edit);

        // initData must run before initViews, which reads mChangeType and mEmployeeInfo to
        // configure the input.
        initData();
        initToolbar();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nickname, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_item_save:
                doSave();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // A missing type becomes -1, which matches neither branch in initViews and leaves an empty
        // input with a limit of 0.
        mChangeType = extras.getInt(KEY_CHANGE_TYPE, -1);
        mEmployeeInfo = extras.getParcelable(KEY_EMPLOYEE_INFO);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initViews() {
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mProgressView = findViewById(R.id.view_progress);
        mInputView = (EditText) findViewById(R.id.et_input);
        mCountView = (TextView) findViewById(R.id.tv_count);

        mInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Shows the characters left: with a limit of 10 and 7 characters entered, the counter
            // reads 3. The setText call in initViews also fires this, so the counter reflects the
            // starting text.
            @Override
            public void afterTextChanged(Editable editable) {
                mCountView.setText(
                        String.valueOf(mMaxCount - editable.length()));
            }
        });

        String name = "";

        // 0: nickname, 1: introduction
        if (mChangeType == 0) {
            mTitleView.setText("编辑花名");
            mInputView.setHint("请输入花名");
            mInputView.setLines(1);
            mMaxCount = 10;
            name = mEmployeeInfo.getNickName();
        } else if (1 == mChangeType) {
            mTitleView.setText("编辑简介");
            mInputView.setHint("请输入简介");
            mInputView.setLines(5);
            mMaxCount = 20;
            name = mEmployeeInfo.getIntroduction();
        }

        // mEmojoFilter is a field initializer, so it already exists here even though it is
        // declared further down. Filters also apply to the setText below, so a stored value longer
        // than the limit is cut to mMaxCount characters.
        mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxCount), mEmojoFilter});
        mCountView.setText(String.valueOf(mMaxCount));
        mInputView.setText(name);
        // Clamping keeps the cursor index inside the filtered text, e.g. a 12-character nickname
        // is cut to 10 and the cursor goes to 10.
        mInputView.setSelection(name.length() > mMaxCount ? mMaxCount : name.length());

        // Focuses the input and asks for the soft keyboard so typing can start at once.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mInputView.requestFocus();
        inputMethodManager.showSoftInput(mInputView, 0);
    }

    private void doSave() {
        hideKeyboard();

        // Trimmed, so whitespace-only input is sent as an empty value.
        final String name = mInputView.getText().toString().trim();
        putInfo(TAG, mChangeType, name, new MeEditorCallback() {
            @Override
            public void onBegin() {
                mProgressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess() {
                // Mirrors the saved value into the local contact table by employee id; any type
                // other than 0 maps to the nick_name_detail column.
                ContactSqlLiteProcessor.getInstance().updateSingle(
                        mEmployeeInfo.getId(),
                        mChangeType == 0 ? "nick_name" : "nick_name_detail",
                        name);
                PromptUtils.showToastShort(getActivity(), "保存成功");
                // Finishes only on success; on failure the screen stays open with the text kept,
                // so saving can be retried.
                finish();
            }

            @Override
            public void onFailure(String errorMessage) {
                PromptUtils.showToastShort(getActivity(), errorMessage);
            }

            @Override
            public void onEnd() {
                mProgressView.setVisibility(View.GONE);
            }
        });
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // getCurrentFocus can return null, so a throwaway View stands in to avoid dereferencing
        // null.
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }

    // Rejects input containing surrogate characters (emoji)
    private InputFilter mEmojoFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int i2,
                                   int i3) {
            // A single surrogate char anywhere in the inserted range rejects the whole insertion
            // by returning an empty replacement, e.g. pasting two letters followed by an emoji
            // inserts nothing. Returning null keeps the source unchanged.
            for (int index = start; index < end; index++) {
                int type = Character.getType(charSequence.charAt(index));
                if (type == Character.SURROGATE) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Builds a one-property JSON body keyed by the server field for the type (0 nickname, 1
     * nicknameDetail, 2 birthdate), e.g. {"nickname":"abc"}, and posts it to modifyUserInfo on the
     * configured platform base URL.
     */
    public void putInfo(final String tag, int type, String detail, final MeEditorCallback callback) {
        String typeStr = "";
        switch (type) {
            case 0:
                typeStr = "nickname";
                break;
            case 1:
                typeStr = "nicknameDetail";
                break;
            case 2:
                typeStr = "birthdate";
                break;
            default:
                break;
        }

        JsonObject postPara = new JsonObject();
        postPara.addProperty(typeStr, detail);
        RequestBody body =
                RequestBody
                        .create(OkHttpUtils.getMediaTypeJson(), JsonUtils.parseJsonObject(postPara));

        // The request goes through RetryLogin and RxHelper.applySchedulers before the subscriber
        // forwards results to callback.
        RetrofitManager.getInstance().getApiService(
                Config.getMCOAPlatformBaseUrl(), AppApiService.class)
                       .modifyUserInfo(body)
                       .retryWhen(new RetryLogin())
                       .compose(RxHelper.applySchedulers())
                       .subscribe(new AppBaseSubscriber(new AppBaseApiCallback() {
                           @Override
                           public void onBegin() {
                               super.onBegin();
                               callback.onBegin();
                           }

                           // onEnd is forwarded right after onSuccess or onFailure, so the editor
                           // hides its progress view on both paths. The base onEnd override below
                           // does not reach callback.
                           @Override
                           public void onSuccess(Object response) {
                               super.onSuccess(response);
                               callback.onSuccess();
                               callback.onEnd();
                           }

                           @Override
                           public void onFailure(String returnCode, String returnMessage) {
                               super.onFailure(returnCode, returnMessage);
                               callback.onFailure(returnMessage);
                               callback.onEnd();
                           }

                           @Override
                           public void onEnd() {
                               super.onEnd();
                           }
                       }));


    }

}

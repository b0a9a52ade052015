/*
 * Lets the user search the contact database by typing or by voice, and opens the detail screen for
 * a tapped result. Each edit to the search box clears the old results. 400 ms after the last
 * keystroke it queries ContactSqlLiteProcessor and shows either the result list or a no-result
 * layout; a shadow covers the screen while the box is empty. The microphone button checks the
 * network and permissions, then opens a SpeakDialog. Recording starts AudioRecorder, which streams
 * its chunks to a lazily created AIAgent, and the agent's listener puts the recognised text into
 * the search box. One shared Timer runs the delayed UI work and is cancelled in onDestroy, where
 * the receiver registered in onCreate is also removed.
 */
package cn.zenbevo.cmss.mcoa.contact.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenbevo.cmss.iflylib.OnSpeakingListener;
import cn.zenbevo.cmss.iflylib.SpeakDialog;
import cn.zenbevo.cmss.lib.statistics.StatisticsHelper;
import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.NetworkUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.permission.MultiPermissionsListener;
import cn.zenbevo.cmss.lib.utils.permission.PermissionUtils;
import cn.zenbevo.cmss.mcoa.contact.R;
import cn.zenbevo.cmss.mcoa.contact.adapter.ContactSearchAdapter;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;

import com.e.audio.AudioDataListener;
import com.e.audio.AudioRecorder;
import com.zendarel.ai.AIAgent;
import com.zendarel.ai.AIEvent;
import com.zendarel.ai.AIListener;
import com.zendarel.ai.AIMessage;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通讯录搜索界面
 */
public class ContactSearchActivity extends ContactBaseActivity {
    public static final String CONTACT_INFO = "contactInfo";

    public static final String TAG = ContactDetailActivity.class.getSimpleName();

    /**
     * Error code handed to SpeakDialog.showError when recognition yields no usable text, the
     * result JSON cannot be read, or the recorder fails to start.
     */
    private final int CANNOT_RECOGNIZE = 0;// 不能识别结果,即没有拿到正确的结果

    private ContactSearchAdapter mSearchAdapter; // 搜索列表适配器

    private FrameLayout mSearchListLayout; // 搜索列表布局

    private EditText mSearchInput; // 搜索的文本框

    private ImageView mClearSearchKey; // 清除搜索文本框

    private ImageView mGoBack; // 返回

    /**
     * Last text read from the search box; the delayed search reads it when it runs, so a query
     * uses the newest text rather than the text present when the search was posted.
     */
    private String mSearchKey = ""; // 搜索关键字

    private ListView mSearchListView; // 搜索结果列表

    private LinearLayout mLayoutNoSearchResult; // 无搜索结果布局

    private ImageView mImageNoSearchResult; // 无搜索结果图片

    private TextView mTextNoSearchResult; // 无搜索结果文字

    private ImageView mMicrophone; // 联系界面语音搜索图标

    private AIAgent mAIAgent = null; // AI代理

    private SpeakDialog mSpeakDialog; // 语音搜索对话框

    /**
     * Set once a non-empty recognition result is accepted; later result events are ignored until
     * onStartSpeaking or onStopSpeaking resets it, and onStart restarts recording only while it is
     * false.
     */
    private boolean mHasSpeakResult = false; // 是否有录音解析结果，找到最后整理出的结果

    /**
     * True between the dialog's start and stop callbacks; result events that arrive while it is
     * false are dropped.
     */
    private boolean mIsSpeakDialogShowing = false; // 录音对话框是否显示

    /**
     * Only ever set to true, by event 13; until then event 2 is not reported to the dialog.
     */
    private boolean mIsServerConnected;

    /**
     * Time of the last error shown; compared with mSpeakDialogOpenTime so that a delayed error
     * dismissal is skipped if recording was restarted after the error.
     */
    private long mShowSpeakErrorTime = 0;

    private long mSpeakDialogOpenTime = 0;

    private ImageView mSearchShadow;

    private final Timer mTimer = new Timer(); // 延时任务共用的计时器，销毁时取消

    /**
     * Parameter string attached to every audio chunk message and to the end message sent by
     * stopRecording.
     */
    private final String cmdParams = "ptt=0,data_type=audio,subject=iat";

    /**
     * 读取AI参数
     *
     * @return ai参数
     */
    private String getAIParams() {
        // Reads the whole cfg/ai.cfg asset into a string decoded with the platform default
        // charset; on IOException the empty string is returned and passed unchanged to
        // AIAgent.createAgent.
        String params = "";
        AssetManager assetManager = getResources().getAssets();
        try {
            InputStream ins = assetManager.open("cfg/ai.cfg");
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();
            params = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * AI输出监听器
     */
    private AIListener mAIListener = new AIListener() {
        @Override
        public void onEvent(AIEvent aiEvent) {
            // Dispatches on the event type: 1 carries a recognition result, 6 reports speech
            // detection and volume, and 13 and 14 only log or set state, as their log messages
            // state.
            int eventType = aiEvent.eventType;
            switch (eventType) {
                case 1: {// 找到结果
                    Logger.i(TAG, "检测到结果: " + aiEvent.eventType);
                    // A result is used only while the dialog is open and no result has been
                    // accepted yet, so a late event after the dialog closed, or a second event
                    // after success, changes nothing.
                    if (!mHasSpeakResult && mIsSpeakDialogShowing) {
                        try {
                            // The result is found by following data[0].content[0].cnt_id, whose
                            // value is the key of the UTF-8 JSON payload in aiEvent.data; a
                            // missing key or index throws and ends in the catch below as a
                            // recognition error.
                            JSONObject textObject = new JSONObject(aiEvent.info);
                            JSONArray jsonArray = textObject.getJSONArray("data");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            JSONArray contentArray = jsonObject.getJSONArray("content");
                            JSONObject contentObject = contentArray.getJSONObject(0);
                            if (contentObject.has("cnt_id")) {
                                StringBuilder sbResult = new StringBuilder();
                                String cnt_id = contentObject.getString("cnt_id");
                                byte[] content = aiEvent.data.getByteArray(cnt_id);
                                String resultText = new String(content, "utf-8");
                                JSONObject resultObject = new JSONObject(resultText);
                                JSONObject textResult = resultObject.getJSONObject("text");
                                // The text is the concatenation of every w field in
                                // text.ws[].cw[]; for example, ws
                                // [{cw:[{w:"a"}]},{cw:[{w:"b"},{w:""}]}] gives "ab", since empty
                                // words are skipped.
                                JSONArray jsonWordsArray = textResult.getJSONArray("ws");
                                if (jsonWordsArray != null && jsonWordsArray.length() > 0) {
                                    for (int wJsonIndex = 0; wJsonIndex < jsonWordsArray.length(); wJsonIndex++) {
                                        JSONArray cwJsonArray = jsonWordsArray.getJSONObject(wJsonIndex).getJSONArray("cw");
                                        if (cwJsonArray != null && cwJsonArray.length() > 0) {
                                            for (int cwIndex = 0; cwIndex < cwJsonArray.length(); cwIndex++) {
                                                JSONObject wordObject = cwJsonArray.getJSONObject(cwIndex);
                                                String words = JsonUtils.getJsonStringValue("w", "", wordObject);
                                                if (!TextUtils.isEmpty(words)) {
                                                    sbResult.append(words);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Surrounding whitespace is trimmed, so a result made only of
                                // spaces counts as empty and is reported as unrecognised.
                                final String result = sbResult.toString().trim();
                                Logger.d("音频解析结果:--->" + result);
                                Logger.i(TAG, resultObject.toString());
                                if (!TextUtils.isEmpty(result)) {
                                    mHasSpeakResult = true;
                                    mSpeakDialog.setSpeakResult(result);
                                    // The result is shown in the dialog first; 200 ms later, on
                                    // the UI thread, it is written into the search box, which
                                    // fires the TextWatcher and starts a normal delayed search,
                                    // and the cursor is moved to the end before the dialog closes.
                                    mTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mSearchInput.setText(result);
                                                    mSearchInput.setSelection(result.length());
                                                    mSpeakDialog.dismiss();
                                                }
                                            });
                                        }
                                    }, 200);
                                } else {
                                    mHasSpeakResult = false;
                                    showParseError(CANNOT_RECOGNIZE);
                                }

                            } else {
                                mHasSpeakResult = false;
                                showParseError(CANNOT_RECOGNIZE);
                            }
                        } catch (Exception e) {
                            mHasSpeakResult = false;
                            showParseError(CANNOT_RECOGNIZE);
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 2: {
                    Logger.i(TAG, "on event: " + aiEvent.eventType);
                    // Event 2 is shown only after a login event, with the event type itself used
                    // as the error code.
                    if (mIsServerConnected == true) {
                        showParseError(aiEvent.eventType);
                    }
                }
                break;
                case 6: {
                    // arg1 selects the detection sub-event, as the logs name them: 0 start of
                    // speech, 1 a volume reading carried in arg2, 2 end of speech.
                    if (0 == aiEvent.arg1) {
                        Logger.d("检测到前端，找到vad_bos");
                    } else if (2 == aiEvent.arg1) {
                        Logger.d("检测到后端，找到vad_eos");
                        // At end of speech the recorder is stopped and the end message sent, and
                        // the dialog switches to its progress view while the result is awaited.
                        stopRecording();
                        mSpeakDialog.showProgress();
                    } else if (1 == aiEvent.arg1) {
                        Log.e(TAG, "音量：" + aiEvent.arg2);
                        mSpeakDialog.setVoiceDb(aiEvent.arg2);
                    }
                    else {
                        Logger.d("" + aiEvent.arg2);
                    }

                }
                break;
                case 13: {
                    Logger.d("登录服务器成功");
                    mIsServerConnected = true;
                }
                break;
                case 14: {
                    Logger.d("断开连接");
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives recorded audio chunks and forwards them to the agent; the second callback argument
     * is not used.
     */
    private AudioDataListener mRecorderListener = new AudioDataListener() {
        @Override
        public void OnReceiveBytes(byte[] data, int i) {
            // Null or empty chunks are dropped; every other chunk is copied into a new array of
            // the same length, so the message holds its own bytes, and is sent in an AIMessage
            // with cmdParams.
            if (data != null && data.length != 0) {
                byte[] datas = new byte[data.length];
                System.arraycopy(data, 0, datas, 0, data.length);
                // 参数
                AIMessage msg1 = new AIMessage(2, 0, 0, cmdParams, datas);
                if (mAIAgent != null) {
                    mAIAgent.sendMessage(msg1);
                } else {
                    Logger.e(TAG, "mAIAgent is null");
                }
            }
        }
    };

    /**
     * Hides the keyboard when the system closes its dialogs because Home was pressed or the
     * recent-apps list was opened; it is registered in initVariables and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";// 短按Home键
        String SYSTEM_HOME_KEY_LONG = "recentapps"; // 长按Home键或者activity切换键

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    hideSoftInput();
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    hideSoftInput();
                }
            }
        }
    };

    /**
     * Drives the search on every edit; only afterTextChanged does any work.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                mClearSearchKey.setVisibility(View.GONE);
            } else {
                mClearSearchKey.setVisibility(View.VISIBLE);
            }

            // Old results are cleared on each edit, so the list shows nothing stale while the new
            // query is pending; the adapter is attached on demand here as it is in mHandler.
            if (!mSearchAdapter.isEmpty()) {
                mSearchAdapter.clear(); // 每次搜索先清除掉上次搜索结果
                if (mSearchListView.getAdapter() == null) {
                    mSearchListView.setAdapter(mSearchAdapter);
                }
                mSearchAdapter.notifyDataSetChanged();
            }

            mSearchKey = s.toString();

            // A non-empty key shows the list area at once, while an emptied box returns to the
            // shadow; the delayed search that is still posted then does nothing, because
            // doSearchContact skips empty keys.
            if (!TextUtils.isEmpty(mSearchKey)) {
                showSearchList(true);
            } else {
                showShadow();
            }

            // Debounce: each edit cancels the pending search and posts a new one 400 ms ahead, so
            // typing a, b and c 100 ms apart runs one query for "abc" about 400 ms after the c.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 400);

        }
    };

    /**
     * Posted through mHandler, so the search and its list updates run on the UI thread.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doSearchContact();
        }
    };

    /**
     * Bound to the thread that constructs the activity. Unless the activity is finishing, any
     * message makes it attach the adapter if needed and then show the list or the no-result layout
     * according to the adapter's count.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 判断有没有销毁
            if (!ContactSearchActivity.this.isFinishing()) {
                if (mSearchListView.getAdapter() == null) {
                    mSearchListView.setAdapter(mSearchAdapter);
                }
                showSearchList(false);
                mSearchAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 开始录音
     */
    private void beginRecord() {
        // The open time marks the start of this recording attempt and guards the delayed dismissal
        // in showParseError.
        mSpeakDialogOpenTime = System.currentTimeMillis();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is reset to its recording animation and empty text before the agent
                // is created and the recorder started.
                mSpeakDialog.showGif();
                mSpeakDialog.setSpeakResult("");
                if (!checkAIAgent()) {
                } else {
                    Logger.d("开始音频录入");
                }
            }
        });
    }

    /**
     * 解析异常
     */
    private void showParseError(int errorCode) {
        Logger.d("报错--->", errorCode + "");
        // Shows the error, clears the text and schedules a dismissal 4000 ms later, which is
        // skipped if recording restarted after the error: an error at 1000 ms and a new attempt at
        // 3000 ms leave the new attempt's dialog open. Once onDestroy has cancelled mTimer,
        // schedule throws IllegalStateException, which the catch prints.
        try {
            mSpeakDialog.showError(errorCode);
            mSpeakDialog.setSpeakResult("");
            mShowSpeakErrorTime = System.currentTimeMillis();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mShowSpeakErrorTime > mSpeakDialogOpenTime) {
                                mSpeakDialog.dismiss();
                            }

                        }
                    });
                }
            }, 4000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_search);
        // The views must exist before the listeners are set in initView, and the watermark is
        // layered into fl_water_layer last.
        initVariables();
        initView();
        addWaterMarkView();
    }

    private void initVariables() {
        // Paired with unregisterReceiver in onDestroy, so each creation registers once and each
        // destruction removes it once.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 添加水印布局
     */
    private void addWaterMarkView() {
        try {
            // Inflated without a parent and added on top of the layer layout; any failure, such as
            // a missing container, is only printed.
            View waterMarkView = LayoutInflater.from(this).inflate(R.layout.view_contact_watermark, null);
            FrameLayout mLayerLayout = (FrameLayout) findViewById(R.id.fl_water_layer);
            // 添加水印页面
            mLayerLayout.addView(waterMarkView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.i("onStart");
        // 如果没有语音结果并且语音对话框显示中
        if (!mHasSpeakResult && mIsSpeakDialogShowing) {
            // Recording restarts when the activity returns with the dialog still open and no
            // result accepted, because onStop stopped the recorder.
            beginRecord();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSearchInput.hasFocus()) {
            mSearchInput.clearFocus();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Leaving the screen hides the keyboard, drops a pending search and stops an active
            // recording; no end message is sent to the agent here.
            hideSoftInput();
            mHandler.removeCallbacks(mRunnable);
            AudioRecorder audioRecorder = AudioRecorder.getInstance();
            if (audioRecorder != null && audioRecorder.isRecording()) {
                audioRecorder.stop();
            }
            // Any exception in this block is only printed.
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initView() {
        mSearchListLayout = (FrameLayout) findViewById(R.id.contacts_search_list_layout);
        mSearchListView = (ListView) findViewById(R.id.contacts_search_list);
        mLayoutNoSearchResult = (LinearLayout) findViewById(R.id.contact_no_result_ll);
        mImageNoSearchResult = (ImageView) findViewById(R.id.contact_no_result_img);
        mTextNoSearchResult = (TextView) findViewById(R.id.contact_no_result_txt);
        mGoBack = (ImageView) findViewById(R.id.btn_back_contact);
        mSearchShadow = (ImageView) findViewById(R.id.search_shadow);
        mSearchInput = (EditText) findViewById(R.id.contact_list_index_search_input);
        mSearchInput.hasFocus();
        mClearSearchKey = (ImageView) findViewById(R.id.btn_clear_search_contact);
        mMicrophone = (ImageView) findViewById(R.id.iv_contact_microphone);
        mMicrophone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Voice search needs a network connection and the record-audio and storage
                // permissions; the dialog opens only from onAllGranted, and onSomeGranted does
                // nothing.
                if (NetworkUtils.isNetworkAvailable(ContactSearchActivity.this)) {
                    String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    PermissionUtils.requestPermission(ContactSearchActivity.this, permissions, new MultiPermissionsListener() {
                        @Override
                        public void onSomeGranted(String[] permissions) {
                        }

                        @Override
                        public void onAllGranted() {
                            hideSoftInput();
                            popSpeakSearchDialog();
                        }
                    });
                } else {
                    PromptUtils.showToast(ContactSearchActivity.this, "网络连接不可用，请检查网络");
                }

            }
        });
        mGoBack = (ImageView) findViewById(R.id.btn_back_contact);
        mGoBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                hideSoftInput();
                ContactSearchActivity.this.finish();
            }
        });

        // The screen starts in the empty-key state, with only the shadow visible.
        showShadow();
        mSearchAdapter = new ContactSearchAdapter(ContactSearchActivity.this);
        // The watcher is added after the adapter exists, since afterTextChanged uses
        // mSearchAdapter.
        mSearchInput.addTextChangedListener(watcher);
        mClearSearchKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Clearing the text also fires the watcher, which hides the clear icon.
                mSearchInput.setText("");
                showShadow();
            }
        });

        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list still scroll and receive item clicks after the
                // keyboard is hidden.
                hideSoftInput();
                return false;
            }
        });

        mSearchShadow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The shadow covers the area below the box while no key is entered; touching it
                // closes the screen and consumes the touch.
                hideSoftInput();
                ContactSearchActivity.this.finish();
                ContactSearchActivity.this.overridePendingTransition(-1, -1);
                return true;
            }
        });

        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);
                // The tapped contact is passed as a Parcelable under CONTACT_INFO, and a browse
                // event is then recorded with the stored email as the user.
                ContactEmployeeInfo employeeInfo = (ContactEmployeeInfo) mSearchAdapter.getItem(position);
                hideSoftInput();
                if (employeeInfo != null) {
                    // 搜索结果不为空，点击，跳转到联系人详情页
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(ContactSearchActivity.CONTACT_INFO, employeeInfo);
                    Intent contactDetailIntent = new Intent(ContactSearchActivity.this, ContactDetailActivity.class);
                    contactDetailIntent.putExtras(bundle);
                    startActivity(contactDetailIntent);

                    String userName = (String) SPUtils.get(ContactSearchActivity.this, "email", "");
                    String keyParams = employeeInfo.getId() + "";
                    String contentIdParams = employeeInfo.getName();
                    String contentTitleParams = "通讯录详情-" + employeeInfo.getName();
                    Map<String, String> browseParams = StatisticsHelper.getInstance().getBrowseMap(userName, "2", keyParams, "contacts", contentIdParams, contentTitleParams, "通讯录列表页", "通讯录详情页");
                    StatisticsHelper.getInstance().onEventAmber(ContactSearchActivity.this, "browse_event", browseParams);
                }
            }
        });

        // 请求焦点
        mSearchInput.requestFocus();
        // The clear icon starts hidden because the box is empty, and the keyboard is requested
        // after a delay.
        mClearSearchKey.setVisibility(View.GONE);
        // 打开输入法
        showSoftInput();
    }

    /**
     * 检查AIAgent是否已创建
     * @return 已创建返回true
     */
    private boolean checkAIAgent() {
        // The agent is created once, with the asset parameters and mAIListener, and reused on
        // later calls, but every call still starts the recorder.
        if (mAIAgent == null) {
            Logger.i(TAG, "create AI agent");
            // 设置回调接口
            mAIAgent = AIAgent.createAgent(this, getAIParams(), mAIListener);
        }

        // A failed creation shows a toast and returns false without starting the recorder. An
        // exception from the recorder start is printed and shown as an error in the dialog.
        if (mAIAgent == null) {
            PromptUtils.showToast(this, "创建 AI Agent 失败！");
        } else {
            // 开始录音，音频数据交给回调
            try {
                // start2 delivers chunks to mRecorderListener, which forwards them to the agent
                // created above.
                AudioRecorder.getInstance().start2(mRecorderListener);
            } catch (Exception e) {
                e.printStackTrace();
                showParseError(CANNOT_RECOGNIZE);
            }
        }

        return mAIAgent != null;
    }

    /**
     * 显示阴影
     */
    private void showShadow() {
        // Empty-key state: only the shadow is visible, and the whole result area, including the
        // no-result views, is hidden.
        mSearchShadow.setVisibility(View.VISIBLE);
        // 隐藏布局
        mSearchListView.setVisibility(View.GONE);
        mLayoutNoSearchResult.setVisibility(View.GONE);
        mImageNoSearchResult.setVisibility(View.GONE);
        mTextNoSearchResult.setVisibility(View.GONE);
        mSearchListLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏输入法
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
    }

    /**
     * 打开输入法
     */
    private void showSoftInput() {
        // The keyboard is requested 300 ms later, on the UI thread.
        mTimer.schedule(new TimerTask() {
            // Focusability is restored on the box before the keyboard is requested for it.
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSearchInput.setFocusable(true);
                        mSearchInput.setFocusableInTouchMode(true);
                        InputMethodManager inputManager = (InputMethodManager) mSearchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(mSearchInput, 2);
                    }
                });
            }
        }, 300);
    }

    /**
     * 弹出语音搜索对话框
     */
    public void popSpeakSearchDialog() {
        // The recorder is initialised again on every open. The dialog is created only once and
        // reused, and its callbacks set the flags that the result listener checks.
        AudioRecorder.getInstance().init(16000, 2, 2, 1);
        if (mSpeakDialog == null) {
            mSpeakDialog = new SpeakDialog(ContactSearchActivity.this, new OnSpeakingListener() {
                @Override
                public void onStartSpeaking() {
                    try {
                        // A new attempt clears any accepted result, so the next result event is
                        // used.
                        mHasSpeakResult = false;
                        mIsSpeakDialogShowing = true;
                        beginRecord();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStopSpeaking() {
                    try {
                        // Closing ends the attempt: later result events are ignored, and the
                        // recorder is stopped with an end message sent to the agent.
                        mHasSpeakResult = false;
                        mIsSpeakDialogShowing = false;
                        stopRecording();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        Window window = mSpeakDialog.getWindow();
        mSpeakDialog.show();
        // The dialog is made full width, its vertical position is set to the display height, and a
        // touch outside closes it.
        mSpeakDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = this.getWindowManager().getDefaultDisplay().getHeight();
        mSpeakDialog.onWindowAttributesChanged(lp);
        mSpeakDialog.setCanceledOnTouchOutside(true);

        mSpeakDialog.show();
    }

    private void stopRecording() {
        // Used both at detected end of speech and when the dialog stops; the end message carries
        // no data and marks the audio as finished.
        AudioRecorder audioRecorder = AudioRecorder.getInstance();
        if (audioRecorder != null && audioRecorder.isRecording()) {
            audioRecorder.stop();
        }
        // 结束
        AIMessage msg = new AIMessage(3, 0, 0, cmdParams, null);
        mAIAgent.sendMessage(msg);
    }

    /**
     * 显示搜索列表布局
     * @param visibility true直接显示结果列表，false按结果数量显示结果列表或无结果布局
     */
    private void showSearchList(boolean visibility) {
        // The shadow is hidden in both modes, and the outer list layout is shown last.
        mSearchShadow.setVisibility(View.GONE);
        if (visibility) {
            // 显示搜索结果布局
            mSearchListView.setVisibility(View.VISIBLE);
            // 隐藏无搜索结果布局
            mLayoutNoSearchResult.setVisibility(View.GONE);
            mImageNoSearchResult.setVisibility(View.GONE);
            mTextNoSearchResult.setVisibility(View.GONE);
        } else {
            // With no adapter attached yet, or with zero rows, the no-result views are shown
            // instead of the list.
            if (mSearchListView.getAdapter() != null && mSearchListView.getAdapter().getCount() > 0) {
                // 显示搜索结果布局
                mSearchListView.setVisibility(View.VISIBLE);
                // 隐藏无搜索结果布局
                mLayoutNoSearchResult.setVisibility(View.GONE);
                mImageNoSearchResult.setVisibility(View.GONE);
                mTextNoSearchResult.setVisibility(View.GONE);
            } else {
                //显示无搜索结果布局
                mSearchListView.setVisibility(View.GONE);
                mLayoutNoSearchResult.setVisibility(View.VISIBLE);
                mImageNoSearchResult.setVisibility(View.VISIBLE);
                mTextNoSearchResult.setVisibility(View.VISIBLE);
            }
        }
        mSearchListLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 执行查询
     */
    private void doSearchContact() {
        // Nothing is queried for an empty key, which happens when the delayed search fires after
        // the box was cleared.
        if (!TextUtils.isEmpty(mSearchKey)) {
            startQuery(mSearchKey);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 查找目标联系人
     * @param name 目标联系人姓名
     */
    public synchronized void startQuery(final String name) {
        // Every executed query is first recorded as a search event, with the stored email and the
        // key.
        String userName = (String) SPUtils.get(ContactSearchActivity.this, "email", "");
        String keyParams = name;
        String contentTitleParams = "通讯录搜索";
        String extend2Params = "";
        Map<String, String> searchParams = StatisticsHelper.getInstance().getSearchMap(userName, "2", keyParams, "contacts", contentTitleParams, extend2Params);
        StatisticsHelper.getInstance().onEventAmber(ContactSearchActivity.this, "search_event", searchParams);

        // Results are bound only when some were found; otherwise the adapter stays empty from the
        // clear in afterTextChanged, and the no-result layout appears.
        List<ContactEmployeeInfo> employeeInfoList = ContactSqlLiteProcessor.getInstance().queryTargetContact(name);
        if (employeeInfoList.size() > 0) {
            mSearchAdapter.bindSearchData(employeeInfoList);
        }
        // When called from mRunnable, the message is handled on the UI thread after this method
        // returns. On the first search that handler attaches the adapter, so the immediate
        // showSearchList below may show the no-result layout until the handler checks again with
        // the adapter set.
        mHandler.sendEmptyMessage(0);
        showSearchList(false);
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard and finishes the activity, and the key is still passed on to the
        // default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            hideSoftInput();
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared timer is cancelled so no delayed dialog or keyboard task runs on a destroyed
        // activity, and the receiver registered in initVariables is removed.
        mTimer.cancel();
        unregisterReceiver(mHomeKeyEventReceiver);
        // Stopping the recorder and destroying the agent run on a new thread; any exception there,
        // including one from an agent that was never created, is printed and ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AudioRecorder audioRecorder = AudioRecorder.getInstance();
                    if (audioRecorder != null && audioRecorder.isRecording()) {
                        audioRecorder.stop();
                    }

                    mAIAgent.destroy();
                    mAIAgent = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}

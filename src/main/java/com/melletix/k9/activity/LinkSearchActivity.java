/*
 * Provides a mail quick-search screen where the user either types a query or speaks one, and then
 * forwards it to the Search activity as an ACTION_SEARCH intent. Typed queries arrive through the
 * search button or the keyboard's search action. Voice queries open a SpeakDialog, start the
 * AudioRecorder, stream each captured chunk to an AIAgent, and build the query from the words in
 * the agent's result events. The flags mHasSpeakResult and mIsSpeakDialogShowing are set by the
 * dialog callbacks and the result handler. They decide whether a result is accepted and whether
 * onStart restarts recording. The agent is created lazily when recording first starts and is
 * destroyed on a background thread in onDestroy.
 */
package com.melletix.k9.activity;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.e.audio.AudioDataListener;
import com.e.audio.AudioRecorder;
import com.melletix.k9.R;
import com.zendarel.ai.AIAgent;
import com.zendarel.ai.AIEvent;
import com.zendarel.ai.AIListener;
import com.zendarel.ai.AIMessage;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邮件快搜界面
 */
public class LinkSearchActivity extends K9Activity {
    public static final String TAG = LinkSearchActivity.class.getSimpleName();

    /**
     * AI 代理
     */
    private AIAgent mAIAgent = null;
    /**
     * 搜索框
     */
    private EditText mSearchText;
    /**
     * 语音搜索对话框
     */
    private SpeakDialog mSpeakDialog;
    /**
     * 是否有语音识别结果
     */
    private boolean mHasSpeakResult = false;
    /**
     * 语音搜索对话框是否在显示
     */
    private boolean mIsSpeakDialogShowing = false;
    /**
     * 语音错误提示时间
     */
    private long mShowSpeakErrorTime = 0L;
    /**
     * 语音搜索对话框打开时间
     */
    private long mSpeakDialogOpenTime = 0L;
    /**
     * 软键盘服务
     */
    private InputMethodManager mInputManager;
    /**
     * 无法进行语音识别
     */
    private final int CANNOT_RECOGNIZE = 0;
    /**
     * 是否已连接到服务器
     */
    private boolean mIsServerConnected = false;
    /**
     * 录音控件
     */
    private ImageView mMicrophoneView;

    /**
     * Passed unchanged as the parameter string of every AIMessage this screen sends, both the
     * audio chunks and the payload-less stop message.
     */
    private final String cmdParams = "ptt=0,data_type=audio,subject=iat";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks up views
        // in it.
        setContentView(R.layout.activity_link_search);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The action bar is hidden; navigation back is handled by the iv_back_mail image instead.
        getActionBar().hide();
        mSearchText = (EditText) findViewById(R.id.et_search_input_mail);
        mMicrophoneView = (ImageView) findViewById(R.id.iv_email_microphone);
        ImageView goBackView = (ImageView) findViewById(R.id.iv_back_mail);
        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                finish();
            }
        });

        ImageView mStartSearch = (ImageView) findViewById(R.id.iv_start_search);
        ImageView mClearSearch = (ImageView) findViewById(R.id.iv_clear_search);
        mStartSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Focus is cleared first so the field stops taking input before the screen hands
                // off to Search.
                mSearchText.clearFocus();
                // Trimmed, so "  report  " becomes "report". Input made only of spaces becomes
                // empty, and nothing is launched.
                final String result = mSearchText.getText().toString().trim();
                if (!TextUtils.isEmpty(result)) {
                    Intent intent = new Intent(LinkSearchActivity.this, Search.class);
                    intent.setAction(Intent.ACTION_SEARCH);
                    intent.putExtra(SearchManager.QUERY, result);
                    // The APP_DATA bundle from the launching intent is passed on, so Search
                    // receives the same context it would have received directly.
                    Bundle appData = getIntent().getBundleExtra(SearchManager.APP_DATA);
                    if (appData != null) {
                        intent.putExtra(SearchManager.APP_DATA, appData);
                    }
                    //隐藏软键盘
                    mInputManager.hideSoftInputFromWindow(
                            mSearchText.getWindowToken(), 0);
                    startActivity(intent);
                    // This screen finishes after launching Search, so pressing back from the
                    // results does not return here.
                    finish();
                }
                // This sits outside the if block, so the search event is reported with the trimmed
                // text even when it is empty and no search starts.
                String mPhone = (String) SPUtils.get(LinkSearchActivity.this, "email", "");
                Map<String, String> map = StatisticsHelper.getInstance().getSearchMap(mPhone, "2", result,
                        "mail", "邮件搜索", "");
                StatisticsHelper.getInstance().onEventAmber(LinkSearchActivity.this, "search_event", map);
            }
        });
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed, and it returns true even for an
                // empty query. Any other action returns false, so the system handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String result = mSearchText.getText().toString().trim();
                    if (!TextUtils.isEmpty(result)) {
                        mSearchText.clearFocus();
                        if (!TextUtils.isEmpty(result)) {
                            Intent intent = new Intent(LinkSearchActivity.this, Search.class);
                            intent.setAction(Intent.ACTION_SEARCH);
                            intent.putExtra(SearchManager.QUERY, result);
                            Bundle appData = getIntent().getBundleExtra(SearchManager.APP_DATA);
                            if (appData != null) {
                                intent.putExtra(SearchManager.APP_DATA, appData);
                            }
                            //隐藏软键盘
                            mInputManager.hideSoftInputFromWindow(
                                    mSearchText.getWindowToken(), 0);
                            startActivity(intent);
                            finish();
                        }
                        String mPhone = (String) SPUtils.get(LinkSearchActivity.this, "email", "");
                        Map<String, String> map = StatisticsHelper.getInstance().getSearchMap(mPhone, "2", result,
                                "mail", "邮件搜索", "");
                        StatisticsHelper.getInstance().onEventAmber(LinkSearchActivity.this, "search_event", map);
                    }
                    return true;
                }
                return false;
            }
        });
        //语音按钮
        mMicrophoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Voice search starts only when a network is available, because recognition goes
                // through the agent's server connection. Otherwise a toast is shown and nothing
                // else happens.
                if (NetworkUtils.isNetworkAvailable(LinkSearchActivity.this)) {
                    // The dialog opens only from onAllGranted. If just some of the three
                    // permissions are granted, onSomeGranted does nothing, so voice search stays
                    // closed.
                    PermissionUtils.requestPermission(LinkSearchActivity.this, new String[]{
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new MultiPermissionsListener() {
                                @Override
                                public void onSomeGranted(String[] permissions) {
                                }

                                @Override
                                public void onAllGranted() {
                                    // The soft keyboard is hidden first so it does not cover the
                                    // speech dialog that slides in from the bottom.
                                    mInputManager.hideSoftInputFromWindow(
                                            mSearchText.getWindowToken(), 0);
                                    popSpeakSearchDialog();
                                }
                            });
                } else {
                    PromptUtils.showToast(LinkSearchActivity.this, "网络连接不可用，请检查网络");
                }
            }
        });
        //清空按钮
        mClearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // This only empties the field. No search or statistics event is triggered.
                mSearchText.setText("");
            }
        });
        //显示软键盘
        displayInputSoftKeyboard();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.i("onStart");
        // This covers coming back to the screen while the speech dialog is still open and no
        // result was accepted: recording restarts so the session continues.
        if (!mHasSpeakResult && mIsSpeakDialogShowing) {
            beginRecord();
        }
    }

    /**
     * 弹出语音搜索框
     */
    public void popSpeakSearchDialog() {
        // The dialog and its listener are built once and reused. Later calls only show it again,
        // so flag handling lives entirely in these two callbacks.
        if (mSpeakDialog == null) {
            mSpeakDialog = new SpeakDialog(LinkSearchActivity.this, new OnSpeakingListener() {
                @Override
                public void onStartSpeaking() {
                    try {
                        // The result flag is cleared so the next recognition result is accepted,
                        // and the showing flag lets onStart and the result handler know a session
                        // is active.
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
                        // Clearing mIsSpeakDialogShowing makes the result handler ignore any
                        // result that arrives after the dialog stopped, and keeps onStart from
                        // restarting recording.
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
        // show() runs before setLayout so the dialog's window is already attached when it is
        // stretched to full width with content height.
        mSpeakDialog.show();
        mSpeakDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0; // 新位置X坐标
        // The vertical offset is set to the display height in pixels, pushing the dialog toward
        // the bottom of the screen. It is applied through onWindowAttributesChanged and shown
        // again.
        lp.y = this.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        mSpeakDialog.onWindowAttributesChanged(lp);
        // Tapping outside the dialog dismisses it.
        mSpeakDialog.setCanceledOnTouchOutside(true);
        mSpeakDialog.show();
    }

    /**
     * 显示软键盘
     */
    private void displayInputSoftKeyboard() {
        // The field is made focusable and given focus so the keyboard opened below attaches to it.
        mSearchText.setFocusable(true);
        mSearchText.setFocusableInTouchMode(true);
        mSearchText.requestFocus();
        // mInputManager is assigned here, and every click and editor handler in initViews uses it.
        // These handlers run only after initViews returns, so the field is set by then.
        mInputManager = (InputMethodManager) mSearchText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // mInputManager is assigned before this task is scheduled; the keyboard is shown
                // 300 ms after the views are set up, on the Timer's own thread.
                mInputManager.showSoftInput(mSearchText, InputMethodManager.SHOW_FORCED);
                mInputManager.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
            }

        }, 300);
    }

    /**
     * 录音机监听
     */
    private AudioDataListener mRecorderListener = new AudioDataListener() {

        @Override
        public void OnReceiveBytes(byte[] buffer, int size) {
            // Null or empty chunks are skipped, so no empty audio message reaches the agent.
            if (buffer == null || buffer.length == 0) {
                return;
            }

            // Each chunk is copied into a fresh array, so the queued message keeps its own bytes
            // even if the recorder refills buffer for the next read.
            byte[] buffer2 = new byte[buffer.length];

            System.arraycopy(buffer, 0, buffer2, 0, buffer.length);
            AIMessage msg = new AIMessage(2, 0, 0, cmdParams,
                    buffer2);

            // Chunks that arrive before the agent exists are dropped and only logged.
            if (mAIAgent != null) {
                mAIAgent.sendMessage(msg);
            } else {
                Log.e(TAG, "mAIAgent is null");
                Log.e("mAIAgent is null", "mAIAgent is null");
            }
        }
    };


    /**
     * 检测AIAgent
     *
     * @return AI Agent 是否可用
     */
    private boolean checkAIAgent() {
		/* 创建AI Agent */
        if (mAIAgent == null) {
            Logger.i(TAG,"create AI agent");
            // The agent is built from the cfg/ai.cfg asset text, and its events go to mAIListener.
            // Once created, it is reused for later sessions until onDestroy clears it.
            mAIAgent = AIAgent.createAgent(this, getAIParams(), mAIListener);
        }

        // The recorder starts only when an agent exists, so captured audio always has a receiver.
        // On failure a toast is shown and the method returns false.
        if (mAIAgent == null) {
            PromptUtils.showToast(this, "创建 AI Agent 失败！");
        } else {
			/* 打开录音机 */
            try {
                // Recorder start failures are printed and shown as an error in the dialog.
                AudioRecorder.getInstance().start2(mRecorderListener);
            } catch (Exception e) {
                e.printStackTrace();
                showParseError(CANNOT_RECOGNIZE);
            }
        }
        return mAIAgent != null;
    }


    /**
     * 停止录音
     */
    private void stopRecording() {
        // The recorder is stopped only if it is recording, and then the end message is always
        // sent. This dereferences mAIAgent, so it relies on checkAIAgent having created the agent
        // earlier.
        AudioRecorder r = AudioRecorder.getInstance();
        if (r != null && r.isRecording()) {
            r.stop();
        }
        AIMessage msg = new AIMessage(3, 0, 0, cmdParams, null);
        mAIAgent.sendMessage(msg);
    }

    /**
     * AI 监听
     */
    private AIListener mAIListener = new AIListener() {

        @Override
        public void onEvent(AIEvent event) {
            switch (event.eventType) {
                case 1:// 识别结果
                    Logger.i(TAG,"检测到结果: " + event.eventType);
                    // A result is taken only while the dialog is open and no result has been
                    // accepted yet. A second or late result is ignored once a query was used or
                    // the dialog closed.
                    if (!mHasSpeakResult && mIsSpeakDialogShowing) {
                        try {
                            // The words are found by following info.data[0].content[0].cnt_id,
                            // which names a byte array in event.data. That array holds UTF-8 JSON
                            // whose text.ws[].cw[].w entries are joined in order. For example, ws
                            // [{cw:[{w:"项目"}]},{cw:[{w:"报告"}]}] gives "项目报告".
                            JSONObject parser = new JSONObject(event.info);
                            JSONObject intent = parser.getJSONArray("data")
                                    .getJSONObject(0)
                                    .getJSONArray("content")
                                    .getJSONObject(0);

                            if (intent.has("cnt_id")) {
                                StringBuilder sb = new StringBuilder();
                                String cnt_id = intent.getString("cnt_id");
                                JSONObject cntJson = new JSONObject(new String(
                                        event.data.getByteArray(cnt_id), "utf-8"));
                                JSONArray jsonArray = cntJson.getJSONObject("text")
                                        .getJSONArray("ws");
                                if (null != jsonArray && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONArray cwArr = jsonArray.getJSONObject(i)
                                                .getJSONArray("cw");
                                        if (null != cwArr && cwArr.length() > 0) {
                                            for (int j = 0; j < cwArr.length(); j++) {
                                                // An entry without a "w" value yields an empty
                                                // string and is skipped rather than appended.
                                                String word = JsonUtils.getJsonStringValue("w", "",
                                                        cwArr.getJSONObject(j));
                                                if (!TextUtils.isEmpty(word)) {
                                                    sb.append(word);
                                                }
                                            }
                                        }
                                    }
                                }
                                final String result = sb.toString().trim();
                                // The recognised text is shown in the dialog even when it is
                                // empty, just before the error path clears it.
                                mSpeakDialog.setSpeakResult(result);
                                Logger.d("音频解析结果:--->" + result);
                                Logger.i(TAG, cntJson.toString());
                                if (!TextUtils.isEmpty(result)) {
                                    // The flag is set before the delayed launch, so results
                                    // arriving in the next 150 ms are ignored by the check above.
                                    mHasSpeakResult = true;
                                    mSearchText.setText(result);
                                    mSearchText.setSelection(result.length());
                                    Timer timer = new Timer();
                                    // The timer callback runs off the UI thread, so the Search
                                    // launch is posted back with runOnUiThread. This path does not
                                    // hide the keyboard, unlike the typed search.
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Intent intent = new Intent(LinkSearchActivity.this, Search.class);
                                                    intent.setAction(Intent.ACTION_SEARCH);
                                                    intent.putExtra(SearchManager.QUERY, result);
                                                    Bundle appData = getIntent().getBundleExtra(SearchManager.APP_DATA);
                                                    if (appData != null) {
                                                        intent.putExtra(SearchManager.APP_DATA, appData);
                                                    }
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                        }

                                    }, 150);
                                } else {
                                    mHasSpeakResult = false;
                                    showParseError(CANNOT_RECOGNIZE);
                                }
                            } else {
                                // A content entry without cnt_id is treated the same as an empty
                                // result.
                                mHasSpeakResult = false;
                                showParseError(CANNOT_RECOGNIZE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHasSpeakResult = false;
                            // Any missing key, bad JSON or decoding failure in the chain above
                            // ends up here with the same error as an empty result.
                            showParseError(CANNOT_RECOGNIZE);
                        }
                    }
                    break;
                case 2:// 错误
                    Logger.i(TAG,"on event: " + event.eventType);
                    // Errors are shown only after the connect event has set mIsServerConnected.
                    // Case 14 only logs, so once set the flag stays true for the life of the
                    // screen.
                    if(mIsServerConnected){
                        showParseError(event.eventType);
                    }
                    break;
                case 13:// 连接成功
                    Logger.d("登录服务器成功");
                    mIsServerConnected = true;
                    break;
                case 14://断开连接
                    Logger.d("断开连接");
                    break;
                case 6:// vad检测结果
                    if (0 == event.arg1) {
                        Logger.d("检测到前端，找到vad_bos");
                    } else if (2 == event.arg1) {
                        Logger.d("检测到后端，找到vad_eos");
                        // When end of speech is detected, recording stops and the end message is
                        // sent. The dialog then shows progress while the result is awaited.
                        stopRecording();
                        mSpeakDialog.showProgress();
                    } else if (1 == event.arg1) {
                        // 音量
                        Log.e(TAG, "音量：" + event.arg2);
                        // For volume events, arg2 is passed straight to the dialog to drive its
                        // level display.
                        mSpeakDialog.setVoiceDb(event.arg2);
                    } else {
                        Logger.d(""+event.arg2);
                    }
                    break;
                default:
                    break;// don't need to process more event
            }
        }
    };

    /**
     *开始录音
     *
     */
    private void beginRecord() {
        // The open time is compared with mShowSpeakErrorTime in showParseError, so a session
        // started after an error keeps the dialog from being auto-dismissed.
        mSpeakDialogOpenTime = System.currentTimeMillis();
        //设置参数
        AudioRecorder.getInstance().init(16000, 2, 2, 1);
        // Dialog updates and the agent and recorder start are posted to the UI thread, so callers
        // do not need to be on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSpeakDialog.showGif();
                mSpeakDialog.setSpeakResult("");
                if(checkAIAgent()){
                    Logger.d("开始音频录入");
                }
            }
        });
    }

    /**
     * 显示解析错误
     * @param arg1 错误类型码
     */
    private void showParseError(int arg1) {
        try {
            mSpeakDialog.showError(arg1);
            mSpeakDialog.setSpeakResult("");
            mShowSpeakErrorTime = System.currentTimeMillis();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog closes 4000 ms after the error only if no new session
                            // started meanwhile. Example: error at 1000 and open at 500 means it
                            // closes at 5000; if the user reopened at 3000, 1000 > 3000 is false
                            // and it stays.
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
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs on a separate thread after super.onDestroy. Any exception from stopping
        // the recorder or destroying the agent is caught and printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AudioRecorder r = AudioRecorder.getInstance();
                    if (r != null && r.isRecording()) {
                        r.stop();
                    }
                    mAIAgent.destroy();
                    mAIAgent = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取控制配置参数
     * @return 字符串参数
     */
    private String getAIParams() {
        // If the asset cannot be opened or read, the IOException is printed and the empty initial
        // value is returned to AIAgent.createAgent.
        String params = "";

        AssetManager assetManager = getResources().getAssets();
        try {
            InputStream ims = assetManager.open("cfg/ai.cfg");
            // The buffer is sized from available(), and one read fills it. The bytes are then
            // decoded with the platform default charset.
            byte[] buffer = new byte[ims.available()];
            ims.read(buffer);
            ims.close();
            params = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return params;
    }
}

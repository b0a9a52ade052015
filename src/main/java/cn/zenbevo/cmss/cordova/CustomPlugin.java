/*
 * Bridges calls from the web page to native features of the host app. execute matches an action
 * string and then posts an RxBus event, opens an activity or route, or drives the voice dialog.
 * Replies that arrive later go through shared fields: takePictureOrVideo, shareToIm, sendToIm and
 * sendWordToIm store callbackContext, which onActivityResult and imShareResult answer, while voice
 * recognition answers mVoiceCallbackContext. On the voice path, voiceRecognize calls
 * initVoiceListener to build the listeners and shows the dialog. The dialog's start callback then
 * runs beginRecord, which creates the AI agent on first use and starts the recorder, whose bytes
 * stream to the agent. Agent events then either return the recognized text or show an error that
 * closes the dialog after a delay.
 */
package cn.zenbevo.cmss.cordova;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.zenbevo.cmss.iflylib.OnSpeakingListener;
import cn.zenbevo.cmss.iflylib.SpeakDialog;
import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.widget.photoviewpager.PhotoViewPagerActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.e.audio.AudioDataListener;
import com.e.audio.AudioRecorder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.zendarel.ai.AIAgent;
import com.zendarel.ai.AIEvent;
import com.zendarel.ai.AIListener;
import com.zendarel.ai.AIMessage;

import codova.CodovaModule;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.wcy.music.activity.PlayActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomPlugin extends CordovaPlugin {

    private static final String TAG = CordovaPlugin.class.getSimpleName();

    /**
     * Created by checkAIAgent when the first recording starts, and destroyed and nulled on a
     * background thread in onDestroy, so it is null before any recording has begun.
     */
    private AIAgent mAIAgent = null;
    /**
     * Built on the first popSpeakSearchDialog call and reused for every later voice request; the
     * agent is only created from this dialog's start callback, so agent events that touch the
     * dialog always find it built.
     */
    private SpeakDialog mSpeakDialog;

    /**
     * Replaced on each voiceRecognize call; the recorder uses whichever instance is current when
     * beginRecord starts it.
     */
    private AudioDataListener mRecorderListener;
    /**
     * Replaced on each voiceRecognize call, but checkAIAgent hands it to the agent only when
     * creating the agent, so the agent keeps the listener that existed at its first recording.
     */
    private AIListener mAIListener;

    /**
     * Public and shared by takePictureOrVideo, shareToIm, sendToIm and sendWordToIm; each of these
     * overwrites it, so only the most recent of them receives the asynchronous reply.
     */
    public CallbackContext callbackContext;
    /**
     * Reply target for voice recognition, set by initVoiceListener and answered with the
     * recognized text once a result is accepted.
     */
    private CallbackContext mVoiceCallbackContext;

    //识别结果
    private boolean mHasSpeakResult = false;
    //显示语音识别框
    private boolean mIsSpeakDialogShowing = false;
    /**
     * Time of the latest error shown; the delayed close in showParseError compares it with
     * mSpeakDialogOpenTime so that it does not close a dialog reopened after the error.
     */
    private long mShowSpeakErrorTime = 0;
    //语音识别开始时间
    private long mSpeakDialogOpenTime = 0;
    /**
     * Collects newlines, exception messages and agent error text as the agent listener handles
     * results and failures.
     */
    private StringBuffer mIatText = new StringBuffer();

    /**
     * Codes passed to SpeakDialog.showError; event type 2 is also passed there unchanged as its
     * own code.
     */
    private final int CANNOT_RECOGNIZE = 0;
    private final int SERVICE_EXCEPTION = 1;
    private boolean isRxBusRegistered = false;

    public CustomPlugin() {}

    /**
     * Returns true for every action it recognizes, even when the reply is deferred or never sent,
     * and false for anything else, which Cordova reports as an unknown action. Actions that read
     * data.get(0) expect a JSON object as the first argument; a JSONException from a malformed one
     * propagates out of execute.
     */
    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        // Only the camera and share actions store their context for the later asynchronous reply.
        // Registers once per instance so imShareResult receives "IMShareResult" posts. onDestroy
        // clears the flag and unregisters.
        if (!isRxBusRegistered) {
            RxBus.get().register(this);
            isRxBusRegistered = true;
        }

        // Inside a CordovaViewActivity its own close routine is used; any other host activity is
        // simply finished.
        if ("closeSubsystem".equals(action)) {
            Logger.d(TAG, "closeSubsystem");
            Activity activity = cordova.getActivity();
            if (activity instanceof CordovaViewActivity) {
                ((CordovaViewActivity) activity).finishWhileVisibleToUser();
            } else {
                cordova.getActivity().finish();
            }
            return true;
        } else if ("closeSubsystemForComment".equals(action)) {
            Logger.d(TAG, "closeSubsystemForComment");
            Activity activity = cordova.getActivity();
            if (activity instanceof CordovaViewActivity) {
                // data.get(0) may be a JSONObject or a JSON string; converting with toString and
                // parsing again handles both forms.
                JSONObject object = new JSONObject(data.get(0).toString());
                if (object != null) {
                    // Missing keys fall back to "0", so the add_comment post always carries two
                    // strings, post id first and then the comment count.
                    String postId = JsonUtils.getJsonStringValue("postId", "0", object);
                    String commentNum = JsonUtils.getJsonStringValue("commentNum", "0", object);
                    //评论回来后发评论数
                    RxBus.get().post("add_comment", new String[]{postId, commentNum});
                }
                ((CordovaViewActivity) activity).finishWhileVisibleToUser();
            } else {
                cordova.getActivity().finish();
            }
            return true;
        } else if ("reLogin".equals(action)) {
            // Hands the callback to the activity instead of replying here; the cast assumes a
            // CordovaViewActivity host.
            Logger.d(TAG, "reLogin");
            ((CordovaViewActivity) cordova.getActivity()).reLoginSubSystem(callbackContext);
            return true;
        } else if ("toLogin".equals(action)) {
            // Acknowledged with true but does no work and never replies to the callback.
            Logger.d(TAG, "toLogin");
            return true;
        } else if ("voiceInput".equals(action)) {
            Logger.d(TAG, "voiceInput");
            ((CordovaViewActivity) cordova.getActivity()).voiceInput();
            return true;
        } else if ("docBroadcast".equals(action)) {
            // A missing or empty content value skips the broadcast, but the action still returns
            // true.
            JSONObject object = new JSONObject(data.get(0).toString());
            if (object != null) {
                String content = JsonUtils.getJsonStringValue("content", "", object);
                if (!TextUtils.isEmpty(content)) {
                    ((CordovaViewActivity) cordova.getActivity()).docBroadcast(content);
                }
            }
            return true;
        } else if ("openImageBrowser".equals(action)) {
            JSONObject object = new JSONObject(data.get(0).toString());
            // getInt throws JSONException when selectedIndex is absent or not numeric, and that
            // exception leaves execute.
            int selectedIndex = object.getInt("selectedIndex");

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds an ArrayList
            // of String from the imageURLs array.
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> imageList = gson.fromJson(object.getJSONArray("imageURLs").toString(), type);
            PhotoViewPagerActivity.startWith(cordova.getActivity(), imageList, selectedIndex);
            Logger.d(TAG, "openImageBrowser");
            return true;
        } else if ("hiddenTabbar".equalsIgnoreCase(action)) {
            // This and the next few actions are matched case-insensitively; tab_bar carries false
            // to hide the bar and true to show it.
            RxBus.get().post("tab_bar", false);
            Logger.d(TAG, "hiddenTabbar");
            return true;
        } else if ("showTabbar".equalsIgnoreCase(action)) {
            RxBus.get().post("tab_bar", true);
            Logger.d(TAG, "showTabbar");
            return true;
        } else if ("backToHome".equalsIgnoreCase(action)) {
            RxBus.get().post("back_to_home", true);
            Logger.d(TAG, "backToHome");
            return true;
        } else if ("showToast".equalsIgnoreCase(action)) {
            // The first argument is shown as plain text here, not parsed as a JSON object.
            Toast.makeText(cordova.getActivity().getApplicationContext(), data.getString(0), Toast.LENGTH_SHORT).show();
            Logger.d(TAG, "showToast");
            return true;
        } else if ("trackEvent".equals(action)) {
            // trackEvent is accepted and ignored, with no reply.
            return true;
        } else if ("goSingleChat".equalsIgnoreCase(action)) {
            JSONObject object = new JSONObject(data.get(0).toString());
            String userName = JsonUtils.getJsonStringValue("userName", "", object);
            CodovaModule.getInstance().goSingleChat(cordova.getActivity(), userName);
            Logger.d(TAG, "goSingleChat");
            return true;
        } else if ("goGroupChat".equalsIgnoreCase(action)) {
            JSONObject object = new JSONObject(data.get(0).toString());
            String groupId = JsonUtils.getJsonStringValue("groupId", "", object);
            CodovaModule.getInstance().goGroupChat(cordova.getActivity(), groupId);
            Logger.d(TAG, "goGroupChat");
            return true;
        } else if ("shareToIm".equalsIgnoreCase(action)) {
            // Stored before branching, so even a call with zero arguments, which shares nothing,
            // replaces the previous reply target.
            this.callbackContext = callbackContext;
            // One argument shares a single card through the IM delegate with fields in the order
            // title, content, url, icon, each empty when missing; several arguments go to the
            // forward screen as the whole array serialized to a string.
            if (data.length() == 1) {
                JSONObject object = new JSONObject(data.get(0).toString());
                String title = JsonUtils.getJsonStringValue("title", "", object);
                String content = JsonUtils.getJsonStringValue("content", "", object);
                String url = JsonUtils.getJsonStringValue("url", "", object);
                String icon = JsonUtils.getJsonStringValue("icon", "", object);
                CodovaModule.getInstance().getShareToIMDelegate().shareToIM(cordova.getActivity(), 0, new String[]{title, content, url, icon});
            } else if (data.length() > 1) {
                ARouter.getInstance().build("/im/forward").withString("jsonArray", data.toString()).navigation(cordova.getActivity());
            }
            return true;
        } else if ("sendToIm".equalsIgnoreCase(action)) {
            this.callbackContext = callbackContext;
            // The raw JSONArray is posted unchanged under the IM tag.
            RxBus.get().post("IM", data);
            return true;
        } else if ("goToPage".equalsIgnoreCase(action)) {
            JSONObject object = new JSONObject(data.get(0).toString());
            String pageUrl = JsonUtils.getJsonStringValue("pageUrl", "", object);
            // isShow stays a string and defaults to "0" when absent.
            String isShow = JsonUtils.getJsonStringValue("isShow", "0", object);
            RxBus.get().post("goToPage", new String[]{pageUrl, isShow});
            return true;
        } else if ("messageConfig".equalsIgnoreCase(action)) {
            ARouter.getInstance().build("/app/setting/notice").withInt("key_app_type", 5).navigation(cordova.getActivity(), 0);
            return true;
        } else if ("voiceRecognize".equals(action)) {
            // Without RECORD_AUDIO this call only requests the permission. The dialog is then
            // opened from onRequestPermissionResult once granted.
            if (ContextCompat.checkSelfPermission(cordova.getActivity(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                //申请的权限已经获取到
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        popSpeakSearchDialog();
                    }
                });
            } else {
                // 申请录音权限
                cordova.requestPermissions(this, 17, new String[]{android.Manifest.permission.RECORD_AUDIO});
            }
            // Runs on every voiceRecognize call, with or without permission. The result listener
            // replies on mVoiceCallbackContext, which this call updates.
            initVoiceListener(callbackContext);
            Logger.d(TAG, "voiceRecognize");
            return true;
        } else if ("playMusicFromCommunity".equals(action)) {
            // The first argument is forwarded as the songs extra in string form; a null or empty
            // array shows a toast instead.
            if (data != null && data.length() > 0) {
                Intent intent = new Intent(cordova.getActivity(), PlayActivity.class);
                intent.putExtra("songs", data.get(0).toString());
                cordova.getActivity().startActivity(intent);
            } else {
                Toast.makeText(cordova.getActivity(), "未找到歌曲资源", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if ("sendWordToIm".equalsIgnoreCase(action)) {
            this.callbackContext = callbackContext;
            JSONObject object = new JSONObject(data.get(0).toString());
            String words = JsonUtils.getJsonStringValue("words", "", object);
            String url = JsonUtils.getJsonStringValue("url", "", object);
            String user_id = JsonUtils.getJsonStringValue("user", "", object);
            // Uses the same share delegate as shareToIm but with 1 instead of 0 and a fixed title,
            // followed by words, url and the user value.
            CodovaModule.getInstance().getShareToIMDelegate().shareToIM(cordova.getActivity(), 1, new String[]{"你的咪咕独家记忆", words, url, user_id});
            return true;
        } else if ("takePictureOrVideo".equals(action)) {
            this.callbackContext = callbackContext;
            // The camera screen's result comes back through onActivityResult with request code
            // 666.
            Intent i = new Intent(cordova.getActivity(), CameraRecordActivity.class);
            cordova.startActivityForResult(this, i, 666);
            return true;
        }
        return false;
    }

    /**
     * Stores the voice reply target and builds fresh recorder and agent listeners. It runs on each
     * voiceRecognize call, before the user can start recording, so mRecorderListener is set when
     * beginRecord starts the recorder and mAIListener is set when checkAIAgent first creates the
     * agent.
     */
    private void initVoiceListener(CallbackContext callbackContext) {
        mVoiceCallbackContext = callbackContext;
        /**
         * 初始化音频监听器
         * */
        mRecorderListener = new AudioDataListener() {
            @Override
            public void OnReceiveBytes(byte[] speechBytes, int soundLen) {
                try {
                    // Null or empty chunks are dropped, so no zero-length audio message reaches
                    // the agent.
                    if (speechBytes == null || speechBytes.length == 0) {
                        return;
                    }
                    byte[] audioRecBuff = null;
                    audioRecBuff = new byte[speechBytes.length];
                    // Each message gets its own copy of the chunk rather than the array the
                    // recorder passed in.
                    System.arraycopy(speechBytes, 0, audioRecBuff, 0, speechBytes.length);
                    // 2: audio data message
                    AIMessage msg = new AIMessage(2, 0, 0, getParams(), audioRecBuff);
                    mAIAgent.sendMessage(msg);
                } catch (Exception e) {
                    // A failure is only printed and this chunk is lost; later chunks are still
                    // sent.
                    e.printStackTrace();
                }
            }
        };

        /**
         * 初始化回调监听器
         * */
        mAIListener = new AIListener() {
            @Override
            public void onEvent(AIEvent event) {
                switch (event.eventType) {
                    case 1:
                        Logger.i(TAG, "on event: " + event.eventType);
                        // Results count only while the dialog is open and none has been accepted
                        // yet, so results arriving after a success or after onStopSpeaking are
                        // ignored.
                        if (!mHasSpeakResult && mIsSpeakDialogShowing) {
                            try {
                                // Reads the first data item's first content entry; its cnt_id
                                // names the key in event.data that holds the result JSON as UTF-8
                                // bytes.
                                JSONObject json = new JSONObject(event.info);
                                JSONArray data = json.getJSONArray("data");
                                JSONObject item = data.getJSONObject(0);
                                JSONObject params = item.getJSONObject("params");
                                JSONArray content = item.getJSONArray("content");
                                JSONObject info = content.getJSONObject(0);
                                if (info.has("cnt_id")) {
                                    String cnt_id = info.getString("cnt_id");
                                    StringBuilder results = new StringBuilder();
                                    String cnt_str = new String(event.data.getByteArray(cnt_id), "utf-8");
                                    JSONObject cntJson = new JSONObject(cnt_str);
                                    // Joins every non-empty w of every cw entry in order; for
                                    // example, ws [{cw:[{w:"你"}]},{cw:[{w:"好"}]}] gives "你好".
                                    JSONArray ws = cntJson.getJSONObject("text").getJSONArray("ws");
                                    if (ws != null && ws.length() > 0) {
                                        int length = ws.length();
                                        for (int i = 0; i < length; i++) {
                                            JSONObject json_ws = ws.getJSONObject(i);
                                            JSONArray cw = json_ws.getJSONArray("cw");
                                            if (cw != null && cw.length() > 0) {
                                                int jsonLength = cw.length();
                                                for (int j = 0; j < jsonLength; j++) {
                                                    JSONObject json_cw = cw.getJSONObject(j);
                                                    String w = JsonUtils.getJsonStringValue("w", "", json_cw);
                                                    if (!TextUtils.isEmpty(w)) {
                                                        results.append(w);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    String result = results.toString().trim();
                                    mSpeakDialog.setSpeakResult(result);
                                    Logger.d("音频解析结果:--->" + result);
                                    Logger.i(TAG, cntJson.toString());
                                    // A result that is empty or consists only of a Chinese full
                                    // stop or exclamation mark counts as nothing recognized and
                                    // shows the cannot-recognize error.
                                    if (!TextUtils.isEmpty(result) && !result.equals("。") && !result.equals("！")) {
                                        // The flag is set at once so further results are ignored;
                                        // the reply and the dismiss run 200 ms later on the UI
                                        // thread, leaving the text from setSpeakResult visible
                                        // briefly.
                                        mHasSpeakResult = true;
                                        Timer timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                cordova.getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mVoiceCallbackContext.success(result);
                                                        mSpeakDialog.dismiss();
                                                    }
                                                });
                                            }
                                        }, 200);
                                    } else {
                                        mHasSpeakResult = false;
                                        showParseError(CANNOT_RECOGNIZE);
                                    }
                                }
                            } catch (Throwable t) {
                                // Any parse failure, such as a missing key or content that is not
                                // valid JSON, records the message, clears the result flag and
                                // shows the cannot-recognize error.
                                t.printStackTrace();
                                mIatText.append("\n");
                                mIatText.append(t.getLocalizedMessage());
                                mHasSpeakResult = false;
                                showParseError(CANNOT_RECOGNIZE);
                            }
                            mIatText.append("\n");
                        }
                        break;
                    // Event type 2 goes straight to showError as its own code, after arg1 and info
                    // are appended to the log text.
                    case 2:
                        Logger.i(TAG, "on event: " + event.eventType);
                        mIatText.append("\n");
                        mIatText.append("错误: " + event.arg1 + "\n" + event.info);
                        showParseError(event.eventType);
                        break;
                    // arg1 values 0 and 2 are logged as vad_bos and vad_eos, and 2 also stops the
                    // recorder; every type 6 event switches the dialog to its progress view on the
                    // UI thread.
                    case 6:
                        if (event.arg1 == 0) {
                            Logger.d("找到vad_bos");
                        } else if (2 == event.arg1) {
                            Logger.d("找到vad_eos");
                            AudioRecorder.getInstance().stop();
                        } else {
                            Logger.d("" + event.arg2);
                        }

                        cordova.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSpeakDialog.showProgress();
                            }
                        });
                        break;
                    case 13:
                        Logger.d("登录服务器成功");
                        break;
                    case 14:
                        Logger.d("断开连接");
                        break;
                    // Any event type not listed above shows the service error; types 13 and 14 are
                    // only logged.
                    default:
                        showParseError(SERVICE_EXCEPTION);
                }
            }
        };
    }

    /**
     * Creates the dialog once with callbacks that start and stop recording, then shows it at full
     * width and wrapped height. show is called both before and after the layout change, with x set
     * to 0 and y to the display height applied through onWindowAttributesChanged.
     */
    public void popSpeakSearchDialog() {
        if (mSpeakDialog == null) {
            mSpeakDialog = new SpeakDialog(cordova.getActivity(), new OnSpeakingListener() {

                @Override
                public void onStartSpeaking() {
                    try {
                        // Clears the result flag and stamps the open time before recording, so a
                        // delayed close from an earlier error sees a newer open time and leaves
                        // this session open.
                        mHasSpeakResult = false;
                        mIsSpeakDialogShowing = true;
                        mSpeakDialogOpenTime = System.currentTimeMillis();
                        beginRecord();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStopSpeaking() {
                    try {
                        // Marks the dialog closed first, so the case-1 handler ignores any results
                        // that arrive afterwards, and then stops the audio and sends the end
                        // message.
                        mHasSpeakResult = false;
                        mIsSpeakDialogShowing = false;
                        AudioRecorder.getInstance().stop();
                        // 6: end of audio message
                        AIMessage message = new AIMessage(6, 0, 0, null, null);
                        mAIAgent.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The window reference is taken before the first show and reused to read and change the
        // layout attributes.
        Window dialogWindow = mSpeakDialog.getWindow();
        mSpeakDialog.show();
        mSpeakDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = cordova.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mSpeakDialog.onWindowAttributesChanged(lp);
        mSpeakDialog.setCanceledOnTouchOutside(true);
        mSpeakDialog.show();
    }

    /**
     * Runs on the UI thread: it resets the dialog to its animation with empty text and starts the
     * recorder only if an agent exists, so a failed agent creation leaves the dialog open without
     * recording.
     */
    private void beginRecord() {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSpeakDialog.showGif();
                mSpeakDialog.setSpeakResult("");
                if (checkAIAgent()) {
                    Logger.d("开始音频录入");
                    // Recorder settings are fixed; 16000 matches sample_rate=16000 in getParams,
                    // and each chunk goes to mRecorderListener, which forwards it to the agent.
                    AudioRecorder.getInstance().init(16000, 2, 2, 1);
                    AudioRecorder.getInstance().start2(mRecorderListener);
                }
            }
        });
    }

    /**
     * Creates the agent on first use from the asset config and the current mAIListener, then sends
     * a protocol message on every successful call, so one is sent at each recording start. When
     * creation returns null it shows a toast and returns false, and the next call tries again.
     */
    private boolean checkAIAgent() {
        if (mAIAgent == null) {
            Logger.i(TAG, "create AI agent");
            mAIAgent = AIAgent.createAgent(cordova.getActivity(), getAIParams(), mAIListener);
        }
        if (mAIAgent == null) {
            PromptUtils.showToast(cordova.getActivity(), "创建 AI Agent 失败！");
        } else {
            // 5: protocol message
            AIMessage msg = new AIMessage(5, 0, 0, null, null);
            mAIAgent.sendMessage(msg);
        }
        return (mAIAgent != null);
    }

    /**
     * Reads cfg/ai.cfg from the assets in a single read sized by available() and decodes it with
     * the platform charset; on IOException it returns the empty string.
     */
    private String getAIParams() {
        AssetManager assetManager = cordova.getActivity().getResources().getAssets();
        String params = "";
        try {
            InputStream in = assetManager.open("cfg/ai.cfg");
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            params = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Shows the error and clears the text at once, then after 4000 ms closes the dialog only if it
     * was not reopened since. For example, an error at t=10000 followed by a reopen at t=12000
     * gives 10000 > 12000, which is false, so the new session stays open.
     */
    private void showParseError(int eventType) {
        mSpeakDialog.showError(eventType);
        mSpeakDialog.setSpeakResult("");
        mShowSpeakErrorTime = System.currentTimeMillis();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mShowSpeakErrorTime > mSpeakDialogOpenTime) {
                            mSpeakDialog.dismiss();
                        }
                    }
                });
            }
        }, 4000);
    }

    /**
     * Builds the parameter string sent with every audio chunk; the values are fixed, giving
     * subject=iat,sample_rate=16000,data_type=audio,ptt=0,vad_bos=1,vad_eos=5000,result_timeout=1000.
     */
    private String getParams() {
        StringBuffer params = new StringBuffer();
        params.append("subject=iat,sample_rate=16000,data_type=audio");
        params.append(",ptt=" + 0);
        params.append(",vad_bos=" + 1);
        params.append(",vad_eos=" + 5000);
        params.append(",result_timeout=" + 1000);
        return params.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 666 is the request code used by takePictureOrVideo.
        if (requestCode == 666) {
            // On RESULT_OK the url and type extras return as a JSON object, and String.valueOf
            // turns a missing extra into the text "null"; any other result code, including a
            // cancel, replies with "error".
            if (resultCode == Activity.RESULT_OK) {
                String url = data.getStringExtra("url");
                String method = data.getStringExtra("type");

                try {
                    JSONObject params = new JSONObject();
                    params.put("type", String.valueOf(method));
                    params.put("url", String.valueOf(url));
                    callbackContext.success(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                callbackContext.error("error");
            }
        }
    }

    /**
     * Receives the Boolean posted under the IMShareResult tag and answers the stored
     * callbackContext; when no context has been stored, the event is dropped.
     */
    @Subscribe(tags = {@Tag("IMShareResult")})
    public void imShareResult(Boolean success) {
        if (callbackContext == null) {
            return;
        }
        if (success) {
            callbackContext.success();
        } else {
            callbackContext.error("分享失败");
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        // Opens the dialog only for request code 17, which voiceRecognize uses, and only when the
        // first permission was granted; a denial sends no reply to the voice callback.
        if (requestCode == 17 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    popSpeakSearchDialog();
                }
            });
        }
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops an active recording when the host activity stops, but only after voiceRecognize
        // has built the listeners.
        if (mRecorderListener != null) {
            AudioRecorder audioRecorder = AudioRecorder.getInstance();
            if (audioRecorder != null && audioRecorder.isRecording()) {
                audioRecorder.stop();
            }
        }
    }

    /**
     * Unregisters from RxBus and clears the flag so that a later execute on this instance would
     * register again, then destroys the agent and nulls it on a separate thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isRxBusRegistered = false;
        RxBus.get().unregister(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mAIAgent != null) {
                    mAIAgent.destroy();
                    mAIAgent = null;
                }
            }
        }).start();

    }
}

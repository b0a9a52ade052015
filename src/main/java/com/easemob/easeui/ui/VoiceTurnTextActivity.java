/*
 * Converts the voice message passed in the intent into text through a speech recognition agent and
 * shows the result on screen. If the network is available when the screen is set up, an AIAgent is
 * built from an asset config and the listener. Its login event starts decoding the message's local
 * audio with AudioDecode, and a worker thread streams the decoded bytes to the agent in 2 KB
 * packets, then sends an end message. Result events are unpacked into words that build up in a
 * shared StringBuilder and are shown, while error and disconnect events switch the status icon and
 * text to a failure state. The sending thread and the destroy thread both lock on the activity, so
 * no send reaches the agent after it has been destroyed and set to null.
 */
package com.easemob.easeui.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.AudioDecode;
import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.NetworkUtils;
import cn.zenbevo.cmss.lib.utils.PromptUtils;

import com.easemob.easeui.R;
import com.easemob.easeui.ui.custom.activities.BaseActivity;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.zendarel.ai.AIAgent;
import com.zendarel.ai.AIEvent;
import com.zendarel.ai.AIListener;
import com.zendarel.ai.AIMessage;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceTurnTextActivity extends BaseActivity {

    public static final String TAG = VoiceTurnTextActivity.class.getSimpleName();

    private ImageView mIVTurnStatus;
    private ProgressBar mProgressBar;
    private TextView mTVTurnStatus;
    private FrameLayout mFrameLayoutProgress;
    private ImageView mButton; //取消按钮
    private TextView mParseResultView;//音频解析结果

    /**
     * Created in initView only when the network is available, and only once; it stays null
     * otherwise. The destroy thread sets it to null under the activity lock, and the sender checks
     * it before every send.
     */
    private AIAgent mAIAgent = null;
    /**
     * Collects recognized words across result events, so partial results build up until the event
     * marked last; it is cleared only in parseVoiceFile.
     */
    private StringBuilder mParseResult = new StringBuilder();

    /**
     * Its body is cast to EMVoiceMessageBody to get the local audio path, so a message with any
     * other body type makes that cast throw.
     */
    private EMMessage mEmMessage; //需要解析的消息

    /**
     * Set true on the login event (type 13) and never reset here; the no-response retry requires
     * it.
     */
    private boolean mIsConnected = false;

    /**
     * Limits the no-response retry to a single attempt for the life of this screen.
     */
    private boolean mHasRetried = false;

    /**
     * Kept as a field so the completion callback can release the decoder after it has delivered
     * its chunks; each doVoiceParse call replaces it with a new instance.
     */
    private AudioDecode audioDecode;

    /**
     * Set only in parseVoiceFile; the success and error logs subtract it to report elapsed time.
     */
    private long timeSend;   //发送时间戳
    private long timeSuccess; //解析成功时间戳
    private long timeError;   //解析失败时间戳

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null if the extra is missing; the login handler skips parsing in that case.
        mEmMessage = getIntent().getParcelableExtra("message");
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_voice_turn_text;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mIVTurnStatus = (ImageView) findViewById(R.id.iv_turn_status);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        mTVTurnStatus = (TextView) findViewById(R.id.tv_turn_status);
        mFrameLayoutProgress = (FrameLayout) findViewById(R.id.frame_layout_progress);
        mButton = (ImageView) findViewById(R.id.cancel);
        mParseResultView = (TextView) findViewById(R.id.tv_voice_parse_result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // Without a network no agent is created, so no login event arrives and parsing never
        // starts; the screen stays on this failure message.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            mIVTurnStatus.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mIVTurnStatus.setImageResource(R.drawable.ic_turn_failed);
            mTVTurnStatus.setText("网络异常，请检查网络");
            PromptUtils.showToastShort(this, "网络异常，请检查网络");
        } else {
            // The null check stops a repeated initView from creating a second agent.
            if (mAIAgent == null) {
                mAIAgent = AIAgent.createAgent(this, getAIParams(), mAIListener);
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Finishing leads to onDestroy, which tears the agent down, and it stops the
                // sending loop at its next isFinishing check.
                finish();
            }
        });
    }

    /**
     * Reads the whole asset cfg/ai_parse.cfg as the agent's creation parameters, sizes the buffer
     * from available() and decodes it with the platform default charset; on IOException it returns
     * an empty string.
     */
    private String getAIParams() {
        AssetManager assetManager = getResources().getAssets();
        String texts = "";
        try {
            InputStream inputStream = assetManager.open("cfg/ai_parse.cfg");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            texts = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return texts;
    }

    /**
     * The format has four placeholders, so it yields
     * subject=iat,sample_rate=16000,data_type=audio,ptt=1,vad_bos=1,vad_eos=5000,result_timeout=1000,
     * and String.format ignores the trailing extra argument.
     */
    private String getRecognitionParams() {
        return String.format("%s,ptt=1,vad_bos=%s,vad_eos=%s,result_timeout=%s",
                "subject=iat,sample_rate=16000,data_type=audio", "1", "5000", "1000", "5000");
    }

    /**
     * @param mAudioLocalPath 音频本地路径
     */
    private void doVoiceParse1(String mAudioLocalPath) {
        //根据音频路径从asset目录获取音频数据
        byte[] audioData = getAudioParams(mAudioLocalPath);
        // getAudioParams returns null only when the asset cannot be opened; an empty array passes
        // this check, and parseVoiceFile's length check then drops it.
        if (audioData != null) {
            //发起解析音频请求
            parseVoiceFile(audioData);
        }
    }

    /**
     * Decodes the file at the local path asynchronously; the completion listener is set before
     * startAsync is called, and the result is handed to startAudioWrite.
     */
    private void doVoiceParse(String mAudioLocalPath) {
        audioDecode = AudioDecode.newInstance();
        audioDecode.setFilePath(mAudioLocalPath);
        audioDecode.prepare();
        audioDecode.setOnCompleteListener(new AudioDecode.OnCompleteListener() {
            @Override
            public void completed(ArrayList<byte[]> array) {
                // Joins the decoded chunks in order into one byte array, first through a boxed
                // List<Byte>; for example, chunks of 3 and 2 bytes become one 5-byte array.
                if (array != null) {
                    Logger.i(TAG, "time2: " + System.currentTimeMillis());
                    List<Byte> mList = new ArrayList<Byte>();
                    mList.clear();
                    Iterator<byte[]> iterator = array.iterator();
                    while (iterator.hasNext()) {
                        byte[] bytes = iterator.next();
                        for (byte b : bytes) {
                            mList.add(b);
                        }
                    }
                    byte[] bytes = new byte[mList.size()];
                    for (int i = 0; i < mList.size(); i++) {
                        bytes[i] = mList.get(i);
                    }

                    // A closing screen sends nothing, but the decoder is released either way; a
                    // null chunk list also sends nothing and leaves the progress state unchanged.
                    if (!isFinishing()) {
                        startAudioWrite(bytes);
                    }
                }
                audioDecode.release();
            }
        });
        audioDecode.startAsync();
    }

    /**
     * Reads an asset, not a file system path, wholly into memory, sizing the buffer from
     * available(). It returns null if opening fails; once the buffer exists, it is returned even
     * if the read throws.
     */
    private byte[] getAudioParams(String mAudioLocalPath) {
        AssetManager assetManager = getResources().getAssets();
        InputStream inputStream;
        byte[] buffer = null;
        try {
            inputStream = assetManager.open(mAudioLocalPath);
            int size = inputStream.available();
            buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }


    /**
     * Sends the whole audio as a single message. It clears earlier results, copies the input,
     * records timeSend, then sends a type 2 audio message and a type 3 end message; null or empty
     * input sends nothing.
     */
    private void parseVoiceFile(byte audioData[]) {
        mParseResult.delete(0, mParseResult.length());
        if (audioData != null && audioData.length != 0) {
            byte[] copyData = new byte[audioData.length];
            Logger.i(TAG, "time3: " + System.currentTimeMillis());
            System.arraycopy(audioData, 0, copyData, 0, audioData.length);
            timeSend = System.currentTimeMillis();
            Logger.d("开始发送音频字节流--->",String.valueOf(timeSend));
            if (copyData != null) {
                // 2：写入音频数据
                AIMessage msg = new AIMessage(2, 0, 0, getRecognitionParams(),
                        copyData);
                mAIAgent.sendMessage(msg);
                // 数据发送完成
                AIMessage endMsg = new AIMessage(3, 0, 0, getRecognitionParams(), null);
                // The type 3 message carries no data and marks the end of the audio, so it has to
                // come after the type 2 message.
                mAIAgent.sendMessage(endMsg);
            }
        }
    }

    // 错误码
    public static final int ERROR_NET_GENERAL = 10200;// 网络异常
    /**
     * These codes are compared with event.arg1 in the error case. ERROR_NO_RESPONSE_DATA and four
     * network codes have their own handling; every other code falls to the default branch.
     */
    public static final int ERROR_TIMEOUT = 10114;//操作超时
    public static final int ERROR_NO_RESPONSE_DATA = 10120;// 没有响应数据
    public static final int ERROR_NET_CONNECTCLOSE = 10212;// 连接或者通道已经关闭
    public static final int ERROR_ENGINE_INIT_FAIL = 21003;// 引擎初始化失败
    public static final int ERROR_NO_NETWORK = 20001;// 网络未连接
    public static final int ERROR_NET_OPENSOCK = 10201;// 打开socket失败
    public static final int ERROR_NET_CONNECTSOCK = 10202;// 链接服务器失败
    public static final int ERROR_NET_SENDSOCK = 10204;// 发送数据失败
    public static final int ERROR_NET_RECVSOCK = 10205;// 接收数据失败
    public static final int ERROR_INVALID_PARA = 10106;
    public static final int ERROR_INVALID_PARA_VALUE = 10107;// 参数错误
    public static final int ERROR_NET_DNS = 10214;
    public static final int ERROR_DB_GENERAL = 10400;

    /**
     * The single listener given to createAgent, which switches on numeric event types: 1 result, 2
     * error, 13 login, 14 disconnect, 6 VAD; all other types are only logged.
     */
    private AIListener mAIListener = new AIListener() {

        @Override
        public void onEvent(AIEvent event) {
            switch (event.eventType) {
                case 1: // 解析结果
                    Logger.i(TAG, "time4: " + System.currentTimeMillis());
                    Logger.i(TAG, "on event:EVENT_RESULT  " + event.eventType);
                    try {
                        // The info JSON points to where the text is: data[0].content[0].cnt_id
                        // names a key in event.data whose bytes hold the UTF-8 JSON result. Any
                        // missing key or index throws and lands in the catch below.
                        JSONObject objResult = new JSONObject(event.info);
                        JSONArray dataArray = objResult.getJSONArray("data");
                        JSONObject resultOne = dataArray.getJSONObject(0);
                        JSONArray contentArray = resultOne.getJSONArray("content");
                        JSONObject contentObj = contentArray.getJSONObject(0);
                        // Without cnt_id the event carries no text, and it is shown as an
                        // unrecognized result.
                        if (contentObj.has("cnt_id")) {
                            timeSuccess = System.currentTimeMillis();
                            Logger.d("响应成功--->",String.valueOf(timeSuccess));
                            Logger.d("响应成功所耗时间--->",String.valueOf(timeSuccess - timeSend));
                            String cnt_id_content = contentObj.getString("cnt_id");
                            String result = new String(event.data.getByteArray(cnt_id_content),
                                    "utf-8");
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject jsonResult = new JSONObject(result);
                                JSONObject object = jsonResult.getJSONObject("text");
                                JSONArray jsws = object.getJSONArray("ws");
                                if (jsws != null && jsws.length() > 0) {
                                    // The text is split into ws segments, each holding cw entries,
                                    // and every non-empty w is appended in order. For example, ws
                                    // [{cw:[{w:"你"}]},{cw:[{w:"好"}]}] appends 你 and then 好.
                                    for (int i = 0; i < jsws.length(); i++) {
                                        JSONArray jscws = jsws.getJSONObject(i).getJSONArray("cw");
                                        if (jscws != null && jscws.length() > 0) {
                                            for (int j = 0; j < jscws.length(); j++) {
                                                String w = JsonUtils.getJsonStringValue("w", "",
                                                        jscws.getJSONObject(j));
                                                if (!TextUtils.isEmpty(w)) {
                                                    mParseResult.append(w);
                                                }
                                            }
                                        }
                                    }
                                }

                                // ls marks the last result, and only then does the status switch
                                // to success; the text view is updated on every result event. A
                                // missing ls throws and is handled by the catch.
                                boolean ls = object.getBoolean("ls");
                                if (ls) {
                                    mIVTurnStatus.setVisibility(View.VISIBLE);
                                    mProgressBar.setVisibility(View.GONE);
                                    mIVTurnStatus.setImageResource(R.drawable.ic_turn_success);
                                    mTVTurnStatus.setText("转换成功");
                                }

                                // Shows the whole text collected so far, not just the words from
                                // this event.
                                mParseResultView.setText(mParseResult.toString());
                                Logger.d("音频解析结果:--->" + mParseResult.toString().trim());
                                Logger.i(TAG, jsonResult.toString());
                            } else {
                                mIVTurnStatus.setVisibility(View.VISIBLE);
                                mProgressBar.setVisibility(View.GONE);
                                mIVTurnStatus.setImageResource(R.drawable.ic_turn_failed);
                                mTVTurnStatus.setText("未能识别，请重试");
                                PromptUtils.showToastShort(VoiceTurnTextActivity.this,
                                        "未能识别，请重试");
                            }
                        } else {
                            //没有数据
                            mIVTurnStatus.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                            mIVTurnStatus.setImageResource(R.drawable.ic_turn_failed);
                            mTVTurnStatus.setText("未能识别，请重试");
                            PromptUtils.showToastShort(VoiceTurnTextActivity.this, "未能识别，请重试");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        mIVTurnStatus.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        mIVTurnStatus.setImageResource(R.drawable.ic_turn_failed);
                        mTVTurnStatus.setText("网络不稳定，请稍后重试");
                        Logger.i(TAG, e.getStackTrace().toString());
                    }
                    break;
                case 2: // 错误
                    // For error events, arg1 holds the error code.
                    switch (event.arg1) {
                        case ERROR_NO_RESPONSE_DATA://没有响应数据
                            //已连接且未重试过时重新解析一次
                            if (mIsConnected && !mHasRetried) {
                                mHasRetried = true;
                                EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) mEmMessage.getBody();
                                String mAudioLocalPath = voiceBody.getLocalUrl();
                                doVoiceParse(mAudioLocalPath);
                            } else {
                                Logger.d(TAG, "event.arg1: " + event.arg1);
                                mIVTurnStatus.setVisibility(View.VISIBLE);
                                mProgressBar.setVisibility(View.GONE);
                                mIVTurnStatus.setImageResource(R.drawable.ic_turn_failed);
                                mTVTurnStatus.setText("网络不稳定，请稍后重试");
                                PromptUtils.showToastShort(VoiceTurnTextActivity.this, "网络不稳定，请稍后重试");
                            }
                            break;
                        case ERROR_NET_GENERAL://网络异常
                        case ERROR_TIMEOUT:
                        case ERROR_NET_DNS:
                        case ERROR_NO_NETWORK:
                            Logger.d(TAG, "event.arg1: " + event.arg1);
                            mIVTurnStatus.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                            mIVTurnStatus.setImageResource(R.drawable.ic_turn_failed);
                            mTVTurnStatus.setText("网络不稳定，请稍后重试");
                            PromptUtils.showToastShort(VoiceTurnTextActivity.this, "网络不稳定，请稍后重试");
                            break;
                        default:
                            mIVTurnStatus.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                            mIVTurnStatus.setImageResource(R.drawable.ic_turn_failed);
                            mTVTurnStatus.setText("未能识别，请重试");
                            PromptUtils.showToastShort(VoiceTurnTextActivity.this, "未能识别，请重试");
                            break;
                    }
                    // Runs for every error code after the UI update, logging the info and the time
                    // since timeSend.
                    Logger.i(TAG, "on event:EVENT_ERROR " + event.eventType + event.info.toString());
                    timeError = System.currentTimeMillis();
                    Logger.d("响应超时--->",String.valueOf(timeError));
                    Logger.d("响应超时所耗时间--->",String.valueOf(timeError - timeSend));
                    break;
                // Login is what starts parsing: the audio is decoded and sent only after the agent
                // has connected. An exception while reading the message body is swallowed and
                // leaves the progress state shown.
                case 13: // 登录成功
                    Logger.d("登录服务器成功");
                    mIsConnected = true;
                    if (mEmMessage != null) {
                        try {
                            Logger.i(TAG, "time1: " + System.currentTimeMillis());
                            EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) mEmMessage.getBody();
                            String mAudioLocalPath = voiceBody.getLocalUrl();
                            doVoiceParse(mAudioLocalPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // A disconnect at any point shows the network failure state; mIsConnected is not
                // cleared.
                case 14: // 断开连接
                    Logger.d("断开连接");
                    //网络连接不稳定，请检查网络
                    mIVTurnStatus.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mIVTurnStatus.setImageResource(R.drawable.ic_turn_failed);
                    mTVTurnStatus.setText("网络异常，请检查网络");
                    PromptUtils.showToastShort(VoiceTurnTextActivity.this, "网络异常，请检查网络");
                    break;
                case 6: // VAD
                    // 当arg1为0时，事件信息为vad_bos, 当arg1为2时，事件信息为vad_eos
                    if (0 == event.arg1) {
                        // 当vad_bos返回时，表示检测到前端点
                        Logger.d("找到vad_bos");
                    } else if (2 == event.arg1) {
                        // 当vad_eos返回时，表示检测到后端点
                        Logger.d("找到vad_eos");
                    } else {
                        Logger.d("" + event.arg2);
                    }
                    break;
                default:
                    Logger.d(TAG, "on event:default " + event.eventType + event.info.toString());
                    break;
            }
        }
    };

    /**
     * Destroys the agent on a worker thread under the activity lock, so it waits for any send
     * already under way in startAudioWrite, and that loop then sees the null agent and stops. If
     * no agent was created, the NullPointerException from destroy is caught here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (VoiceTurnTextActivity.this) {
                        mAIAgent.destroy();
                        mAIAgent = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 开始语音解析
     */
    private void startAudioWrite(final byte[] bytes) {
        // Streams on a new thread so the pauses between packets do not block the decoder callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.w(TAG, "开始发送音频--------------");
                    // A null array is only logged; the length access below then throws, and the
                    // catch ends the thread without sending anything.
                    if (bytes == null) {
                        Log.w(TAG, "音频资源参数错误");
                    }
                    //分包大小
                    int DEFAULT_BUFFER_SIZE = 1024 * 2;
                    //文件总字节数除以分包大小，得出分包数
                    int sendCount = (int) Math.ceil(bytes.length / (double) DEFAULT_BUFFER_SIZE);
                    String params = getRecognitionParams();
                    // Packets are 2048 bytes and the last one can be shorter. For 5000 bytes,
                    // ceil(5000/2048) = 3 packets covering 0–2048, 2048–4096 and 4096–5000 (904
                    // bytes); an empty array gives 0 packets, so only the end message is sent.
                    for (int i = 0; i < sendCount; i++) {
                        int startTemp = i * DEFAULT_BUFFER_SIZE;
                        int stopTemp = startTemp + DEFAULT_BUFFER_SIZE;
                        // Clamps the end of the last packet to the array length, because
                        // copyOfRange would otherwise pad it with zeros.
                        if (stopTemp > bytes.length) {
                            stopTemp = bytes.length;
                        }
                        byte[] btemp = Arrays.copyOfRange(bytes, startTemp, stopTemp);
                        //发送一包持续音频数据
                        AIMessage msg = new AIMessage(2, 0, 0, params,
                                btemp);
                        // Checking and sending inside the same lock that onDestroy takes means a
                        // send never reaches a destroyed agent; a closing screen stops the loop
                        // early, and no end message is sent.
                        synchronized (VoiceTurnTextActivity.this) {
                            if (mAIAgent == null || isFinishing()) {
                                return;
                            }
                            mAIAgent.sendMessage(msg);
                        }
                        // A 10 ms pause between packets spaces out the stream, so a 3-packet clip
                        // takes about 30 ms to send.
                        Thread.sleep(10);
                    }
                    Log.e(TAG, "共切片：" + sendCount);
                    //数据发送完成
                    AIMessage endMsg = new AIMessage(3, 0, 0, params, null);
                    // The end message gets the same guard, and it is sent only after every packet
                    // has gone out.
                    synchronized (VoiceTurnTextActivity.this) {
                        if (mAIAgent == null || isFinishing()) {
                            return;
                        }
                        mAIAgent.sendMessage(endMsg);
                    }
                    Log.w(TAG, "发送完音频--------------");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();

    }

}

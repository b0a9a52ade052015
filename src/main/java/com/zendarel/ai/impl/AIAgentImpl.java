/*
 * Bridges a native agent engine with optional system audio capture and delivers the engine's
 * events to a listener. start stores the parameters, picks the capture mode, creates a
 * SystemAudioCaptor only for audio_captor "system" with data_source "sdk", loads the native
 * libraries, passes system settings and creates the native agent, which calls back into onEvent.
 * sendMessage starts or stops capture for message types 22, 23 and 6, records the type in cmd and
 * forwards every message to the engine. Captured audio is written to the engine under the current
 * subject. Events from the engine and the captor go to the main thread, except native type 9,
 * which the listener receives on the calling thread.
 */
package com.zendarel.ai.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.ai.AIEvent;
import com.zendarel.ai.AIListener;
import com.zendarel.ai.AIMessage;
import com.zendarel.ai.AISetting;
import com.zendarel.ai.Version;
import com.zendarel.ai.data.DataCaptor;
import com.zendarel.ai.data.DataCaptureListener;
import com.zendarel.ai.data.audio.SystemAudioCaptor;
import com.zendarel.ai.jni.AI;
import com.zendarel.ai.param.HashParam;
import com.zendarel.ai.param.ParamsManager;
import com.zendarel.ai.utils.AppInfoUtil;
import com.zendarel.ai.utils.Config;
import com.zendarel.ai.utils.DataUtil;
import com.zendarel.ai.utils.LogUtil;
import com.zendarel.ai.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class AIAgentImpl {

    private static final String TAG = "AIAgentImpl";

    /**
     * Starts as "alsa" and is replaced in readParamsToLocal. Only "system" leads initDataCaptors
     * to create a captor.
     */
    private String audio_captor = "alsa";

    private String speech_data_source = "sdk";

    /** 语音事件 */
    private static final int MSG_EVENT = 1;

    /** 事件监听 */
    private AIListener mOutListener;

    /** 上下文 */
    private Context mContext;

    /**
     * Set from the subject parameter of each type 22 message and inserted into the parameter
     * string sent with each audio chunk and with the stop message.
     */
    private String subject = "iat";

    // 最后一个命令
    private int cmd = 2;

    /** agent句柄 */
    private long mAgentHandle = 0;

    /** 数据采集 */
    private DataCaptor mAudioCaptor;

    /** ui线程 */
    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper whatever thread posted the message, so innerHandleEvent and the
        // listener both see each event there, internal handling first.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EVENT:
                    AIEvent event = (AIEvent) msg.obj;
                    innerHandleEvent(event);
                    if (null != mOutListener) {
                        mOutListener.onEvent(event);
                    }
                    break;
            }
        }
    };

    /**
     * Type tags held in the first four bytes of each native map value; mapToBundle decodes by
     * them.
     */
    private static final int VALUE_TYPE_INT = 1;
    private static final int VALUE_TYPE_LONG = 2;
    private static final int VALUE_TYPE_STRING = 3;

    // 音频数据回调监听
    private DataCaptureListener mAudioCaptureListener = new DataCaptureListener() {

        @Override
        public void onError(int error, String des) {
            // 错误事件
            AIEvent event = new AIEvent(2, error, 0, des, null);
            // Capture errors reach the listener as event type 2, with the captor's error code as
            // arg1 and its description as info.
            Message.obtain(mUiHandler, MSG_EVENT, event).sendToTarget();
        }

        @Override
        public void onData(byte[] data, int size, Bundle param) {
            // Rebuilt for every chunk so that a subject changed by a later type 22 message applies
            // right away; all of data is passed, and size is not used.
            String inputData = String.format("subject=%s,data_type=audio,vad_enable=1", subject);
            // 写入音频数据
            AI.sendMessage(2, 0, 0, inputData, data);
        }

        @Override
        public void onCaptureStopped() {
            // 录音停止事件
            AIEvent event = new AIEvent(12, 0, 0, "", null);
            Message.obtain(mUiHandler, MSG_EVENT, event).sendToTarget();
            // After the stop event is posted, message type 3 is sent to the engine with no data.
            String stopInputData = String.format("subject=%s,data_type=audio", subject);
            AI.sendMessage(3, 0, 0, stopInputData, null);
        }

        @Override
        public void onCaptureStarted() {
            // 录音开始事件
            AIEvent event = new AIEvent(11, 0, 0, "", null);
            Message.obtain(mUiHandler, MSG_EVENT, event).sendToTarget();
        }

        @Override
        public void onCaptorReleased() {

        }
    };

    public AIAgentImpl(Context context) {
        mContext = context;
    }

    /***
     * 启动一个AgentImpl对象，初始化配置和底层引擎，启动其他依赖组件,提供事件监听；
     * 
     * @return 0 success; other fail
     */
    public int start(String paramstr, AIListener listener) {
        int ret = 0;
        String tmpStr = null;
        // readParamsToLocal reads through ParamsManager, so setParams must run first; the agent is
        // created from the string returned by replaceResPath, not from paramstr.
        ParamsManager.setParams(paramstr);
        tmpStr = ParamsManager.replaceResPath(mContext, paramstr);

        /***
         * 修改数据相关开关配置
         */
        readParamsToLocal();
        // Must follow readParamsToLocal, because the choice depends on the two fields it sets.
        initDataCaptors();

        loadLibAndInitSettings();

        // Set before the agent is created, since onEvent drops every event while the listener is
        // null.
        mOutListener = listener;

        /*** 创建agent ***/
        mAgentHandle = AI.createAgent(mContext, tmpStr, this, "onEvent");
        // A zero handle means creation failed; -1 is returned and the handle stays zero, so
        // destroy will not call destroyAgent.
        if (0 == mAgentHandle) {
            LogUtil.LogE(TAG, "create native agent failed.");
            ret = -1;
        }

        return ret;
    }

    /**
     * 发送消息到agent中。
     */
    public void sendMessage(AIMessage msg) {
        if (null != msg) {
            switch (msg.msgType) {
                case 22: // 开始录音
                    startRecord(msg);
                    break;
                case 23: // 停止录音
                    stopRecord(msg);
                    break;
                case 6:
                    stopAudioRecord();
                    break;
                default:
                    break;
            }

            // Recorded for every type, known or not; innerHandleEvent checks it for 22.
            cmd = msg.msgType; // 最后一个命令
            AI.sendMessage(msg.msgType, msg.arg1, msg.arg2, msg.params, msg.data);
        }
    }

    /**
     * 退出agent，释放资源
     */
    public void destroy() {
        // The captor is released before the native agent is destroyed.
        destroyCaptor();

        if (0 != mAgentHandle) {
            AI.destroyAgent();
            mAgentHandle = 0;
        }

        if (null != mContext) {
            mContext = null;
        }
    }

    /**
     * native 事件回调实现
     */
    @SuppressWarnings("unused")
    private void onEvent(int event, int arg1, int arg2, String info, Object obj) {
        if (null != mOutListener) {
            Bundle bundle = null;
            if (null != obj) {
                bundle = mapToBundle((HashMap<String, byte[]>) obj);
            }

            AIEvent amsg = new AIEvent(event, arg1, arg2, info, bundle);
            // 事件类型9直接在回调线程中分发
            if (9 == event) {
                // Type 9 skips the handler and innerHandleEvent, running the listener on whatever
                // thread the engine calls from.
                mOutListener.onEvent(amsg);
            } else {
                Message.obtain(mUiHandler, MSG_EVENT, amsg).sendToTarget();
            }
        }
    }

    /**
     * Each value carries a four-byte type tag, then its payload; arrays shorter than four bytes,
     * or with an unknown tag, are stored unchanged as byte arrays.
     */
    private Bundle mapToBundle(HashMap<String, byte[]> map) {
        Bundle bb = new Bundle();
        for (Map.Entry<String, byte[]> en : map.entrySet()) {
            byte[] v = en.getValue();
            int valueType = 0;
            if (v.length >= 4) {
                valueType = DataUtil.parseInt(v, 0);
            }

            switch (valueType) {
                case VALUE_TYPE_INT: {
                    int value = DataUtil.parseInt(v, 4);
                    bb.putInt(en.getKey(), value);
                    break;
                }
                case VALUE_TYPE_LONG: {
                    // Reads an int from offset 4 and widens it to long, so only four payload bytes
                    // are used.
                    long value = DataUtil.parseInt(v, 4);
                    bb.putLong(en.getKey(), value);
                    break;
                }
                case VALUE_TYPE_STRING: {
                    // Takes the bytes after the tag but leaves out the final one: a 10-byte value
                    // gives a string made from bytes 4 to 8.
                    String value = new String(v, 4, v.length - 5);
                    bb.putString(en.getKey(), value);
                    break;
                }
                default: {
                    bb.putByteArray(en.getKey(), v);
                }
            }
        }

        return bb;
    }

    /*** loadlib and init setting **/
    private void loadLibAndInitSettings() {
        AI.loadLibs();
        // When loading fails no settings are passed, but start still goes on to create the agent.
        if (!AI.isLibLoaded()) {
            LogUtil.LogE(TAG, "Load native library failed.");
        } else {
            AI.setVersionType(Version.getVersionType().ordinal(), this);
            AI.setAIDir(AISetting.getAIDir());
            AI.setDataLogDir(AISetting.getDataLogDir());
            AI.setSaveDataLog(AISetting.getSaveDataLog());
            AI.setLogLevel(AISetting.getLogLevel().ordinal());
            setSystemInfo();
        }
    }

    /** 设置系统信息 */
    private void setSystemInfo() {
        /*** 全局信息通过setSystemInfo方法来传 **/

        for (Map.Entry<String, String> entry : AppInfoUtil.getAppInfo2(mContext).getHash().entrySet()) {
            // Each app info entry is passed on with the same key and value.
            AI.setSystemInfo(entry.getKey(), entry.getValue(), this);
        }

        /* 1。NetType */
        setNetType_cc();
        /* 2。Gps位置信息更新 ***/
        setGpsPos_cc();
    }

    /** 设置网络信息 */
    private void setNetType_cc() {
        ConnectivityManager conManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo may return null when no network is active; that value goes as is to
        // NetworkUtil.
        NetworkInfo info = conManager.getActiveNetworkInfo();

        String netType = NetworkUtil.getNetType(info);
        String netSubType = NetworkUtil.getNetSubType(info);

        AI.setSystemInfo("net_type", netType, this);
        AI.setSystemInfo("net_subtype", netSubType, this);
    }

    /* 设置GPS位置 */
    protected void setGpsPos_cc() {
        Config info = Config.getConfig(mContext);

        // Longitude is passed first, then latitude, both read from the stored Config.
        AI.setGpsPos(info.getLocation("msc.lng"), info.getLocation("msc.lat"));
    }

    /**
     * 根据配置信息初始化DataCaptor
     */
    private void initDataCaptors() {
        // 音频采集
        if ("system".equals(audio_captor) && "sdk".equals(speech_data_source)) {
            // In any other mode mAudioCaptor stays null, and every start, stop and release call on
            // it is skipped.
            mAudioCaptor = new SystemAudioCaptor(mAudioCaptureListener);
        }
    }

    /**
     * 读取数据源和音频采集方式的配置
     */
    private void readParamsToLocal() {
        speech_data_source = ParamsManager.getString("speech", "data_source", "sdk");

        // Only the default differs by version type: "system" for MOBILE_PHONE and "alsa"
        // otherwise; an explicit audio_captor parameter wins in both cases.
        if (Version.getVersionType() == Version.VersionType.MOBILE_PHONE) {
            audio_captor = ParamsManager.getString("speech", "audio_captor", "system");
        } else {
            audio_captor = ParamsManager.getString("speech", "audio_captor", "alsa");
        }
    }

    /**
     * 开始进行录音
     * 
     * @param msg
     */
    private synchronized void startRecord(AIMessage msg) {
        HashParam params = ParamsManager.parseParamStr(msg.params);
        String audioType = params.getString("data_type");
        // Set even when capture is not started, so a message with no subject parameter replaces
        // the subject with whatever getString returns.
        subject = params.getString("subject");

        // Capture starts only for data_type "audio"; the message is still forwarded to the engine
        // by sendMessage afterwards.
        if ("audio".equals(audioType) && (null != mAudioCaptor)) {// 开启音频采集
            mAudioCaptor.start();
        }

    }

    /**
     * 停止录音
     * 
     * @param msg
     */
    private synchronized void stopRecord(AIMessage msg) {
        HashParam params = ParamsManager.parseParamStr(msg.params);
        String audioType = params.getString("data_type");
        // Other data types leave capture running; the message still goes to the engine.
        if ("audio".equals(audioType)) {
            stopAudioRecord();
        }
    }

    /** 停止音频录音 **/
    private void stopAudioRecord() {
        if (null != mAudioCaptor) {
            mAudioCaptor.stop();
        }
    }

    /*** destroyDataCaptors*/
    private synchronized void destroyCaptor() {
        if (null != mAudioCaptor) {
            mAudioCaptor.release();
        }
    }

    /**
     * 内部处理事件
     * 
     * @param event
     */
    private void innerHandleEvent(AIEvent event) {
        // Event 6 with arg1 2 stops capture only if the last message sent was type 22; after a
        // type 2 data message the check fails and capture runs on.
        switch (event.eventType) {
            case 6:
                // 最后一个命令为开始录音时停止音频采集
                if (2 == event.arg1 && cmd == 22) {
                    stopAudioRecord();
                }
                break;
            default:
                break;
        }
    }
}

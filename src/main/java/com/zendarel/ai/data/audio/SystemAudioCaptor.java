package com.zendarel.ai.data.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zendarel.ai.data.DataCaptor;
import com.zendarel.ai.data.DataCaptureListener;
import com.zendarel.ai.error.AIError;
import com.zendarel.ai.error.AIErrorCode;
import com.zendarel.ai.utils.LogUtil;

import java.util.Arrays;

/**
 * 系统录音采集：16k、单声道、16位PCM，在采集线程中逐块回调。
 */
public class SystemAudioCaptor extends DataCaptor implements Runnable {

    private static final String TAG = "SystemAudioCaptor";

    private static final int SAMPLE_RATE = 16000;

    /** 每块40ms */
    private static final int CHUNK_SIZE = SAMPLE_RATE * 2 / 25;

    private AudioRecord mRecord;

    private Thread mThread;

    private volatile boolean mRunning;

    public SystemAudioCaptor(DataCaptureListener listener) {
        super(listener);
    }

    @Override
    public synchronized void start() {
        if (mRunning) {
            return;
        }
        try {
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minSize, CHUNK_SIZE * 4));
            mRecord.startRecording();
        } catch (Exception e) {
            LogUtil.LogE(TAG, "start record failed: " + e);
        }
        if (null == mRecord || mRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            releaseRecord();
            AIError error = new AIError(AIErrorCode.ERROR_AUDIO_RECORD);
            mListener.onError(error.getErrorCode(), error.getDes());
            return;
        }
        mRunning = true;
        mListener.onCaptureStarted();
        mThread = new Thread(this, TAG);
        mThread.start();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[CHUNK_SIZE];
        while (mRunning) {
            int read = mRecord.read(buffer, 0, buffer.length);
            if (read < 0) {
                mListener.onError(AIErrorCode.ERROR_AUDIO_RECORD, "record audio error.");
                break;
            }
            if (read > 0) {
                mListener.onData(Arrays.copyOf(buffer, read), read, null);
            }
        }
        mRunning = false;
        releaseRecord();
        mListener.onCaptureStopped();
    }

    /** 停止采集，返回时停止事件已发出 */
    @Override
    public void stop() {
        Thread thread;
        synchronized (this) {
            mRunning = false;
            thread = mThread;
            mThread = null;
        }
        if (null != thread && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void release() {
        stop();
        mListener.onCaptorReleased();
    }

    private synchronized void releaseRecord() {
        if (null != mRecord) {
            try {
                mRecord.stop();
            } catch (IllegalStateException e) {
                LogUtil.LogE(TAG, "stop record failed: " + e);
            }
            mRecord.release();
            mRecord = null;
        }
    }
}

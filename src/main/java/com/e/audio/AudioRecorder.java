/*
 * Wraps one shared AudioRecord: init builds it with the platform minimum buffer size, start2
 * starts capture plus a worker thread running the read loop, and stop halts capture and clears the
 * flag that loop checks. Each read fills the same byte buffer and hands it, with the byte count,
 * to the registered AudioDataListener. Calls must go init, then start2, then stop, since start2
 * and stop use audioRecord directly.
 */
package com.e.audio;

import android.annotation.SuppressLint;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class AudioRecorder implements Runnable {

    private static AudioRecorder instance = null;
    private AudioDataListener callback;
    private AudioRecord audioRecord = null;

    private byte[] buffer;
    private int minBufferSize;
    private int bufferSize;

    private volatile boolean recording;
    private ArrayList<Thread> threads = new ArrayList<>();
    private VolumeListener volumeListener;
    private int threshold = 100;

    /**
     * Lazily creates the single instance on first call; later calls return the same object, so
     * recorder state persists across callers.
     */
    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
            instance.recording = false;
        }

        return instance;
    }

    /**
     * Returns 0 once the recorder is built, AudioRecord.ERROR_BAD_VALUE when the parameters give
     * no valid minimum buffer size, and -1 when a recorder already exists, so a second init keeps
     * the first configuration.
     */
    public int init(int sampleRateInHz,
                    int channelConfig,
                    int audioFormat,
                    int audioSource) {

        int ret = -1;

        minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        bufferSize = minBufferSize;

        if (AudioRecord.ERROR_BAD_VALUE != minBufferSize) {
            if (null != audioRecord) {
                ret = -1;
            } else {
                buffer = new byte[minBufferSize];
                audioRecord = new AudioRecord(audioSource,
                        sampleRateInHz,
                        channelConfig,
                        audioFormat,
                        minBufferSize);
                ret = 0;
            }
        } else {
            ret = AudioRecord.ERROR_BAD_VALUE;
        }
        return ret;
    }
    Object lock;
    /**
     * Only a call made while idle starts capture and a thread; calling again while recording just
     * swaps the listener the running loop reports to.
     */
    public void start2(AudioDataListener listener) {
        callback = listener;

        if (!recording) {
            recording = true;
            audioRecord.startRecording();

            Thread t = new Thread(this);
            t.start();
        }

        if (lock == null)
            lock = new Object();
    }


    public boolean isRecording() {
        return recording;
    }

    public void stop() {
        audioRecord.stop();
        recording = false;

        if(threads.size() > 0) {
            for (Thread t : threads) {
                try {
                    t.interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            threads.clear();
        }
    }

    @Override
    public void run() {
        int read = 0;

        // The loop ends after its current read once stop clears the volatile flag. The buffer is
        // reused on every pass, so the listener must use or copy the bytes before returning; a
        // negative AudioRecord error code from read is passed on unchanged.
        while (recording) {
            read = audioRecord.read(buffer, 0, bufferSize);

            callback.OnReceiveBytes(buffer, read);
        }
    }

    /**
     * Forwards msg.arg1 to volumeListener when one is set; with none set, the message is dropped.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if(volumeListener != null) {
                volumeListener.onVolumeChanged(msg.arg1);
            }

        }
    };

    private Runnable noopTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }
}

package com.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/** Plays the speech engine's PCM chunks (16 kHz, mono, 16 bit) as they arrive. */
public final class AudioPlayer {

    private static final int SAMPLE_RATE = 16000;
    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private AudioTrack mTrack;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (mTrack != null) {
            return;
        }
        int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096), AudioTrack.MODE_STREAM);
    }

    public synchronized void write(byte[] pcm) {
        if (mTrack == null || pcm == null) {
            return;
        }
        if (mTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            mTrack.play();
        }
        mTrack.write(pcm, 0, pcm.length);
    }

    public synchronized void stop() {
        if (mTrack != null && mTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            mTrack.pause();
            mTrack.flush();
        }
    }
}

package cn.zenbevo.cmss.lib.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/** Decodes an audio file (a voice message) to PCM chunks on a worker thread. */
public class AudioDecode {

    public interface OnCompleteListener {
        /** The PCM chunks in order; null where the file could not be decoded. */
        void completed(ArrayList<byte[]> array);
    }

    private String mFilePath;
    private MediaExtractor mExtractor;
    private MediaCodec mDecoder;
    private OnCompleteListener mListener;

    public static AudioDecode newInstance() {
        return new AudioDecode();
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    /** Opens the file and the decoder of its first audio track; a failure leaves nothing to decode. */
    public void prepare() {
        try {
            mExtractor = new MediaExtractor();
            mExtractor.setDataSource(mFilePath);
            for (int i = 0; i < mExtractor.getTrackCount(); i++) {
                MediaFormat format = mExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    mExtractor.selectTrack(i);
                    mDecoder = MediaCodec.createDecoderByType(mime);
                    mDecoder.configure(format, null, null, 0);
                    return;
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        release();
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mListener = listener;
    }

    public void startAsync() {
        new Thread(() -> {
            ArrayList<byte[]> chunks = decode();
            if (mListener != null) {
                mListener.completed(chunks);
            }
        }, "AudioDecode").start();
    }

    private ArrayList<byte[]> decode() {
        if (mDecoder == null) {
            return null;
        }
        ArrayList<byte[]> chunks = new ArrayList<>();
        try {
            mDecoder.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int in = mDecoder.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        ByteBuffer buffer = mDecoder.getInputBuffer(in);
                        int size = mExtractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            mDecoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            mDecoder.queueInputBuffer(in, 0, size, mExtractor.getSampleTime(), 0);
                            mExtractor.advance();
                        }
                    }
                }
                int out = mDecoder.dequeueOutputBuffer(info, 10000);
                if (out >= 0) {
                    ByteBuffer buffer = mDecoder.getOutputBuffer(out);
                    byte[] chunk = new byte[info.size];
                    buffer.position(info.offset);
                    buffer.get(chunk);
                    chunks.add(chunk);
                    mDecoder.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return chunks;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    public void release() {
        if (mDecoder != null) {
            try {
                mDecoder.release();
            } catch (RuntimeException ignored) {
                // already released
            }
            mDecoder = null;
        }
        if (mExtractor != null) {
            mExtractor.release();
            mExtractor = null;
        }
    }
}

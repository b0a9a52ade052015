package com.zendarel.ai.jni;

import android.content.Context;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Stand-in for the speech engine's native library (JNI, a device engine and its cloud service): no recognition.
 * It holds the agent's callback and, for each audio chunk written with vad_enable=1, reports the
 * chunk's volume as a VAD event (6, arg1 1, arg2 0..30, data "volume"), as the engine's VAD does.
 * Its voice detection (on unless vad_enable=0) reports the end of speech (6, arg1 2) once a clip that
 * held speech has been silent for vad_eos ms (default 1000; the clip's sample_rate, default 16000, 16-bit
 * mono), and ends the clip: later audio is not part of it.
 * A cloud engine (engine_type cloud or mixed) signs in at creation (event 13); for each clip then
 * written (type 2) and ended (type 3) it answers the words given to {@link #answer} (result event 1, the
 * text under its cnt_id), a result without words where none were given, or, for a clip without audio,
 * the error "no response data" (2, 10120). A text written with subject=tts is spoken as tones computed
 * from it: one result event per character (sub tts, its 16 kHz 16-bit PCM under cnt_id, a tone of
 * 240 ms whose pitch comes from the character), the last with lrst "1".
 */
public class AI {

    private static boolean sLoaded;
    private static Object sCallback;
    private static Method sOnEvent;
    private static boolean sCloud;
    private static int sAudio;
    private static final LinkedList<String> sAnswers = new LinkedList<String>();
    private static boolean sSpeech;
    private static long sSilence;
    private static boolean sEnded;
    /** The length of the tone that stands for one character of a spoken text. */
    private static final int TONE_MS = 240;

    /** The words that the cloud service hears in the next clip it is sent (the way in of this stand-in). */
    public static synchronized void answer(String words) {
        sAnswers.add(words);
    }

    public static void setLibName(String libName) {
    }

    public static void setLibPath(String path) {
    }

    public static void loadLibs() {
        sLoaded = true;
    }

    public static boolean isLibLoaded() {
        return sLoaded;
    }

    public static String getVersion() {
        return "0";
    }

    public static void setVersionType(int type, Object obj) {
    }

    public static void setAIDir(String dir) {
    }

    public static void setDataLogDir(String dir) {
    }

    public static void setSaveDataLog(boolean save) {
    }

    public static void setLogLevel(int level) {
    }

    public static void setSystemInfo(String key, String value, Object obj) {
    }

    public static void setGpsPos(double lng, double lat) {
    }

    public static synchronized long createAgent(Context context, String params, Object callback, String method) {
        try {
            sOnEvent = callback.getClass().getDeclaredMethod(method, int.class, int.class, int.class, String.class, Object.class);
            sOnEvent.setAccessible(true);
            sCallback = callback;
            sCloud = params.matches("(?s).*\"engine_type\":\"(cloud|mixed)\".*");
            sAudio = 0;
            sSpeech = false;
            sSilence = 0;
            sEnded = false;
            if (sCloud) {
                event(13, 0, 0, "", null);
            }
            return 1;
        } catch (NoSuchMethodException e) {
            return 0;
        }
    }

    public static synchronized void destroyAgent() {
        sCallback = null;
        sOnEvent = null;
        sCloud = false;
    }

    public static int sendMessage(int type, int arg1, int arg2, String params, byte[] data) {
        if (2 == type && null != data && null != params && params.contains("subject=tts")) {
            speak(new String(data, StandardCharsets.UTF_8));
            return 0;
        }
        if (2 == type && null != data && null != params) {
            long sum = 0;
            int n = data.length / 2;
            for (int i = 0; i < n; i++) {
                int s = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
                sum += (long) s * s;
            }
            int volume = n == 0 ? 0 : (int) Math.min(30, Math.sqrt((double) sum / n) * 30 / 32768 * 4);
            if (params.contains("vad_enable=1")) {
                HashMap<String, byte[]> map = new HashMap<String, byte[]>();
                map.put("volume", ByteBuffer.allocate(8).putInt(1).putInt(volume).array());
                event(6, 1, volume, "", map);
            }
            if (!params.contains("vad_enable=0") && detectEnd(volume, n, params)) {
                event(6, 2, 0, "", null);
            }
        }
        int audio;
        String words;
        synchronized (AI.class) {
            if (!sCloud || (2 != type && 3 != type)) {
                return 0;
            }
            if (2 == type) {
                sAudio += null == data || sEnded ? 0 : data.length;
                return 0;
            }
            audio = sAudio;
            sAudio = 0;
            sSpeech = false;
            sSilence = 0;
            sEnded = false;
            words = audio > 0 ? sAnswers.poll() : null;
        }
        if (audio == 0) {
            event(2, 10120, 0, "no response data", null);
            return 0;
        }
        HashMap<String, byte[]> map = new HashMap<String, byte[]>();
        String content = "{}";
        if (null != words) {
            map.put("1", ("{\"text\":{\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(words) + "}]}],\"ls\":true}}")
                    .getBytes(StandardCharsets.UTF_8));
            content = "{\"cnt_id\":\"1\"}";
        }
        event(1, 0, 0, "{\"data\":[{\"content\":[" + content + "]}]}", map);
        return 0;
    }

    /** Counts the silence after speech in the clip; true once, when it has lasted vad_eos ms (the clip then ends). */
    private static synchronized boolean detectEnd(int volume, int samples, String params) {
        if (sEnded) {
            return false;
        }
        if (volume > 0) {
            sSpeech = true;
            sSilence = 0;
            return false;
        }
        if (!sSpeech) {
            return false;
        }
        sSilence += samples;
        if (sSilence * 1000 < (long) param(params, "vad_eos", 1000) * param(params, "sample_rate", 16000)) {
            return false;
        }
        sEnded = true;
        return true;
    }

    private static int param(String params, String key, int value) {
        for (String pair : params.split(",")) {
            String[] kv = pair.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(key)) {
                try {
                    return Integer.parseInt(kv[1].trim());
                } catch (NumberFormatException e) {
                    return value;
                }
            }
        }
        return value;
    }

    /** Speaks the text as tones, one result event per character, the last marked lrst "1". */
    private static void speak(String text) {
        int[] chars = text.codePoints().toArray();
        int samples = 16000 * TONE_MS / 1000;
        for (int c = 0; c < chars.length; c++) {
            double pitch = 200 + chars[c] % 600;
            ByteBuffer pcm = ByteBuffer.allocate(samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < samples; i++) {
                pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * pitch * i / 16000)));
            }
            HashMap<String, byte[]> map = new HashMap<String, byte[]>();
            map.put("1", pcm.array());
            String last = c == chars.length - 1 ? "1" : "0";
            event(1, 0, 0, "{\"data\":[{\"params\":{\"sub\":\"tts\",\"lrst\":\"" + last
                    + "\"},\"content\":[{\"cnt_id\":\"1\"}]}]}", map);
        }
    }

    private static void event(int event, int arg1, int arg2, String info, Object obj) {
        Object callback;
        Method method;
        synchronized (AI.class) {
            callback = sCallback;
            method = sOnEvent;
        }
        if (null != callback) {
            try {
                method.invoke(callback, event, arg1, arg2, info, obj);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

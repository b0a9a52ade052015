package com.zendarel.ai.jni;

import android.content.Context;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Stand-in for the speech engine's native library (JNI, a device engine): no recognition.
 * It holds the agent's callback and, for each audio chunk written with vad_enable=1, reports the
 * chunk's volume as a VAD event (6, arg1 1, arg2 0..30, data "volume"), as the engine's VAD does.
 */
public class AI {

    private static boolean sLoaded;
    private static Object sCallback;
    private static Method sOnEvent;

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
            return 1;
        } catch (NoSuchMethodException e) {
            return 0;
        }
    }

    public static synchronized void destroyAgent() {
        sCallback = null;
        sOnEvent = null;
    }

    public static int sendMessage(int type, int arg1, int arg2, String params, byte[] data) {
        if (2 == type && null != data && null != params && params.contains("vad_enable=1")) {
            long sum = 0;
            int n = data.length / 2;
            for (int i = 0; i < n; i++) {
                int s = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
                sum += (long) s * s;
            }
            int volume = n == 0 ? 0 : (int) Math.min(30, Math.sqrt((double) sum / n) * 30 / 32768 * 4);
            HashMap<String, byte[]> map = new HashMap<String, byte[]>();
            map.put("volume", ByteBuffer.allocate(8).putInt(1).putInt(volume).array());
            event(6, 1, volume, "", map);
        }
        return 0;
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

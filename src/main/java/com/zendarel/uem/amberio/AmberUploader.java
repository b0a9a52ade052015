/*
 * Encrypts a given data string with app version, token and version fields into a POST request and
 * sends it on a background thread, and holds static helpers for network and process checks,
 * WebView user-agent tagging, reflection probes and clearing the bitmaps and queues held in
 * AgentState. upload builds a DeepLinkHandler request, runs each field through encryptData
 * (deflate, then AES, then hex) with one configured key, and hands the request to UploadThread
 * through the uploadRequest field. Failures go to the UploadCallback with code -2 instead of being
 * thrown. wrapPayload, isWrapped, extractValidPayload and getQueryValue form one round trip for a
 * "#$...$#" payload that carries its own creation time.
 */
package com.zendarel.uem.amberio;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.zendarel.uem.bean.NetType;
import com.zendarel.uem.comm.AgentController;
import com.zendarel.uem.upload2.HttpMethod;
import com.zendarel.uem.upload2.UploadCallback;
import com.zendarel.uem.statistics.deeplink.DeepLinkHandler;
import com.zendarel.uem.util.AppUtils2;
import com.zendarel.uem.util.config.AmberConfigReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AmberUploader {
    /**
     * Package-visible because UploadThread reads it when it runs; each upload call replaces it
     * with a new request.
     */
    DeepLinkHandler uploadRequest;
    private Context context;
    /**
     * Called from upload without a null check, so it must be non-null.
     */
    private UploadCallback callback;

    public AmberUploader(Context context, UploadCallback uploadCallback) {
        this.context = context;
        this.callback = uploadCallback;
    }

    public final void upload(String data) {
        // The host comes from the "moa.server" system property when set; otherwise the built-in
        // default host is used, with the same path appended either way.
        String url = System.getProperty("moa.server", "https://uemweb.example:18000") + "/amber/select/select.api";
        // The request is created and timestamped before the null check so the failure callback
        // still receives a request object.
        this.uploadRequest = new DeepLinkHandler(url, this.callback, HttpMethod.POST);
        this.uploadRequest.setTimestamp(System.currentTimeMillis());
        if (data == null) {
            this.callback.onFailure(-2, "upload data json is empty", this.uploadRequest);
            return;
        }
        mutedLog("url = " + url);
        mutedLog("upload data = " + data);
        // One key from configuration encrypts all four parameters, so the server side must decrypt
        // them with that same key.
        String configKey = AmberConfigReader.readconfig("amberConfigWebAuto");
        String encryptData = encryptData("2.4.1", configKey);
        // The app version field is "versionName|versionCode", or "0|0" when it cannot be read.
        String encryptData2 = encryptData(getDeviceInfo(this.context), configKey);
        String encryptData3 = encryptData(AgentState.token, configKey);
        String encryptData4 = encryptData(data, configKey);
        // encryptData reports any failure as "", so a single empty result stops the upload before
        // any parameter is added.
        if (TextUtils.isEmpty(encryptData) || TextUtils.isEmpty(encryptData2) || TextUtils.isEmpty(encryptData3) || TextUtils.isEmpty(encryptData4)) {
            this.callback.onFailure(-2, "upload data encrypt failed", this.uploadRequest);
            return;
        }
        this.uploadRequest.putParam("version", encryptData);
        this.uploadRequest.putParam("appVersion", encryptData2);
        this.uploadRequest.putParam("token", encryptData3);
        this.uploadRequest.putParam("data", encryptData4);
        // The thread reads uploadRequest when it starts, so every parameter must already be in
        // place here.
        new UploadThread(this).start();
    }

    // Deflates the text, AES-encrypts it with the key cut or zero-padded to 16 characters and hex-encodes the result.
    public static String encryptData(String text, String key) {
        // Stays null if UTF-8 encoding fails; aesEncrypt then fails on null input, returns null,
        // and toHexString turns that into "".
        byte[] compressed = null;
        try {
            try {
                compressed = deflate(text.getBytes("utf-8"));
            } catch (UnsupportedEncodingException unused) {
            }
            int length = key.length();
            // Example: key "abc" is padded one '0' at a time to "abc0000000000000"; a 20-character
            // key keeps only its first 16 characters.
            if (length > 16) {
                key = key.substring(0, 16);
            } else {
                while (length < 16) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(key).append("0");
                    key = stringBuffer.toString();
                    length = key.length();
                }
            }
            // AES/ECB with PKCS5 padding always fills up to the next multiple of 16 bytes, so 20
            // compressed bytes become 32 bytes and 64 hex characters.
            return toHexString(aesEncrypt(compressed, key.getBytes()));
        } catch (Exception unused) {
            return "";
        }
    }

    private static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        String hexDigits = "0123456789ABCDEF";
        // Each byte becomes two characters, so the buffer is sized to twice the input length.
        StringBuffer stringBuffer = new StringBuffer(bytes.length << 1);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 15 undoes sign extension: byte 0xA5 (-91) gives (-91 >> 4) & 15 = 10
            // and -91 & 15 = 5, so "A5".
            stringBuffer.append(hexDigits.charAt((bytes[i] >> 4) & 15)).append(hexDigits.charAt(bytes[i] & 15));
        }
        return stringBuffer.toString();
    }

    // Returns the input unchanged if compressing fails.
    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.reset();
        deflater.setInput(data);
        deflater.finish();
        // Output grows past this initial size when needed; it starts at the input length.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
        try {
            byte[] bytes = new byte[1024];
            // Compressed output is pulled in 1024-byte chunks until the deflater reports that all
            // input is consumed.
            while (!deflater.finished()) {
                outputStream.write(bytes, 0, deflater.deflate(bytes));
            }
            // Only reached when the loop completes; otherwise data keeps the uncompressed input.
            data = outputStream.toByteArray();
        } catch (Exception unused) {
        } finally {
            try {
                outputStream.close();
            } catch (IOException unused) {
            }
        }
        // Frees the deflater's native resources; it runs after the stream is closed, whether or
        // not compression worked.
        deflater.end();
        return data;
    }

    private static String getDeviceInfo(Context context) {
        String unknown = "0";
        try {
            if (context == null) {
                // Both fields fall back to "0", giving "0|0" for a missing context or any
                // exception.
                return unknown + "|" + unknown;
            }
            String versionName = AppUtils2.getVersionName(context);
            int versionCode = AppUtils2.getVersionCode(context);
            // String.valueOf turns a null version name into "null", so the result is e.g.
            // "1.2.0|12" or "null|12".
            StringBuilder sb = new StringBuilder(String.valueOf(versionName));
            sb.append("|");
            sb.append(versionCode);
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return unknown + "|" + unknown;
        }
    }

    public static NetType getNetType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            // Wi-Fi is checked first, so a connected Wi-Fi network wins even when mobile data is
            // also up.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return NetType.TYPE_WIFI;
            }
            NetworkInfo networkInfo2 = connectivityManager.getActiveNetworkInfo();
            // A connected active network that is not Wi-Fi is classed by the telephony network
            // type, even when that network is not mobile data.
            if (networkInfo2 != null && networkInfo2.isAvailable() && networkInfo2.getState() == NetworkInfo.State.CONNECTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                if (telephonyManager != null) {
                    switch (telephonyManager.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return NetType.TYPE_2G;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return NetType.TYPE_3G;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return NetType.TYPE_4G;
                        // Any telephony type code not listed above is reported as TYPE_NULL, the
                        // same as no connection.
                        default:
                            return NetType.TYPE_NULL;
                    }
                }
            }
        } catch (Exception unused) {
        }
        return NetType.TYPE_NULL;
    }

    public static void clearCache() {
        // eventQueue is read without a null check and every element is cast to Bitmap, so it must
        // exist and hold only Bitmaps (or nulls).
        if (AgentState.eventQueue.size() > 0) {
            Iterator it = AgentState.eventQueue.iterator();
            while (it.hasNext()) {
                Bitmap bitmap = (Bitmap) it.next();
                if (bitmap != null) {
                    // Bitmaps are recycled before the queue is cleared so their pixel memory is
                    // released right away and not left to garbage collection.
                    bitmap.recycle();
                }
            }
            AgentState.eventQueue.clear();
        }
        if (AgentState.floatBitmap != null) {
            AgentState.floatBitmap.recycle();
            AgentState.floatBitmap = null;
        }
        if (AgentState.clickQueue != null) {
            AgentState.clickQueue.clear();
        }
        if (AgentState.pageQueue != null) {
            AgentState.pageQueue.clear();
        }
        // bitmapCache and currentPage are only dropped, not recycled.
        AgentState.bitmapCache = null;
        AgentState.currentPage = null;
    }

    public static void mutedErrorLog(String message) {
        if (TextUtils.isEmpty(message)) {
        }
    }

    public static void ensureNotEmptyF(String str) {
        if (TextUtils.isEmpty(str)) {
        }
    }

    public static void appendUserAgent(WebView webView) {
        try {
            String userAgentString = webView.getSettings().getUserAgentString();
            // The contains check keeps the tag from being appended twice when this is called again
            // on the same WebView.
            if (!TextUtils.isEmpty(userAgentString) && !userAgentString.contains("AndroidAmberV2.4.1")) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(userAgentString).append(" ").append("AndroidAmberV2.4.1");
                webView.getSettings().setUserAgentString(stringBuffer.toString());
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Example: ("page", "3") gives "page_3"; a null argument is appended as "null".
     */
    public static String joinWithUnderscore(String prefix, String suffix) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(prefix).append("_").append(suffix);
        return stringBuffer.toString();
    }

    public static boolean hasSeekBarListener(View view) {
        boolean hasListener = false;
        if (view != null) {
            Class cls = view.getClass();
            try {
                Field declaredField = null;
                // Walks up from the view's runtime class until a class declaring the field is
                // found, so subclasses of the declaring class also match.
                while (declaredField == null) {
                    try {
                        declaredField = cls.getDeclaredField("mOnSeekBarChangeListener");
                    } catch (NoSuchFieldException e) {
                        cls = cls.getSuperclass();
                        if (cls == null) {
                            // Past the top of the hierarchy the lookup gives up; the outer catch
                            // turns that into false.
                            throw e;
                        }
                    }
                }
                declaredField.setAccessible(true);
                // True only when the field is present and currently holds a non-null value.
                if (declaredField.get(view) != null) {
                    hasListener = true;
                }
            } catch (NoSuchFieldException unused) {
            } catch (IllegalAccessException unused2) {
            }
        }
        return hasListener;
    }

    public static String wrapPayload(String sid, String ja) {
        StringBuilder sb = new StringBuilder();
        // Produces e.g. "#$DLSI=42&JA=a+b%26c&DT=1700000000000$#" for sid "42" and ja "a b&c".
        sb.append("#$DLSI=");
        sb.append(sid);
        sb.append("&JA=");
        // URL-encoding keeps '&' and '=' inside ja from splitting the segments that getQueryValue
        // later parses.
        sb.append(TextUtils.isEmpty(ja) ? "" : URLEncoder.encode(ja));
        sb.append("&DT=");
        // DT records when the payload was built; extractValidPayload uses it to reject payloads an
        // hour old or more.
        sb.append(System.currentTimeMillis());
        sb.append("$#");
        return sb.toString();
    }

    public static void logDebug(String message) {
        Log.d("UEM", message);
    }

    public static void logInfo(String message) {
        Log.i("UEM", message);
    }

    public static void logError(String message) {
        Log.e("UEM", message);
    }

    public static void mutedLog(String message) {
        if (TextUtils.isEmpty(message)) {
        }
    }

    public static boolean isWrapped(String str) {
        // Only checks the two-character markers at both ends; a string such as "#$#" passes, and
        // extractValidPayload then returns null for it.
        return !TextUtils.isEmpty(str) && str.startsWith("#$") && str.endsWith("$#");
    }

    /**
     * Same query as wrapPayload without the markers or the DT timestamp, so extractValidPayload
     * rejects it for lacking DT.
     */
    public static String buildParams(String sid, String ja) {
        StringBuilder sb = new StringBuilder();
        sb.append("DLSI=");
        sb.append(sid);
        sb.append("&JA=");
        sb.append(TextUtils.isEmpty(ja) ? "" : URLEncoder.encode(ja));
        return sb.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            // An exception from a missing service or context is caught below and reported as
            // false.
            if (connectivityManager.getActiveNetworkInfo() != null) {
                return connectivityManager.getActiveNetworkInfo().isAvailable();
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    public static String getCurrentProcessName(Context context) {
        String processName = null;
        int pid = Process.myPid();
        // Returns null when the process list is null or holds no entry whose pid matches this
        // process.
        List<RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
        if (runningAppProcesses != null) {
            Iterator it = runningAppProcesses.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                RunningAppProcessInfo next = (RunningAppProcessInfo) it.next();
                if (next.pid == pid) {
                    processName = next.processName;
                    break;
                }
            }
        }
        return processName;
    }

    public static void ensureNotEmptyH(String str) {
        if (TextUtils.isEmpty(str)) {
        }
    }

    public static boolean isValidEmail(String email) {
        try {
            // Requires word characters before '@', optionally joined by single '-' or '.', then a
            // domain with at least one dot; a null email throws and yields false.
            return Pattern.compile("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$").matcher(email).matches();
        } catch (Exception unused) {
            return false;
        }
    }

    public static boolean isValidPhone(String phone) {
        try {
            // Matches exactly 11 digits whose first three fit one of the listed prefixes, e.g.
            // 13x, 15x except 154, 18x, 17 followed by 0 to 8, or 147.
            return Pattern.compile("^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(147))\\d{8}$").matcher(phone).matches();
        } catch (Exception unused) {
            return false;
        }
    }

    // Looks up the value of a key in an '&'-separated "key=value" string; "" if absent or without value.
    public static String getQueryValue(String query, String key) {
        if (query == null) {
            // A null query gives null, while a missing key or value gives "", so callers can tell
            // the two apart.
            return null;
        }
        try {
            int length = query.length();
            int i = 0;
            while (true) {
                int indexOf = query.indexOf('&', i);
                // end marks where the current segment stops, either at the next '&' or at the end
                // of the string.
                int end = indexOf != -1 ? indexOf : length;
                int indexOf2 = query.indexOf('=', i);
                // When the segment has no '=' the name runs to end, so a bare "key" segment later
                // yields "".
                if (indexOf2 > end || indexOf2 == -1) {
                    indexOf2 = end;
                }
                // Trace for "DLSI=7&JA=&DT=100" and key "DT": the segments at 0 and 7 have names
                // of length 4 and "JA", the segment at 11 has its '=' at 13, matches, and returns
                // substring(14, 17) = "100".
                if (indexOf2 - i == key.length() && query.regionMatches(i, key, 0, key.length())) {
                    if (indexOf2 == end) {
                        return "";
                    }
                    // Only the first '=' splits the segment, so "a=b=c" with key "a" returns
                    // "b=c".
                    return query.substring(indexOf2 + 1, end);
                }
                if (indexOf == -1) {
                    break;
                }
                i = indexOf + 1;
            }
        } catch (Exception unused) {
        }
        return "";
    }

    @SuppressLint({"TrulyRandom"})
    private static byte[] aesEncrypt(byte[] data, byte[] key) {
        byte[] encrypted = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
            instance.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            encrypted = instance.doFinal(data);
            return encrypted;
        } catch (Exception unused) {
            return encrypted;
        }
    }

    // Rotates the first 42 bytes right by two bits, then decodes them as UTF-8.
    public static String unshuffleBytes(byte[] bArr) {
        String str;
        try {
            byte[] bArr2 = new byte[42];
            // Input shorter than 42 bytes makes the copy throw, giving ""; bytes after the 42nd
            // are ignored.
            System.arraycopy(bArr, 0, bArr2, 0, 42);
            // Saves the low two bits of the last byte, moved to the top, to be carried round into
            // the first byte.
            int i = (bArr2[41] << 6) & 255;
            bArr2[41] = (byte) ((bArr2[41] >>> 2) & 63);
            for (int i2 = 41; i2 > 0; i2--) {
                // Each byte, from the end toward the start, takes the low two bits of its
                // predecessor as its top two bits; >>> on a promoted byte sign-extends, so & 63
                // clears the top.
                bArr2[i2] = (byte) ((bArr2[i2 - 1] << 6) & 255 | bArr2[i2]);
                bArr2[i2 - 1] = (byte) ((bArr2[i2 - 1] >>> 2) & 63);
            }
            bArr2[0] = (byte) (i | bArr2[0]);
            str = new String(bArr2, "UTF-8");
        } catch (Exception unused) {
            str = "";
        }
        return str;
    }

    public static String transformOrNull(String name) {
        // Null names return null directly instead of being passed to the config reader.
        return name == null ? null : AmberConfigReader.readconfig(name);
    }

    // Strips the "#$" and "$#" markers and returns the payload if its DT timestamp is less than an hour old.
    public static String extractValidPayload(String wrapped) {
        String payload = null;
        try {
            // The two substrings drop the leading "#$" and trailing "$#"; input shorter than four
            // characters throws and returns null.
            String substring = wrapped.substring(2, wrapped.length());
            String substring2 = substring.substring(0, substring.length() - 2);
            String queryValue = getQueryValue(substring2, "DT");
            if (TextUtils.isEmpty(queryValue)) {
                return null;
            }
            // A non-numeric DT throws here and the method returns null.
            long parseLong = Long.parseLong(queryValue);
            long currentTimeMillis = System.currentTimeMillis();
            // DT must be strictly in the past; a DT of now minus ten minutes passes, while one
            // equal to now or in the future gives null.
            if (currentTimeMillis > parseLong && currentTimeMillis - parseLong < 3600000) {
                payload = substring2;
            }
            // The returned payload still contains its DLSI, JA and DT segments.
            return payload;
        } catch (Exception unused) {
            return null;
        }
    }

    public static void invokeReporter(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                Method transferMethod = AgentController.getInstance().getTransferMethod();
                if (transferMethod != null) {
                    // The null receiver means the transfer method is called as a static method;
                    // exceptions it throws are caught and dropped.
                    transferMethod.invoke(null, new Object[]{data});
                }
            }
        } catch (Exception unused) {
        }
    }
}

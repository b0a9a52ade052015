/*
 * Covers two concerns: exchanging wrapped text through the clipboard, and building HTTP
 * connections for a DeepLinkHandler. copyToClipboard posts a ClipboardCopyTask to the main thread.
 * readClipboardText returns the extracted payload only when the first plain-text item passes
 * AmberUploader.isWrapped, and clearClipboard overwrites such an item with a single space.
 * openConnection builds the URL and query from the handler, applies timeouts and method-specific
 * headers, writes any POST body, connects, and returns the open connection to the caller.
 */
package com.zendarel.uem.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.statistics.deeplink.DeepLinkHandler;
import com.zendarel.uem.upload2.HttpMethod;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class ClipboardHttpUtil {

    /**
     * A fixed desktop-browser User-Agent, sent on every connection this class opens.
     */
    private final static String UA = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:25.0) Gecko/20100101 Firefox/25.0";

    // 读取剪切板中被包装的文本并提取内容
    public static String readClipboardText(Context context) {
        String ct;

        ClipboardManager cManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cManager.getPrimaryClip();

        ct = null;
        // The result stays null when there is no clip, the clip has no items, reading the
        // description fails, the mime type is not plain text, the text is empty, or isWrapped
        // rejects it. Only item 0 and mime type 0 are examined.
        if (clipData != null && clipData.getItemCount() > 0) {
            // if the mime type is 'plain-text' then extract the content
            ClipDescription description;
            String mimeType = null;
            try {
                description = cManager.getPrimaryClipDescription();
                if (description != null) {
                    mimeType = description.getMimeType(0);
                }
            } catch (Exception ex) {
                return ct;
            }
            if (!TextUtils.isEmpty(mimeType) && mimeType.equals(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData.Item currItem = null;
                try {
                    currItem = clipData.getItemAt(0);
                } catch (Exception e) {
                }
                if (currItem != null) {
                    String currentText = currItem.getText() == null ? null : currItem.getText().toString();
                    if (!TextUtils.isEmpty(currentText) && AmberUploader.isWrapped(currentText)) {
                        ct = AmberUploader.extractValidPayload(currentText);
                    }
                }
            }
        }

        return ct;
    }

    /**
     * Joins params as key=value pairs separated by '&', trimming keys and URL-encoding values in
     * UTF-8, with null values sent as empty. For example, {a: "x y", b: null} gives "a=x+y&b=" in
     * map iteration order. A null or empty map returns null.
     */
    private static String buildQuery(Map<String, String> params) {
        String data = null;

        if (params != null && params.size() > 0) {
            StringBuffer sb = new StringBuffer("");
            try {
                Iterator<String> it = params.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    String val = params.get(key);
                    sb.append(key.trim() + "=" + URLEncoder.encode(val == null ? "" : val, "UTF-8"));
                    sb.append("&");
                }
            } catch (Exception ex) {
            }
            // Drops the '&' that was appended after the last pair.
            data = sb.substring(0, sb.length() - 1);
        }

        return data;
    }

    public static HttpURLConnection openConnection(DeepLinkHandler handler, int connTimeOut, int soTimout)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {

        URL url = null;
        HttpURLConnection conn = null;

        String baseUrl = handler.getUrl();
        HttpMethod method = handler.getMethod();

        if (method == HttpMethod.GET) {
            StringBuffer sb = new StringBuffer();
            sb.append(baseUrl.trim());

            Map<String, String> params = handler.getParams();
            //判断是否已经有参数
            if (baseUrl.contains("?") && baseUrl.indexOf("?") != baseUrl.length() - 1
                    && params != null && params.size() > 0) {
                sb.append("&");
            } else if (!baseUrl.contains("?") && params != null && params.size() > 0) {
                sb.append("?");
            }

            String query = null;
            if (params != null && params.size() > 0) {
                query = buildQuery(params);
            }
            if (query != null && query.trim().length() > 0) {
                sb.append(query);
            }

            String urlPath = sb.toString();
            url = new URL(urlPath);
        } else {
            url = new URL(baseUrl);
        }

        //判断是http还是https
        if (url.getProtocol().toLowerCase().equals("https")) {
            // HTTPS 单独处理
            HttpsURLConnection conn_https = (HttpsURLConnection) url.openConnection();
            // 获取 SSLContext 实例
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing null key and trust managers makes the TLS context use the platform's default
            // managers and default trust store.
            sslContext.init(null, null, new SecureRandom());
            SSLSocketFactory ssf = sslContext.getSocketFactory();
            conn_https.setSSLSocketFactory(ssf);
            conn = conn_https;
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }

        // 默认值60秒，-2147483648表示未设置连接超时时长
        int connectTimeout = connTimeOut == -2147483648 ? 60000 : connTimeOut;
        // 默认值60秒，-2147483648表示未设置读取数据超时时长
        int readTimeOut = soTimout == -2147483648 ? 60000 : soTimout;
        // Integer.MIN_VALUE in either timeout means "not set" and becomes 60000 ms. Any other
        // value, including 0, which HttpURLConnection treats as no limit, is used as given.
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeOut);
        conn.addRequestProperty("User-Agent", UA);

        if (method == HttpMethod.GET) {
            // 设置请求方式为GET
            conn.setRequestMethod(HttpMethod.GET.getName());
            // 不用缓存
            conn.setUseCaches(false);
            // 允许读入输入流
            conn.setDoInput(true);
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        } else if (method == HttpMethod.POST) {

            // 设置请求方式为POST
            conn.setRequestMethod(HttpMethod.POST.getName());
            // 不用缓存
            conn.setUseCaches(false);
            // 允许写入输出流
            conn.setDoOutput(true);
            // 允许读入输入流
            conn.setDoInput(true);
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            Map<String, String> params = handler.getParams();

            String query = null;
            if (params != null && params.size() > 0) {
                query = buildQuery(params);
            }
            // The body is written only when the query is longer than one character. The stream is
            // closed on both success and failure; on failure the connection is also disconnected
            // and the IOException is rethrown to the caller.
            if (query != null && query.length() > 1) {
                AmberUploader.logInfo("POST DATA LENGTH = " + query.getBytes().length);
                try {
                // 填入参数
                DataOutputStream dataout = new DataOutputStream(conn.getOutputStream());
                try {
                    dataout.write(query.getBytes());
                    // 刷新缓冲
                    dataout.flush();
                    // 结束并关闭
                    dataout.close();
                } catch (IOException e) {
                    try {
                        dataout.close();
                    } catch (IOException ignored) {
                    }
                    throw e;
                }
                } catch (IOException e) {
                    conn.disconnect();
                    throw e;
                }
            }

        } else {
            // 设置请求方式为GET
            conn.setRequestMethod(HttpMethod.GET.getName());
            // Methods other than GET and POST are sent with the GET request method.
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setUseCaches(false);
            conn.setDoOutput(true);
        }

        // For POST, the body has already been written, so the caller receives a connected
        // HttpURLConnection ready for reading the response, and the caller owns its disconnect.
        conn.connect();

        return conn;
    }

    public static void copyToClipboard(Context context, String label, String text) {
        // 此处要包装字符串，使用时候进行提取
        Runnable copyFunction = new ClipboardCopyTask(context, label, text);
        // Posting to the main looper runs the copy on the UI thread even when called from a
        // worker. Because the copy happens later, a readClipboardText call made immediately
        // afterwards may not see it yet.
        new Handler(Looper.getMainLooper()).post(copyFunction);
    }

    public static void clearClipboard(Context context) {
        ClipboardManager cManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cManager.getPrimaryClip();

        // Applies the same checks as readClipboardText, so only a clip whose first item is wrapped
        // text is overwritten and other clipboard content is left untouched.
        if (clipData != null && clipData.getItemCount() > 0) {
            // if the mime type is 'plain-text' then extract the content
            ClipDescription description;
            String mimeType = null;
            try {
                description = cManager.getPrimaryClipDescription();
                if (description != null) {
                    mimeType = description.getMimeType(0);
                }
            } catch (Exception ex) {
                return;
            }
            if (!TextUtils.isEmpty(mimeType) && mimeType.equals(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData.Item currItem = null;
                try {
                    currItem = clipData.getItemAt(0);
                } catch (Exception e) {
                }
                if (currItem != null) {
                    String currentText = currItem.getText() == null ? null : currItem.getText().toString();
                    if (!TextUtils.isEmpty(currentText) && AmberUploader.isWrapped(currentText)) {
                        // 清空操作，写入一个空格字符串
                        ClipData _Text = ClipData.newPlainText(null, " ");
                        cManager.setPrimaryClip(_Text);
                    }
                }
            }
        }
    }

}

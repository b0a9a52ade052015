/*
 * Turns an HttpRequest into a connected HttpURLConnection whose request has already been sent.
 * openConnection builds the URL, putting GET parameters into the query string, picks HTTPS or
 * plain HTTP, sets timeouts and headers, and for POST writes a multipart/form-data body before
 * connecting; the caller then reads the response. All body writers use the instance's BOUNDARY, so
 * the part delimiters and the closing delimiter of one body agree. ParamRequest bodies hold text
 * parts followed by file parts, and other POST requests hold text parts only.
 */
package cn.zendarel.net.http;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import cn.zendarel.fd.http.HttpMethod;
import cn.zendarel.fd.http.HttpRequest;
import cn.zendarel.fd.http.ParamRequest;
import cn.zendarel.fd.log.Logger2;

public class HttpConnector2 {
    /**
     * Fixed for the life of the instance: the construction time in milliseconds is put before a
     * constant suffix, so connectors made in different milliseconds get different boundaries. Any
     * part content that contains the boundary line would split the body at that point.
     */
    private final String BOUNDARY = System.currentTimeMillis() + "-8934-e2jh3-4s32-294ud924tv2145";

    /**
     * 格式化请求参数
     */
    private String buildQuery(Map<String, String> params) {
        StringBuffer sb = new StringBuffer("");
        String query = null;
        // A null or empty map returns null, which openConnection treats as having no query.
        if (params != null && params.size() >= 1) {

            try {
                // Keys are trimmed but not encoded, and values are URL-encoded as UTF-8, so a
                // space becomes '+'. Example: {a=1, b=x y} builds "a=1&b=x+y&", and dropping the
                // last char gives "a=1&b=x+y". Pair order follows the map's iteration order.
                for (String key : params.keySet()) {
                    sb.append(key.trim() + "=" + URLEncoder.encode(params.get(key), "UTF-8"));

                    sb.append("&");
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }

            //去除最后的&
            query = sb.substring(0, sb.length() - 1);
        }
        return query;
    }
    /**
     * Writes one file part: the delimiter line, a Content-Type guessed from the file name, the
     * Content-Disposition with field and file name, a blank line, the raw file bytes, and a CRLF
     * that ends the part. The caller writes the closing delimiter and keeps the output stream
     * open; only the file stream is closed here, and errors on that close are ignored.
     */
    private void writeFilePart(String name, String filename, File uploadFile, DataOutputStream outStream) throws IOException {
        InputStream instream = null;

        try {
            Logger2.logDebug("HTTP", "--" + BOUNDARY + "\r\n");
            outStream.writeBytes("--" + BOUNDARY + "\r\n");
            outStream.writeBytes("Content-Type:" + getContentType(filename) + "\r\n");
            //log

            Logger2.logDebug("HTTP", "Content-Type:" + getContentType(filename));
            String http = "Content-Disposition: form-data; " +
                    "name=\"" + name + "\"; " +
                    "filename=\"" + filename + "\"\r\n";
            outStream.writeBytes(http);
            //log

            Logger2.logDebug("HTTP", http);
            instream = new FileInputStream(uploadFile);
            int bytes = 0;
            outStream.writeBytes("\r\n");

            byte[] bufferOut = new byte[1024];

            // Copies in 1 KB chunks until read returns -1 at end of file; passing bytes as the
            // length keeps a shorter last chunk from writing stale buffer bytes.
            while ((bytes = instream.read(bufferOut)) != -1) {
                outStream.write(bufferOut, 0, bytes);

                Logger2.logBytes("HTTP", bufferOut);
            }
            outStream.writeBytes("\r\n");
            //log

            Logger2.logDebug("HTTP", "\r\n");
        } finally {
            if (instream != null) {
                try {
                    instream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The Content-Type header is set before getOutputStream because that call connects, and
     * request properties can't be changed after that. writeMultipartBody closes the stream it is
     * given, which ends the body.
     */
    private void writeMultipart(HttpURLConnection urlConn, ParamRequest request) throws IOException {
        Map<String, String> fileParams = request.getFileParams();

        urlConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
        Logger2.logDebug("HTTP", "Content-Type = multipart/form-data;boundary=" + BOUNDARY);

        writeMultipartBody(request.getParams(), fileParams, urlConn.getOutputStream());

    }

    /**
     * Writes one application/json part per entry followed by the closing delimiter, and leaves the
     * stream open.
     */
    private void writeFormFields(Map<String, String> parserParamsMap, OutputStream outputStream) throws IOException {
        // A null or empty map writes nothing at all, not even the closing delimiter, so the POST
        // body is empty.
        if (parserParamsMap != null && parserParamsMap.size() >= 1) {
            DataOutputStream dos = new DataOutputStream(outputStream);
            for (String key : parserParamsMap.keySet()) {
                dos.writeBytes("--" + BOUNDARY + "\r\n");
                Logger2.logDebug("HTTP", "--" + BOUNDARY + "\r\n");
                String http = "Content-Disposition: form-data; " +
                        "name=\"" + key + "\"\r\n";
                // writeBytes keeps only the low 8 bits of each char, so the boundary and header
                // text go out one byte per char.
                dos.writeBytes(http);
                Logger2.logDebug("HTTP", http);
                dos.writeBytes("Content-Type:" + "application/json" + "\r\n");
                Logger2.logDebug("HTTP", "Content-Type:" + "application/json" + "\r\n");
                dos.writeBytes("\r\n");
                Logger2.logDebug("HTTP", "\r\n");
                // The value uses getBytes rather than writeBytes so that chars wider than one byte
                // are kept; a null value makes getBytes throw NullPointerException.
                String value = parserParamsMap.get(key);
                // The value is written as UTF-8 bytes.
                dos.write(value.getBytes("UTF-8"));
                Logger2.logDebug("HTTP", value);
                dos.writeBytes("\r\n");
                Logger2.logDebug("HTTP", "\r\n");
            }
            dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            Logger2.logDebug("HTTP", "--" + BOUNDARY + "--" + "\r\n");

        }
    }

    /**
     * Writes every text part, then one part per file that exists, then the closing delimiter,
     * flushes, and closes the stream. If both maps are null or empty, the body is only the closing
     * delimiter line.
     */
    private void writeMultipartBody(Map<String, String> textParams, Map<String, String> fileParams, OutputStream outputStream) throws IOException {
        DataOutputStream dataOutputStream = null;
        try {
            dataOutputStream = new DataOutputStream(outputStream);
            //普通的文本参数
            if (textParams != null && !textParams.isEmpty()) {
                for (Map.Entry<String, String> entry : textParams.entrySet()) {
                    String key = entry.getKey();
                    String value = textParams.get(key);
                    dataOutputStream.writeBytes("--" + BOUNDARY + "\r\n");
                    Logger2.logDebug("HTTP", "--" + BOUNDARY + "\r\n");
                    dataOutputStream.writeBytes("Content-Type:" + "application/json" + "\r\n");
                    Logger2.logDebug("HTTP", "Content-Type:" + "application/json" + "\r\n");
                    String http = "Content-Disposition: form-data; " +
                            "name=\"" + key + "\"\r\n";
                    dataOutputStream.writeBytes(http);
                    Logger2.logDebug("HTTP", http);
                    dataOutputStream.writeBytes("\r\n");
                    Logger2.logDebug("HTTP", "\r\n");
                    dataOutputStream.write(value.getBytes("UTF-8"));
                    Logger2.logDebug("HTTP", value);
                    dataOutputStream.writeBytes("\r\n");
                    Logger2.logDebug("HTTP", "\r\n");
                }
            }
            /**
             * 要上传的文件参数
             */
            if (fileParams != null && !fileParams.isEmpty()) {
                if (fileParams != null && fileParams.size() > 0) {
                    for (Map.Entry<String, String> entry : fileParams.entrySet()) {
                        String key = entry.getKey();
                        String value = fileParams.get(key);
                        // Each file value is a path. A path that does not exist is skipped with no
                        // error, so the body can have fewer file parts than the map has entries.
                        File uploadFile = new File(value);
                        if (uploadFile.exists()) {
                            // The file name is the text after the last platform separator, so
                            // /sdcard/a.jpg gives a.jpg when the separator is '/'. A path with no
                            // separator gives lastIndexOf -1, so the whole value is used.
                            String filename = value.substring(value.lastIndexOf(File.separatorChar) + 1);
                            // When the key is the path itself, the part is named after the file
                            // instead, so /sdcard/a.jpg mapped to itself is sent with name and
                            // filename both a.jpg.
                            if (key.equals(value)) {
                                key = filename;
                            }
                            writeFilePart(key, filename, uploadFile, dataOutputStream);
                        }
                    }
                }
            }
            /**
             * boundary结束
             */
            dataOutputStream.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            Logger2.logDebug("HTTP", "--" + BOUNDARY + "--" + "\r\n");

            dataOutputStream.flush();
        } finally {
            // Closing the DataOutputStream also closes the connection's output stream, and any
            // error on that close is ignored.
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Looks the name up in the JDK's file-name map of content types, and names the map doesn't
     * know fall back to application/json.
     */
    public static String getContentType(String filename) {
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(filename);
        if (contentType == null) {
            contentType = "application/json";
        }
        return contentType;
    }

    /**
     * When this returns, the connection is connected and any POST body is fully written; the
     * caller owns the result and must disconnect it. A malformed URL shows up as an IOException,
     * and the security exceptions come from setting up TLS.
     */
    public HttpURLConnection openConnection(HttpRequest request) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        HttpURLConnection urlConn = null;

        String url = request.getUrl();
        HttpMethod method = request.getMethod();
        URL finalUrl = null;

        if (method == HttpMethod.GET) {
            //拼接参数后
            StringBuffer sbffUrl = new StringBuffer();

            sbffUrl.append(url.trim());
            Map<String, String> params = request.getParams();
            if (url.contains("?") && url.indexOf("?") != url.length() - 1 && params != null && params.size() > 0) {
                sbffUrl.append('&');
            } else {
                if (params != null && params.size() > 0) {
                    sbffUrl.append('?');
                }
            }
            String query = null;
            if (params != null && params.size() > 0) {

                query = buildQuery(params);
            }

            if (query != null && query.trim().length() > 0) {
                sbffUrl.append(query);

            }
            String fullUrl = sbffUrl.toString();
            finalUrl = new URL(fullUrl);

        } else {
            // Any other method uses the URL as given, and its parameters are not added to the
            // query string.
            finalUrl = new URL(url);
        }


        // The scheme is lower-cased before the compare, and each https connection gets its own
        // freshly built TLS context instead of sharing one.
        if (finalUrl.getProtocol().toLowerCase().equals("https")) {
            HttpsURLConnection https = (HttpsURLConnection) finalUrl.openConnection();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sslContext.init(null, null, new java.security.SecureRandom());

            // 从上述SSLContext对象中得到SSLSocketFactory对象
            SSLSocketFactory ssf = sslContext.getSocketFactory();
            https.setSSLSocketFactory(ssf);

            urlConn = https;
        } else {
            urlConn = (HttpURLConnection) finalUrl.openConnection();

        }
        // A getRetryCount below 10000 gives 15000 ms for both the connect and read timeouts. A
        // value of 10000 or more is used directly in milliseconds, so 30000 gives 30 s for each.
        if (request.getRetryCount() < 10000) {
            urlConn.setConnectTimeout(15000);

            urlConn.setReadTimeout(15000);
        } else {
            urlConn.setConnectTimeout(request.getRetryCount());

            urlConn.setReadTimeout(request.getRetryCount());
        }

        // Defaults are set first, so request headers set next with setRequestProperty replace any
        // default that has the same name.
        urlConn.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30)");
        urlConn.setRequestProperty("Accept-Charset", "*/*");
        urlConn.setRequestProperty("Accept-Encoding", "UTF-8");
        urlConn.setRequestProperty("Connection", "Keep-Alive");
        urlConn.setRequestProperty("Cache-Control", "no-cache");

        Map<String, String> headers = request.getHeaders();
        if (headers != null && headers.size() > 0) {

            for (String key : headers.keySet()) {
                urlConn.setRequestProperty(key, headers.get(key));

            }
        }

        if (method == HttpMethod.GET) {
            //get 设置
            urlConn.setRequestMethod(HttpMethod.GET.getMethod());
            urlConn.setUseCaches(false);
            urlConn.setDoInput(true);

            urlConn.setRequestProperty("Accept-Charset", "UTF-8");

            urlConn.setRequestProperty("Content-Type", "application/json");

        } else if (method == HttpMethod.POST) {
            urlConn.setRequestMethod(HttpMethod.POST.getMethod());
            //post 设置
            urlConn.setUseCaches(false);
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);

            urlConn.setRequestProperty("Accept-Charset", "UTF-8");
            Map<String, String> parserParamsMap = request.getParams();
            // On an IOException while the body is written, the connection is dropped before
            // rethrowing, because the caller never receives it and so cannot close it.
            try {
            if (request instanceof ParamRequest) {
                writeMultipart(urlConn, (ParamRequest) request);

            } else {

                urlConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
                Logger2.logDebug("HTTP", "Content-Type = multipart/form-data;boundary=" + BOUNDARY);
                writeFormFields(parserParamsMap, urlConn.getOutputStream());
            }
            } catch (IOException e) {
                urlConn.disconnect();
                throw e;
            }
        } else {
            //默认get 设置
            urlConn.setRequestMethod(HttpMethod.GET.getMethod());
            urlConn.setRequestProperty("Accept-Charset", "UTF-8");
            urlConn.setRequestProperty("Content-Type", "application/json");

            urlConn.setUseCaches(false);//GET不用缓存
            urlConn.setDoOutput(true);


        }
        // For POST, getOutputStream has already connected, and connect on an open connection is
        // ignored; for GET, this call opens the connection.
        urlConn.connect();
        return urlConn;
    }

}

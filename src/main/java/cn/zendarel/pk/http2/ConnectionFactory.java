/*
 * Builds and opens an HttpURLConnection for an HttpRequest, writing any POST body before returning
 * it. createConnection appends URL-encoded query parameters for GET, installs a TLS context backed
 * by SystemTrustManager for https, applies timeouts and headers, then branches on the method. A
 * POST sends a multipart body built around the fixed boundary *****, a form string from
 * buildQuery, or the request's raw body bytes. The factory holds no fields, and the caller owns
 * disconnecting the returned connection.
 */
package cn.zendarel.pk.http2;

import cn.zendarel.pk.http.HttpMethod;
import cn.zendarel.pk.http.HttpRequest;
import cn.zendarel.pk.util.PkLog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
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
import javax.net.ssl.TrustManager;

/**
 * HTTP连接构造工厂<br>
 */
public class ConnectionFactory {


    /**
     * Joins the map into key=value pairs, trimming each key and URL-encoding each value as UTF-8,
     * and returns null for a null or empty map. An & follows every pair and the last one is cut
     * off, so {a="1 2", b="x"} gives a=1+2&b=x, in the map's iteration order.
     */
    private String buildQuery(Map<String, String> params) {
        String sb = null;
        if (params != null && params.size() >= 1) {
            StringBuffer paramBuffer = new StringBuffer("");
            try {
                Iterator paramIter = params.keySet().iterator();
                while (paramIter.hasNext()) {
                    String key = (String) paramIter.next();
                    paramBuffer.append(key.trim() + "=" + URLEncoder.encode(params.get(key), "UTF-8"));
                    paramBuffer.append("&");
                }
            } catch (Exception ex) {
                PkLog.logException(ex);
            }
            sb = paramBuffer.substring(0, paramBuffer.length() - 1);
        }
        return sb;
    }

    /**
     * Writes one part: the boundary line, a Content-Disposition header, a blank line, the file
     * bytes in 1024-byte chunks and a closing CRLF. Only the file stream is closed here; the
     * output stream belongs to writeMultipart.
     */
    private void writeFilePart(String fieldName, String fileName, File uploadFile,
                               DataOutputStream outputStream) throws IOException {
        FileInputStream inputStream = null;
        try {
            outputStream.writeBytes("--*****\r\n");
            outputStream
                    .writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName
                            + "\"\r\n");
            inputStream = new FileInputStream(uploadFile);
            outputStream.writeBytes("\r\n");

            int bytesRead;
            byte[] buffer = new byte[1024];
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.writeBytes("\r\n");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Writes the whole body: one part per text parameter, one per existing file, then the closing
     * delimiter. The boundary ***** must match the Content-Type header set in createConnection.
     * Closing the DataOutputStream also closes the connection's output stream.
     */
    private void writeMultipart(Map<String, String> params, Map<String, String> fileParams, OutputStream outputStream)
            throws IOException {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(outputStream);
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = params.get(key);
                    out.writeBytes("--*****\r\n");
                    out.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
                    out.writeBytes("\r\n");
                    // URL-encoding turns the value into ASCII, so writeBytes, which keeps only the
                    // low byte of each char, sends it as is; a space arrives as +.
                    out.writeBytes(URLEncoder.encode(value.toString(), "UTF-8"));
                    out.writeBytes("\r\n");
                }
            }
            if (fileParams != null && !fileParams.isEmpty() && fileParams.size() > 0) {
                for (Map.Entry<String, String> entry : fileParams.entrySet()) {
                    String key = entry.getKey();
                    String value = fileParams.get(key);
                    // Each value is taken as a file path, and a path that does not exist is
                    // skipped without an error.
                    File file = new File(value);
                    if (file.exists()) {
                        // The file name is the text after the last platform separator. When the
                        // key equals the path the field is named after the file: key and value
                        // /tmp/a.jpg give field a.jpg, while key photo keeps photo.
                        String fileName = value.substring(value.lastIndexOf(File.separatorChar) + 1);
                        String fileKey = key;
                        if (fileKey.equals(value)) {
                            fileKey = fileName;
                        }
                        writeFilePart(fileKey, fileName, file, out);
                    }
                }
            }
            out.writeBytes("--*****--\r\n");
            out.flush();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }


    /**
     * Throws on a malformed URL, a TLS setup failure or an I/O error; for POST an I/O error
     * disconnects the connection before it is rethrown.
     */
    public HttpURLConnection createConnection(HttpRequest request)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        String url = request.getUrl();
        HttpURLConnection connection = null;
        URL finalUrl = null;
        HttpMethod method = request.getMethod();
        if (method == HttpMethod.GET) {
            final StringBuffer paramBuffer = new StringBuffer();
            paramBuffer.append(url.trim());
            Map<String, String> params = request.getQueryParams();
            if (url.contains("?") && url.indexOf("?") != (url.length() - 1) && params != null && params.size() > 0) {
                paramBuffer.append("&");
            } else if (params != null && params.size() > 0) {
                paramBuffer.append("?");
            }
            String builderParams = null;
            if (params != null && params.size() > 0) {
                builderParams = buildQuery(params);
            }
            if (builderParams != null && builderParams.trim().length() > 0) {
                paramBuffer.append(builderParams);
            }
            String paramURL = paramBuffer.toString();
            finalUrl = new URL(paramURL);
        } else {
            finalUrl = new URL(url);
        }
        // Each https connection gets a fresh TLS SSLContext with no client key managers, so server
        // certificates are checked by SystemTrustManager.
        if (finalUrl.getProtocol().toLowerCase().equals("https")) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) finalUrl.openConnection();
            TrustManager[] tm = {new SystemTrustManager()};
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tm, new java.security.SecureRandom());
            httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            connection = httpsConnection;
        } else {
            connection = (HttpURLConnection) finalUrl.openConnection();
        }
        // The request's timeout is in milliseconds. For example, 15000 is used as is for both
        // connect and read timeouts.
        int timeout = 0;
        // Zero or negative values are also below 10000 and become 40000.
        if (request.getTimeout() < 10000) {
            timeout = 40000;
        } else {
            timeout = request.getTimeout();
        }
        // 设置连接超时，低于10秒时使用40秒
        connection.setConnectTimeout(timeout);
        // 设置读取超时
        connection.setReadTimeout(timeout);
        // 设置一些Http报文头信息
        connection.addRequestProperty("User-Agent",
                "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30)");
        connection.setRequestProperty("Accept-Charset", "*/*");
        connection.setRequestProperty("Accept-Encoding", "UTF-8");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Cache-Control", "no-cache");
        // Caller headers come after the defaults and replace them, but the branches below set
        // Accept-Charset and Content-Type again, overriding any caller value for those two.
        Map<String, String> requestProperties = request.getHeaderProperties();
        if (requestProperties != null && requestProperties.size() > 0) {
            Iterator paramIter = requestProperties.keySet().iterator();
            while (paramIter.hasNext()) {
                String key = (String) paramIter.next();
                connection.setRequestProperty(key, requestProperties.get(key));
            }
        }
        if (method == HttpMethod.GET) {
            connection.setRequestMethod(HttpMethod.GET.getMethod());
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else if (method == HttpMethod.POST) {
            // 请求方法为POST
            connection.setRequestMethod(HttpMethod.POST.getMethod());
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            Map<String, String> params = request.getQueryParams();
            // The map from getHeaders holds file uploads, field name to file path; when it is
            // non-empty the body is multipart and also carries the query parameters as text parts.
            Map<String, String> mapFiles = request.getHeaders();
            try {
            if (mapFiles != null && mapFiles.size() > 0) {
                connection.setRequestProperty("Content-Type",
                        "multipart/form-data;boundary=*****");
                writeMultipart(params, mapFiles, connection.getOutputStream());
            } else {
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                String paramsData = null;
                if (params != null && params.size() > 0) {
                    paramsData = buildQuery(params);
                }
                // Encoded parameters take priority; the raw getBody bytes are sent only when there
                // are no parameters, and with neither nothing is written.
                if (paramsData != null && paramsData.length() > 1) {
                    PkLog.logInfo("PK_SDK", "POST DATA LENGTH = " + paramsData.getBytes().length);
                    OutputStream cout = connection.getOutputStream();
                    cout.write(paramsData.getBytes());
                    cout.flush();
                    cout.close();
                } else {
                    if (request.getBody() != null && request.getBody().length > 0) {
                        PkLog.logInfo("PK_SDK", "POST DATA LENGTH = " + request.getBody().length);
                        OutputStream cout = connection.getOutputStream();
                        cout.write(request.getBody());
                        cout.flush();
                        cout.close();
                    }
                }
            }
            } catch (IOException e) {
                // Only I/O errors while writing are caught; the connection is released before the
                // exception reaches the caller.
                connection.disconnect();
                throw e;
            }
        } else {
            // Any other method is sent as GET with no body.
            connection.setRequestMethod(HttpMethod.GET.getMethod());
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setUseCaches(false);
            connection.setDoOutput(true);
        }
        // For POST the connection is already open from getOutputStream, and HttpURLConnection
        // ignores a repeated connect.
        connection.connect();
        return connection;
    }


}

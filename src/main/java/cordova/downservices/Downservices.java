/*
 * Downloads a file over HTTP into the external storage download directory for a Cordova call and
 * reports the saved path through the callback. execute checks the file name and stores the URL,
 * token, target path and callback in fields. It then starts the download at once or waits for the
 * storage permission result to do so. DownloadThread copies those fields when built, so the
 * transfer runs off the calling thread and later calls that overwrite the fields do not change a
 * download already started.
 */
package cordova.downservices;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Downservices extends CordovaPlugin {
    private static final String TAG = Downservices.class.getSimpleName();
    /**
     * Both permissions are requested together, but execute checks only the first, read, before
     * downloading.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String token;
    /**
     * Holds the directory path first and, after the name check, the full file path that
     * startDownload hands to the thread.
     */
    private String savePath;

    private String url;
    public CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("downServices".equals(action)) {
            // Arguments are positional: index 0 is the URL, 1 the file name, 2 the token sent as a
            // request header.
            url = args.getString(0);
            String fileName = args.getString(1);
            token = args.getString(2);
            savePath = Environment.getExternalStorageDirectory() + "/download/";
            File saveFileDir = new File(savePath);
            if (!saveFileDir.exists()) {
                // mkdir creates only the last directory level; if that fails, it surfaces later as
                // an IOException when the thread opens the output file.
                saveFileDir.mkdir();
            }
            if (!isInsideDirectory(saveFileDir, fileName)) {
                callbackContext.error("文件名无效");
                return true;
            }
            savePath = (savePath + fileName);
            this.callbackContext = callbackContext;
            if (cordova.hasPermission(PERMISSIONS[0])) {
                startDownload();
            } else {
                // Request code 1 is what onRequestPermissionResult matches to resume, and the
                // fields set above must stay in place until then.
                cordova.requestPermissions(this, 1, PERMISSIONS);
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // Any single denial fails the call; an empty grantResults array skips this loop and goes
        // on to the download.
        for (int r : grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "权限被拒绝"));
                return;
            }
        }
        switch (requestCode) {
            case 1:
                startDownload();
                break;
        }
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first; e.g. "../a.txt" lands
     * outside and returns false. The trailing separator makes a name that resolves to the
     * directory itself, such as ".", fail, and a sibling such as "download2" cannot pass as a
     * prefix.
     */
    private static boolean isInsideDirectory(File dir, String fileName) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return new File(dir, fileName).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void startDownload() {
        Log.d(TAG, "download file  path:" + savePath);
        // The thread snapshots the current field values here, so this is where the request's
        // parameters are fixed.
        new DownloadThread(url, savePath).start();
    }

    /**
     * url, savePath, token and callbackContext are all copied at construction.
     */
    class DownloadThread extends Thread {

        private String url;
        private String savePath;
        private final String token;
        private final CallbackContext callbackContext;

        public DownloadThread(String url, String savePath) {
            this.url = url;
            this.savePath = savePath;
            this.token = Downservices.this.token;
            this.callbackContext = Downservices.this.callbackContext;
        }

        @Override
        public void run() {

            FileOutputStream fos = null;
            InputStream is = null;
            try {
                //统一url编码：只编码每个查询参数的值，没有查询参数的url原样使用
                int query = url.indexOf("?");
                if (query >= 0) {
                    StringBuilder encoded = new StringBuilder(url.substring(0, query + 1));
                    for (String param : url.substring(query + 1).split("&")) {
                        int eq = param.indexOf("=");
                        if (encoded.length() > query + 1) encoded.append("&");
                        // An UnsupportedEncodingException from encode is an IOException, so it
                        // reaches the IOException handler below.
                        encoded.append(eq < 0 ? param : param.substring(0, eq + 1) + URLEncoder.encode(param.substring(eq + 1), "utf-8"));
                    }
                    url = encoded.toString();
                }
                URL requestUrl = new URL(url);

                HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
                connection.setAllowUserInteraction(true);
                connection.addRequestProperty("Content-Type", "application/json;UTF-8");
                connection.addRequestProperty("token", token);

                File file = new File(savePath);
                is = connection.getInputStream();
                fos = new FileOutputStream(file);

                byte[] bys = new byte[1024 * 4];
                int bytesRead;

                // Copies in 4 KiB chunks until read returns -1 at end of stream.
                while ((bytesRead = is.read(bys)) != -1) {
                    fos.write(bys, 0, bytesRead);
                }
                fos.flush();

                JSONObject obj = new JSONObject();
                obj.put("resultCode", 0);
                obj.put("resultInfo", "下载成功！");
                obj.put("filePath", savePath);
                callbackContext.success(obj);
            } catch (IOException e) {
                e.printStackTrace();
                callbackContext.error(e.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.error(e.getMessage());
            } finally {
                // Both streams are closed whatever happened; close failures are only logged
                // because the callback has already been sent.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

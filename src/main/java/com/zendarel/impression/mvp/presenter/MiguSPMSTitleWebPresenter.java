/*
 * Adds image upload for the hosted page on top of the parent's WebView handling. A picked image
 * (request code 0) is resized and compressed on a worker thread, saved to the app image directory,
 * and its path posted to this class's handler. The handler shows an uploading dialog and sends the
 * file as a multipart part through LoginPresenter, choosing upload or uploadToSpms by the update
 * type held in getJsOperationUtils. Each outcome reaches the page through
 * window.deviceApi.postBackImageUrl with the image id and either type 0 plus a URL or type 2 plus
 * a message. The local copy is then deleted.
 */
package com.zendarel.impression.mvp.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.ViewGroup;

import cn.zendarel.spms.mvp.presenter.LoginPresenter;

import com.google.gson.Gson;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.h5bean.UploadPicResult;
import cn.zendarel.spms.bean.response.SpmsUploadResult;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.BitmapUtils;
import com.zendarel.impression.utils.FileUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class MiguSPMSTitleWebPresenter extends MiguNoSignWithTitleWebPresenter {

    /**
     * Created in initData after super.initData; the upload branch of the handler depends on it.
     */
    private LoginPresenter uploadService;

    /**
     * A separate private field from the parent's handler of the same name. Codes 11 and 12 come
     * only from the worker thread started in onActivityResult.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 11 means no image file could be produced: the dialog closes and the page gets a type
            // 2 error with the parse-failure text.
            if (msg.what == 11) {
                if (getLoadingDialog() != null) {
                    getLoadingDialog().dismiss();
                }
                String js = "window.deviceApi.postBackImageUrl('"
                        + getJsOperationUtils().getImgId() + "',{type:2,msg:'" + getString(R.string.sol_error_parse_pic) + "'})";
                evaluateJs(js);
            } else if (msg.what == 12) {
                // For 12, obj holds the path of the saved, compressed image.
                if (getLoadingDialog() != null) {
                    getLoadingDialog().show(getString(R.string.sol_uploading));
                }
                final String path = (String) msg.obj;
                final File file = new File(path);
                // A missing file closes the dialog, shows a toast and reports the same parse
                // failure, without starting any upload.
                if (!file.exists()) {
                    if (getLoadingDialog() != null) {
                        getLoadingDialog().dismiss();
                    }
                    showToast(getApplicationContext().getString(R.string.sol_error_parse_pic));
                    evaluateJs("window.deviceApi.postBackImageUrl('"
                            + getJsOperationUtils().getImgId() + "',{type:2,msg:'" + getString(R.string.sol_error_parse_pic) + "'})");
                } else {
                    RequestBody responseBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    // The image goes in a form part named file under its own name, with a fixed
                    // text part alongside.
                    MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", file.getName(), responseBody);
                    RequestBody decriptionString = RequestBody.create(MediaType.parse("text/html"), "This is a description");
                    // Update type 0 selects upload and 1 selects uploadToSpms; with any other
                    // value neither call is made.
                    if (getJsOperationUtils().getUpdateType() == 0 ) {
                        uploadService.upload(decriptionString, fileBody, new retrofit2.Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                handleUploadResponse(response, path);
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // A network failure reports the throwable's message to the page
                                // and then removes the local copy.
                                onUploadFailure(t);
                                new File(path).delete();
                            }
                        });
                    } else if(getJsOperationUtils().getUpdateType() == 1) {
                        uploadService.uploadToSpms(decriptionString, fileBody, new retrofit2.Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                handleUploadResponse(response, path);
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                onUploadFailure(t);
                                new File(path).delete();
                            }
                        });
                    }
                }
            }
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Runs even when super.initData returned early for a missing URL, using the lifecycle
        // supplied by the base class.
        uploadService = new LoginPresenter(lifecycle);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    // 恢复web js
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Blanks the page, clears the cache, detaches both clients, removes the WebView from its
        // parent and destroys it before super. Because webView is then null, the parent's destroy
        // block is skipped, but its dialog dismissal and UpdateCmd post still run.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
            webView.loadUrl("about:blank");
            webView.clearCache(true);
            UEMAgent.setupWebView(webView, null);
            webView.setWebViewClient(null);
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // String.valueOf turns null into null text. Backslashes are escaped first so the escapes
        // added afterwards are not doubled: it's becomes it\'s, and a\b becomes a\\b.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Closes the dialog and reports the throwable's message, escaped, as a type 2 result.
     */
    private void onUploadFailure(Throwable t) {
        if (getLoadingDialog() != null && getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        String js = "window.deviceApi.postBackImageUrl('" + getJsOperationUtils().getImgId() + "',{type:2,msg:'" + escapeJs(t
                .getMessage()) + "'})";
        evaluateJs(js);
    }

    private void handleUploadResponse(Response<ResponseBody> response, String path) {
        if (getLoadingDialog() != null && getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        // Only HTTP 200 bodies are read; any other code reports a fixed failure message, and the
        // file is deleted at the end.
        if (response.code() == 200) {
            InputStream is = response.body().byteStream();
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            try {
                // Lines are joined without separators, so line breaks in the body are dropped.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (IOException e) {
                // A read error reports failure, deletes the file and returns early, skipping the
                // deletion at the end.
                e.printStackTrace();
                String js = "window.deviceApi.postBackImageUrl('" + getJsOperationUtils().getImgId() + "',{type:2,msg:'文件上传失败!'})";
                evaluateJs(js);
                new File(path).delete();
                return;
            }
            String contentValue = builder.toString();

            // A body containing both remark and code is parsed as SpmsUploadResult JSON. 401 and
            // any code other than 200 report its remark as the error.
            if (contentValue.contains("remark") && contentValue.contains("code")) {
                SpmsUploadResult spmsUploadResult = new Gson().fromJson(contentValue, SpmsUploadResult.class);
                if (spmsUploadResult.code == 401) {
                    String js = "window.deviceApi.postBackImageUrl('" + getJsOperationUtils().getImgId() + "',{type:2,msg:'" +
                            escapeJs(spmsUploadResult.remark) + "'})";
                    evaluateJs(js);
                } else if (spmsUploadResult.code == 200) {
                    // The same JSON is parsed again as UploadPicResult. The URL joins the auth
                    // server URL, /api/spms/spmsapi, the escaped filelink and a sessionId query
                    // taken from getSessionId.
                    UploadPicResult uploadPicResult = new Gson().fromJson(contentValue, UploadPicResult.class);
                    String js = "window.deviceApi.postBackImageUrl('" + getJsOperationUtils().getImgId() + "',{type:0,url:'" +
                            EnvCenter.serverAddress().getAuth().url() + "/api/spms/spmsapi" + escapeJs(uploadPicResult.filelink) + "?sessionId=" + getSessionId() + "'})";
                    evaluateJs(js);
                    // A 200 ms vibration marks a successful upload.
                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                } else {
                    String js = "window.deviceApi.postBackImageUrl('" + getJsOperationUtils().getImgId() + "',{type:2,msg:'" +
                            escapeJs(spmsUploadResult.remark) + "'})";
                    evaluateJs(js);
                }


            } else {
                // A body without those markers is passed back as the URL itself, but only for
                // update type 0; for other types the page gets no call.
                if (getJsOperationUtils().getUpdateType() == 0 ) {
                    String js = "window.deviceApi.postBackImageUrl('" + getJsOperationUtils().getImgId() + "',{type:0,url:'" + escapeJs(contentValue) + "'})";
                    evaluateJs(js);
                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                }
            }
        } else {
            String js = "window.deviceApi.postBackImageUrl('" + getJsOperationUtils().getImgId() + "',{type:2,msg:'文件上传失败!'})";
            evaluateJs(js);
        }

        // Removes the local copy on every path that reaches here, whether the upload succeeded or
        // not.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // Code 0 is the image pick that feeds the upload. Code 201 passes the returned URI to
        // AndroidUtils.getPath and only logs a URISyntaxException.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    if (getLoadingDialog() != null) {
                        getLoadingDialog().show();
                    }
                    Uri selectedImageUri = data.getData();
                    // A null URI closes the loading dialog just shown and stops.
                    String selectedImagePath = selectedImageUri != null ? selectedImageUri.toString() : null;
                    if (selectedImagePath == null) {
                        if (getLoadingDialog() != null) {
                            getLoadingDialog().dismiss();
                        }
                        return;
                    }


                    // The path is resolved on the calling thread; resizing, compressing and
                    // writing happen on a new thread so they do not block it.
                    final String cl = FileUtils.getFilePath(this, selectedImageUri);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            Bitmap bitmap = BitmapUtils.resizeBitmap(cl);
                            // A failed resize sends code 11 and stops before any file is written.
                            if (bitmap == null) {
                                handler.sendEmptyMessage(11);
                                return;
                            }

                            int w = bitmap.getWidth(), h = bitmap.getHeight();
                            int[] pix = new int[w * h];
                            bitmap.getPixels(pix, 0, w, 0, 0, w, h);
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                            try {
                                os.flush();
                            } catch (IOException e) {
                                // Errors while flushing or closing the buffer report a type 2
                                // result with the exception message, and the work continues
                                // afterwards.
                                String js = "window.deviceApi.postBackImageUrl('"
                                        + getJsOperationUtils().getImgId() + "',{type:2,msg:'" + escapeJs(e.getMessage()) + "'})";
                                evaluateJs(js);
                                e.printStackTrace();
                            } finally {
                                try {
                                    os.close();
                                } catch (IOException e) {
                                    String js = "window.deviceApi.postBackImageUrl('"
                                            + getJsOperationUtils().getImgId() + "',{type:2,msg:'" + escapeJs(e.getMessage()) + "'})";
                                    evaluateJs(js);
                                    e.printStackTrace();
                                }
                            }

                            // The compressed copy is written under the app image directory with
                            // the source file's name, and its path is posted as code 12; a blank
                            // source path sends code 11 instead.
                            if (TextUtil.isNotBlank(cl)) {
                                String appImagePath = FileUtils.getAppImagePath(getApplicationContext())
                                        + File.separator + new File(cl).getName();

                                FileUtils.createFile(BitmapUtils.compressImage(bitmap, 200), new File(appImagePath));
                                Message message = new Message();
                                message.what = 12;
                                message.obj = appImagePath;
                                handler.sendMessage(message);
                            } else {
                                handler.sendEmptyMessage(11);
                            }
                        }
                    }).start();
                }
                break;

            case 201:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        AndroidUtils.getPath(this, data.getData());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


}

/*
 * Sends one feedback entry with its attachments as an encrypted POST, then turns the server's
 * answer into a result state for the view. submitFeedback gathers app, device and network data
 * and, when permitted, phone identifiers. buildRequestBody turns these and the file list into a
 * JSON body, attaching each selected file to the request as a numbered file param. The JSON is
 * encrypted and sent under one form field. A request interceptor shrinks large images into a cache
 * folder, which the next submission deletes first. The view gets state 3 only for a server code of
 * 200, and state 4 on failures, non-200 codes and exceptions.
 */
package cn.zendarel.fd.feedback.mvp.feedback_result;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.zendarel.fd.app.base.FdApplicationService;
import cn.zendarel.fd.app.base.util.AppInfo2;
import cn.zendarel.fd.app.base.util.FeedbackReporter;
import cn.zendarel.fd.app.base.util.StringUtils2;
import cn.zendarel.fd.feedback.compress.Callback2;
import cn.zendarel.fd.feedback.compress.Compressor;
import cn.zendarel.fd.feedback.config.DefaultValues;
import cn.zendarel.fd.feedback.helper.AesUtil;
import cn.zendarel.fd.feedback.helper.FileUtils2;
import cn.zendarel.fd.feedback.helper.NetworkUtil2;
import cn.zendarel.fd.feedback.helper.ScreenCaptureStore;
import cn.zendarel.fd.feedback.helper.SpUtils;
import cn.zendarel.fd.feedback.helper.ToastUtil2;
import cn.zendarel.fd.feedback.bean.UpdateFileBean;
import cn.zendarel.fd.feedback.mvp.base.AbstractBaseActivity;
import cn.zendarel.fd.feedback.mvp.base.BasePresenter2;
import cn.zendarel.fd.feedback.url.FeedbackUrlBuilder;
import cn.zendarel.fd.http.HttpCallback;
import cn.zendarel.fd.http.HttpClient;
import cn.zendarel.fd.http.HttpMethod;
import cn.zendarel.fd.http.HttpRequest;
import cn.zendarel.fd.http.ParamRequest;
import cn.zendarel.net.http.RequestInterceptor;
import cn.zendarel.fd.log.Logger2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the submitting flag that the activity reads on each exit path, and a per-submission table
 * of video temp paths.
 */
public class FeedbackResultPresenter extends BasePresenter2<FeedbackResultView> {


    /**
     * 是否上传中
     */
    private boolean submitting = false;

    /**
     * 视频原路径与临时上传路径的对应表
     */
    private HashMap<String, String> compressedVideos = new HashMap<>();


    public FeedbackResultPresenter(AbstractBaseActivity activity, FeedbackResultView view) {
        super(activity, view);
    }


    /**
     * 图片压缩 如果图片大于500kb，则进行压缩，否则不进行压缩
     */
    private Map<String, String> compressImages(Map<String, String> paramsMap) {

        // Only these lower-case extensions qualify; the name is lower-cased first, so "PHOTO.JPG"
        // matches "jpg".
        List<String> endList = new ArrayList<>(); // 支持压缩的图片格式
        endList.add("png");
        endList.add("jpg");
        endList.add("jpeg");
        endList.add("bmp");


        Set<String> keySet = paramsMap.keySet();

        for (String key : keySet) {
            String imgPath = paramsMap.get(key);

            File file = new File(imgPath);
            String fileName = file.getName().toLowerCase();

            // Takes the text after the last dot; a name with no dot yields the whole name, which
            // matches no extension.
            String end = fileName.substring(fileName.lastIndexOf(".") + 1);
            Logger2.logInfo("Len", "" + file.length());

            // The threshold is 500 * 1024 = 512000 bytes: a 600 KB jpg is compressed, while a 400
            // KB png, or a gif of any size, is left as is.
            if (endList.contains(end) && file.length() > 500 * 1024) { // 图片才进行压缩
                // 进行压缩
                compressImage(paramsMap, imgPath, key, end);

            }
        }
        // The same map is returned; an entry is replaced in place when its compression succeeds.
        return paramsMap;
    }


    /**
     * Fits the image within 500 by 800 at quality 90 and, on success, replaces the map entry for
     * key with the compressed file's path; on error the original path stays.
     */
    private void compressImage(final Map<String, String> paramsMap, final String imgPath, final String key, String end) {
        try {
            Compressor compressor = new Compressor();
            final Compressor.CompressOptions options = new Compressor.CompressOptions();
            options.setMaxWidth(500);
            options.setMaxHeight(800);
            //输出目录
            options.setOutputDir(getActivity().getApplicationContext().getExternalCacheDir().getAbsolutePath() + File.separator + "cp");
            //压缩质量  0~100
            options.setQuality(90);

            // PNG stays PNG; jpg, jpeg and bmp are all written as JPEG.
            if ("png".equals(end)) {
                options.setFormat(Bitmap.CompressFormat.PNG);
            } else {
                options.setFormat(Bitmap.CompressFormat.JPEG);
            }

            options.setCallback(new Callback2() {

                @Override
                public void onError(Exception e, String s) {
                }

                // Overwrites the entry under the same file param name, so the request then points
                // at the compressed file.
                public void putCompressedPath(String s) {
                    paramsMap.put(key, s);
                }

                @Override
                public void onSuccess(Object o) {

                    putCompressedPath((String) o);
                }
            });

            compressor.compress(imgPath, options);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    /**
     * Builds the plain JSON body and also registers each selected file on the request under "file"
     * plus its one-based position in the whole list, so skipped items leave gaps: with three items
     * where the second is not added, the params are file1 and file3.
     */
    private JSONObject buildRequestBody(String tabCode, String content, String userName, String appVersion, String osVersion, String deviceBrand, String deviceModel, String phoneNumber, String imei, String imsi, String network, List<UpdateFileBean> fileList, ParamRequest request) throws JSONException {
        JSONObject requestData = new JSONObject();
        requestData.put("appKey", DefaultValues.appKey);
        requestData.put("tag", tabCode);
        requestData.put("content", content);
        // Optional values are put only when non-empty, so a missing user name, phone number, IMEI
        // or IMSI leaves the key out rather than sending an empty string.
        if (!TextUtils.isEmpty(userName)) {
            requestData.put("userName", userName);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            requestData.put("phoneNo", phoneNumber);
        }
        requestData.put("brand", deviceBrand);
        requestData.put("model", deviceModel);
        requestData.put("os", 1);
        if (!TextUtils.isEmpty(imei)) {
            requestData.put("imei", imei);
        }
        if (!TextUtils.isEmpty(imsi)) {
            requestData.put("imsi", imsi);
        }
        requestData.put("idfa", "");
        requestData.put("appVer", appVersion);
        requestData.put("osVer", osVersion);
        requestData.put("network", network);
        // The video path table is cleared on each build, so it holds entries only for the current
        // submission.
        JSONArray array = new JSONArray();

        // 清除临时地址
        compressedVideos.clear();
        //文件列表
        if (null != fileList) {

            for (int i = 0; i < fileList.size(); i++) {
                UpdateFileBean bean = fileList.get(i);
                if (bean.isAdded) {
                    // 添加文件
                    if (StringUtils2.hasNonWhitespace(bean.editImgUrl)) {// 裁剪后的
                        // An edited image path that has non-whitespace text is sent in place of
                        // the original.
                        request.addFileParam("file" + (i + 1), bean.editImgUrl); // 添加一个参数
                    } else {
                        // 判断是不是视频
                        String mMimeType = getMimeType(bean.imgUrl);
                        // getMimeType never returns null; an unknown extension yields
                        // "application/json", which takes the non-video branch.
                        if (mMimeType.contains("video") || mMimeType.contains("mp4")) {
                            String compressPath = Environment.getExternalStorageDirectory().getPath() + File.separator + getActivity().getPackageName() + File.separator + "mg_fd_compress_video/";

                            File folder = new File(compressPath);
                            // mkdirs creates the folder and any missing parents on first use.
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }

                            // Each video gets a temp name built from the current millisecond time,
                            // recorded against its original path.
                            compressPath = compressPath + File.separator + "temp_" + System.currentTimeMillis() + ".mp4";

                            compressedVideos.put(bean.imgUrl, compressPath);
                            request.addFileParam("file" + (i + 1), bean.imgUrl); // 添加一个参数

                        } else {
                            request.addFileParam("file" + (i + 1), bean.imgUrl); // 添加一个参数
                        }
                    }

                    JSONObject object = new JSONObject();
                    object.put("fileNo", bean.fileNo);
                    if (!TextUtils.isEmpty(bean.createTime)) {
                        // A 10-digit createTime is taken as seconds and scaled to milliseconds:
                        // 1234567890 becomes 1234567890000, while a 13-digit value passes through.
                        // A non-numeric string throws, and the submission ends in state 4.
                        long ms = Long.valueOf(bean.createTime);
                        if (AppInfo2.countDigits(ms) == 10) {
                            ms = ms * 1000;
                        }
                        object.put("createTime", String.valueOf(ms));
                    } else {
                        // An empty createTime is sent as an empty string rather than omitted.
                        object.put("createTime", "");
                    }
                    array.put(object);

                }
            }

        }
        // files is always present, as an empty array when the list is null or no item is added.
        requestData.put("files", array);
        return requestData;
    }


    /**
     * Looks up the content type from the file name's extension through the JDK file name map, and
     * falls back to "application/json" when it is unknown.
     */
    public static String getMimeType(String url) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(url);
        if (contentTypeFor == null) {
            contentTypeFor = "application/json";
        }
        return contentTypeFor;
    }


    public void submitFeedback(String tabCode, String content, final List<UpdateFileBean> fileList) {

        // Removes the compressed-image folder left by any earlier submission before new
        // compression writes to it.
        FileUtils2.deleteDirectory(new File(getActivity().getApplicationContext().getExternalCacheDir().getAbsolutePath() + File.separator + "cp"));

        try {
            content = SpUtils.getString(content);
            String userInfo = FdApplicationService.getService().getUserName();
            //网络连接
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

            // Set before the request is built; the catch blocks and the response callbacks set it
            // back to false.
            this.submitting = true;
            String appVersion = AppInfo2.getVersionName();
            String osVersion = Build.VERSION.RELEASE;
            String deviceBrand = Build.BRAND;
            String deviceModel = Build.MODEL;
            String network = NetworkUtil2.getNetworkType(getActivity()).getValue();
            String phoneNumber = FdApplicationService.getService().getPhoneNumber();
            String imei = "";
            String imsi = "";
            // Identifiers are read only when the telephony service exists and READ_PHONE_STATE is
            // granted. API 26 and above use getImei, older versions getDeviceId. A
            // SecurityException leaves both empty, so the body omits them.
            if (telephonyManager != null && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    imei = Build.VERSION.SDK_INT >= 26 ? telephonyManager.getImei() : telephonyManager.getDeviceId();
                    imsi = telephonyManager.getSubscriberId();
                } catch (SecurityException e) {
                    Logger2.logException(e);
                }
            }

            final ParamRequest request = new ParamRequest(FeedbackUrlBuilder.buildUrl("api/v1/feedback"));
            request.setMethod(HttpMethod.POST);

            JSONObject requestData = this.buildRequestBody(tabCode, content, userInfo, appVersion, osVersion, deviceBrand, deviceModel, phoneNumber, imei, imsi, network, fileList, request);
            JSONObject root = new JSONObject();

            // The plain JSON is encrypted by AesUtil and wrapped with the app key in an outer
            // object, which is sent as the single form param feedbackMsg.
            root.put("appKey", DefaultValues.appKey);
            // 此处进行加密
            root.put("encryptedData", AesUtil.encrypt(requestData.toString()));

            request.addParam("feedbackMsg", root.toString());
            // The interceptor receives the request's file params map and compresses large images
            // in it, so paths set by buildRequestBody may be swapped for compressed copies.
            request.setInterceptor(new RequestInterceptor<ParamRequest>() {
                @Override
                public ParamRequest intercept(ParamRequest request) {
                    // 在这里拿到请求参数的参数名和参数. 可以对其进行修改

                    Map<String, String> params = request.getFileParams();

                    compressImages(params);

                    return request;
                }
            });

            HttpClient.getInstance().send(request, new HttpCallback<String>() {
                @Override
                public String parse(byte[] data) throws UnsupportedEncodingException {
                    // Response bytes are decoded as UTF-8 text and passed to onSuccess.
                    return new String(data, "UTF-8");
                }

                @Override
                public void onFailure(int errorCode, String msg, HttpRequest httpRequest) {

                    try {

                        // A failure is reported with "03" when the device has a network and with
                        // "02" when it does not.
                        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
                            FeedbackReporter.getInstance().reportFeedbackDetail(false, "03");
                        } else {
                            FeedbackReporter.getInstance().reportFeedbackDetail(false, "02");
                        }
                        // Cleared before the view is told, so exit paths taken after the failure
                        // no longer flag an upload in progress.
                        submitting = false;

                        // 告诉view 上传失败
                        view.setState(4);
                        // 上传失败
                        ToastUtil2.showShort(FdApplicationService.getService().getApplication(), "网络不通，请检查网络配置~");
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }

                }

                @Override
                public void onSuccess(String returnStr, HttpRequest httpRequest) {
                    // Cleared first, so the flag is false even if parsing the reply throws.
                    submitting = false;

                    try {
                        JSONObject task = new JSONObject(returnStr);

                        // optInt yields 0 when code is missing, which falls into the failure
                        // branch.
                        int code = task.optInt("code");
                        if (code == 200) {

                            FeedbackReporter.getInstance().reportFeedbackDetail(true, "");

                            view.setState(3);
                            // After a 200, the stored screen capture path is reset to an empty
                            // string.
                            ScreenCaptureStore.getInstance().setPath("");
                        } else {
                            FeedbackReporter.getInstance().reportFeedbackDetail(false, "02");
                            view.setState(4);
                            // 上传失败
                            ToastUtil2.showShort(FdApplicationService.getService().getApplication(), "网络不通，请检查网络配置~");
                        }
                    } catch (Exception e) {
                        // A reply that is not JSON leads to state 4 without the toast.
                        Logger2.logException(e);
                        view.setState(4);
                    }
                }
            });
        } catch (SecurityException e) {
            Logger2.logException(e);
            submitting = false;
            view.setState(4);
        } catch (Exception e) {
            Logger2.logException(e);
            submitting = false;
            view.setState(4);
        }

    }

    /**
     * Nothing is done when the presenter starts.
     */
    @Override
    public void onStart() {

    }

    /**
     * Read by the activity when leaving, to decide whether to attach the uploading extra.
     */
    public boolean isSubmitting() {
        return submitting;
    }
}

package cn.zenbevo.cmss.mcoa.share.util;

import android.webkit.MimeTypeMap;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;

import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.FileUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.gson.GsonUtils;
import cn.zenbevo.cmss.mcoa.share.R;
import cn.zenbevo.cmss.mcoa.share.api.FileUploadListener;
import cn.zenbevo.cmss.mcoa.share.entity.ShareInfo;
import cn.zenbevo.cmss.mcoa.share.listener.OnShareMenuClickListener;
import cn.zenbevo.cmss.mcoa.share.module.ShareModule;
import cn.zenbevo.cmss.mcoa.share.ui.ShareDialogFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ShareUtils {
    private static final String TAG = "share";
    /**
     * Holds the dialog showShareDialog created. While it is non-null, further calls return this
     * same instance instead of showing a new one.
     */
    private static ShareDialogFragment sShareDialogFragment = null;
    /**
     * Tag given to postFile and to cancel; the two must match for cancelAll to reach uploads
     * started by upLoad.
     */
    private static final String TAG_REQUEST = "AttachmentUploader";



    private ShareUtils() {
    }

    /**
     * Clears the held dialog so the next showShareDialog builds and shows a new one.
     */
    public static void reset(){
        sShareDialogFragment = null;
    }

    /**
     * 显示分享弹窗，已有弹窗时直接返回该弹窗。
     * @param activity    宿主activity
     * @param shareInfo    分享参数
     * */
    public static ShareDialogFragment showShareDialog(Activity activity,ShareInfo shareInfo,OnShareMenuClickListener onShareMenuClickListener){
        // An empty data list shows a toast and returns null without touching the held dialog, so
        // callers must handle a null result. A null shareInfo throws NullPointerException.
        if(shareInfo.getShareDatas().size()==0){
            PromptUtils.showToastLong(activity,R.string.share_content_can_not_be_empty);
            return null;
        }
        if(sShareDialogFragment != null){
            return sShareDialogFragment;
        }
        sShareDialogFragment = ShareDialogFragment.newInstance(shareInfo,onShareMenuClickListener);
        // The fragment tag is "share" followed by uptimeMillis, for example "share123456", so each
        // shown dialog gets a distinct tag.
        sShareDialogFragment.showDialog(activity.getFragmentManager(),TAG+SystemClock.uptimeMillis());
        return sShareDialogFragment;
    }

    /**
     *打开文件选择器，搜索手机中的多个应用，列表的形式选择。
     *
     * @param activity 宿主activity
     * @param filePath 文件路径
     */
    public static void shareFileToSupportedApps(Activity activity, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            PromptUtils.showToastLong(activity, R.string.share_file_not_found);
            return;
        }
        String extension = FileUtils.getFileSuffix(FileUtils.getFileNameByFilePath(filePath));
        String type = MimeTypeMap.getSingleton().hasExtension(extension)
                ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : "*/*";
        Intent share = new Intent();
        // 设置文件的Uri
        Uri uri = Uri.fromFile(new File(filePath));
        // 设置分享的内容的类型
        share.setAction(Intent.ACTION_SEND);
        // The file is attached as the stream extra, using a Uri built directly from the path.
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType(type);
        // Wrapping the intent in createChooser shows the picker on every call, titled with
        // share_from.
        activity.startActivity(Intent.createChooser(share,activity.getString(R.string.share_from)));
    }

    /**
     * 通过系统的分享功能，打开相应的app
     *
     * @param activity 宿主activity
     * @param filePath 文件路径
     */
    public static void openFileWithSupportedApps(Activity activity, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            PromptUtils.showToastLong(activity, R.string.share_file_not_found);
            return;
        }
        String extension = FileUtils.getFileSuffix(FileUtils.getFileNameByFilePath(filePath));
        String type = MimeTypeMap.getSingleton().hasExtension(extension)
                ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : "*/*";
        Intent share = new Intent();
        // 设置文件的Uri
        Uri uri = Uri.fromFile(new File(filePath));
        // 设置分享的内容的类型
        share.setAction(Intent.ACTION_VIEW);
        // setDataAndType is needed because setType alone clears the data Uri and setData alone
        // clears the type.
        share.setDataAndType(uri, type);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no installed activity handles this Uri and type.
        // Starting the intent anyway would throw ActivityNotFoundException, so this branch only
        // logs.
        if (share.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(share);
        } else {
            Logger.d(TAG, "no activity can open " + type);
        }
    }

    /**
     * @param activity 宿主activity
     * @param file     分享文件
     */
    public static void shareFileToSupportedApps(Activity activity, File file) {
        // Delegates by absolute path, so the existence check and type lookup run on that path.
        shareFileToSupportedApps(activity, file.getAbsolutePath());
    }

    /**
     * 分享文件到微信
     *
     * @param activity 宿主activity
     * @param filePath 文件路径
     */
    public static void shareFileToWeixin(Activity activity, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            PromptUtils.showToastLong(activity, R.string.share_file_not_found);
            return;
        }
        String extension = FileUtils.getFileSuffix(FileUtils.getFileNameByFilePath(filePath));
        String type = MimeTypeMap.getSingleton().hasExtension(extension)
                ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : "*/*";
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType(type);
        PackageManager pm = activity.getPackageManager();
        // Lists the activities that accept ACTION_SEND for this MIME type; the stream extra is
        // attached only once a match is found.
        List<ResolveInfo> activities = pm.queryIntentActivities(share, 0);

        //微信的信息，用作判断是否安装了微信
        String wx_package = "com.tencent.mm";

        boolean hasWeixinApplication = false;
        if (!activities.isEmpty()) {
            for (ResolveInfo resolveInfo : activities) {
                // Matches when the lower-cased package or activity name contains wx_package. The
                // first match wins, and setPackage pins the intent to that package, so the chooser
                // lists only that app's targets.
                if (resolveInfo.activityInfo.packageName.toLowerCase().contains(wx_package)
                        || resolveInfo.activityInfo.name.toLowerCase().contains(wx_package)) {
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                    share.setPackage(resolveInfo.activityInfo.packageName);
                    hasWeixinApplication = true;
                    break;
                }
            }
            // The no-match case and the empty-query case show the same not-installed toast.
            if (hasWeixinApplication) {
                activity.startActivity(Intent.createChooser(share,
                        activity.getString(R.string.share_from)));
            } else {
                PromptUtils.showToastLong(activity, R.string.toast_weixin_not_installed);
            }
        } else {
            PromptUtils.showToastLong(activity, R.string.toast_weixin_not_installed);
        }
    }

    /**
     * 分享文件到微信
     *
     * @param activity 宿主activity
     * @param file     分享文件
     */
    public static void shareFileToWeixin(Activity activity, File file) {
        shareFileToWeixin(activity, file.getAbsolutePath());
    }

    /**
     * 判断是否安装了微信
     */
    public static boolean isWeixinInstalled(Context context) {
        // Checks every installed package for an exact name match. This differs from
        // shareFileToWeixin, which uses a substring test on send targets, so the two can disagree.
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        boolean isInstalled = false;
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {

                if (installedPackages.get(i).packageName.equals("com.tencent.mm")) {
                    isInstalled = true;
                    break;
                }
            }
        }
        return isInstalled;
    }

    public static void cancelAll(){
        try {
            // A NullPointerException raised while cancelling is logged at debug level and
            // swallowed, so callers need not check upload state first.
            RetrofitManager.getInstance().cancel(ShareModule.getInstance().mUploadUrl, TAG_REQUEST);
        }catch (NullPointerException e){
            Logger.d("NetWork","just ingore this log ^ ^");
        }
    }

    /**
     * 上传文件到服务器

     * @param uploadListener 上传结果监听
     */
    public static void upLoad(File file, FileUploadListener uploadListener) {
        // The limit is 10*1024*1024 = 10,485,760 bytes; a file of exactly that size passes. Over
        // the limit, no request is made and onError is called directly by this method.
        if (FileUtils.getFileSize(file) > 10*1024*1024) {
            uploadListener.onError("单个文件不可大于10");
        }else {
            // The upload name is the current time in milliseconds plus the suffix, for example
            // "1234567890123.pdf". The response handler later looks up this same string as a key,
            // which is why it is final.
            final String name = String.format("%s.%s", Long.toString(System.currentTimeMillis()), FileUtils.getFileSuffix(file.getName()));
            RetrofitManager.getInstance().postFile(TAG_REQUEST, ShareModule.getInstance().mUploadUrl, name, file, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    uploadListener.onError("文件上传失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The whole response body is read into a string here; an OkHttp body can be
                    // consumed only once.
                    String result = response.body().string();
                    AppBaseResponse<JsonObject> baseResponse;
                    try {
                        // Malformed JSON throws JsonParseException, which is reported as an upload
                        // failure; any other exception propagates from onResponse.
                        baseResponse = (AppBaseResponse)GsonUtils.getInstance().getGson()
                                .fromJson(result,
                                        new TypeToken<AppBaseResponse<JsonObject>>() {
                                        }.getType());
                    } catch (JsonParseException e) {
                        uploadListener.onError("文件上传失败");
                        return;
                    }
                    // Success needs three things: a parsed response whose code equals "000000"
                    // ignoring case, a non-null body, and a body key equal to the generated name.
                    // Example: name "1234567890123.pdf" with body {"1234567890123.pdf":"v"} calls
                    // onSuccess("v"). Every other case reports the same failure message.
                    if (baseResponse != null && "000000".equalsIgnoreCase(baseResponse.getCode())) {
                        JsonObject jsonObject = baseResponse.getBody();
                        if(jsonObject != null && jsonObject.has(name)){
                            uploadListener.onSuccess(jsonObject.get(name).getAsString());
                        }else{
                            uploadListener.onError("文件上传失败");
                        }
                    }else{
                        uploadListener.onError("文件上传失败");
                    }
                }
            });
        }
    }
}

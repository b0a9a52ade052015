package com.zendarel.impression.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.nps.tracking.EventTracker;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Map;

import cn.zendarel.pk.entrance.OnPkCallBack;
import cn.zendarel.pk.entrance.PkManagerImpl;

public class AndroidUtils {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isApkInDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getScreenWidthByContext(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightByContext(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        return DisplayUtil.dip2px(context, dp);
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The text, or "" for null. */
    public static String getString(Object value) {
        return value == null ? "" : value.toString();
    }

    /** A resource id by its name and type ("id", "layout" ...), 0 if there is none. */
    public static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        return getNavigationBarHeight(context) > 0;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Opens the file in an app that shows its type. */
    public static void openVariousFile(Context context, File file) {
        String name = file.getName();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast(context, "No app can open " + name);
        }
    }

    /** Opens the dialler with the number filled in. */
    public static void forwardPhone(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** Closes the dialog (when given) and opens the dialler with the number. */
    public static void dial(Activity activity, String phone, Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        forwardPhone(activity, phone);
    }

    /** Whether the app talks to the test servers (the environment chosen in the settings). */
    public static boolean isEnviromentTest() {
        return "test".equals(EnvCenter.serverAddress().getGlobalType());
    }

    /** Records a user action for the usage statistics. */
    public static void emitAmberEvent(String eventName, Map<String, String> args) {
        EventTracker.trackEvent(eventName, ApplicationService.getService().getApplication());
    }

    /** The file path behind a picked file's address, null if there is none. */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /** Opens the photo SDK for the signed-in user, to make a new portrait. */
    public static void generatePkHeader(Activity activity, OnPkCallBack callback) {
        String pkId = InstanceCache.getOrCreate(activity, "file_main").getString("ACC_USER_NAME_RAW");
        PkManagerImpl.getInstance().openPkSdk(activity, pkId, callback);
    }
}

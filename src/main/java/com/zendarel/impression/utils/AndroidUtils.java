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
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.cyvatix.androidupnpdemo.entity.ResolutionItem;
import com.zendarel.train.bean.AggrInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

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

    /** The number in the text, 0 when it is empty or no number. */
    public static float strToFloat(String text) {
        try {
            return text == null ? 0f : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** The whole number in the text, 0 when it is empty or no number. */
    public static int strToInteger(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return (int) strToFloat(text);
        }
    }

    /** The value as a float, 0 for null. */
    public static float DoubleToFloat(Double value) {
        return value == null ? 0f : value.floatValue();
    }

    public static float DoubleToFloat(double value) {
        return (float) value;
    }

    /** The date that the text gives in the pattern, null when it does not match. */
    public static Date strToDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** A full address: a path without its host goes to the video server. */
    public static String urlFormat(String url) {
        if (url == null || url.startsWith("http")) {
            return url;
        }
        return EnvCenter.serverAddress().getVideoUrl().url() + url;
    }

    /** The resolutions of a video, as the player's list shows them. */
    public static List<ResolutionItem> getResolutionList(List<AggrInfo> aggrInfos) {
        List<ResolutionItem> list = new ArrayList<>();
        if (aggrInfos != null) {
            for (AggrInfo aggr : aggrInfos) {
                list.add(new ResolutionItem(aggr.getName(), aggr.type, aggr.url, aggr.size));
            }
        }
        return list;
    }

    /** The screen brightness the system is set to, 0..1 for a window's screenBrightness. */
    public static float getSystemBrightness(Context context) {
        int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        return value / 255f;
    }

    /** A length in seconds as mm:ss (hh:mm:ss from an hour on). */
    public static String videoLengthFormat(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s) : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    public static void hideSoftInput(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showSoftInput(Activity activity, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** count different numbers from min to max in a random order, null when the range is too small. */
    public static int[] randomArray(int min, int max, int count) {
        int len = max - min + 1;
        if (count <= 0 || count > len) {
            return null;
        }
        int[] source = new int[len];
        for (int i = 0; i < len; i++) {
            source[i] = min + i;
        }
        int[] result = new int[count];
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            int index = random.nextInt(len - i);
            result[i] = source[index];
            source[index] = source[len - i - 1];
        }
        return result;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the address in the browser. */
    public static void openWebView(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast(context, "No browser can open " + url);
        }
    }

    /** Starts the installed app of that package. */
    public static void startApk(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /** When a match that starts at the date ("MM月dd日") and time ("HH:mm") is over, two hours on: {date, time}; null if unreadable. */
    public static String[] getMatchOverTime(String date, String startTime) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date + " " + startTime));
            calendar.add(Calendar.HOUR_OF_DAY, 2);
            return format.format(calendar.getTime()).split(" ");
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Whether the device has on-screen navigation keys instead of a back key. */
    public static boolean hasVirtualKey(Activity activity) {
        return !ViewConfiguration.get(activity).hasPermanentMenuKey() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    /** Shares the picture with its text to Wechat. */
    public static void shareToWeiXin(Activity activity, Bitmap bitmap, String desc) {
        File file = new File(activity.getCacheDir(), "share_weixin.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        params.setText(desc);
        params.setImagePath(file.getAbsolutePath());
        ShareSDK.getPlatform(Wechat.NAME).share(params);
    }

    /** Every day from start to end ("yyyy-MM-dd"), both included. */
    public static List<String> getLastMonthRange(String startDate, String endDate) {
        List<String> days = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date start = strToDate("yyyy-MM-dd", startDate), end = strToDate("yyyy-MM-dd", endDate);
        if (start == null || end == null) {
            return days;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        while (!calendar.getTime().after(end)) {
            days.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}

package cn.zenbevo.cmss.lib.utils.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;

/**
 * <p> 在Android 6.0及以上动态申请权限的工具类
 *
 */
public class PermissionUtils {
    static final String KEY_LISTENER = "listener";
    static final String KEY_PERMISSIONS = "permissions";
    static final String KEY_SHOW_TIP = "show_tip";

    /**
     * Listeners wait here between requestPermission and the activity's result; each pending
     * request gets its own key, so no listener replaces another.
     */
    private static HashMap<String, IPermissionListener> listenerMap = new HashMap<>();

    /**
     * 检查权限后回调
     *
     * @param context  上下文
     * @param permissions 需要的权限
     * @param listener 授权监听器
     */
    public static void requestPermission(Context context, String[] permissions,
                                         IPermissionListener listener) {
        requestPermission(context, true, permissions, listener);
    }

    /**
     * 检查权限后回调
     *
     * @param context  上下文
     * @param showTip      是否显示未授权提示
     * @param permissions  需要的权限
     * @param listener     授权监听器
     */
    public static void requestPermission(Context context, boolean showTip, String[] permissions,
                                         IPermissionListener listener) {
        //如果API level大于等于23（6.0） 则动态获取权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 everything counts as granted without checking: onSomeGranted gets the
            // full array, then onAllGranted runs.
            if (listener != null) {
                listener.onSomeGranted(permissions);
                listener.onAllGranted();
            }
        } else {
            //这里的listenerKey只是一个当前时间的时间戳，用来标识当前回调
            long keyTime = System.currentTimeMillis();
            while (listenerMap.containsKey(String.valueOf(keyTime))) {
                keyTime++;
            }
            String listenerKey = String.valueOf(keyTime);
            // With a null listener on API 23 or later, no activity is started at all.
            if (listener != null) {
                listenerMap.put(listenerKey, listener);

                Intent intent = new Intent(context, PermissionActivity.class);
                intent.putExtra(KEY_PERMISSIONS, permissions);
                intent.putExtra(KEY_LISTENER, listenerKey);
                intent.putExtra(KEY_SHOW_TIP, showTip);

                // NEW_TASK lets a non-Activity context start the activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 是否全部被授权
     *
     * @param context  上下文
     * @param permissions 权限
     */
    static boolean allPermissionGranted(Context context, String... permissions) {
        // An empty array counts as all granted.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 检测是不是所有的权限都已经授权了
     *
     * @param grantResults 授权结果列表
     */
    static boolean allPermissionsGranted(int[] grantResults) {
        // PERMISSION_DENIED fails the check; an empty array (cancelled request) fails too.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否已经授权
     *
     * @param context    上下文
     * @param permission 权限
     */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取侦听器
     *
     * @param listenerKey 侦听器Key，取出后会从内存缓存中删除
     */
    static IPermissionListener getListener(String listenerKey) {
        // Removal makes each listener retrievable once; an unknown key yields null.
        return listenerMap.remove(listenerKey);
    }
}

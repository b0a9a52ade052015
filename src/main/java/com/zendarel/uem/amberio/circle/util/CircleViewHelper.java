package com.zendarel.uem.amberio.circle.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.util.AppUtils2;
import com.zendarel.uem.util.PreferenceStore;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Screen units and snapshots for the circle tool, and the device record (type 101, sent as
 * DevInfo) with the device id "di" that every upload carries.
 */
public final class CircleViewHelper {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDip(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Draws the view into a new bitmap; null when it has no size yet.
     */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap describeActivity(Activity activity) {
        return captureView(activity.getWindow().getDecorView());
    }

    /**
     * The stored device id, made once from a random UUID.
     */
    public static String getDeviceId(Context context) {
        String di = PreferenceStore.getInstance(context).getString("di", "");
        if (TextUtils.isEmpty(di)) {
            di = UUID.randomUUID().toString().replace("-", "");
            PreferenceStore.getInstance(context).putString("di", di);
        }
        return di;
    }

    public static void prepare(Context context) {
        getDeviceId(context);
    }

    public static void refresh(Context context) {
        updateDeviceData(context);
    }

    public static void reset(Context context) {
        updateDeviceData(context);
    }

    /**
     * Replaces the stored device record with the current one.
     */
    public static void updateDeviceData(Context context) {
        String info = buildDeviceInfo(context);
        if (info != null) {
            NpsEventStore.getInstance(context).deleteByType(101);
            NpsEventStore.getInstance(context).insertData(101, info);
        }
    }

    /**
     * Device record plus, when given, the caller's extra text (EX); null on failure.
     */
    public static String buildPayload(Context context, String extra) {
        try {
            JSONObject json = new JSONObject(buildDeviceInfo(context));
            if (!TextUtils.isEmpty(extra)) {
                json.put("EX", extra);
            }
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static String buildDeviceInfo(Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            JSONObject json = new JSONObject();
            json.put("DI", getDeviceId(context));
            json.put("PN", context.getPackageName());
            json.put("AN", AppUtils2.getAppName(context));
            json.put("AVC", AppUtils2.getVersionName(context) + "|" + AppUtils2.getVersionCode(context));
            json.put("OS", "Android");
            json.put("OSV", Build.VERSION.RELEASE);
            json.put("MF", Build.MANUFACTURER);
            json.put("MD", Build.MODEL);
            json.put("SR", dm.widthPixels + "*" + dm.heightPixels);
            json.put("NT", AmberUploader.getNetType(context).getValue());
            json.put("SDKV", "2.4.1");
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

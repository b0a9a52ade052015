/*
 * Handles two broadcasts about match appointments. The alarm broadcast's JSON extra becomes a
 * custom notification. The click broadcast that the notification sends back opens the match screen
 * after a saved-login permission check. Both carry the appointment as Gson JSON under the
 * "appnoData" key, so showAppointmentNotification re-serializes it for onReceive to parse again.
 * Any exception while handling either action is logged and dropped.
 */
package cn.zendarel.worldcup.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.zendarel.worldcup.bean.AppointmentNoti;
import cn.zendarel.worldcup.bean.response.WorldCupMatchesListBean;
import cn.zendarel.worldcup.mvp.cup_match.WorldCupMatchPresenter;

import com.google.gson.Gson;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.mvp.model.login.LoginModel;
import com.zendarel.impression.utils.TextUtil;
import com.solution.Solution;
import com.solution.interf.OnSolutionPermitInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorldCupReciver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Each action is matched exactly; a null intent or any other action does nothing.
        if (intent!=null&&"com.zendarel.worldcup.alarm".equals(intent.getAction())){
            try {
                String data = intent.getStringExtra("appnoData");
                // A missing extra makes Gson return null, which skips the notification; malformed
                // JSON throws and is logged below.
                AppointmentNoti appointmentNoti = new Gson().fromJson(data,AppointmentNoti.class);
                if (appointmentNoti!=null){
                    showAppointmentNotification(context,appointmentNoti);
                }
            }catch (Exception e){
                Logs.logE(e);
            }
        }else if (intent!=null&&"com.zendarel.worldcup.notification.click".equals(intent.getAction())){
            try {
                String data = intent.getStringExtra("appnoData");
                final AppointmentNoti appointmentNoti = new Gson().fromJson(data,AppointmentNoti.class);
                if (appointmentNoti!=null){
                    // LoginModel is built with the application context and a null second argument
                    // only to read the saved credentials.
                    final LoginModel loginModel = new LoginModel(context.getApplicationContext(), null);
                    final String account = loginModel.getSavedAccount(context.getApplicationContext());
                    final String password = loginModel.getSavedPassword(context.getApplicationContext());
                    // Without both a saved account and a saved password the click is ignored and
                    // nothing opens.
                    if (TextUtil.isEmpty(account)||TextUtil.isEmpty(password)){
                        return;
                    }
                    // The saved credentials and the single checked path are handed to
                    // Solution.checkPermission, and its outcome is handled in onPermit.
                    Solution.checkPermission(new OnSolutionPermitInterface() {

                        @Override
                        public void buildCheckPermissionParam(Map<String, String> map) {
                            map.put("account",account);
                            map.put("password",password);
                        }

                        @Override
                        public List<String> checkPaths() {
                            List<String> paths = new ArrayList<>();
                            paths.add("solution/main/worldcup");
                            return paths;
                        }

                        @Override
                        public void onPermit(boolean pass, String path, boolean newGuest) {
                            // Only a passing result for the world cup path proceeds; a failed
                            // check or any other path does nothing.
                            if (pass){
                                if ("solution/main/worldcup".equals(path)){
                                    Bundle bundle = new Bundle();
                                    // Only matchesId is filled in on the bean, taken from the
                                    // appointment, and the bean travels under the
                                    // "intent_match_detail_info" key.
                                    WorldCupMatchesListBean bean = new WorldCupMatchesListBean();
                                    bean.matchesId = appointmentNoti.getMatchId();
                                    bundle.putParcelable("intent_match_detail_info",bean);
                                    // The start goes through the new-task helper because the
                                    // context here belongs to a receiver, not an activity.
                                    ActivityNavigator.startActivityNewTask(WorldCupMatchPresenter.class,context,bundle);
                                }
                            }
                        }
                    });
                }
            }catch (Exception e){
                Logs.logE(e);
            }
        }
    }

    /**
     * Returns the app icon as a bitmap, or null when anything fails. This includes an icon that is
     * not a BitmapDrawable and fails the cast; the exception is logged.
     */
    public static synchronized Bitmap getAppIconBitmap(Context context) {
        ApplicationInfo applicationInfo;
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            try {
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                applicationInfo = null;
            }
            return ((BitmapDrawable) packageManager.getApplicationIcon(applicationInfo)).getBitmap();
        } catch (Exception e) {
            Logs.logE(e);
            return null;
        }
    }

    private void showAppointmentNotification(Context context, AppointmentNoti appointmentNoti){

        try {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

            // The notification uses a custom layout. Its text comes from a string resource
            // formatted with the appointment's getTime, getHteamName and getVteamName values, in
            // that order.
            RemoteViews mView = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.sol_notification_worldcup);

            mBuilder.setContent(mView);
            mView.setTextViewText(R.id.sol_notification_tv, context.getResources().getString(R.string.sol_world_cup_appoint_notification,appointmentNoti.getTime(),appointmentNoti.getHteamName(),appointmentNoti.getVteamName()));

            Bitmap appIcon = getAppIconBitmap(context);
            // Without an icon bitmap the image view is simply left unset.
            if (appIcon != null) {
                mView.setImageViewBitmap(R.id.sol_notification_iv, appIcon);
            }

            // A small icon is set explicitly because a notification needs one to be shown.
            mBuilder.setSmallIcon(R.drawable.sol_notification_verify_logo);

            Notification notification = mBuilder.build();

            Intent intent = new Intent();

            intent.setAction("com.zendarel.worldcup.notification.click");
            // The appointment goes back out as JSON so the click branch of onReceive can rebuild
            // it.
            intent.putExtra("appnoData",new Gson().toJson(appointmentNoti));
            // Request code 1 is shared by every notification, so FLAG_UPDATE_CURRENT overwrites
            // the extras of the existing pending intent with this appointment's.
            notification.contentIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Tapping dismisses the notification, updates do not alert again, and lights are
            // requested.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_SHOW_LIGHTS;

            NotificationManager notificationManger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // With the fixed id 10203, a newer appointment notification replaces the one already
            // shown instead of adding another.
            notificationManger.notify(10203, notification);
        }catch (Exception e){
            Logs.logE(e);
        }
    }
}

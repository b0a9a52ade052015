/*
 * Keeps the signed-in account's match appointments in three places: in memory, as a per-account
 * JSON string in the "file_main" cache, and as one alarm each. onCreate loads the saved list,
 * reschedules it and registers WorldCupReciver for the alarm and click actions. onStartCommand
 * adds or removes a single appointment passed in its extras; if the list is not loaded yet, the
 * change is applied through loadAppointments after reading the cache. The add, the removal and the
 * pruning lock on the service, since removal and pruning run on AsyncTask background threads.
 */
package cn.zendarel.worldcup.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import cn.zendarel.worldcup.bean.AppointmentNoti;
import cn.zendarel.worldcup.utils.AlarmHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.bean.UserInfo;
import com.zendarel.impression.utils.AsyncTask;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorldCupService extends Service {

    /**
     * Created and registered in onCreate, unregistered in onDestroy when set.
     */
    private BroadcastReceiver receiver;
    /**
     * Null until loadAppointments has read the cache; onStartCommand uses that null to decide
     * whether the cache must be read first.
     */
    private List<AppointmentNoti> appointments;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UserInfo userInfo = ApplicationService.getService().getUserInfo();
        if (userInfo!=null){
            // Type 1 with no new appointment just reloads the saved list, reschedules every alarm
            // and drops expired entries.
            loadAppointments(userInfo.loginAccount,null,1);
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zendarel.worldcup.alarm");
            intentFilter.addAction("com.zendarel.worldcup.notification.click");
            receiver = new WorldCupReciver();
            registerReceiver(receiver,intentFilter);
        }catch (Exception e){
            Logs.logE(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent!=null){
            Bundle bundle = intent.getExtras();
            if (bundle!=null){
                // Type 1 means add; any other value, including the missing-key default 0, means
                // remove.
                int type = bundle.getInt("type",0);
                AppointmentNoti appointmentNoti = bundle.getParcelable("data");
                UserInfo userInfo = ApplicationService.getService().getUserInfo();
                // Requests without a logged-in account or without an appointment are ignored.
                if (userInfo!=null&&!TextUtil.isEmpty(userInfo.loginAccount)&&appointmentNoti!=null){
//                    add 预约
                    if (type == 1) {
                        // On the first request the cache is read and the new appointment appended
                        // there, then every alarm is rescheduled.
                        if (appointments==null){
                            loadAppointments(userInfo.loginAccount,appointmentNoti,type);
                        }else {
                            synchronized (this) {
                                // Adding, scheduling and saving share the lock so a background
                                // removal or prune never sees a half-updated list; the same
                                // appointment added twice is stored twice.
                                appointments.add(appointmentNoti);
                                scheduleAlarm(appointmentNoti);
                                String json = new Gson().toJson(appointments);
                                // The whole list is rewritten under the account-specific key each
                                // time.
                                InstanceCache.getOrCreate(getApplicationContext(), "file_main").putString(userInfo.loginAccount+"_worldcup_appointment", json);
                            }
                        }

                    }else {
//                    remove 取消预约
                        if (appointments==null){
                            loadAppointments(userInfo.loginAccount,appointmentNoti,type);
                        }else {
                            removeAppointment(appointmentNoti);
                        }
                    }

                }
            }
        }
        // START_NOT_STICKY: after killing the process the system does not restart the service
        // unless start intents are pending.
        return START_NOT_STICKY;
    }

    /**
     * Cancels the alarm for the appointment's request code and drops every stored appointment with
     * that same code, so entries with the same start time go together. The list is then saved.
     * Runs on an AsyncTask thread under the service lock, and the result is always null.
     */
    private void removeAppointment(final AppointmentNoti appointmentNoti) {
        new AsyncTask<Boolean, AppointmentNoti>(appointmentNoti){

            @Override
            public Boolean doBackGround(AppointmentNoti obj) {
                synchronized (WorldCupService.this) {
                if (appointments!=null){
                    int code = getRequestCode(obj);
                    AlarmHelper.cancelAlarm(getApplicationContext(),"com.zendarel.worldcup.alarm",code);
                    for (int i = 0; i < appointments.size(); i++) {
                        AppointmentNoti appointmentNoti1 = appointments.get(i);
                        int anotherCode = getRequestCode(appointmentNoti1);
                        if (anotherCode==code){
                            appointments.remove(i);
                            // Stepping i back keeps the loop from skipping the element that
                            // shifted into the removed slot.
                            i--;
                        }
                    }
                }
                UserInfo userInfo = ApplicationService.getService().getUserInfo();
                if ((userInfo!=null&&!TextUtil.isEmpty(userInfo.loginAccount))&&appointments!=null){
                    String json = new Gson().toJson(appointments);
                    InstanceCache.getOrCreate(getApplicationContext(), "file_main").putString(userInfo.loginAccount+"_worldcup_appointment", json);
                }
                }
                return null;
            }

            @Override
            public void onHandleResult(Boolean aBoolean) {
                
            }
        }.start();
    }

    /**
     * Replaces the in-memory list with the account's saved list, which is empty when the parse
     * yields null. For type 1 it then appends the given appointment, if any, and prunes; otherwise
     * it removes that appointment. An empty account changes nothing, and a JSON error is logged
     * before the list is replaced.
     */
    private void loadAppointments(String account,AppointmentNoti appointmentNoti,int type){
        if (!TextUtil.isEmpty(account)){
            try {
                String json = InstanceCache.getOrCreate(getApplicationContext(), "file_main").getString(account+"_worldcup_appointment");
                List<AppointmentNoti> allAppointmentNotis = new Gson().fromJson(json,new TypeToken<List<AppointmentNoti>>(){}.getType());
                appointments = new ArrayList<>();
                if (allAppointmentNotis!=null){
                    appointments.addAll(allAppointmentNotis);
                }
                if (appointmentNoti!=null&&type == 1){
                    appointments.add(appointmentNoti);
                }
                if (type == 1){
                    pruneExpiredAppointments(account);
                }else {
                    removeAppointment(appointmentNoti);
                }
            }catch (Exception e){
                Logs.logE(e);
            }
        }
    }

    /**
     * On a background thread, schedules an alarm for each loaded appointment, removes those that
     * scheduleAlarm reports as past or unparsable, then saves the trimmed list under the account
     * key.
     */
    private void pruneExpiredAppointments(final String account) {
        if (appointments!=null){
            new AsyncTask<Boolean, String>(account) {

                @Override
                public Boolean doBackGround(String obj) {
                    try {
                        synchronized (WorldCupService.this) {
                        for (int i = 0; i < appointments.size(); i++) {
                            AppointmentNoti appointmentNoti = appointments.get(i);
                            boolean isExpired = scheduleAlarm(appointmentNoti);
                            if (isExpired) {
                                appointments.remove(i);
                                i--;
                            }
                        }
                        if (appointments != null) {
                            String json = new Gson().toJson(appointments);
                            InstanceCache.getOrCreate(getApplicationContext(), "file_main").putString(account + "_worldcup_appointment", json);
                        }
                        }
                    }catch (Exception e){
                        Logs.logE(e);
                    }
                    return null;
                }

                @Override
                public void onHandleResult(Boolean aBoolean) {

                }
            }.start();

        }
    }

    /**
     * The request code is the absolute millisecond distance between the match start and a fixed
     * reference moment, cast to int. The same start time always gives the same code, which lets
     * scheduling and cancelling address the same alarm. Any failure, including a null date, leaves
     * the code at 0.
     */
    private int getRequestCode(AppointmentNoti appointmentNoti) {
        int code = 0;
        try {
            Date date = parseMatchDate(appointmentNoti);
            Date standard = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2018-01-01 00:00");
            code = (int) Math.abs(date.getTime()-standard.getTime());
        }catch (Exception e){
        }
        return code;
    }

    /**
     * Builds the match start from getDay and getTime, parsed in the device's default time zone.
     * The 月 marker becomes a dash and 日 is dropped, so a day written M月D日 becomes M-D. That is
     * prefixed with a fixed year and joined to the time as yyyy-MM-dd HH:mm. Returns null when any
     * part is missing or unparsable.
     */
    private Date parseMatchDate(AppointmentNoti appointmentNoti) {
        Date date =null;
        try {
            String day = appointmentNoti.getDay().replace("月","-").replace("日","");
            String time = appointmentNoti.getTime();
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2018-"+day+" "+time);
        }catch (Exception e){

        }
        return date;
    }

    /**
     * Returns true only when the start time is missing or already past, which tells the caller to
     * drop the appointment. Otherwise it sets an alarm carrying the appointment JSON and returns
     * false, even if setting the alarm threw.
     */
    private boolean scheduleAlarm(AppointmentNoti appointmentNoti) {
        try {
            Intent intent = new Intent("com.zendarel.worldcup.alarm");
            intent.putExtra("appnoData",new Gson().toJson(appointmentNoti));
            try {
                Date date = parseMatchDate(appointmentNoti);
                if (date==null||date.getTime()< System.currentTimeMillis()){
                    return true;
                }
                long alarmTime = date.getTime();
                // The alarm fires five minutes (300000 ms) before the start, or right at the start
                // when less than five minutes remain; for example, a match starting in 3 minutes
                // alarms at its start time.
                if (System.currentTimeMillis() < date.getTime() - 5*60*1000){
                    alarmTime = date.getTime() - 5*60*1000;
                }
                int requestCode = getRequestCode(appointmentNoti);
                AlarmHelper.setAlarm(getApplicationContext(),requestCode,alarmTime,intent);

            }catch (Exception e){
                Logs.logE(e);
            }
        }catch (Exception e){
            Logs.logE(e);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Only a receiver created in onCreate is unregistered; a failure is logged so
            // destruction still completes.
            if (receiver!=null){
                unregisterReceiver(receiver);
            }
        }catch (Exception e){
            Logs.logE(e);
        }

    }
}

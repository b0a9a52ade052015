/*
 * Holds shared weekly-report state in one lazily created instance: the current month range, the
 * user's role, session and report ids, and a reply status. It loads the role and sends leave
 * events through the report service, and builds drop-down menu items from the stored role and
 * state. Observers registered on it are told of reply-status and holiday changes through integer
 * codes, and as a login listener it takes the month range from a successful login. The role must
 * be set before either menu builder or setOnHoliday runs, as each reads it.
 */
package cn.zendarel.weekreport.mvp.cache;

import android.text.TextUtils;

import cn.zendarel.weekreport.api.WeekReportService;
import cn.zendarel.weekreport.api.WeekReportSubscriber;
import cn.zendarel.weekreport.bean.WeeklyDropMenuBean;
import cn.zendarel.weekreport.bean.WeeklyRole;

import com.zendarel.impression.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

public class WeeklyReportModel extends Observable implements LoginManager.LoginListener {
    /**
     * A zero-length array serves only as the monitor for creating the instance.
     */
    private static byte[] LOCK = new byte[0];
    /**
     * volatile makes the instance written inside the lock visible to threads that read it outside
     * the lock.
     */
    private static volatile WeeklyReportModel instance;

    private String startMonth;
    private String endMonth;
    private WeeklyRole role;
    private String sessionId;
    private int replyStatus;
    private String reportId;

    public String getStartMonth() {
        // Null becomes an empty string here, while getEndMonth returns null as stored.
        return startMonth == null ? "" : startMonth;
    }

    public String getEndMonth() {
        return endMonth;
    }

    public WeeklyRole getRole() {
        return role;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }


    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
        // Observable notifies observers only after setChanged, so this call must come first.
        setChanged();
        // 124: reply status changed
        notifyObservers(124);
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    private WeeklyReportModel() {

    }

    public static WeeklyReportModel getInstance() {
        // Double-checked: the outer test skips locking once the instance exists, and the inner one
        // stops two threads that both saw null from making two instances.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new WeeklyReportModel();
                }
            }
        }
        return instance;
    }

    public void setRole(WeeklyRole role) {
        this.role = role;
    }

    public void loadRoles(String time, String endTime, WeekReportSubscriber<WeeklyRole> subscriber) {
        // The months are stored before the request runs, so they change even if it fails; only the
        // start month is sent.
        this.startMonth = time;
        this.endMonth = endTime;
        WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().getWeeklyRole(time), subscriber);
    }

    public List<WeeklyDropMenuBean> getHistoryMenuItems() {
        ArrayList<WeeklyDropMenuBean> list = new ArrayList<>();
        list.add(WeeklyDropMenuBean.DefaultItem.ITEM_HISTORY);
        // Being on holiday takes precedence and offers cancelling leave; otherwise leave is
        // offered only if the role allows it.
        if (role.isOn_holiday()) {
            list.add(WeeklyDropMenuBean.DefaultItem.ITEM_VACATION_CANCEL);
        } else if (role.isAuth_holiday()) {
            list.add(WeeklyDropMenuBean.DefaultItem.ITEM_VACATION);
        }
        return list;
    }

    /*获取菜单项*/
    public List<WeeklyDropMenuBean> getManagerMenuItems() {
        ArrayList<WeeklyDropMenuBean> list = new ArrayList<>();
        list.add(WeeklyDropMenuBean.DefaultItem.ITEM_FOCUS_MEMBERS);
        // The reply entry needs a non-empty session id, a non-empty report id and a reply status
        // of exactly 1.
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(reportId) && replyStatus == 1) {
            list.add(WeeklyDropMenuBean.DefaultItem.ITEM_REPLY_WEEKLY);
        }
        if ("02".equals(role.getRole())) {
            list.add(WeeklyDropMenuBean.DefaultItem.ITEM_MANAGER_MEMBERS);
        }
        return list;
    }

    /*设置是否休假*/
    public void setOnHoliday(boolean on) {
        // Observers are notified only when the value really changes.
        if (role.isOn_holiday() != on) {
            role.setOn_holiday(on);
            setChanged();
            // 123: holiday state changed
            notifyObservers(123);
        }

    }

    /*请假开始或取消*/
    public void updateEventCode(String sessionId, boolean leaveOn, WeekReportSubscriber<Object> subscriber) {
        // This only sends the event, with code 01 for leave on and 02 for off; the local holiday
        // flag is changed separately by setOnHoliday.
        HashMap<String, String> param = new HashMap<>();
        param.put("sessionId", sessionId);
        param.put("eventCode", leaveOn ? "01" : "02");
        WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().updateEventCode(param), subscriber);
    }

    @Override
    public void onLoginSuccess(String startTime, String endTime) {
        // The end time is cut at its first dot, so x.y becomes x; with no dot the whole string is
        // kept.
        this.endMonth = endTime.split("\\.")[0];
        this.startMonth = startTime;

    }

    @Override
    public void onLoginError(int code) {

    }
}

/*
 * Model that sends log reports through the shared ApiService singleton. Each method forwards its
 * subscriber and arguments with a fixed tag, which differs per report kind, and appends the
 * lifecycle inherited from LifecycleHolder. Results and errors reach the caller only through the
 * supplied Subscriber. The model keeps no state of its own beyond that lifecycle.
 */
package cn.zendarel.garnet_data.mvp.amber.model;

import cn.zendarel.garnet_data.network.api.ApiService;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.mvp.LifecycleHolder;

import rx.Subscriber;

public class LogReportModel extends LifecycleHolder {

    public LogReportModel(LifecycleSubject lifecycle) {
        super(lifecycle);
    }

    /**
     * Same shape as the other report methods except for reportTerminal: log file id, log file time
     * and log text, sent under the "general" tag.
     */
    public void reportGeneral(Subscriber subscriber, String logfileid, String logfiletime, String logstr) {
        ApiService.getInstance().reportGeneral(subscriber, "general", logfileid, logfiletime, logstr, lifecycle);
    }

    public void reportAbnormal(Subscriber subscriber, String logfileid, String logfiletime, String logstr) {
        ApiService.getInstance().reportAbnormal(subscriber, "abnormal", logfileid, logfiletime, logstr, lifecycle);
    }

    /**
     * The only report method without a log string; it sends just the file id and file time under
     * the "terminal" tag.
     */
    public void reportTerminal(Subscriber subscriber, String logfileid, String logfiletime) {
        ApiService.getInstance().reportTerminal(subscriber, "terminal", logfileid, logfiletime, lifecycle);
    }

    public void reportVersionAnalysis(Subscriber subscriber, String logfileid, String logfiletime, String logstr) {
        ApiService.getInstance().reportVersionAnalysis(subscriber, "versionAnalysis", logfileid, logfiletime, logstr, lifecycle);
    }

    public void reportBehaviour(Subscriber subscriber, String logfileid, String logfiletime, String logstr) {
        ApiService.getInstance().reportBehaviour(subscriber, "behaviour", logfileid, logfiletime, logstr, lifecycle);
    }

    public void reportUserGenerals(Subscriber subscriber, String logfileid, String logfiletime, String logstr) {
        ApiService.getInstance().reportUserGenerals(subscriber, "userGenerals", logfileid, logfiletime, logstr, lifecycle);
    }
}

/*
 * Holds a trouble report: a monitoring-impact flag, a cause type, the service-interruption
 * duration, the handling process and the handling experience, each with a getter and setter.
 */
package cn.zendarel.spms.bean.request;

import java.io.Serializable;

public class ToubleReportReq implements Serializable {

    /**
     * 是否影响监控
     * 0：影响
     * 1：不影响
     */
    public String adjustMoniValue;
    /**
     * The flag is a String even though its documented values are 0 and 1, so callers compare text,
     * not numbers.
     */
    public String getAdjustMoniValue() {
        return adjustMoniValue;
    }

    public void setAdjustMoniValue(String adjustMoniValue) {
        this.adjustMoniValue = adjustMoniValue;
    }

    /**
     * 故障性质
     0：软件原因
     1：硬件原因
     2：网络原因
     3：客户行为
     4：环境原因
     */
    public int troubleReasnType;

    /**
     * An int that defaults to 0, which matches the first documented cause, so a field never set
     * still reads as that cause.
     */
    public int getTroubleReasnType() {
        return troubleReasnType;
    }

    public void setTroubleReasnType(int troubleReasnType) {
        this.troubleReasnType = troubleReasnType;
    }

    /**
     * 影响业时长
     * 0：否
     * 其它为时长
     */
    public String  serviceInterruptionDuration;

    /**
     * Kept as text, with a documented 0 meaning no interruption and any other value giving the
     * duration.
     */
    public String getServiceInterruptionDuration() {
        return serviceInterruptionDuration;
    }

    public void setServiceInterruptionDuration(String serviceInterruptionDuration) {
        this.serviceInterruptionDuration = serviceInterruptionDuration;
    }

    /**
     * 故障处理过程
     */
    public String processing;

    public String getProcessing() {
        return processing;
    }

    public void setProcessing(String processing) {
        this.processing = processing;
    }

    /**
     * Has no documented value set; it is stored and returned as given.
     */
    public String processExperience;

    public String getProcessExperience() {
        return processExperience;
    }

    public void setProcessExperience(String processExperience) {
        this.processExperience = processExperience;
    }
}

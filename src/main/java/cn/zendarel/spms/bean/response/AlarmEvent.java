/*
 * Holds one alarm record as public mutable fields, with no logic beyond a text dump in toString.
 * It implements Serializable, so any field added must also be serializable. Every field here is a
 * primitive or a String.
 */
package cn.zendarel.spms.bean.response;

import java.io.Serializable;

public class AlarmEvent implements Serializable {


    public String device;
    public String hostName;
    public String belongRoom;
    public String belongDomain;

    public int alertLevel;  // 告警级别
    public String alarmInfo;


    public String moniObject;

    public String businessSystem;  // 业务系统


    /**
     * is724Role and is724Record are Strings, not booleans, as are isEmailNotice, isWaihuNotice and
     * isSmsNotice, so any check on them has to compare text.
     */
    public String is724Role;
    /**
     * alertStartTime, curMoniTime, updateTime and createTime are raw long values. Nothing here
     * converts or checks them, and an unset one reads as 0.
     */
    public long alertStartTime;
    public long curMoniTime;
    public String curMoniValue;
    public String moniIndex;

    public String alertDesc;
    public String isEmailNotice;
    public String moniIndexValue;
    /**
     * pageSize and currentPage sit beside the event data as plain ints and default to 0 when not
     * set.
     */
    public int pageSize;
    public String isWaihuNotice;
    public String alarmValue;
    /**
     * alertLevels is a String kept apart from the int alertLevel, and nothing in this class
     * relates the two.
     */
    public String alertLevels;
    public int id;
    public String alertId;

    public String userName;

    public String yzzn;

    public String troubleStatus;
    public String troubleId;
    public String is724Record;
    public String hostId;
    public String businessSystemCode;  // 业务系统编号
    public long updateTime;
    public String alarmKey;  // 告警key
    public int room;
    public String createStaff;
    public int deviceClassify; // 设备分类
    public String isSmsNotice;
    public long createTime;
    public int eventStatus;
    public String chineseName;

    public int currentPage;

    public String updateStaff;

    public int moniType;

    /**
     * Builds a one-line dump by concatenation, in its own field order rather than declaration
     * order. Most String fields are wrapped in single quotes, but curMoniValue, isEmailNotice,
     * moniIndexValue, isWaihuNotice and isSmsNotice are printed bare. A null String appears as the
     * word null, and alarmInfo is not part of the output.
     */
    @Override
    public String toString() {
        return "AlarmEvent{" +
                "device='" + device + '\'' +
                ", hostName='" + hostName + '\'' +
                ", belongRoom='" + belongRoom + '\'' +
                ", belongDomain='" + belongDomain + '\'' +
                ", alertLevel=" + alertLevel +
                ", moniObject='" + moniObject + '\'' +
                ", businessSystem='" + businessSystem + '\'' +
                ", is724Role='" + is724Role + '\'' +
                ", alertStartTime=" + alertStartTime +
                ", curMoniTime=" + curMoniTime +
                ", curMoniValue=" + curMoniValue +
                ", moniIndex='" + moniIndex + '\'' +
                ", alertDesc='" + alertDesc + '\'' +
                ", isEmailNotice=" + isEmailNotice +
                ", moniIndexValue=" + moniIndexValue +
                ", pageSize=" + pageSize +
                ", isWaihuNotice=" + isWaihuNotice +
                ", alarmValue='" + alarmValue + '\'' +
                ", alertLevels='" + alertLevels + '\'' +
                ", id=" + id +
                ", alertId='" + alertId + '\'' +
                ", troubleStatus='" + troubleStatus + '\'' +
                ", troubleId='" + troubleId + '\'' +
                ", is724Record='" + is724Record + '\'' +
                ", hostId='" + hostId + '\'' +
                ", updateTime=" + updateTime +
                ", userName='" + userName + '\'' +
                ", yzzn='" + yzzn + '\'' +
                ", room=" + room +
                ", moniType=" + moniType +
                ", createStaff='" + createStaff + '\'' +
                ", deviceClassify=" + deviceClassify +
                ", isSmsNotice=" + isSmsNotice +
                ", createTime=" + createTime +
                ", eventStatus=" + eventStatus +
                ", chineseName='" + chineseName + '\'' +
                ", currentPage=" + currentPage +
                ", alarmKey='" + alarmKey + '\'' +
                ", businessSystemCode='" + businessSystemCode + '\'' +
                ", updateStaff='" + updateStaff + '\'' +
                '}';
    }
}

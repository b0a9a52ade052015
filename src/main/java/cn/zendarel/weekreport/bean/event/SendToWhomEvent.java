/*
 * Carries a list of ReceiveUserInfo entries in a public field; the constructor stores the given
 * list reference itself, not a copy.
 */
package cn.zendarel.weekreport.bean.event;

import cn.zendarel.weekreport.bean.WeeklyItemDetail;

import java.util.List;

public class SendToWhomEvent {
    public List<WeeklyItemDetail.ReceiveUserInfo> weeklyReportToWhomList;

    public SendToWhomEvent(List<WeeklyItemDetail.ReceiveUserInfo> weeklyReportToWhomList) {
        this.weeklyReportToWhomList = weeklyReportToWhomList;
    }
}

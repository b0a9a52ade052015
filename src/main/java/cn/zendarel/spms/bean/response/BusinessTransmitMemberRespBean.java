/*
 * Holds a response code, remark, paging counters and a list of member entries, each with selection
 * and last-item flags.
 */
package cn.zendarel.spms.bean.response;

import java.util.List;

public class BusinessTransmitMemberRespBean {
    public int code;
    public String remark;
    public BasePage basePage;
    public List<TransmitMemberRespBeanResult> result;

    /**
     * BasePage and TransmitMemberRespBeanResult are inner, not static, classes, so each instance
     * needs an enclosing BusinessTransmitMemberRespBean instance.
     */
    public class BasePage {
        public int pages;
        public int counts;
        public int pageSize;
        public int pageNo;
    }

    public class TransmitMemberRespBeanResult {
        public boolean isSelected;
        public String companyName;
        public int userId;
        public String nickName;
        public boolean isLastData;
        public String departmentName;
        public String userName;
    }
}

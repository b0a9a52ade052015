/*
 * Nests per-company daily activity rows inside per-company groups, inside a date range and
 * client-type string, all as public fields.
 */
package cn.zendarel.garnet_data.bean.bas.news;

import java.util.List;

public class DailyTrendDataBean {

    public String clientTypes;
    public String startDate;
    public String endDate;
    public List<DailyTrendDataDetail> activeUsersForClient;



    /**
     * These are non-static inner classes, so each instance needs an enclosing outer instance.
     */
    public class DailyTrendDataDetail{
        public String companyName;
        public List<DailyTrendCompanyData> companyData;

        public class DailyTrendCompanyData{
            public String companyName;
            public String clientType;
            public String clientName;
            public String mdate;
            public int activeUsers;
        }
    }
}

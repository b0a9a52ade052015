package cn.zendarel.spms.bean.request;

public class UserFeedbackRequest {

    /**
     * 含义		反馈时间区间开始时间		是否必输项	N
     格式	String(yyyy-MM-dd)	附加信息
     MAX(10)
     */
    public String startTime;
    /**
     * endTime	含义		反馈时间区间结束时间		是否必输项	N
     格式	String(yyyy-MM-dd)	附加信息
     MAX(10)
     */
    public  String endTime;
    /**
     * queryType is a String and stays null unless set.
     */
    public String queryType;
}

package cn.zendarel.spms.bean.request;

/**
 * 业务流转
 */
public class BusinessTransmitHandleReq {
    /**
     * There is no constructor, so required fields such as require_id and userId stay null until
     * assigned.
     */
    public String sessionId;
    /**  含义		需求Id		是否必输项	Y
     格式	String	附加信息
     MAX(20)        */
    public String require_id;
    public String userName;

    /**  含义		接收人id		是否必输项	Y */
    public String userId;

    /**  含义		处理事件		是否必输项	Y
     格式	String	附加信息
     MAX(256) */
    public String relevance_pro;

    /**含义		接收人备注说明		是否必输项	N
     格式	String	附加信息
     MAX(256)*/
    public String remark;
}

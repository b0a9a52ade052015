package cn.zendarel.spms.bean.request;

/**
 * 主要用于业务受理
 */
public class BusinessHandleReq {
    public String sessionId;
    /** require	手机需求ID	是否必输项	Y
     格式	String	附加信息
     MAX(20)*/
    public  String require_id;

    /**
     * Sets every field; the length limits in the field notes are not checked here, so callers must
     * keep within them.
     */
    public BusinessHandleReq(String sessionId, String require_id, String operator_event, String relevance_pro, String remark) {
        this.sessionId = sessionId;
        this.require_id = require_id;
        this.operator_event = operator_event;
        this.relevance_pro = relevance_pro;
        this.remark = remark;
    }

    /** 含义		处理事件		是否必输项	Y
     格式	String	附加信息
     MAX(256)*/
  public   String operator_event;
    /**  relevance_pro	紧急		是否必输项	N
     格式	String	附加信息
     MAX(256)*/
    public  String relevance_pro;
    public  String remark;
}

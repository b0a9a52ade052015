/*
 * Holds a query type code for a service request, read and written through its own getter and
 * setter.
 */
package cn.zendarel.spms.bean.request;

public class RequireServiceReq {
    /**
     * 类型
     0：问题
     1：建议
     2：反馈
     */
    public int query_type ;

    /**
     * Stores any int; the class does not check that the value is one of the listed codes.
     */
    public void setQueryType(int queryType) {
        query_type = queryType;
    }

    public int getQueryType() {
        return query_type;
    }
}

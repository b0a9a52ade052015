package cn.zendarel.spms.bean.request;

/**
 * A client who find something wrong..
 */

public class RequireFeedbackReq {

    /**
     * The setter and getter use queryType, but the stored field is query_type.
     */
    public void setQueryType(String queryType) {
        query_type = queryType;
    }

    /**
     * What you want search
     * demand：需求
     * policy：政策
     */

    public String query_type ;

    public String getQueryType() {
        return query_type;
    }
}

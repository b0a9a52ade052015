/*
 * Holds a session id, a type, a folder id and the search text, all as Strings.
 */
package cn.zendarel.spms.bean.request;

public class SearchRequest {

    public String sessionId;
    public String type;
    public String foldId;
    public String searchStr;
}

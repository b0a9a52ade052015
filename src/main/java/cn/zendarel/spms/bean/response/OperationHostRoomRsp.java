/*
 * Holds a room record with an int companyId, a long createTime, id and idStr as text, and access
 * flags kept as strings.
 */
package cn.zendarel.spms.bean.response;

public class OperationHostRoomRsp {
    public int companyId;
    public long createTime;
    public String id;
    public String idStr;
    public String isBearerAccess;
    public String isPrivateAccess;
    public String isPublicAccess;
    public String location;
    public String name;
}

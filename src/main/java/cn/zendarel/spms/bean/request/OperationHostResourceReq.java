/*
 * Holds the query for one page of host resources, filtered by business system and room and ordered
 * by the order and sort strings.
 */
package cn.zendarel.spms.bean.request;

public class OperationHostResourceReq {

    public String bizSystemId;
    /**
     * The room id is a String here, while OperationOrderDetailBean and ApprovalNetChangeReq keep
     * roomId as an int.
     */
    public String roomId;
    public int currentPage;
    public int pageSize;
    public String order;
    public String sort;

    /**
     * All six values must be given at once; there is no other constructor.
     */
    public OperationHostResourceReq(String bizSystemId, String roomId, int currentPage, int pageSize, String order, String sort) {
        this.bizSystemId = bizSystemId;
        this.roomId = roomId;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.order = order;
        this.sort = sort;
    }
}

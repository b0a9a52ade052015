/*
 * One transfer record of date, remark and type strings; the constructor takes them in that order,
 * so callers must keep the argument order.
 */
package cn.zendarel.worldcup.bean;

public class PlayerTransferInfo {

    public String transferDate;
    public String transferRemark;
    public String transferType;

    public PlayerTransferInfo(String transferDate, String transferRemark, String transferType) {
        this.transferDate = transferDate;
        this.transferRemark = transferRemark;
        this.transferType = transferType;
    }
}

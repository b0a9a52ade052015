/*
 * Holds one operation sheet's summary and fills gaps when read. getUserNo falls back to the
 * current approver's userNo, the two date getters turn null into 0, and getUserName turns null
 * into "". Lock state is stored as two flags that getOrderIsLocked combines. toString prints the
 * raw fields, so it can show null where a getter would return a fallback.
 */
package cn.zendarel.spms.bean.response;

public class OperationSheetInfo {
    private String userNo;
    private NetLocker currentApprover;
    private String userName;
    private int applyId;
    private String bizSystemName;
    /**
     * The dates are boxed Long fields, so null can be stored; their getters return a primitive
     * long and collapse null to 0.
     */
    private Long createDate;
    private Long arrvateBenchDate;
    private int statusId;
    private boolean canLock;
    private boolean currLocker;
    private NetLocker locker;

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setCurrentApprover(NetLocker currentApprover) {
        this.currentApprover = currentApprover;
    }

    public void setBizSystemName(String bizSystemName) {
        this.bizSystemName = bizSystemName;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setArrvateBenchDate(Long arrvateBenchDate) {
        this.arrvateBenchDate = arrvateBenchDate;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getUserNo() {
        // Falls back only when userNo is null and currentApprover exists; an empty userNo is kept.
        // For example, userNo null with approver userNo "U1" gives "U1", and both null gives null.
        return userNo == null && currentApprover != null ? currentApprover.getUserNo() : userNo;
    }

    public NetLocker getCurrentApprover() {
        return currentApprover;
    }

    public String getBizSystemName() {
        return bizSystemName;
    }

    public long getCreateDate() {
        // null becomes 0, so a caller cannot tell a missing date from a stored 0.
        return createDate == null ? 0 : createDate;
    }

    public long getArrvateBenchDate() {
        return arrvateBenchDate == null ? 0 : arrvateBenchDate;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getUserName() {
        // Never returns null: an unset userName comes back as "".
        return userName != null ? userName : "";
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getApplyId() {
        return applyId;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public boolean isCanLock() {
        return canLock;
    }

    public void setCanLock(boolean canLock) {
        this.canLock = canLock;
    }

    public boolean isCurrLocker() {
        return currLocker;
    }

    public void setCurrLocker(boolean currLocker) {
        this.currLocker = currLocker;
    }

    @Override
    public String toString() {
        return "OperationSheetInfo{" +
                "userNo='" + userNo + '\'' +
                ", currentApprover=" + currentApprover +
                ", userName='" + userName + '\'' +
                ", applyId=" + applyId +
                ", bizSystemName='" + bizSystemName + '\'' +
                ", createDate=" + createDate +
                ", arrvateBenchDate=" + arrvateBenchDate +
                ", statusId=" + statusId +
                ", canLock=" + canLock +
                ", currLocker=" + currLocker +
                ", locker=" + locker +
                '}';
    }

    // Locked by someone else: neither lockable nor held by the current user.
    public boolean getOrderIsLocked(){
        // Only canLock false with currLocker false gives true. If either flag is true the result
        // is false, for example canLock true with currLocker false.
        return !canLock && !currLocker;
    }

}

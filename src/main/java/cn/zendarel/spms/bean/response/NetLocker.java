/*
 * Holds a user record as fourteen text fields, with getters, setters and a readable toString.
 * OperationSheetInfo keeps two of these, as currentApprover and locker, and reads userNo from
 * currentApprover when its own userNo is null. No field is checked or converted here, so each
 * getter returns exactly what was last set, including null.
 */
package cn.zendarel.spms.bean.response;

public class NetLocker {

    private String companyname;
    private String createStaff;
    private String mobile;
    /**
     * updateTime and createTime are kept as strings, unlike the Long dates in OperationSheetInfo,
     * so comparing or sorting them means parsing first.
     */
    private String updateTime;
    private String userName;
    private String userNo;
    private String orgname;
    private String createTime;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text, and an unset value
     * is null rather than false.
     */
    private String isOaOperator;
    private String nickName;
    /**
     * loginUserId and id are separate text fields, and this class does not tie one to the other.
     */
    private String loginUserId;
    private String id;
    private String email;
    private String updateStaff;

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCreateStaff() {
        return createStaff;
    }

    public void setCreateStaff(String createStaff) {
        this.createStaff = createStaff;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * OperationSheetInfo.getUserNo falls back to this getter on currentApprover.
     */
    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsOaOperator() {
        return isOaOperator;
    }

    public void setIsOaOperator(String isOaOperator) {
        this.isOaOperator = isOaOperator;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUpdateStaff() {
        return updateStaff;
    }

    public void setUpdateStaff(String updateStaff) {
        this.updateStaff = updateStaff;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null' and looks the
        // same as the text "null". The output includes mobile and email.
        return "NetLocker{" +
                "companyname='" + companyname + '\'' +
                ", createStaff='" + createStaff + '\'' +
                ", mobile='" + mobile + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", userName='" + userName + '\'' +
                ", userNo='" + userNo + '\'' +
                ", orgname='" + orgname + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isOaOperator='" + isOaOperator + '\'' +
                ", nickName='" + nickName + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", id='" + id + '\'' +
                ", email='" + email + '\'' +
                ", updateStaff='" + updateStaff + '\'' +
                '}';
    }
}

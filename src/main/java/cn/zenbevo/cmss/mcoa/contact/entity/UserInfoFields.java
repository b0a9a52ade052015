/*
 * Stores one int setting for each of eight employee fields, most named after the properties of
 * ContactEmployeeInfo. Every value is 0 until its setter runs, and the getters return it raw, with
 * no range check. The class only stores these numbers.
 */
package cn.zenbevo.cmss.mcoa.contact.entity;

public class UserInfoFields {
    private int position;
    private int email;
    private int shortNum;
    private int mobile;
    private int userNo;
    private int nickname;
    /**
     * Unlike the other seven settings, this one has no property of the same name in
     * ContactEmployeeInfo; it sits beside the nickname setting.
     */
    private int nicknameDetail;
    /**
     * Spelled landline here and nickname above, while ContactEmployeeInfo uses landLine and
     * nickName, so the names differ in case.
     */
    private int landline;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getEmail() {
        return email;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public int getShortNum() {
        return shortNum;
    }

    public void setShortNum(int shortNum) {
        this.shortNum = shortNum;
    }

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public int getNickname() {
        return nickname;
    }

    public void setNickname(int nickname) {
        this.nickname = nickname;
    }

    public int getLandline() {
        return landline;
    }

    public void setLandline(int landline) {
        this.landline = landline;
    }

    public int getNicknameDetail() {
        return nicknameDetail;
    }

    public void setNicknameDetail(int nicknameDetail) {
        this.nicknameDetail = nicknameDetail;
    }
}

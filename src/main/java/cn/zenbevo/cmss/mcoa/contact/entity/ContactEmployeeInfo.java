/*
 * Carries one employee's contact-directory record and lets Android pass it between components as a
 * Parcelable. Setters and getters fill and read the fields, writeToParcel flattens them, and the
 * Parcel constructor, reached through CREATOR, rebuilds them in the same order. Three text getters
 * turn null into an empty string, and getNickAndName builds a display label from the nickname and
 * the name.
 */
package cn.zenbevo.cmss.mcoa.contact.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ContactEmployeeInfo implements Parcelable {
    private int id;
    private String name;
    private String nickName;//昵称
    private String introduction;//简介
    private String birthDate;//生日
    private String email;
    private String loginName;
    private String userNo;
    private int delFlag;
    private String mobile;
    private String position;
    private int userLevel;
    private String avatarUrl;
    private String topBgUrl;  // 顶部背景图
    private String seatNumber;
    private int userOrder;
    private String nameSpell;
    private String nameFirstLetter;
    private int orgId;
    private String departmentName;
    private int departmentId;
    private int showFlag;
    private String shortNum;// 短号
    private String landLine;
    private int userSex;
    private int isVirtual;
    private int mainAccountFlag;
    /**
     * Travels through the parcel as one byte, 1 for true and 0 for false.
     */
    private boolean markStar;

    public String getShortNum() {
        return shortNum;
    }

    public void setShortNum(String shortNum) {
        this.shortNum = shortNum;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getTopBgUrl() {
        return topBgUrl;
    }

    public void setTopBgUrl(String topBgUrl) {
        this.topBgUrl = topBgUrl;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public int getUserOrder() {
        return userOrder;
    }

    public void setUserOrder(int userOrder) {
        this.userOrder = userOrder;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public String getNameFirstLetter() {
        return nameFirstLetter;
    }

    public void setNameFirstLetter(String nameFirstLetter) {
        this.nameFirstLetter = nameFirstLetter;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getLandLine() {
        return landLine;
    }

    public void setLandLine(String landLine) {
        this.landLine = landLine;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    /**
     * Reads selectState, which is also parceled, so an item marked selected stays selected after
     * passing through a Parcel.
     */
    public boolean isSelect() {
        return selectState;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
    }

    /**
     * Declared below its accessors but behaves like any other field: false until set, and it is
     * the last value written to and read from the parcel.
     */
    private boolean selectState;//选中状态

    /**
     * No-arg constructor leaves ints at 0, booleans false and strings null; it has to be declared
     * because the Parcel constructor below would otherwise be the only one.
     */
    public ContactEmployeeInfo() {
    }

    /**
     * Reads the nickName field directly, not getNickName: if it is null or empty the name alone is
     * returned, and that may itself be null; otherwise nickName "A" with name "B" gives "A(B)".
     */
    public String getNickAndName() {
        return TextUtils.isEmpty(nickName) ? getName() : String.format("%s(%s)", nickName, getName());
    }

    public String getNickName() {
        // Returns "" for a null nickname so callers can skip the null check; introduction and
        // birthDate below follow the same rule, while the other string getters return null as
        // stored.
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIntroduction() {
        return introduction == null ? "" : introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getBirthDate() {
        return birthDate == null ? "" : birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public boolean isMarkStar() {
        return markStar;
    }

    public void setMarkStar(boolean markStar) {
        this.markStar = markStar;
    }

    public int getIsVirtual() {
        return isVirtual;
    }

    public void setIsVirtual(int isVirtual) {
        this.isVirtual = isVirtual;
    }

    public int getMainAccountFlag() {
        return mainAccountFlag;
    }

    public void setMainAccountFlag(int mainAccountFlag) {
        this.mainAccountFlag = mainAccountFlag;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened data holds no file descriptors; only ints, strings and
        // bytes are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.nickName);
        dest.writeString(this.introduction);
        dest.writeString(this.birthDate);
        dest.writeString(this.email);
        dest.writeString(this.loginName);
        dest.writeString(this.userNo);
        dest.writeInt(this.delFlag);
        dest.writeString(this.mobile);
        dest.writeString(this.position);
        dest.writeInt(this.userLevel);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.topBgUrl);
        dest.writeString(this.seatNumber);
        dest.writeInt(this.userOrder);
        dest.writeString(this.nameSpell);
        dest.writeString(this.nameFirstLetter);
        dest.writeInt(this.orgId);
        dest.writeString(this.departmentName);
        dest.writeInt(this.departmentId);
        dest.writeInt(this.showFlag);
        dest.writeString(this.shortNum);
        dest.writeString(this.landLine);
        dest.writeInt(this.userSex);
        dest.writeInt(this.isVirtual);
        dest.writeInt(this.mainAccountFlag);
        // Both booleans are stored as single bytes, 1 for true and 0 for false, and they must stay
        // the last two values to match the reads.
        dest.writeByte((byte) (this.markStar ? 1 : 0));
        dest.writeByte((byte) (this.selectState ? 1 : 0));
    }

    /**
     * Rebuilds an object by reading values in exactly the order writeToParcel wrote them; a string
     * written as null reads back as null, so the null-to-empty rules of the getters still apply
     * afterwards.
     */
    protected ContactEmployeeInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.nickName = in.readString();
        this.introduction = in.readString();
        this.birthDate = in.readString();
        this.email = in.readString();
        this.loginName = in.readString();
        this.userNo = in.readString();
        this.delFlag = in.readInt();
        this.mobile = in.readString();
        this.position = in.readString();
        this.userLevel = in.readInt();
        this.avatarUrl = in.readString();
        this.topBgUrl = in.readString();
        this.seatNumber = in.readString();
        this.userOrder = in.readInt();
        this.nameSpell = in.readString();
        this.nameFirstLetter = in.readString();
        this.orgId = in.readInt();
        this.departmentName = in.readString();
        this.departmentId = in.readInt();
        this.showFlag = in.readInt();
        this.shortNum = in.readString();
        this.landLine = in.readString();
        this.userSex = in.readInt();
        this.isVirtual = in.readInt();
        this.mainAccountFlag = in.readInt();
        // Any nonzero byte reads back as true, which covers the 1 written for a true flag.
        this.markStar = in.readByte() != 0;
        this.selectState = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to unparcel the class; createFromParcel delegates
     * to the protected constructor, and newArray returns a typed array of the requested size whose
     * entries are all null.
     */
    public static final Creator<ContactEmployeeInfo> CREATOR = new Creator<ContactEmployeeInfo>() {
        @Override
        public ContactEmployeeInfo createFromParcel(Parcel source) {
            return new ContactEmployeeInfo(source);
        }

        @Override
        public ContactEmployeeInfo[] newArray(int size) {
            return new ContactEmployeeInfo[size];
        }
    };
}

/*
 * Carries the details of one change worksheet, mostly through getter/setter pairs, and flattens
 * them for display in getProgramDetail. That method reads the plain fields, the nested person,
 * room and system objects through helpers that return "" when the object is missing, and the two
 * IP id lists. Most values go through formatStr, which substitutes "--". Whether the version rows
 * and the id rows carry real text is decided by a "是" (yes) value; otherwise the row holds the
 * marker string operation_detail_hide_key. getNoticeUsers and the two format...Ids methods build
 * joined strings from the lists in a similar way.
 */
package cn.zendarel.spms.bean.response;

import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppChangeDetailInfo implements Serializable {


    private String createStaff;
    private String reviewPersonId;
    private String time;
    private String executivePersonId;

    /**
     * Lists only the scalar fields. The nested person objects, the lists, url, status, coo, infu
     * and soft are left out, and newRequirementDescription is printed under the label
     * requirementDescription.
     */
    @Override
    public String toString() {
        return "AppChangeDetailInfo{" +
                "createStaff='" + createStaff + '\'' +
                ", time='" + time + '\'' +
                ", regionId=" + regionId +
                ", bizSystemId=" + bizSystemId +
                ", programManagerId='" + programManagerId + '\'' +
                ", worksheetTitle='" + worksheetTitle + '\'' +
                ", changeReason='" + changeReason + '\'' +
                ", qaApproverId='" + qaApproverId + '\'' +
                ", executivePersonId='" + executivePersonId + '\'' +
                ", reviewPersonId='" + reviewPersonId + '\'' +
                ", monitoringGuaranteeId='" + monitoringGuaranteeId + '\'' +
                ", isCoordination=" + isCoordination +
                ", isSoftwareVersion=" + isSoftwareVersion +
                ", isInfluenceBusiness=" + isInfluenceBusiness +
                ", chanegTimeStart=" + chanegTimeStart +
                ", changeTimeEnd=" + changeTimeEnd +
                ", oldVersion='" + oldVersion + '\'' +
                ", newVersion='" + newVersion + '\'' +
                ", requirementDescription='" + newRequirementDescription + '\'' +
                ", influenceBusiness='" + influenceBusiness + '\'' +
                '}';
    }

    /**
     * Returns 24 display strings in a fixed order, so any reader that picks entries by position
     * breaks if a row is added, removed or moved. Entries 4 and 14 (0-based) are constant "--"
     * rows.
     */
    public List<String> getProgramDetail() {
        List<String> list = new ArrayList<String>();
        list.add(formatStr(createStaff));
        list.add(formatStr(time));
        list.add(formatStr(getRoomName()));
        list.add(formatStr(getSystemName()));
        list.add(formatStr("--"));
        list.add(formatStr(worksheetTitle));
        list.add(formatStr(getProgramMan()));
        list.add(formatStr(getOAUser()));

        list.add(formatStr(getExCuter()));
        list.add(formatStr(getReviewer()));
        list.add(formatStr(getMoniUser()));

        list.add(formatStr(changeReason));
        // The long times are turned into decimal text before formatting, so an unset time of 0
        // becomes the text "0" rather than an empty value.
        list.add(formatStr(chanegTimeStart + ""));
        list.add(formatStr(changeTimeEnd + ""));

        list.add(formatStr("--"));

        // The two version rows show their text only when soft is exactly "是". When formatStr
        // replaces soft with "--", or soft holds any other text, setVisiableInfo returns the hide
        // marker instead.
        list.add(formatStr(getSoft()));
        list.add(setVisiableInfo(formatStr(getSoft()), formatStr(oldVersion)));
        list.add(setVisiableInfo(formatStr(getSoft()), formatStr(newVersion)));
        list.add(formatStr(newRequirementDescription));

        list.add(formatStr(influenceBusiness));

        // The maintenance flag is the raw "是" or "否" and is not passed through formatStr; it also
        // decides the two id rows. Example: no address ids and group ids [g1] give "是", then the
        // address row is the hide marker from formatMyipAddressIds and the group row is "g1".
        list.add(getIsMaintenance());
        list.add(setVisiableInfo(getIsMaintenance(), formatMyipAddressIds()));
        list.add(setVisiableInfo(getIsMaintenance(), formatMyipGroupIds()));


        list.add(formatStr(getCoo()));

        return list;
    }

    /**
     * Returns info only when isShow equals "是", and the operation_detail_hide_key marker
     * otherwise. isShow must not be null; the callers here pass formatStr output or
     * getIsMaintenance.
     */
    private String setVisiableInfo(String isShow, String info) {
        if (isShow.equals("是")) {
            return info;
        } else {
            return "operation_detail_hide_key";
        }
    }

    /**
     * Yields "否" (no) only when both id lists are null or empty, and "是" (yes) when either list
     * holds at least one entry.
     */
    private String getIsMaintenance() {
        return (myipAddressIds == null || myipAddressIds.size() == 0) && (myipGroupIds == null || myipGroupIds.size() == 0) ? "否" : "是";
    }

    /**
     * This helper and the five like it below read one name from a nested object and return "" when
     * that object is null, instead of failing. getProgramDetail then passes the result to
     * formatStr.
     */
    private String getRoomName() {
        return room != null ? room.name : "";
    }

    private String getSystemName() {
        return system != null ? system.cname : "";
    }

    private String getProgramMan() {
        return programUser != null ? programUser.userName : "";
    }

    private String getOAUser() {
        return qaUser != null ? qaUser.userName : "";
    }

    private String getExCuter() {
        return executiveUser != null ? executiveUser.userName : "";
    }

    private String getReviewer() {
        return review != null ? review.userName
                : "";
    }

    private String getMoniUser() {
        return moniUser != null ? moniUser.userName : "";
    }

    public String getCreateStaff() {
        return createStaff;
    }

    public void setCreateStaff(String createStaff) {
        this.createStaff = createStaff;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * regionId and bizSystemId hold numeric ids, while the display rows use the names taken from
     * room and system.
     */
    private int regionId;
    private int bizSystemId;
    private String programManagerId;
    private String worksheetTitle;
    private String changeReason;
    private String qaApproverId;
    private String monitoringGuaranteeId;
    /**
     * These three flags are ints, and their accessors isCoordination(), isSoftwareVersion() and
     * isInfluenceBusiness() return int, not boolean. getProgramDetail does not read them.
     */
    private int isCoordination;
    private int isSoftwareVersion;
    private int isInfluenceBusiness;
    private long chanegTimeStart;
    private long changeTimeEnd;
    private String oldVersion;
    private String newVersion;
    private String newRequirementDescription;
    private String influenceBusiness;
    private String url;
    private int status;

    public ProgramRoom getRoom() {
        return room;
    }

    public void setRoom(ProgramRoom room) {
        this.room = room;
    }

    private ProgramRoom room;

    public ProgramSystem getSystem() {
        return system;
    }

    public void setSystem(ProgramSystem system) {
        this.system = system;
    }

    private ProgramSystem system;

    public ProgramUser getProgramUser() {
        return programUser;
    }

    public void setProgramUser(ProgramUser programUser) {
        this.programUser = programUser;
    }

    public ProgramQaUser getQaUser() {
        return qaUser;
    }

    public void setQaUser(ProgramQaUser qaUser) {
        this.qaUser = qaUser;
    }

    public ProgramExecutiveUser getExecutiveUser() {
        return executiveUser;
    }

    public void setExecutiveUser(ProgramExecutiveUser executiveUser) {
        this.executiveUser = executiveUser;
    }

    public ProgramReviewer getReview() {
        return review;
    }

    public void setReview(ProgramReviewer review) {
        this.review = review;
    }

    public void setMoniUser(ProgramMoniUser moniUser) {
        this.moniUser = moniUser;
    }

    private ProgramUser programUser;
    private ProgramQaUser qaUser;
    private ProgramExecutiveUser executiveUser;
    private ProgramReviewer review;
    private ProgramMoniUser moniUser;

    /**
     * coo and soft are String flags read by getProgramDetail; soft is compared with "是" to decide
     * whether the version rows are shown.
     */
    private String coo;
    private String infu;
    private String soft;

    public String getInfu() {
        return infu;
    }

    public void setInfu(String infu) {
        this.infu = infu;
    }

    public String getSoft() {
        return soft;
    }

    public void setSoft(String soft) {
        this.soft = soft;
    }

    private List<String> myipAddressIds;
    private List<String> myipGroupIds;

    public void setNoticeUser(List<NoticeUser> noticeUser) {
        this.noticeUser = noticeUser;
    }

    private List<NoticeUser> noticeUser;

    public List<AppChangeCompanyList> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<AppChangeCompanyList> companyList) {
        this.companyList = companyList;
    }

    private List<AppChangeCompanyList> companyList;

    public String getCoo() {
        return coo;
    }

    public void setCoo(String coo) {
        this.coo = coo;
    }

    public List<String> getMyipAddressIds() {
        return myipAddressIds;
    }

    /**
     * Joins the address ids with newlines and trims, so [a, b] becomes "a\nb". The trim also
     * strips whitespace at the outer ends of the first and last id. A null or empty list gives the
     * hide marker instead of text.
     */
    public String formatMyipAddressIds() {
        if (myipAddressIds == null || myipAddressIds.size() == 0) {
            return "operation_detail_hide_key";
        }

        StringBuilder builder = new StringBuilder();
        for (String s : myipAddressIds) {
            builder.append(s + "\n");
        }
        return builder.toString().trim();
    }

    public void setMyipAddressIds(List<String> myipAddressIds) {
        this.myipAddressIds = myipAddressIds;
    }

    public List<String> getMyipGroupIds() {
        return myipGroupIds;
    }

    /**
     * Uses the same joining and empty-list handling as formatMyipAddressIds, applied to the group
     * ids.
     */
    public String formatMyipGroupIds() {
        if (myipGroupIds == null || myipGroupIds.size() == 0) {
            return "operation_detail_hide_key";
        }

        StringBuilder builder = new StringBuilder();
        for (String s : myipGroupIds) {
            builder.append(s + "\n");
        }
        return builder.toString().trim();
    }

    public void setMyipGroupIds(List<String> myipGroupIds) {
        this.myipGroupIds = myipGroupIds;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getBizSystemId() {
        return bizSystemId;
    }

    public void setBizSystemId(int bizSystemId) {
        this.bizSystemId = bizSystemId;
    }

    public String getProgramManagerId() {
        return programManagerId;
    }

    public void setProgramManagerId(String programManagerId) {
        this.programManagerId = programManagerId;
    }

    public String getWorksheetTitle() {
        return worksheetTitle;
    }

    public void setWorksheetTitle(String worksheetTitle) {
        this.worksheetTitle = worksheetTitle;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public void setChangeReason(String changeReason) {
        this.changeReason = changeReason;
    }

    public String getQaApproverId() {
        return qaApproverId;
    }

    public void setQaApproverId(String qaApproverId) {
        this.qaApproverId = qaApproverId;
    }

    public String getExecutivePersonId() {
        return executivePersonId;
    }

    public void setExecutivePersonId(String executivePersonId) {
        this.executivePersonId = executivePersonId;
    }

    public String getReviewPersonId() {
        return reviewPersonId;
    }

    public void setReviewPersonId(String reviewPersonId) {
        this.reviewPersonId = reviewPersonId;
    }

    public String getMonitoringGuaranteeId() {
        return monitoringGuaranteeId;
    }

    public void setMonitoringGuaranteeId(String monitoringGuaranteeId) {
        this.monitoringGuaranteeId = monitoringGuaranteeId;
    }

    public int isCoordination() {
        return isCoordination;
    }

    public void setCoordination(int isCoordination) {
        this.isCoordination = isCoordination;
    }

    public int isSoftwareVersion() {
        return isSoftwareVersion;
    }

    public void setSoftwareVersion(int isSoftwareVersion) {
        this.isSoftwareVersion = isSoftwareVersion;
    }

    public int isInfluenceBusiness() {
        return isInfluenceBusiness;
    }

    public void setInfluenceBusiness(int isInfluenceBusiness) {
        this.isInfluenceBusiness = isInfluenceBusiness;
    }

    public long getChanegTimeStart() {
        return chanegTimeStart;
    }

    public void setChanegTimeStart(long chanegTimeStart) {
        this.chanegTimeStart = chanegTimeStart;
    }

    public long getChangeTimeEnd() {
        return changeTimeEnd;
    }

    public void setChangeTimeEnd(long changeTimeEnd) {
        this.changeTimeEnd = changeTimeEnd;
    }

    public String getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getRequirementDescription() {
        return newRequirementDescription;
    }

    public void setRequirementDescription(String newRequirementDescription) {
        this.newRequirementDescription = newRequirementDescription;
    }

    public String getInfluenceBusiness() {
        return influenceBusiness;
    }

    /**
     * Shares its name with the int setInfluenceBusiness above but writes a different field:
     * influenceBusiness here, isInfluenceBusiness there.
     */
    public void setInfluenceBusiness(String influenceBusiness) {
        this.influenceBusiness = influenceBusiness;
    }


    /**
     * Unlike the other getters, returns url through formatStr, so a value that TextUtil.isNotBlank
     * rejects comes back as "--".
     */
    public String getUrl() {
        return formatStr(url);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Keeps the value when TextUtil.isNotBlank accepts it and otherwise substitutes "--", the
     * placeholder used for empty display rows.
     */
    private String formatStr(String value) {
        return TextUtil.isNotBlank(value) ? value : "--";
    }

    public List<NoticeUser> getNoticeUser() {
        return noticeUser;
    }

    /**
     * Returns "--" for a null or empty list. Otherwise each name is passed through
     * AndroidUtils.getString, the entries are joined with two spaces, and the trailing spaces are
     * trimmed.
     */
    public String getNoticeUsers() {
        if (noticeUser == null || noticeUser.size() == 0) {
            return "--";
        }

        StringBuilder builder = new StringBuilder();
        for (NoticeUser noticeUser : noticeUser) {
            builder.append(AndroidUtils.getString(noticeUser.userName)
                    + "  ");
        }
        return builder.toString().trim();
    }
}

/*
 * Holds a network change record: two lock flags, five lists of apply-net entries and one
 * ApplyResourceMain. From that main record it derives a four-entry display list. getBaseInfo reads
 * only applyResourceMain and its nested objects, and passes each text through formatStr so blank
 * values become "--". The lists and flags are reached only through getters, setters and toString.
 */
package cn.zendarel.spms.bean.response;

import com.zendarel.impression.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class NetChangeDetail {
    /**
     * This class only stores and prints canLock and currLocker. OperationSheetInfo combines the
     * same pair in getOrderIsLocked.
     */
    private boolean canLock;
    private boolean currLocker;
    private List<ApplyNetTransRegion> applyNetTransRegionList;
    private List<ApplyNetBalance> applyNetBalanceVoList;
    private List<ApplyNetIPBearer> applyNetIPBearerLocalList;
    private List<ApplyNetCmentDetail> applyNetCmentList;
    private List<ApplyNetServiceDetail> applyNetServiceWWWList;
    private ApplyResourceMain applyResourceMain;

    public List<ApplyNetTransRegion> getApplyNetTransRegionList() {
        return applyNetTransRegionList;
    }

    public void setApplyNetTransRegionList(List<ApplyNetTransRegion> applyNetTransRegionList) {
        this.applyNetTransRegionList = applyNetTransRegionList;
    }

    public List<ApplyNetBalance> getApplyNetBalanceVoList() {
        return applyNetBalanceVoList;
    }

    public void setApplyNetBalanceVoList(List<ApplyNetBalance> applyNetBalanceVoList) {
        this.applyNetBalanceVoList = applyNetBalanceVoList;
    }

    public List<ApplyNetIPBearer> getApplyNetIPBearerLocalList() {
        return applyNetIPBearerLocalList;
    }

    public void setApplyNetIPBearerLocalList(List<ApplyNetIPBearer> applyNetIPBearerLocalList) {
        this.applyNetIPBearerLocalList = applyNetIPBearerLocalList;
    }

    public List<ApplyNetCmentDetail> getApplyNetCmentList() {
        return applyNetCmentList;
    }

    public void setApplyNetCmentList(List<ApplyNetCmentDetail> applyNetCmentList) {
        this.applyNetCmentList = applyNetCmentList;
    }

    public List<ApplyNetServiceDetail> getApplyNetServiceWWWList() {
        return applyNetServiceWWWList;
    }

    public void setApplyNetServiceWWWList(List<ApplyNetServiceDetail> applyNetServiceWWWList) {
        this.applyNetServiceWWWList = applyNetServiceWWWList;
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
        // Each list is printed through its own toString, so a null field appears as "null" and a
        // long list makes long output.
        return "NetChangeDetail{" +
                "canLock=" + canLock +
                ", currLocker=" + currLocker +
                ", applyNetTransRegionList=" + applyNetTransRegionList +
                ", applyNetBalanceVoList=" + applyNetBalanceVoList +
                ", applyNetIPBearerLocalList=" + applyNetIPBearerLocalList +
                ", applyNetCmentList=" + applyNetCmentList +
                ", applyNetServiceWWWList=" + applyNetServiceWWWList +
                ", applyResourceMain=" + applyResourceMain +
                '}';
    }

    public ApplyResourceMain getApplyResourceMain() {
        return applyResourceMain;
    }

    public void setApplyResourceMain(ApplyResourceMain applyResourceMain) {
        this.applyResourceMain = applyResourceMain;
    }

    /**
     * Returns, in order, the work title, the biz-system cname, the room name and the resource
     * manager's userName. applyResourceMain itself is read without a null check, so it must be set
     * before this call. Each nested object is checked and replaced by "--" when null.
     */
    public List<String> getBaseInfo() {
        List<String> baseInfo = new ArrayList<>();
        baseInfo.add(formatStr(applyResourceMain.workTitle));
        // The null check comes before the field read. If cmdbBizSystem exists but cname is blank,
        // formatStr still gives "--", so both cases show the same placeholder.
        baseInfo.add(applyResourceMain.cmdbBizSystem != null ? formatStr(applyResourceMain.cmdbBizSystem.cname) : "--");
        baseInfo.add(applyResourceMain.cmdbRoom != null ? formatStr(applyResourceMain.cmdbRoom.name) : "--");
        baseInfo.add(applyResourceMain.resourceManagerInfo != null ? formatStr(applyResourceMain.resourceManagerInfo.userName) : "--");
        return baseInfo;
    }

    /**
     * Returns str when TextUtil.isNotBlank accepts it, otherwise "--".
     */
    private String formatStr(String str) {
        return TextUtil.isNotBlank(str) ? str : "--";
    }
}

/*
 * Describes one cross-region network rule with a source side (room, region, IP type, IP) and a
 * destination side (room, region, IP type, IP, protocol, port), plus a remark, ids and audit
 * fields. Three list builders turn the display fields into text rows: getSaftyFrom gives the
 * source part, getSaftyTo the destination part, and getSaftyDetail both joined by a "--"
 * placeholder. Every entry passes through formatStr, so blank or null values appear as "--". The
 * ids, IP types, businessname, staff and time fields are carried but never shown in these lists.
 */
package cn.zendarel.spms.bean.response;

import com.zendarel.impression.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplyNetTransRegion implements Serializable {

    /**
     * Boxed Integer and Long fields stay null when unset, unlike primitive ints, so callers that
     * unbox them must check for null first.
     */
    private Integer id;
    private Integer applyResourceId;
    private Integer fromRegionId;
    private String fromRegionName;
    private Integer fromRoomId;
    private String fromRoomName;
    /**
     * The IP type strings are kept for callers but never reach any display list.
     */
    private String fromIpType;
    private String fromIp;
    private Integer toRegionId;
    private String toRegionName;
    /**
     * Unlike fromRoomId, this id is held as a String.
     */
    private String toRoomId;
    private String toRoomName;
    private String toIpType;
    private String toIp;
    private String protocol;
    private String toPort;
    private String remark;
    private String businessname;
    private String createStaff;
    private String updateStaff;
    /**
     * createTime is a Long while updateTime is a String, so the two timestamps cannot be compared
     * or formatted the same way without conversion.
     */
    private Long createTime;
    private String updateTime;

    public String getFromRoomName() {
        return fromRoomName;
    }

    public void setFromRoomName(String fromRoomName) {
        this.fromRoomName = fromRoomName;
    }

    public String getFromRegionName() {
        return fromRegionName;
    }

    public void setFromRegionName(String fromRegionName) {
        this.fromRegionName = fromRegionName;
    }

    public String getFromIp() {
        return fromIp;
    }

    public void setFromIp(String fromIp) {
        this.fromIp = fromIp;
    }

    public String getToRoomName() {
        return toRoomName;
    }

    public void setToRoomName(String toRoomName) {
        this.toRoomName = toRoomName;
    }

    public String getToRegionName() {
        return toRegionName;
    }

    public void setToRegionName(String toRegionName) {
        this.toRegionName = toRegionName;
    }

    public String getToIp() {
        return toIp;
    }

    public void setToIp(String toIp) {
        this.toIp = toIp;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getToPort() {
        return toPort;
    }

    public void setToPort(String toPort) {
        this.toPort = toPort;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFromIpType() {
        return fromIpType;
    }

    public void setFromIpType(String fromIpType) {
        this.fromIpType = fromIpType;
    }


    public Integer getToRegionId() {
        return toRegionId;
    }

    public void setToRegionId(Integer toRegionId) {
        this.toRegionId = toRegionId;
    }

    public Integer getFromRoomId() {
        return fromRoomId;
    }

    public void setFromRoomId(Integer fromRoomId) {
        this.fromRoomId = fromRoomId;
    }

    public String getToRoomId() {
        return toRoomId;
    }

    public void setToRoomId(String toRoomId) {
        this.toRoomId = toRoomId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateStaff() {
        return createStaff;
    }

    public void setCreateStaff(String createStaff) {
        this.createStaff = createStaff;
    }

    public Integer getApplyResourceId() {
        return applyResourceId;
    }

    public void setApplyResourceId(Integer applyResourceId) {
        this.applyResourceId = applyResourceId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getFromRegionId() {
        return fromRegionId;
    }

    public void setFromRegionId(Integer fromRegionId) {
        this.fromRegionId = fromRegionId;
    }

    public String getBusinessname() {
        return businessname;
    }

    public void setBusinessname(String businessname) {
        this.businessname = businessname;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getToIpType() {
        return toIpType;
    }

    public void setToIpType(String toIpType) {
        this.toIpType = toIpType;
    }

    public String getUpdateStaff() {
        return updateStaff;
    }

    public void setUpdateStaff(String updateStaff) {
        this.updateStaff = updateStaff;
    }


    @Override
    public String toString() {
        // Includes all twenty-two fields; boxed fields print as null when unset.
        return "ApplyNetTransRegion{" +
                "fromRoomName='" + fromRoomName + '\'' +
                ", fromRegionName='" + fromRegionName + '\'' +
                ", fromIp='" + fromIp + '\'' +
                ", toRoomName='" + toRoomName + '\'' +
                ", toRegionName='" + toRegionName + '\'' +
                ", toIp='" + toIp + '\'' +
                ", protocol='" + protocol + '\'' +
                ", toPort='" + toPort + '\'' +
                ", remark='" + remark + '\'' +
                ", fromIpType='" + fromIpType + '\'' +
                ", toRegionId=" + toRegionId +
                ", fromRoomId=" + fromRoomId +
                ", toRoomId='" + toRoomId + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", createStaff='" + createStaff + '\'' +
                ", applyResourceId=" + applyResourceId +
                ", createTime=" + createTime +
                ", fromRegionId=" + fromRegionId +
                ", businessname='" + businessname + '\'' +
                ", id=" + id +
                ", toIpType='" + toIpType + '\'' +
                ", updateStaff='" + updateStaff + '\'' +
                '}';
    }

    /**
     * Returns a new three-entry list of fromRoomName, fromRegionName and fromIp, with the room
     * first even though the region field is declared earlier.
     */
    public List<String> getSaftyFrom() {
        List<String> strings = new ArrayList<>();
        strings.add(formatStr(fromRoomName));
        strings.add(formatStr(fromRegionName));
        strings.add(formatStr(fromIp));
        return strings;
    }


    /**
     * Returns a new six-entry list of toRoomName, toRegionName, toIp, protocol, toPort and remark,
     * so protocol, port and remark are grouped with the destination.
     */
    public List<String> getSaftyTo() {
        List<String> strings = new ArrayList<>();
        strings.add(formatStr(toRoomName));
        strings.add(formatStr(toRegionName));
        strings.add(formatStr(toIp));
        strings.add(formatStr(protocol));
        strings.add(formatStr(toPort));
        strings.add(formatStr(remark));
        return strings;
    }

    /**
     * Joins the getSaftyFrom and getSaftyTo sequences with a "--" at index 3, giving ten entries:
     * 0–2 source, 3 placeholder, 4–9 destination. It rebuilds the entries rather than calling
     * those methods, so a change to either of them must be repeated here to keep the three lists
     * aligned. Example: with fromIp "A" and toPort "80" set, index 2 is "A", index 8 is "80", and
     * the other eight are "--".
     */
    public List<String> getSaftyDetail() {
        List<String> strings = new ArrayList<>();
        strings.add(formatStr(fromRoomName));
        strings.add(formatStr(fromRegionName));
        strings.add(formatStr(fromIp));
        strings.add(formatStr("--"));
        strings.add(formatStr(toRoomName));
        strings.add(formatStr(toRegionName));
        strings.add(formatStr(toIp));
        strings.add(formatStr(protocol));
        strings.add(formatStr(toPort));
        strings.add(formatStr(remark));
        return strings;
    }


    /**
     * 处理文本
     *
     * @param attrText 文本内容
     */
    private String formatStr(String attrText) {
        // Substitutes "--" for any value TextUtil.isNotBlank rejects and otherwise returns the
        // input unchanged; it alone decides what counts as empty for all three lists.
        attrText = TextUtil.isNotBlank(attrText) ? attrText : "--";
        return attrText;
    }
}

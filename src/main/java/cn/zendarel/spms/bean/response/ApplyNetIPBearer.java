/*
 * Carries one network-access row between a source and a destination host as plain string fields
 * and flattens it for display through getIpDetail. getIpDetail and its helper formatStr are the
 * only logic. Each field passes through formatStr, which swaps any value TextUtil.isNotBlank
 * rejects for "--". So the returned list never holds a null and always has twelve entries in a
 * fixed order.
 */
package cn.zendarel.spms.bean.response;

import com.zendarel.impression.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, so the field names and types here make up the serialized form; renaming or
 * retyping a field changes that form.
 */
public class ApplyNetIPBearer implements Serializable {

    /**
     * fromBusinessname : 项目编号
     * fromPrivateIp : 内部IP
     * fromBizIp : 业务IP
     * fromRoomIdName : 机房
     * toBusinessname : 目的业务名
     * toPrivateIp : 目的内部IP
     * toBizIp : 目的业务IP
     * toRoomIdName : 目的机房
     * toPrivatePort : 源服务内部端口
     * toBizPort : 源服务业务端口
     * remark : 备注
     */

    private String fromBusinessname;
    private String fromPrivateIp;
    private String fromBizIp;
    private String fromRoomIdName;
    private String toBusinessname;
    private String toPrivateIp;
    private String toBizIp;
    private String toRoomIdName;
    /**
     * Held as a String rather than a number, so any text passes through unchanged; getIpDetail
     * shows it as-is or as "--".
     */
    private String toPrivatePort;
    private String toBizPort;
    private String remark;

    public String getFromBusinessname() {
        return fromBusinessname;
    }

    public void setFromBusinessname(String fromBusinessname) {
        this.fromBusinessname = fromBusinessname;
    }

    public String getFromPrivateIp() {
        return fromPrivateIp;
    }

    public void setFromPrivateIp(String fromPrivateIp) {
        this.fromPrivateIp = fromPrivateIp;
    }

    public String getFromBizIp() {
        return fromBizIp;
    }

    public void setFromBizIp(String fromBizIp) {
        this.fromBizIp = fromBizIp;
    }

    public String getFromRoomIdName() {
        return fromRoomIdName;
    }

    public void setFromRoomIdName(String fromRoomIdName) {
        this.fromRoomIdName = fromRoomIdName;
    }

    public String getToBusinessname() {
        return toBusinessname;
    }

    public void setToBusinessname(String toBusinessname) {
        this.toBusinessname = toBusinessname;
    }

    public String getToPrivateIp() {
        return toPrivateIp;
    }

    public void setToPrivateIp(String toPrivateIp) {
        this.toPrivateIp = toPrivateIp;
    }

    public String getToBizIp() {
        return toBizIp;
    }

    public void setToBizIp(String toBizIp) {
        this.toBizIp = toBizIp;
    }

    public String getToRoomIdName() {
        return toRoomIdName;
    }

    public void setToRoomIdName(String toRoomIdName) {
        this.toRoomIdName = toRoomIdName;
    }

    public String getToPrivatePort() {
        return toPrivatePort;
    }

    public void setToPrivatePort(String toPrivatePort) {
        this.toPrivatePort = toPrivatePort;
    }

    public String getToBizPort() {
        return toBizPort;
    }

    public void setToBizPort(String toBizPort) {
        this.toBizPort = toBizPort;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "ApplyNetIPBearer{" +
                "fromBusinessname='" + fromBusinessname + '\'' +
                ", fromPrivateIp='" + fromPrivateIp + '\'' +
                ", fromBizIp='" + fromBizIp + '\'' +
                ", fromRoomIdName='" + fromRoomIdName + '\'' +
                ", toBusinessname='" + toBusinessname + '\'' +
                ", toPrivateIp='" + toPrivateIp + '\'' +
                ", toBizIp='" + toBizIp + '\'' +
                ", toRoomIdName='" + toRoomIdName + '\'' +
                ", toPrivatePort='" + toPrivatePort + '\'' +
                ", toBizPort='" + toBizPort + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    /**
     * Builds a fresh list on each call, so callers may modify it without touching this object.
     * Positions matter to any consumer that reads by index: 0–3 hold the four from* values, 4 is a
     * fixed placeholder, and 5–11 hold the six to* values and remark. Example: with only
     * fromPrivateIp set to "x", the result is "--", "x", then ten more "--".
     */
    public List<String> getIpDetail() {
        List<String> strings = new ArrayList<>();
        strings.add(formatStr(fromBusinessname));
        strings.add(formatStr(fromPrivateIp));
        strings.add(formatStr(fromBizIp));
        strings.add(formatStr(fromRoomIdName));
        // The literal is non-blank, so formatStr returns it unchanged; it takes index 4 so that
        // the destination values start at index 5.
        strings.add(formatStr("--"));
        strings.add(formatStr(toBusinessname));
        strings.add(formatStr(toPrivateIp));
        strings.add(formatStr(toBizIp));
        strings.add(formatStr(toRoomIdName));
        strings.add(formatStr(toPrivatePort));
        strings.add(formatStr(toBizPort));
        strings.add(formatStr(remark));
        return strings;
    }


    /**
     * 处理文本
     *
     * @param attrText 文本内容
     */
    private String formatStr(String attrText) {
        // A null or rejected value becomes "--"; an accepted value is returned as the same
        // reference, untrimmed.
        attrText = TextUtil.isNotBlank(attrText) ? attrText : "--";
        return attrText;
    }

}

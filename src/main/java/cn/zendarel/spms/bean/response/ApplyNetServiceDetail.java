/*
 * Holds one public-network service entry and renders its seven string attributes as display text
 * through getPublicDetail, where formatStr turns each value that TextUtil.isNotBlank rejects into
 * "--". The int and boolean fields sit alongside as per-row state with plain accessors; they
 * appear in neither the display list nor toString.
 */
package cn.zendarel.spms.bean.response;

import com.zendarel.impression.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplyNetServiceDetail implements Serializable {

    /**
     * bizIp : 源业务IP
     * objectiveIp : 目的IP
     * outboundPort : 源端口
     * protocol : 源协议
     * outboundIp : 源出口IP
     * port : 目的服务端口
     * remark : 备注
     */


    private String bizIp;
    private String objectiveIp;
    private String outboundPort;
    private String protocol;
    private String outboundIp;
    private String port;
    private String remark;

    /**
     * Primitive, so an unset id reads as 0 rather than null; callers cannot tell a missing id from
     * a real 0.
     */
    private int id;
    private int publicNetId;
    /**
     * Exposed as isIpExist()/setIpExist(), the usual bean naming for a boolean whose field starts
     * with "is"; defaults to false.
     */
    private boolean isIpExist;
    private boolean canChooseIp;//能否勾选IP


    public String getBizIp() {
        return bizIp;
    }

    public void setBizIp(String bizIp) {
        this.bizIp = bizIp;
    }

    public String getObjectiveIp() {
        return objectiveIp;
    }

    public void setObjectiveIp(String objectiveIp) {
        this.objectiveIp = objectiveIp;
    }

    public String getOutboundPort() {
        return outboundPort;
    }

    public void setOutboundPort(String outboundPort) {
        this.outboundPort = outboundPort;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getOutboundIp() {
        return outboundIp;
    }

    public void setOutboundIp(String outboundIp) {
        this.outboundIp = outboundIp;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "ApplyNetServiceDetail{" +
                "bizIp='" + bizIp + '\'' +
                ", objectiveIp='" + objectiveIp + '\'' +
                ", outboundPort='" + outboundPort + '\'' +
                ", protocol='" + protocol + '\'' +
                ", outboundIp='" + outboundIp + '\'' +
                ", port='" + port + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    /**
     * Returns a new seven-entry list in the order bizIp, objectiveIp, outboundPort, protocol,
     * outboundIp, port, remark; index positions are what any reader relies on. Example: with only
     * protocol set to "TCP", the result is three "--", then "TCP", then three "--".
     */
    public List<String> getPublicDetail() {
        List<String> strings = new ArrayList<>();
        strings.add(formatStr(bizIp));
        strings.add(formatStr(objectiveIp));
        strings.add(formatStr(outboundPort));
        strings.add(formatStr(protocol));
        strings.add(formatStr(outboundIp));
        strings.add(formatStr(port));
        strings.add(formatStr(remark));
        return strings;
    }


    /**
     * 处理文本
     *
     * @param attrText 文本内容
     */
    private String formatStr(String attrText) {
        // Returns the input itself when accepted and "--" otherwise, so null never reaches the
        // list.
        attrText = TextUtil.isNotBlank(attrText) ? attrText : "--";
        return attrText;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPublicNetId() {
        return publicNetId;
    }

    public void setPublicNetId(int publicNetId) {
        this.publicNetId = publicNetId;
    }

    public boolean isIpExist() {
        return isIpExist;
    }

    public void setIpExist(boolean ipExist) {
        isIpExist = ipExist;
    }

    public boolean isCanChooseIp() {
        return canChooseIp;
    }

    public void setCanChooseIp(boolean canChooseIp) {
        this.canChooseIp = canChooseIp;
    }
}

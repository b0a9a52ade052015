/*
 * Holds one backend host of a load-balance entry as text fields and renders it as a five-row
 * display list.
 */
package cn.zendarel.spms.bean.response;

import com.zendarel.impression.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplyNetBalanceHost implements Serializable {


    /**
     * All four fields, the port included, are strings and are stored as given without any
     * validation.
     */
    private String bizIp;
    private String port;
    private String protocol;
    private String testMethod;

    public String getBizIp() {
        return bizIp;
    }

    public void setBizIp(String bizIp) {
        this.bizIp = bizIp;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getTestMethod() {
        return testMethod;
    }

    public void setTestMethod(String testMethod) {
        this.testMethod = testMethod;
    }

    @Override
    public String toString() {
        return "ApplyNetBalanceHost{" +
                "bizIp='" + bizIp + '\'' +
                ", port='" + port + '\'' +
                ", protocol='" + protocol + '\'' +
                ", testMethod='" + testMethod + '\'' +
                '}';
    }

    /**
     * The first row is the constant "--", followed by bizIp, port, protocol and testMethod. The
     * list therefore always has five entries, the same count as getNetBalanceMain in
     * ApplyNetBalanceDetail.
     */
    public List<String> getNetBalancePart(){
        List<String> list = new ArrayList<String>();
        list.add(formatStr("--"));
        list.add(formatStr(bizIp));
        list.add(formatStr(port));
        list.add(formatStr(protocol));
        list.add(formatStr(testMethod));
        return list;
    }

    /**
     * Returns the value when TextUtil.isNotBlank accepts it, and "--" otherwise.
     */
    private String formatStr(String value){
        return TextUtil.isNotBlank(value)?value:"--";
    }
}

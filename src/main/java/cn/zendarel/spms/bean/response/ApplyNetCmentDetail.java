/*
 * Holds a from, business and to IP triple with a remark and a port, all as text, and renders them
 * as a five-row display list.
 */
package cn.zendarel.spms.bean.response;

import com.zendarel.impression.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplyNetCmentDetail implements Serializable {


    private String fromIp;
    private String businessIp;
    private String toIp;
    private String remark;

    public String getFromIp() {
        return fromIp;
    }

    public void setFromIp(String fromIp) {
        this.fromIp = fromIp;
    }

    public String getBusinessIp() {
        return businessIp;
    }

    public void setBusinessIp(String businessIp) {
        this.businessIp = businessIp;
    }

    public String getToIp() {
        return toIp;
    }

    public void setToIp(String toIp) {
        this.toIp = toIp;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "ApplyNetCmentDetail{" +
                "fromIp='" + fromIp + '\'' +
                ", businessIp='" + businessIp + '\'' +
                ", toIp='" + toIp + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    /**
     * The order is fromIp, businessIp, toIp, remark, port. Every row goes through formatStr, so
     * none is dropped and the list always has five items. port comes last here regardless of where
     * its field is declared.
     */
    public List<String> getPrivateDetail(){
        List<String> list = new ArrayList<String>();
        list.add(formatStr(fromIp));
        list.add(formatStr(businessIp));
        list.add(formatStr(toIp));
        list.add(formatStr(remark));
        list.add(formatStr(port));
        return list;
    }

    public String getPort() {

        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    private String port;


    /**
     * Uses the same rule as the other classes: keep the value if TextUtil.isNotBlank accepts it,
     * otherwise return "--".
     */
    private String formatStr(String value){
        return TextUtil.isNotBlank(value)?value:"--";
    }
}

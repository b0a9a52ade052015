/*
 * Holds the main settings of a load-balance entry as strings and turns them into a five-row
 * display list.
 */
package cn.zendarel.spms.bean.response;

import com.zendarel.impression.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplyNetBalanceDetail implements Serializable {
    public String getVirtualIp() {
        return virtualIp;
    }

    public void setVirtualIp(String virtualIp) {
        this.virtualIp = virtualIp;
    }

    /**
     * All of the settings, servicePort included, are kept as text, so no numeric range or format
     * is checked here.
     */
    private String virtualIp;
    private String balanceAlgorithmName;
    private String loadAlgorithmName;
    private String servicePort;

    public String getBalanceAlgorithmName() {
        return balanceAlgorithmName;
    }

    public void setBalanceAlgorithmName(String balanceAlgorithmName) {
        this.balanceAlgorithmName = balanceAlgorithmName;
    }

    public String getLoadAlgorithmName() {
        return loadAlgorithmName;
    }

    public void setLoadAlgorithmName(String loadAlgorithmName) {
        this.loadAlgorithmName = loadAlgorithmName;
    }

    public String getServicePort() {
        return servicePort;
    }

    public void setServicePort(String servicePort) {
        this.servicePort = servicePort;
    }

    public String getLoadPurpose() {
        return loadPurpose;
    }

    public void setLoadPurpose(String loadPurpose) {
        this.loadPurpose = loadPurpose;
    }

    private String loadPurpose;

    @Override
    public String toString() {
        return "ApplyNetBalanceHost{" +
                "virtualIp='" + virtualIp + '\'' +
                ", balanceAlgorithmName='" + balanceAlgorithmName + '\'' +
                ", loadAlgorithmName='" + loadAlgorithmName + '\'' +
                ", servicePort='" + servicePort + '\'' +
                ", loadPurpose='" + loadPurpose + '\'' +
                '}';
    }

    /**
     * Returns virtualIp, balanceAlgorithmName, loadAlgorithmName, servicePort and loadPurpose in
     * that fixed order. Each entry goes through formatStr, so a value that TextUtil.isNotBlank
     * rejects shows as "--" rather than being dropped, and the list always has five items.
     */
    public List<String> getNetBalanceMain(){
        List<String> list = new ArrayList<String>();

        list.add(formatStr(virtualIp));
        list.add(formatStr(balanceAlgorithmName));
        list.add(formatStr(loadAlgorithmName));
        list.add(formatStr(servicePort));
        list.add(formatStr(loadPurpose));
        return list;
    }


    /**
     * A private copy of the same blank-to-"--" rule used in the other response classes; accepted
     * values are returned unchanged.
     */
    private String formatStr(String value){
        return TextUtil.isNotBlank(value)?value:"--";
    }
}

/*
 * Couples a host id with its display name; the constructor sets both and nothing else.
 */
package cn.zendarel.spms.bean;

public class OptionOperationHost {
    public String hostId;
    public String hostName;

    public OptionOperationHost(String hostId, String hostName) {
        this.hostId = hostId;
        this.hostName = hostName;
    }
}

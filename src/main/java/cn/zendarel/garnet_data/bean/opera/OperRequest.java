package cn.zendarel.garnet_data.bean.opera;

public class OperRequest {
    private String hostName;

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }
}

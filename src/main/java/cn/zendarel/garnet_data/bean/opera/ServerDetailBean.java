/*
 * Describes server details for one business system: region, brand, physical model, description and
 * a count, each read and written through its own getter and setter.
 */
package cn.zendarel.garnet_data.bean.opera;

public class ServerDetailBean {
    /**
     * Every string field starts null, so reading one before its setter runs gives null.
     */
    private String bizSystem;
    private String region;
    private String csBrand;
    private String physicalModel;
    private String deviceDesc;
    /**
     * An int, so it reads 0 until setNum is called.
     */
    private int num;

    public void ServerDetailBean(String bizSystem,String region, String csBrand,String physicalModel,int num ) {
        this.bizSystem = bizSystem;
        this.region = region;
        this.csBrand = csBrand;
        this.physicalModel = physicalModel;
        this.num = num;

    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getBizSystem() {
        return bizSystem;
    }

    public void setBizSystem(String bizSystem) {
        this.bizSystem = bizSystem;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCsBrand() {
        return csBrand;
    }

    public void setCsBrand(String csBrand) {
        this.csBrand = csBrand;
    }

    public String getPhysicalModel() {
        return physicalModel;
    }

    public void setPhysicalModel(String physicalModel) {
        this.physicalModel = physicalModel;
    }

    /**
     * deviceDesc is written only by setDeviceDesc and is null otherwise.
     */
    public String getDeviceDesc() {
        return deviceDesc;
    }

    public void setDeviceDesc(String deviceDesc) {
        this.deviceDesc = deviceDesc;
    }
}

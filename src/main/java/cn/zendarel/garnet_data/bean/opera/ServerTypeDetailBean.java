/*
 * Carries the descriptive attributes of one server or device as Strings: region and location,
 * brand and models, several IP addresses, operating system, virtualization type, administrator and
 * business system. Most fields are read and written through their own getter and setter pair.
 * Setters store the value as given, with no parsing, trimming or null check. toString renders a
 * multi-line label-and-value listing of the server attributes.
 */
package cn.zendarel.garnet_data.bean.opera;

public class ServerTypeDetailBean {
    private String id;
    private String region;
    private String csBrand;
    private String physicalModel;
    private String hostName;
    private String location;
    private String sqNum;
    private String ipmi;
    /**
     * inBrandIP, serviceIP and hostServerIP are plain Strings, so nothing checks that they hold a
     * well-formed address.
     */
    private String inBrandIP;
    private String serviceIP;
    private String os;
    private String virtualType;
    private String hostServerIP;
    private String motorRoom;
    private String administrator;
    private String deviceModel;// 设备型号
    private String deviceDesc;//设备描述
    private String deviceName;// 名称
    private String version;// 版本号
    private String manageIP;//管理ip
    private String bizSystem; //业务系统名称

    public ServerTypeDetailBean(String administrator, String bizSystem, String csBrand, String deviceDesc, String deviceModel, int id, String deviceName, String hostName, String hostServerIP, String inBrandIP, int port, String ipmi, String location) {
    }

    public String getRegion() {
        return region;
    }

    /**
     * Like every setter here, this stores the reference unchanged, so null or blank text is kept
     * as is.
     */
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

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSqNum() {
        return sqNum;
    }

    public void setSqNum(String sqNum) {
        this.sqNum = sqNum;
    }

    public String getIpmi() {
        return ipmi;
    }

    public void setIpmi(String ipmi) {
        this.ipmi = ipmi;
    }

    public String getInBrandIP() {
        return inBrandIP;
    }

    public void setInBrandIP(String inBrandIP) {
        this.inBrandIP = inBrandIP;
    }

    public String getServiceIP() {
        return serviceIP;
    }

    public void setServiceIP(String serviceIP) {
        this.serviceIP = serviceIP;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getVirtualType() {
        return virtualType;
    }

    public void setVirtualType(String virtualType) {
        this.virtualType = virtualType;
    }

    public String getHostServerIP() {
        return hostServerIP;
    }

    public void setHostServerIP(String hostServerIP) {
        this.hostServerIP = hostServerIP;
    }

    public String getMotorRoom() {
        return motorRoom;
    }

    public void setMotorRoom(String motorRoom) {
        this.motorRoom = motorRoom;
    }

    /**
     * Builds one line per field, each preceded by a newline, so there is no trailing newline. The
     * first label is written "region: ", while later ones use "name :" with the space before the
     * colon, which matters to anything that splits this text. A null field appears as the word
     * null, so an empty bean starts with "region: null".
     */
    @Override
    public String toString() {
        return "region: " + region +
                "\ncsBrand :" + csBrand +
                "\nphysicalModel :" + physicalModel +
                "\nhostName :" + hostName +
                "\nlocation :" + location +
                "\nsqNum :" + sqNum +
                "\nipmi :" + ipmi +
                "\ninBrandIP :" + inBrandIP +
                "\nserviceIP :" + serviceIP +
                "\nos :" + os +
                "\nmotorRoom :" + motorRoom +
                "\nvirtualType :" + virtualType;


    }

    /**
     * The device fields from here on (model, description, name, management IP, business system)
     * have accessors but do not appear in the toString listing.
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceDesc() {
        return deviceDesc;
    }

    public void setDeviceDesc(String deviceDesc) {
        this.deviceDesc = deviceDesc;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getManageIP() {
        return manageIP;
    }

    public void setManageIP(String manageIP) {
        this.manageIP = manageIP;
    }

    public String getBizSystem() {
        return bizSystem;
    }

    public void setBizSystem(String bizSystem) {
        this.bizSystem = bizSystem;
    }
}

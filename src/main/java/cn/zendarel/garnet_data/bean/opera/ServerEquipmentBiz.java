/*
 * Per-business-system equipment row with virtual and physical counts and a person-liable field;
 * the fields are public and also have accessors.
 */
package cn.zendarel.garnet_data.bean.opera;

public class ServerEquipmentBiz {
    public int virtualNum;
    public int physicalNum;
    public String personLiable;
    public String bizSystem;

    public int getVirtualNum() {
        return virtualNum;
    }

    public void setVirtualNum(int virtualNum) {
        this.virtualNum = virtualNum;
    }

    public int getPhysicalNum() {
        return physicalNum;
    }

    public void setPhysicalNum(int physicalNum) {
        this.physicalNum = physicalNum;
    }

    public String getPersonLiable() {
        return personLiable;
    }

    public void setPersonLiable(String personLiable) {
        this.personLiable = personLiable;
    }

    public String getBizSystem() {
        return bizSystem;
    }

    public void setBizSystem(String bizSystem) {
        this.bizSystem = bizSystem;
    }

    @Override
    public String toString() {
        // Builds text such as ServerEquipmentBiz{virtualNum=3, physicalNum=1, personLiable='x',
        // bizSystem='y'}, quoting both strings; a null string prints as 'null' inside the quotes.
        return "ServerEquipmentBiz{" +
                "virtualNum=" + virtualNum +
                ", physicalNum=" + physicalNum +
                ", personLiable='" + personLiable + '\'' +
                ", bizSystem='" + bizSystem + '\'' +
                '}';
    }
}

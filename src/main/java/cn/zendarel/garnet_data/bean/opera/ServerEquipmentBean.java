/*
 * Device overview for one machine room, with status objects for its virtual and physical servers
 * plus a total, an enabled flag and a count.
 */
package cn.zendarel.garnet_data.bean.opera;

/**
 * 设备概况
 */
public class ServerEquipmentBean{
    //采集总量
    private int num;
    //机房名称
    private String motorRoom;
    private ServerStatus virtualNum;
    private ServerStatus physicalNum;

    private boolean isEnable;

    private int count;

    /**
     * Only the room and the two status objects are set here; num and count start at 0 and isEnable
     * at false until their setters run.
     */
    public ServerEquipmentBean(String motorRoom, ServerStatus virtualNum, ServerStatus physicalNum) {
        this.motorRoom = motorRoom;
        this.virtualNum = virtualNum;
        this.physicalNum = physicalNum;
    }

    public String getMotorRoom() {
        return motorRoom;
    }

    public void setMotorRoom(String motorRoom) {
        this.motorRoom = motorRoom;
    }

    public ServerStatus getVirtualNum() {
        return virtualNum;
    }

    public void setVirtualNum(ServerStatus virtualNum) {
        this.virtualNum = virtualNum;
    }

    public void setPhysicalNum(ServerStatus physicalNum) {
        this.physicalNum = physicalNum;
    }

    /**
     * Returns the stored ServerStatus object itself, so changes made through it show up in this
     * bean.
     */
    public ServerStatus getPhysicalNum() {
        return physicalNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setEnable(boolean isEnable){
        this.isEnable = isEnable;
    }

    public boolean getEnable(){
        return isEnable;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

/*
 * Holds physical and virtual resource figures, each an instance of the inner item type carrying
 * distribution, recovery and change counts. The fields are public and also have accessors.
 */
package cn.zendarel.garnet_data.bean.opera;

public class ServerDetailResource {

    /**
     * 配置资源
     */

    public ServerDetailResourceItem physical;
    public ServerDetailResourceItem virtual;

    public ServerDetailResourceItem getPhysical() {
        return physical;
    }

    public void setPhysical(ServerDetailResourceItem physical) {
        this.physical = physical;
    }

    public ServerDetailResourceItem getVirtual() {
        return virtual;
    }

    public void setVirtual(ServerDetailResourceItem virtual) {
        this.virtual = virtual;
    }

    /**
     * As a non-static inner class, an item can only be created through an enclosing
     * ServerDetailResource, for example outer.new ServerDetailResourceItem(), and it keeps a
     * reference to that instance.
     */
    public class ServerDetailResourceItem {
        public int distribution;
        public int recovery;
        public int change;

        public int getDistribution() {
            return distribution;
        }

        public void setDistribution(int distribution) {
            this.distribution = distribution;
        }

        public int getRecovery() {
            return recovery;
        }

        public void setRecovery(int recovery) {
            this.recovery = recovery;
        }

        public int getChange() {
            return change;
        }

        public void setChange(int change) {
            this.change = change;
        }

    }
}

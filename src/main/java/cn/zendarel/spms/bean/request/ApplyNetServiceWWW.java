/*
 * Holds one target ip of a public-net service row, keyed by its own id and the id of the public
 * net it belongs to. It is serializable, and plain getters and setters cover all three fields.
 */
package cn.zendarel.spms.bean.request;

import java.io.Serializable;

public class ApplyNetServiceWWW implements Serializable{
    private int id;
    private int publicNetId;
    private String objectiveIp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPublicNetId() {
        return publicNetId;
    }

    public void setPublicNetId(int publicNetId) {
        this.publicNetId = publicNetId;
    }

    public String getObjectiveIp() {
        return objectiveIp;
    }

    public void setObjectiveIp(String objectiveIp) {
        this.objectiveIp = objectiveIp;
    }
}

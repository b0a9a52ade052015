/*
 * Groups one ServerDetailResource with a list of ServerEquipmentBiz entries. Both fields are
 * public and also have plain accessors. toString joins the two through their own toString and
 * prints null for an unset field.
 */
package cn.zendarel.garnet_data.bean.opera;

import java.util.List;

public class ServerEquipmentDetailBean {
    public ServerDetailResource resource ;
    public List<ServerEquipmentBiz> biz ;

    public ServerDetailResource getResource() {
        return resource;
    }

    public void setResource(ServerDetailResource resource) {
        this.resource = resource;
    }

    public List<ServerEquipmentBiz> getBiz() {
        return biz;
    }

    public void setBiz(List<ServerEquipmentBiz> biz) {
        this.biz = biz;
    }

    @Override
    public String toString() {
        return "ServerEquipmentDetailBean{" +
                "resource=" + resource +
                ", biz=" + biz +
                '}';
    }
}

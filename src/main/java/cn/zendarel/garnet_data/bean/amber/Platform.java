/*
 * Client platform record: numeric type code and name.
 */
package cn.zendarel.garnet_data.bean.amber;

public class Platform {

    /**
     * 客户端平台
     */
    public int type;

    public String name;

}

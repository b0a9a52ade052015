/*
 * Identifies an app by id, owning company id and name.
 */
package cn.zendarel.garnet_data.bean.amber;

/**
 * APP信息
 * 
 *
 */
public class AppInfo {

    public int id;
    public int companyId;
    public String name;

}

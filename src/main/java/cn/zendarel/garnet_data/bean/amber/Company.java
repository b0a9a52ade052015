package cn.zendarel.garnet_data.bean.amber;

/**
 * Plain record of a company id and name.
 */
public class Company {

    public int id;
    public String name;

}

package cn.zendarel.garnet_data.bean.amber.control;

/**
 * 描述 ：筛选条件显示在页面上的元数据
 */

public class DetailTargetBean {

}

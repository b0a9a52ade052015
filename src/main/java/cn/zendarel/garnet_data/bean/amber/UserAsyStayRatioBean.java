package cn.zendarel.garnet_data.bean.amber;

/**
 * 用户分析 - 留存分析 显示留存比例
 *
 */

public class UserAsyStayRatioBean {
    /**
     * 日期
     */
    public String date;
    /**
     * 留存人数
     */
    public String rentention;
}

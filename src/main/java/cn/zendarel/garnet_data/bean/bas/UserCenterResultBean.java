package cn.zendarel.garnet_data.bean.bas;

import java.io.Serializable;
import java.util.List;

/**
 * 描述 ：  xAxis  时间（折线图横坐标展示）
 曲线1	近期日均用户数
 曲线2	近期日均订购数
 曲线3	本月日均用户数
 曲线4	本月日均订购数
 曲线5	历史平均日均用户数
 曲线6	历史平均日均订购数
 */

public class UserCenterResultBean implements Serializable {
    /**
     * xAxis labels the x positions, and the six curve lists hold their y values as strings.
     */
    public List<String> xAxis;

    public List<String> recentVisit;//第一条曲线Y轴    近期日均用户数
    public List<String> recentSuc;//第二条曲线Y轴    近期日均订购数

    public List<String> curVisit;//第三条曲线Y轴    当前平均日均用户数
    public List<String> curSuc;//第四条曲线Y轴     当前平均日均订购数

    public List<String> avgVisit;//第五条曲线Y轴     历史平均日均用户数
    public List<String> avgSuc;//第六条曲线Y轴     历史平均日均订购数


}

/*
 * Wraps one SpmsIndexRes under the public field data.
 */
package cn.zendarel.spms.bean.response;

public class SpmsIndexCont {
    public SpmsIndexRes data;
}

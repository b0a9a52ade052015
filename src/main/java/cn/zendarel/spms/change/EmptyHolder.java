package cn.zendarel.spms.change;

/**
 *
 * 空holder对象
 */
public class EmptyHolder {
}

/*
 * Declares an empty container class with no fields or methods.
 */
package cn.zendarel.garnet_data.bean.bas.container;

public class ActiveClsContainer {
}

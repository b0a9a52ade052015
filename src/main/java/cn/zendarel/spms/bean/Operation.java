/*
 * Declares an empty class with no fields or methods.
 */
package cn.zendarel.spms.bean;

public class Operation {
}

/*
 * Declares an empty class with no fields or methods.
 */
package cn.zendarel.worldcup.view.indexablerv.observer;

public class ObservedData {

}

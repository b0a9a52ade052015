/*
 * Declares an empty class used as the observer type of ItemObservable.
 */
package cn.zendarel.worldcup.view.indexablerv.observer;

public class ItemObserver {

}

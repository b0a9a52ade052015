/*
 * Declares an empty observable whose registered observers are ItemObserver instances.
 */
package cn.zendarel.worldcup.view.indexablerv.observer;

import android.database.Observable;

public class ItemObservable extends Observable<ItemObserver> {

}

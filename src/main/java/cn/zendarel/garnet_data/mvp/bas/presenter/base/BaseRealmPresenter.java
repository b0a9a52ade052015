/*
 * Declares an abstract presenter base that adds no members to MiguBasePresenter and passes its
 * MvpView-bounded view type through unchanged.
 */
package cn.zendarel.garnet_data.mvp.bas.presenter.base;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.presenter.MiguBasePresenter;

public abstract class BaseRealmPresenter<V extends MvpView> extends MiguBasePresenter<V> {
}

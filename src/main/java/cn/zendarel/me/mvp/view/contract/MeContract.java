/*
 * Marker contract for the Me view, adding nothing to MvpView.
 */
package cn.zendarel.me.mvp.view.contract;

import com.zendarel.frame.mvp.MvpView;

public interface MeContract extends MvpView {

}

/*
 * Marker contract for the index screen view, adding nothing to MvpView.
 */
package cn.zendarel.worldcup.mvp.cup_index;

import com.zendarel.frame.mvp.MvpView;

public interface WorldCupIndexViewContract extends MvpView {

}

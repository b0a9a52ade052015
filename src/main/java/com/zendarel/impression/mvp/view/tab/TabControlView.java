/*
 * Contract a tabbed pager view offers its presenter: attach to an Activity with a saved Bundle,
 * take tabs from a TabControlBean, set up a PagerAdapter with a page limit, start index and
 * tab-selection listener, then read or move the current index, toggle scrolling and loading, give
 * tab titles and write its state back into a Bundle.
 */
package com.zendarel.impression.mvp.view.tab;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.bean.TabControlBean;
import com.zendarel.impression.view.navigation.NavigationView;

public interface TabControlView extends MvpView {

  void attach(final Activity activity, final Bundle data);

  void setTabs(final TabControlBean tabBean);

  void setupPager(
      final PagerAdapter adapter,
      final int pageLimit,
      final int currentIndex,
      final NavigationView.OnTabSelectedListener listener
  );

  void setCurrentIndex(final int currentIndex);

  int getCurrentIndex();

  void setScrollable(final boolean scrollable);

  void showLoading();

  void hideLoading();

  String getTabTitle(final int position);

  void onSaveInstanceState(final Bundle data);
}

/*
 * MVP view contract for a tab view that accepts a click listener.
 */
package com.zendarel.impression.mvp.view.tab;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;

public interface ClickableTabView extends MvpView {
  void setClickListener(View.OnClickListener listener);
}

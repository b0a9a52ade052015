/*
 * MVP view contract for a view that is handed a RecyclerView adapter.
 */
package com.zendarel.impression.mvp.view.tab;

import android.support.v7.widget.RecyclerView;

import com.zendarel.frame.mvp.MvpView;

public interface RecyclerAdapterView extends MvpView {
  void setAdapter(RecyclerView.Adapter adapter);
}

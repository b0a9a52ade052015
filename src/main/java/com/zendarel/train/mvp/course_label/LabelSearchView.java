/*
 * Operations LabelSearchPresenter calls on its list screen: attaching the course adapter, toggling
 * and setting the empty/error view, wiring its click listener, and showing the no-data state.
 */
package com.zendarel.train.mvp.course_label;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.train.adapter.LabelSearchAdapter;

public interface LabelSearchView extends MvpView {
    void setAdapter(LabelSearchAdapter adapter);

    void setEmptyVisible(boolean visible);

    void setEmptyState(boolean connected);

    void setOnClickListener(View.OnClickListener onClickListener);

    void showNoData(int i);
}

/*
 * Contract for a record list view. It covers the empty state, click and pull-to-refresh listeners,
 * progress and loading state, and showing two record lists with an item click listener.
 */
package com.zendarel.train.mvp.exam_detail;

import android.view.View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.train.http.Over;
import com.zendarel.train.http.Wait;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.List;

public interface ExamRecordView extends MvpView {
    void setEmptyVisible( boolean visible );

    void setRefreshListener( View.OnClickListener listener, com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener );

    void notifyDataChanged();

    void hideProgress();

    /**
     * Takes an item index along with the Wait and Over lists, and the listener for item clicks.
     */
    void showRecords(int currentItem, List<Wait> waitList, List<Over> overList, MultiItemTypeAdapter.OnItemClickListener listener);

    void setLoadingState( boolean requesting );
}

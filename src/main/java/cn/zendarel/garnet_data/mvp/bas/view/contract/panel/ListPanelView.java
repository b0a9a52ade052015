/*
 * Declares a panel contract whose list is drawn by a RecyclerView with an adapter and layout
 * manager supplied by the caller. It also offers a status line, a click hook, show and hide calls,
 * and a checked-state query.
 */
package cn.zendarel.garnet_data.mvp.bas.view.contract.panel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.frame.mvp.MvpView;

public interface ListPanelView extends MvpView {
    void setStatusText(String text);

    void setOnClickListener(View.OnClickListener onClickListener);

    void setAdapter(RecyclerView.Adapter adapter);
    void setLayoutManager(RecyclerView.LayoutManager layoutManager);

    void showContent();
    void hideContent();
    boolean isChecked();
}

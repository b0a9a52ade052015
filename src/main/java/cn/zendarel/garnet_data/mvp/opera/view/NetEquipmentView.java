/*
 * Declares the network equipment screen: a title and a RecyclerView whose adapter and layout
 * manager the presenter supplies.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import android.support.v7.widget.RecyclerView;

import com.zendarel.frame.mvp.MvpView;

public interface NetEquipmentView extends MvpView{
    void setTitle(String title);
    void setAdapter(RecyclerView.Adapter adapter);
    void setLayoutManager(RecyclerView.LayoutManager layout);
}

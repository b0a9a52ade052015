/*
 * View contract for a tabbed container: the presenter sets the title, supplies tab entries and
 * their fragments for an activity, and selects a tab by index.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.zendarel.frame.mvp.MvpView;

import java.util.ArrayList;

public interface TabDetailContract extends MvpView {
    void setTitle(String text);

    void setTabs(ArrayList<CustomTabEntity> tabPages, FragmentActivity activity, ArrayList<Fragment> pageFragments);

    void selectTab(int index);
}

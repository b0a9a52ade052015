/*
 * Contract for a screen that hosts fragments. The presenter adds fragments and switches between
 * them through a supplied FragmentManager, passing titles and a tag for the top fragment. It also
 * sets the title text, exposes the title view, and toggles the loading, content, error and
 * numbered states.
 */
package cn.zendarel.weekreport.mvp.contract;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.zendarel.frame.mvp.BaseFragmentPresenter;
import com.zendarel.frame.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

public interface WeekReportView extends MvpView {

    void switchFragment(FragmentManager fragmentManager, Fragment from, Fragment to, String topTag);

    void addFragments(FragmentManager fragmentManager, List<BaseFragmentPresenter> fragments, ArrayList<String> titles);

    void showTitle(String name);

    void showState(int type);

    TextView getTitleView();

    void hideLoading();

    void showLoading();

    void showContent();

    void showError();

    void onDestroy();
}

/*
 * Screen presenter that hosts two tab pages, an AppDetailPresenter and a UemDetailListPresenter,
 * in an AmberDetailView. It reads the starting tab from the "index" extra, selects it at once, and
 * builds the tab list on the main thread 400 ms later, then selects the tab again. currentIndex
 * records the visible tab and decides which page is asked before back navigation is allowed. Bus
 * events with key 10088 move to the second tab and pass it an app selection; key 10089 sets the
 * title. Custom enter and exit animations are applied in onCreate and finish.
 */
package cn.zendarel.garnet_data.mvp.amber.presenter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.bean.amber.RxBean;
import cn.zendarel.garnet_data.bean.amber.control.ProductLeftFixBean;
import cn.zendarel.garnet_data.mvp.amber.view.AmberDetailView;
import cn.zendarel.garnet_data.mvp.amber.view.TabDetailContract;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.MiguBasePresenter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AmberDetailContainerPresenter extends MiguBasePresenter {

    @Override
    public MvpView createView() {
        return newView();
    }

    public TabDetailContract newView() {
        return new AmberDetailView(this);
    }

    /**
     * Tab page objects created in initData; the names are used as they stand. Index 0 is logModel
     * and index 1 is queryModel, matching their order in the fragment list.
     */
    private AppDetailPresenter logModel;
    private UemDetailListPresenter queryModel;

    private int initialIndex;
    private int currentIndex;
    private Subscription tabSubscription;

    @Override
    public void initData(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setStatusBarColor(this, Color.TRANSPARENT);
        // Defaults to tab 0 when the intent carries no "index" extra.
        initialIndex = getIntent().getIntExtra("index", 0);
        currentIndex = initialIndex;
        logModel = new AppDetailPresenter();
        queryModel = new UemDetailListPresenter();

        // Held so onDestroy can unsubscribe, which stops the delayed tab setup from touching the
        // view after the screen is gone.
        tabSubscription = Observable.just(initialIndex).delay(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer index) {
                setupTabs(index);
            }

            // Builds the two tab titles and the two pages in the same order, so tab position i
            // shows page i, then reselects the starting tab once the tabs exist.
            public void setupTabs(Integer initialIndex) {
                ArrayList<CustomTabEntity> list = new ArrayList<>();
                list.add(new AmberDetailView.TabItem(getResources().getString(R.string.sol_udpy_tab_rank)));
                list.add(new AmberDetailView.TabItem(getResources().getString(R.string.sol_udpy_tab_detail)));
                ArrayList pageFragmentList = new ArrayList<>();
                pageFragmentList.add(logModel);
                pageFragmentList.add(queryModel);
                ((TabDetailContract) mView).setTabs(list, AmberDetailContainerPresenter.this, pageFragmentList);
                ((TabDetailContract) mView).selectTab(initialIndex);
            }

        });
        ((TabDetailContract) mView).selectTab(initialIndex);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() so the exit animation pair applies to this closing screen.
        overridePendingTransition(R.anim.sol_pin, R.anim.sol_bottom_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the bottom-in enter animation applies to this screen's
        // opening.
        overridePendingTransition(R.anim.sol_bottom_in, R.anim.sol_pin);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (tabSubscription != null) {
            tabSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean isTranslucentStateBar() {
        return true;
    }

    private void updateTitle(String title) {
        ((TabDetailContract) mView).setTitle(title);
    }

    /**
     * Records the new tab and clears the title only when moving to tab 0; repeated calls with the
     * current index do nothing.
     */
    public void setCurrentTab(int index) {
        if (index != currentIndex) {
            currentIndex = index;
            if (index == 0) {
                updateTitle(null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is passed to the system only when the page for the current tab reports
        // isLazyLoadDisabled() as false; otherwise the press is swallowed.
        if (currentIndex == 0) {
            if (!logModel.isLazyLoadDisabled()) {
                super.onBackPressed();
            }
        } else {
            if (!queryModel.isLazyLoadDisabled()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onEventReceived(Object event) {
        // Key 10088 carries a ProductLeftFixBean: the second tab is shown, handed its appid and
        // appname, and currentIndex becomes 1. Key 10089 carries the title string; other events
        // are ignored.
        if (event instanceof RxBean && ((RxBean) event).getKey() == 10088) {
            int appid = ((ProductLeftFixBean) ((RxBean) event).getData()).appid;
            String appname = ((ProductLeftFixBean) ((RxBean) event).getData()).appname;

            ((TabDetailContract) mView).selectTab(1);
            queryModel.setSelection(appid, appname);
            setCurrentTab(1);
        } else if (event instanceof RxBean && ((RxBean) event).getKey() == 10089) {
            updateTitle((String) ((RxBean) event).getData());
        }
    }

}

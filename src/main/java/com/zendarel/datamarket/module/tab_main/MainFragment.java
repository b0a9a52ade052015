/*
 * Loads and shows a main page of four banner views (new, active, retain, income) whose data comes
 * through TabMainPresenter. getData shows a loading dialog and asks the presenter for day or month
 * data. The presenter answers with exactly one of OnGetDataSuccess, OnGetDataFailed or
 * OnNoNetWork, and each of these ends the dialog, or for success setData ends it. isDayStatus is
 * shared state: the selector callback sets it, and both the request and the banner filling read
 * it. OnCreatView must run before getData, since init creates the presenter.
 */
package com.zendarel.datamarket.module.tab_main;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.bean.TabMainBean;
import com.zendarel.datamarket.common.Constant;
import com.zendarel.datamarket.common.BaseFragment;
import com.zendarel.datamarket.util.LogUtil;
import com.zendarel.datamarket.view.DayMonthSelectorView;
import com.zendarel.datamarket.view.NoNetView;
import com.zendarel.uem.amberio.UEMAgent;

public class MainFragment extends BaseFragment implements View.OnClickListener,ITabMainView, DayMonthSelectorView.OnDayMonthSelectListener {

    private static final String TAG="MainFragment";

    private DayMonthSelectorView mDayMonthSelector;

    private BannerDataView mAddNewBdv;

    private BannerDataView mActiveBdv;

    private BannerDataView mRetainBdv;

    private BannerDataView mIncomenBdv;

    //是否是日数据
    private boolean isDayStatus=true;

    //数据
    private TabMainBean mTabMainBean;

    private TabMainPresenter mPresenter;

    private FrameLayout rootView;


    @Override
    public View OnCreatView(LayoutInflater inflater) {
        // The cast requires the layout's root to be a FrameLayout; rootView is kept so OnNoNetWork
        // can place the no-network view in it.
        rootView= (FrameLayout) inflater.inflate(R.layout.dm_fragment_main,null);
        init(rootView);
        return rootView;
    }

    private void init(View view) {
        mDayMonthSelector =  view.findViewById(R.id.dm_day_month_selector);
        mAddNewBdv=(BannerDataView) view.findViewById(R.id.dm_add_new_bdv);
        mActiveBdv=(BannerDataView) view.findViewById(R.id.dm_active_bdv);
        mRetainBdv=(BannerDataView) view.findViewById(R.id.dm_retain_bdv);
        mIncomenBdv=(BannerDataView) view.findViewById(R.id.dm_income_bdv);

        mDayMonthSelector.setOnDayMonthSelectListener(this);
        // The presenter gets this fragment as its view, so every network result comes back through
        // the ITabMainView callbacks below.
        mPresenter=new TabMainPresenter(getContext(),this);
    }

    @Override
    public void getData() {
        // The dialog stays up until a callback ends it, or until a pending retry in setData finds
        // the fragment detached.
        showDialog();
        mPresenter.getMainPageData(isDayStatus);
    }

    @Override
    public void OnGetDataSuccess(final TabMainBean tabMainBean) {
        // The result can arrive after the fragment was removed; without this check setData would
        // touch views of a detached fragment.
        if(isAdded()){
            mTabMainBean=tabMainBean;
            setData(tabMainBean);
        }

    }

    /**
     * Banners are filled only while the fragment is visible. Otherwise this re-posts itself every
     * 500 ms until it is visible or removed, and the loading dialog from getData stays up until then.
     */
    private void setData(final TabMainBean tabMainBean){
        //如果未显示，就延迟再加载
        if(isVisible()){
            // Each banner gets its type constant, its own part of the bean and the current day
            // flag, which it uses to label day or month data.
            mAddNewBdv.setData(Constant.DM_BANNER_ADD_NEW,tabMainBean.getAddNewBanner(),isDayStatus);
            mActiveBdv.setData(Constant.DM_BANNER_ACTIVE,tabMainBean.getActiveBanner(),isDayStatus);
            mRetainBdv.setData(Constant.DM_BANNER_RETAIN,tabMainBean.getRetainBanner(),isDayStatus);
            mIncomenBdv.setData(Constant.DM_BANNER_INCOME,tabMainBean.getInccomeBanner(),isDayStatus);

            dismissDialog();
        }else {
            // A Handler built with no argument uses the calling thread's looper, so this path
            // needs a thread with a looper, such as the main thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Once the fragment is detached the retry loop stops here, and the dialog is
                    // dismissed instead of being left open.
                    if(isAdded()){
                        setData(tabMainBean);
                    }else {
                        dismissDialog();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void OnGetDataFailed(String msg) {
        // The loading dialog from getData ends; the banners keep what they showed.
        if(isAdded()){
            dismissDialog();
        }
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only reports the click to UEMAgent; the fragment does nothing else on a click.
        UEMAgent.onClick(v);
    }

    /**
     * 点击选择了日还是月数据
     */
    @Override
    public void OnDayMonthSelect(boolean isDay) {
        // Unlike getData, no loading dialog is shown here; the stored flag also decides how
        // setData labels the banners.
        isDayStatus=isDay;
        mPresenter.getMainPageData(isDayStatus);
    }

    /**
     * 无网络模式开始刷新
     */
    @Override
    public void OnNoNetWork() {
        // The loading dialog from getData ends here; refresh reruns getData, which shows the
        // dialog again before requesting.
        if(isAdded()){
            dismissDialog();
        }
        // Tapping refresh reruns the whole getData request with the current isDayStatus.
        setNoNetView(rootView, new NoNetView.OnRefreshClickListener() {
            @Override
            public void OnRefresh() {
                getData();
            }
        });
    }

    @Override
    public void OnSelect(int chartPos) {
        // A chart selection is only logged; nothing changes on screen.
        LogUtil.e(TAG,"OnSelect="+chartPos);
    }

}

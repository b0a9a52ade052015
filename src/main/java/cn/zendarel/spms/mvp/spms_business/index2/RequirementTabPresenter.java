/*
 * Drives a screen of nine requirement-status tabs above a pager holding one list fragment per tab.
 * initData clears a cached tab key and calls loadData, which fetches per-status counts with the
 * stored session id. On success, on a final failure, or after a failed re-login, showTabs rebuilds
 * the tab titles and then either creates the fragments (needFresh) or only updates the current
 * one. Tab clicks and page swipes both go through selectTab, so selectedTab indexes the same tab
 * in the strip and in the pager. When a fragment reports its first load, the counts are reloaded
 * without rebuilding the fragments.
 */
package cn.zendarel.spms.mvp.spms_business.index2;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zendarel.spms.bean.response.ApplyFlowInfo;
import cn.zendarel.spms.bean.response.BusinessOrderCountRpBean;
import cn.zendarel.spms.mvp.presenter.LoginPresenter;
import cn.zendarel.spms.mvp.spms_business.requirement_list.BusinessRequirementListPresenter;
import cn.zendarel.spms.net.HttpResultSubscriber;
import cn.zendarel.spms.net.SpmsHttpClient;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.BaseFragmentPresenter;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.adapter.TitledPagerAdapter;
import com.zendarel.impression.bean.MyTabEntity;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.login.LoginManager;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class RequirementTabPresenter  extends LazyFragmentPresenter<RequirementTabView>{
    /**
     * Used for the count request; loginAndLoad builds its own LoginPresenter.
     */
    private LoginPresenter dataModel;
    private TitledPagerAdapter tabAdapter;
    private LoadingDialog mLoadingDialog;
    /**
     * Called at the end of every showTabs with the "all" count, including the fallback built from
     * an empty bean.
     */
    private OnAllCountListener countListener;

    /**
     * Cleared and refilled in place on each load, and this same list is handed to the view, so
     * later setChecked calls show once the tab adapter is notified.
     */
    private List<MyTabEntity> tabEntities;
    private List<ApplyFlowInfo> applyFlowListA;
    private List<ApplyFlowInfo> applyFlowListB;
    private List<ApplyFlowInfo> applyFlowListC;

    /**
     * Assigned only from saved instance state in initData, then passed unchanged to every count
     * request and every fragment's arguments.
     */
    private String queryType;
    /**
     * Index shared by tabEntities and fragments, and kept across reloads, so a reload re-checks
     * the tab the user was on.
     */
    private int selectedTab;

    private List<BaseFragmentPresenter> fragments;


    public void setCountListener(OnAllCountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Lets a host show the total; it fires after each load attempt, successful or not.
     */
    public interface OnAllCountListener {
        void onAllCountChanged(int allCount);
    }


    @Override
    protected String getPageName() {
        return "";
    }


    @Override
    public RequirementTabView createView() {
        return createTabView();
    }


    public RequirementTabView createTabView() {
        return new RequirementTabViewImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState, Bundle arguments) {
        // A restored instance keeps its query type; selectedTab is still reset to 0 below.
        if (savedInstanceState != null) {
            queryType = savedInstanceState.getString("query_type_str");
        }

        //下次进来，重置状态
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("operation_cur_second_tab");
        // Owns the count request, tied to this presenter's lifecycle.
        dataModel = new LoginPresenter(lifecycle);
        mLoadingDialog = new LoadingDialog(getActivity(), R.style.sol_LoadingDialog);

        tabEntities = new ArrayList<>();
        applyFlowListA = new ArrayList<>();
        applyFlowListB = new ArrayList<>();
        applyFlowListC = new ArrayList<>();
        fragments = new ArrayList<>();

        selectedTab = 0;

        // needFresh is true, so the fragments are created only after the counts arrive or the
        // request fails.
        loadData(queryType,true);

        // Registered after the load has started, so swipes are tracked from the start even though
        // pages exist only once setupFragments runs.
        mView.addOnPageChangeListener(pageChangeListener);

    }

    private void loadData(String queryType,boolean needFresh) {
        // Skipping show() when the dialog is already up lets nested calls, such as a retry after
        // re-login, share one dialog.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        dataModel.loadCount(getSessionId(),queryType, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                showCount((BusinessOrderCountRpBean) o);
            }

            @Override
            public void onError(HttpError error) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // On a 409 code this signs in again while the client's request count is 3 or less;
                // e.g. a count of 2 leads to loginAndLoad and a second loadData, while 4 falls
                // back to tabs without counts.
                if (error.getCode() == 409) {
                    if (SpmsHttpClient.getInstance().getRequestCount() <= 3) {
                        loginAndLoad(queryType,needFresh);

                    } else {
                        showTabs(needFresh,null);
                    }
                } else {
                    showTabs(needFresh,null);
                }
            }

            // Dismisses the dialog before building the tabs, mirroring the error path.
            protected void showCount(BusinessOrderCountRpBean data) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showTabs(needFresh,data);
            }
        });
    }

    private void showTabs(boolean needFresh, BusinessOrderCountRpBean businessOrderCountRpBean) {
        // A missing bean is swapped for a freshly made one, so the nine tabs still appear when the
        // request fails.
        if(businessOrderCountRpBean == null){
            businessOrderCountRpBean = new BusinessOrderCountRpBean();
        }

        tabEntities.clear();

        // Order matters: tab index i must match fragment index i in setupFragments. The second
        // argument is a fixed per-tab value and the third is that tab's count.
        tabEntities.add(new MyTabEntity(getString(R.string.sol_spms_business_requirement_second_tab_all, businessOrderCountRpBean.getAll()), 0, businessOrderCountRpBean.getAll()));
        tabEntities.add(new MyTabEntity(getString(R.string.sol_spms_business_requirement_second_tab_daishenpi, businessOrderCountRpBean.getApprove()), 2, businessOrderCountRpBean.getApprove()));
        tabEntities.add(new MyTabEntity(getString(R.string.sol_spms_business_requirement_second_tab_daiwanshan, businessOrderCountRpBean.getPerfected()), 8, businessOrderCountRpBean.getPerfected()));
        tabEntities.add(new MyTabEntity(getString(R.string.sol_spms_business_requirement_second_tab_daipaiqi, businessOrderCountRpBean.getScheduling()), 4,businessOrderCountRpBean.getScheduling()));
        tabEntities.add(new MyTabEntity(getString(R.string.sol_spms_business_requirement_second_tab_yipaiqi, businessOrderCountRpBean.getScheduled()), 11, businessOrderCountRpBean.getScheduled()));
        tabEntities.add(new MyTabEntity(getString(R.string.sol_spms_business_requirement_second_tab_kaifazhong, businessOrderCountRpBean.getDevelopment()), 5,businessOrderCountRpBean.getDevelopment()));
        tabEntities.add(new MyTabEntity(getString(R.string.sol_spms_business_requirement_second_tab_shangxian, businessOrderCountRpBean.getOnline()), 6, businessOrderCountRpBean.getOnline()));
        tabEntities.add(new MyTabEntity(getString(R.string.sol_spms_business_requirement_second_tab_jujue, businessOrderCountRpBean.getRefuse()), 9, businessOrderCountRpBean.getRefuse()));
        tabEntities.add(new MyTabEntity(getString(R.string.sol_spms_business_requirement_second_tab_guanbi, businessOrderCountRpBean.getClose()), 10, businessOrderCountRpBean.getClose()));

        // selectedTab stays within 0..8 because selectTab ignores out-of-range positions, and
        // exactly nine tabs are added above.
        tabEntities.get(selectedTab).setChecked(true);

        mView.setTabs(tabEntities, itemClickListener);

        // 看跳过来的时候，是否有tab需要进图这个tab
        if (selectedTab > 0) {
            // Brings a preselected later tab into view; index 0 is already visible.
            mView.getTabIndicator().scrollToPosition(selectedTab);
        }


        if (countListener != null)
            countListener.onAllCountChanged(businessOrderCountRpBean.getAll());

        // A first load builds the pager; a count-only reload just pushes the current tab's new
        // value into its fragment.
        if (needFresh) {
            setupFragments();
        } else {
            refreshFragmentState(false);
        }

    }



    /**
     * Both branches sync the current fragment with its tab's values, but only a move to a
     * different tab also sets the fragment's require status.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            int oldpos = selectedTab;
            selectTab(position);

            // The pager is moved explicitly; its page-change listener then runs selectTab again
            // with the same position.
            mView.setCurrentItem(position);
            mView.scrollToTab(position);
            if (oldpos != position) {
                refreshFragmentState(true);
            } else {
                refreshFragmentState(false);
            }
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }

        @Override
        public void onItemChildClick(View view, int holderId, int position) {

        }
    };

    /**
     * The reported position is ignored. Counts are reloaded with needFresh false, so tab titles
     * update while the existing fragments are kept.
     */
    BusinessRequirementListPresenter.TabPositionListener fragmentCallback = new BusinessRequirementListPresenter.TabPositionListener() {
        @Override
        public void onFirstPosLoaded(final int pos) {
            loadData(queryType,false);
        }
    };

    /**
     * 切换tab状态
     */
    private void selectTab(int position) {
        // Positions past the end are ignored, leaving the previous selection and checked flags
        // untouched.
        if (position < tabEntities.size()) {
            for (int i = 0; i < tabEntities.size(); i++) {
                tabEntities.get(i).setChecked(false);
            }
            tabEntities.get(position).setChecked(true);
            selectedTab = position;
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Unlike a tab click, a swipe only updates the selection and the strip and does not
            // call refreshFragmentState.
            selectTab(position);
            mView.scrollToTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    private void setupFragments() {
        // Rebuilds one fragment per tab, so the fragment list always has the same size and order
        // as tabEntities.
        fragments.clear();
        for (int i = 0; i < tabEntities.size(); i++) {
            BusinessRequirementListPresenter fragment = new BusinessRequirementListPresenter();
            Bundle bundle = new Bundle();
            // Each fragment receives both numeric values of its tab entity plus the query type.
            bundle.putInt("num_count", tabEntities.get(i).getItemType());
            bundle.putInt("require_status", tabEntities.get(i).getPosition());
            bundle.putString("query_type", queryType);
            fragment.setArguments(bundle);
            // Every fragment reports back through fragmentCallback, so any of them can trigger a
            // count reload.
            fragment.setTabPositionListener(fragmentCallback);
            fragments.add(fragment);
        }

        // A new adapter each time; the view notifies the old one before swapping it.
        tabAdapter = new TitledPagerAdapter(fragments, getChildFragmentManager());
        mView.setPagerAdapter(tabAdapter);
        // Restores the selected page after the swap instead of resetting it to the first page.
        mView.setCurrentItem(selectedTab);
    }


    public void refreshData(String queryType, String memo) {
        // The old pager adapter is notified first, then everything is reloaded with needFresh
        // true, which recreates all fragments.
        if (tabAdapter != null)
            tabAdapter.notifyDataSetChanged();
        loadData(this.queryType,true);
    }

    private String getSessionId() {
        // Read on every request, so a session id stored by a re-login is picked up by the retried
        // loadData.
        return InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getString("user-sessionid");
    }

    /**
     * Signs in with the stored account and password, then repeats the same load. On login failure
     * the tabs are built without counts; the dialog is already dismissed.
     */
    public void loginAndLoad(final String queryType, final boolean needFresh) {
        String account = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getString("ACC_USER_NAME_RAW");
        String passwd = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getString("ACC_USER_PWD_RAW");
        // On success this repeats the same load, so a further 409 passes through the request-count
        // check again and the retries are bounded.
        LoginManager.getInstance().loginEncoded(new LoginPresenter(lifecycle), account, passwd,
                new LoginManager.LoginListener() {
                    @Override
                    public void onLoginSuccess(String sessionId, String resource) {
                        loadData(queryType,needFresh);
                    }

                    @Override
                    public void onLoginError(int errorCode) {
                        showTabs(needFresh,null);
                    }
                });
    }



    private void refreshFragmentState(boolean needRefresh) {
        // Guards against a click or reload arriving before setupFragments has filled the list. The
        // cast relies on setupFragments adding only BusinessRequirementListPresenter instances.
        if (fragments != null && fragments.size() > selectedTab && tabEntities != null && tabEntities.size() > selectedTab) {
            BusinessRequirementListPresenter currentFragment = (BusinessRequirementListPresenter) fragments.get(selectedTab);
            currentFragment.setNumCount(tabEntities.get(selectedTab).getItemType());
            if (needRefresh && tabEntities != null && tabEntities.size() > selectedTab) {
                currentFragment.setRequireStatus(tabEntities.get(selectedTab).getPosition());
            }
        }
    }
}

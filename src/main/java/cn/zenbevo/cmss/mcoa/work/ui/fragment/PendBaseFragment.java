package cn.zenbevo.cmss.mcoa.work.ui.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.zenbevo.cmss.auth.api.AuthObservableFactory;
import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.utils.JsonUtils;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.widget.pulltorefresh.PtrDefaultHandler;
import cn.zenbevo.cmss.lib.widget.pulltorefresh.PtrFrameLayout;
import cn.zenbevo.cmss.lib.widget.tablayout.OnTabSelectListener;
import cn.zenbevo.cmss.lib.widget.tablayout.SlidingTabLayout;
import cn.zenbevo.cmss.mcoa.work.R;
import cn.zenbevo.cmss.mcoa.work.adapter.PendAdapter;
import cn.zenbevo.cmss.mcoa.work.adapter.PendPagerAdapter;
import cn.zenbevo.cmss.mcoa.work.bean.AddAppBean;
import cn.zenbevo.cmss.mcoa.work.bean.PendingBean;
import cn.zenbevo.cmss.mcoa.work.bean.PendingMobileInfo;
import cn.zenbevo.cmss.mcoa.work.bean.ToDoEntity;
import cn.zenbevo.cmss.mcoa.work.listener.PendingItemClickListener;
import cn.zenbevo.cmss.mcoa.work.module.WorkModule;
import cn.zenbevo.cmss.mcoa.work.processor.ToDoProcessor;
import cn.zenbevo.cmss.mcoa.work.ui.activity.SimpleCardFragment;
import cn.zenbevo.cmss.mcoa.work.ui.activity.ToDoActivity;
import cn.zenbevo.cmss.mcoa.work.ui.view.PtrClassicFrameLayout;
import cn.zenbevo.cmss.mcoa.work.util.LinkageUtil;

import com.google.gson.JsonObject;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * The type 待办基类.
 */
public class PendBaseFragment extends Fragment {
    /**
     * The 容器包含Fragment
     */
    public ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * 显示数据
     */
    private final int SHOW_RESULT_PROGRESS = 0x09;
    /**
     * These three states are the only values controlUiShow acts on; any other value leaves every
     * view's visibility unchanged.
     */
    private final int SHOW_RESULT_LIST = 0x10;
    private final int SHOW_RESULT_NONE = 0x11;

    /**
     * The 待办列表
     */
    public List<PendingBean> mPendingBeanList;
    /**
     * The 待办应用集合
     */
    public List<AddAppBean.AppListEntity> mAppListEntities;
    /**
     * The 待办主题集合
     */
    public List<PendingMobileInfo> mPendingMobileInfos;
    /**
     * ListView
     */
    public ListView mListView;
    /**
     * The 待办适配器
     */
    public PendAdapter mPendAdapter;
    /**
     * 头部主题适配
     */
    public PendPagerAdapter mAdapter;
    /**
     * The 代办加载
     */
    public ProgressBar mProgressBar;
    /**
     * 有数据时的下拉刷新布局
     */
    public PtrClassicFrameLayout mPtrClassicFrameLayout;
    /**
     * 无数据时的下拉刷新布局
     */
    public PtrClassicFrameLayout mPtrClassicFrameNone;
    /**
     * The 代办类型
     */
    public final int TYPE_TO_DO = 0;
    /**
     * TYPE_TO_DO is 0 and TYPE_TO_READ is 2, and the value is passed on unchanged as the status
     * argument of getMiguToDoList.
     */
    public final int TYPE_TO_READ = 2;

    /**
     * The 当前代办类型
     */
    public int mCurrentTypeCode;

    /**
     * 当前选中的主题
     */
    public int mCurrentPosition = 0;

    /**
     * 是否正在加载下一页
     */
    private boolean mLoadingMore = false;

    /**
     * 延迟刷新
     */
    public Handler handler = new Handler();

    /**
     * 对源数据初始化
     */
    public void initVariables(){
        //初始化待办集合
        mPendingBeanList = new ArrayList<>();
        // initTopTittles later empties and refills these same list objects instead of replacing
        // them.
        mAppListEntities = new ArrayList<>();
        mPendingMobileInfos = new ArrayList<>();

        // The adapter is bound to mPendingBeanList itself, so the clears and appends in doRefresh
        // appear after notifyDataSetChanged without a new adapter.
        mPendAdapter = new PendAdapter(getActivity(), mPendingBeanList, new PendingItemClickListener() {
            @Override
            public void onPendingItemClick(int position) {
                // Clicks do nothing until the app list has been filled, because the item's app
                // code can only be resolved against it.
                if(mAppListEntities != null && mAppListEntities.size() > 0){
                    PendingBean tempPendingBean = mPendingBeanList.get(position);
                    // Only items with isClient equal to 1 and a non-empty app code are opened in
                    // the app; every other item gets the toast below.
                    if(1 == tempPendingBean.getIsClient() && !TextUtils.isEmpty(mPendingBeanList.get(position).getAppCode())){
                        AddAppBean.AppListEntity appListEntity = ToDoProcessor.getInstance().getAppEntityByAppCode(mAppListEntities, tempPendingBean.getAppCode());
                        // When no app entry matches the item's app code, the click is ignored
                        // without a message.
                        if(appListEntity != null){
                            ToDoEntity toDoEntity = new ToDoEntity();
                            toDoEntity.setTitle(false);
                            toDoEntity.setAppTitle(mPendingBeanList.get(position).getTittle());
                            toDoEntity.setAppInfoDto(appListEntity);
                            toDoEntity.setPendingInfo(ToDoProcessor.getInstance().getPendingInfoByPendingBean(tempPendingBean));
                            new LinkageUtil().goIntoModule(getActivity(), null, toDoEntity);
                        }
                    }else{
                        // Also reached when isClient is 1 but the app code is empty.
                        PromptUtils.showToast(getActivity(), "请至PC端处理");
                    }
                }
            }
        });
    }

    public void initTopTittles(){
        if(mAppListEntities != null){
            mAppListEntities.clear();
        }else{
            mAppListEntities = new ArrayList<>();
        }
        mAppListEntities.addAll(((ToDoActivity) getActivity()).getAppListEntities());

        if(mPendingMobileInfos != null){
            mPendingMobileInfos.clear();
        }else{
            mPendingMobileInfos = new ArrayList<>();
        }
        mPendingMobileInfos.addAll(((ToDoActivity) getActivity()).getPendingMobileInfos());
    }

    /**
     * Init views.
     *
     * @param view   the view
     * @param status the status
     */
    public void initViews(View view, final int status) {
        // Kept so that pull-to-refresh, onStart and page loads reuse the category type without it
        // being passed again.
        mCurrentTypeCode = status;
        //初始化TABLayout
        for (PendingMobileInfo pendingMobileInfo : mPendingMobileInfos) {
            // mFragments is not cleared here, so each call adds one more card per tab entry.
            mFragments.add(SimpleCardFragment.getInstance(pendingMobileInfo.getPendingName()));
        }
        //初始化ViewPager
        final ViewPager vp = (ViewPager) view.findViewById(R.id.vp);
        // The pager adapter gets the tab entry list itself, so the tab titles follow the entries
        // copied in initTopTittles.
        mAdapter = new PendPagerAdapter(getActivity().getSupportFragmentManager(), mFragments, mPendingMobileInfos);
        vp.setAdapter(mAdapter);

        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_pending);

        //设置SlidingTabLayout
        SlidingTabLayout tabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_pend);
        tabLayout.setViewPager(vp);

        // Starting on the first tab matches the initial mCurrentPosition of 0, which later
        // refreshes index into mPendingMobileInfos.
        vp.setCurrentItem(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The selected position is recorded first, because pull-to-refresh and page loads
                // read mCurrentPosition. Selecting a tab reloads page 1 and clears the list.
                mCurrentPosition = position;
                refreshData(mPendingMobileInfos.get(position).getPendingType(), status, 0x01, true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mPtrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_result_list);
        mPtrClassicFrameNone = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_result_none);

        mPtrClassicFrameLayout.autoRefresh(false);
        mPtrClassicFrameNone.autoRefresh(false);

        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload waits 500 ms. refreshComplete runs right after refreshData returns,
                // and refreshData only schedules the request, so the pull header closes before the
                // data arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData(mPendingMobileInfos.get(mCurrentPosition).getPendingType(), mCurrentTypeCode, 0x01, true);
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 500);
            }
        });

        mPtrClassicFrameNone.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The empty layout can be shown when there are no tab entries (see
                        // onStart's catch), so the index is checked before it is used.
                        if(mPendingMobileInfos.size() > mCurrentPosition){
                            refreshData(mPendingMobileInfos.get(mCurrentPosition).getPendingType(), mCurrentTypeCode, 0x01, true);
                        }
                        mPtrClassicFrameNone.refreshComplete();
                    }
                }, 500);
            }
        });

        //初始化ListView
        mListView = (ListView) view.findViewById(R.id.lv_to_do);
        mListView.setAdapter(mPendAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(final AbsListView view, int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
                // True once the last adapter row is inside the visible range.
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    // Because visible + first equals total here, the index equals visibleItemCount
                    // - 1, the last visible child. For example, first 5, visible 7 and total 12
                    // give child 6.
                    View lastVisibleItemView = mListView.getChildAt(totalItemCount - firstVisibleItem - 0x01);
                    // The last row's bottom touching the list's height means the list is scrolled
                    // fully to the end.
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == view.getHeight()) {
                        // The size is a multiple of 10 only while every loaded page was full. With
                        // 23 items no further page is requested, because a short page marks the
                        // end.
                        if(!mLoadingMore && mPendingBeanList.size()%10 == 0){
                            mLoadingMore = true;
                            // The next page number is size / 10 + 1, so 20 loaded items request
                            // page 3. refreshStatus false makes doRefresh append instead of clear.
                            refreshData(mPendingMobileInfos.get(mCurrentPosition).getPendingType(), mCurrentTypeCode == 0 ? TYPE_TO_DO : TYPE_TO_READ, mPendingBeanList.size() / 0xA + 0x01, false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads page 1 of the current tab. With no tab entries, get throws, and the
        // catch shows the empty layout.
        try{
            refreshData(mPendingMobileInfos.get(mCurrentPosition).getPendingType(), mCurrentTypeCode, 0x01, true);
        }catch (Exception e){
            e.printStackTrace();
            Logger.e("miguPendingCrash--->", e.toString());
            controlUiShow(SHOW_RESULT_NONE);
        }

    }

    /**
     * Refresh data.刷新数据
     *
     * @param pendingType   the pending type
     * @param status        the status
     * @param pageNum       the page num
     * @param refreshStatus whether to clear the list first
     */
    public void refreshData(final int pendingType, final int status, final int pageNum, final boolean refreshStatus) {
        // Page 1 shows the progress bar; later pages keep the list visible while they load.
        controlUiShow(0x01 == pageNum ? SHOW_RESULT_PROGRESS : SHOW_RESULT_LIST);
        // The timer fires on the main thread, so doRefresh starts there after 300 ms. The map
        // result is discarded and nothing observes the subscription.
        Observable.timer(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(new Func1<Long, Object>() {
                    @Override
                    public Object call(Long aLong) {
                        doRefresh(pendingType, status, pageNum, refreshStatus);
                        return null;
                    }
                }).subscribe();
    }

    /**
     * Do refresh.
     *
     * @param pendingType   the pending type
     * @param status        the status
     * @param pageNum       the page num
     * @param refreshStatus whether to clear the list first
     */
    public void doRefresh(final int pendingType, final int status, final int pageNum, final boolean refreshStatus) {
        // The page size of 10 must match the 10 used in onScroll for the page number and the
        // full-page check.
        WorkModule.getInstance()
                .getToDoApiService()
                .getMiguToDoList(pendingType, status, pageNum, 0xA)
                .retryWhen(new RetryLogin()) // retry when login expired
                .compose(RxHelper.applySchedulers())
                .subscribe(new AppBaseSubscriber(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        super.onSuccess(data);
                        // The flag is cleared before parsing, so a parse failure does not block
                        // later page loads.
                        mLoadingMore = false;
                        try {
                            // A refresh empties the list before appending, so page 1 replaces the
                            // old contents.
                            if(refreshStatus){
                                mPendingBeanList.clear();
                            }
                            JSONObject pendingInfoJson = new JSONObject(data.toString());
                            try{
                                // getJSONArray throws when "pendingList" is missing. The catch
                                // below then picks the layout from whatever the list holds, and
                                // the adapter is not notified on that path.
                                JSONArray pendingListJsons = pendingInfoJson.getJSONArray("pendingList");
                                if(pendingListJsons != null && pendingListJsons.length() > 0){
                                    for (int i = 0; i < pendingListJsons.length(); i++) {
                                        JSONObject pendingBeanJson = pendingListJsons.getJSONObject(i);
                                        mPendingBeanList.add(parsePendingBeanFromJson(pendingBeanJson));
                                    }
                                }
                                // A response with no items and an empty list shows the empty
                                // layout.
                                controlUiShow(mPendingBeanList.size() > 0 ? SHOW_RESULT_LIST : SHOW_RESULT_NONE);
                                mPendAdapter.notifyDataSetChanged();
                            }catch (Exception e){
                                controlUiShow(mPendingBeanList.size() > 0 ? SHOW_RESULT_LIST : SHOW_RESULT_NONE);
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            controlUiShow(mPendingBeanList.size() > 0 ? SHOW_RESULT_LIST : SHOW_RESULT_NONE);
                            e.printStackTrace();
                        } 
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        super.onFailure(msg, code);
                        // The "reLocation" code starts a re-login and then repeats the same
                        // request. mLoadingMore stays set until that repeat finishes or fails.
                        if ("reLocation".equals(code)) {
                            reLoginToRefresh(pendingType, status, pageNum, refreshStatus);
                        } else {
                            mLoadingMore = false;
                            PromptUtils.showToast(getActivity(), "加载失败，请检查网络或稍后重试");
                            controlUiShow(mPendingBeanList.size() > 0 ? SHOW_RESULT_LIST : SHOW_RESULT_NONE);
                        }
                    }
                }));
    }

    /**
     * Re login to refresh重新登录刷新
     *
     * @param pendingType   the pending type
     * @param status        the status
     * @param pageNum       the page num
     * @param refreshStatus whether to clear the list first
     */
    private void reLoginToRefresh(final int pendingType, final int status, final int pageNum, final boolean refreshStatus) {
        // The credentials are read from SharedPreferences under "username" and "password", with
        // empty strings as defaults.
        AuthObservableFactory.reLoginObservable((String) SPUtils.get(AuthModule.getInstance().mApplication, "username", ""),
                (String) SPUtils.get(AuthModule.getInstance().mApplication, "password", ""))
                .compose(RxHelper.<Boolean>applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed re-login is handled like a failed load: the page-load flag is
                        // reset, a toast is shown and the layout is chosen from the current list.
                        mLoadingMore = false;
                        PromptUtils.showToast(getActivity(), "加载失败，请检查网络或稍后重试");
                        controlUiShow(mPendingBeanList.size() > 0 ? SHOW_RESULT_LIST : SHOW_RESULT_NONE);
                    }

                    @Override
                    public void onNext(Boolean success) {
                        // Each emitted value repeats the original request with the same arguments,
                        // whatever the Boolean is.
                        doRefresh(pendingType, status, pageNum, refreshStatus);
                    }
                });
    }

    /**
     * 解析待办数据.
     * @param pendingBeanJson
     * @return
     */
    public PendingBean parsePendingBeanFromJson(JSONObject pendingBeanJson) {
        // Each field is read with an explicit fallback (0, an empty string or 0L) passed to
        // JsonUtils.
        PendingBean pendingBean = new PendingBean();
        pendingBean.setId(JsonUtils.getJsonIntValue("id", 0, pendingBeanJson));
        pendingBean.setTittle(JsonUtils.getJsonStringValue("title", "", pendingBeanJson));
        pendingBean.setUrl(JsonUtils.getJsonStringValue("url", "", pendingBeanJson));
        pendingBean.setStatus(JsonUtils.getJsonIntValue("status", 0, pendingBeanJson));
        pendingBean.setPrevious(JsonUtils.getJsonStringValue("previous", "", pendingBeanJson));
        pendingBean.setDate(JsonUtils.getJsonLongValue("date", 0L, pendingBeanJson));
        pendingBean.setClazz(JsonUtils.getJsonStringValue("clazz", "", pendingBeanJson));
        pendingBean.setType(JsonUtils.getJsonIntValue("type", 0, pendingBeanJson));
        pendingBean.setCode(JsonUtils.getJsonStringValue("code", "", pendingBeanJson));
        pendingBean.setRawData(JsonUtils.getJsonStringValue("rawData", "", pendingBeanJson));
        // The JSON key "appCodeMobile" fills appCode, which both the click handler and the logo
        // lookup below use.
        pendingBean.setAppCode(JsonUtils.getJsonStringValue("appCodeMobile", "", pendingBeanJson));
        pendingBean.setIsClient(JsonUtils.getJsonIntValue("isClient", 0, pendingBeanJson));
        pendingBean.setAppLogo(((ToDoActivity) getActivity()).getAppLogoByAppCode(pendingBean.getAppCode()));
        return pendingBean;
    }

    /**
     * Control ui show.
     *
     * @param uiStatus
     */
    public void controlUiShow(int uiStatus) {
        // After each accepted state exactly one of the progress bar, list layout and empty layout
        // is visible.
        if (SHOW_RESULT_PROGRESS == uiStatus) {
            mPtrClassicFrameLayout.setVisibility(View.GONE);
            mPtrClassicFrameNone.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (SHOW_RESULT_LIST == uiStatus) {
            mProgressBar.setVisibility(View.GONE);
            mPtrClassicFrameNone.setVisibility(View.GONE);
            mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
        } else if (SHOW_RESULT_NONE == uiStatus) {
            mProgressBar.setVisibility(View.GONE);
            mPtrClassicFrameLayout.setVisibility(View.GONE);
            mPtrClassicFrameNone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 通知UEMAgent fragment的页面切换
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This and the pause, resume and visible-hint overrides pass fragment visibility events to
        // UEMAgent after the normal handling.
        UEMAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        UEMAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UEMAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        UEMAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}

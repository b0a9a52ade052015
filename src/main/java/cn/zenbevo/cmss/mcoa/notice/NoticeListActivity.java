/*
 * Shows a paged list of notice messages from the platform API, with pull-to-refresh, load-more on
 * scroll, and a click action that opens the related app module. refresh and loadMore set
 * mCurrentPage and mHasMore and then call loadData. loadData's callbacks fill mNoticeMessages, the
 * same list object NoticeListAdapter reads, and mLoading keeps requests from overlapping. Clicked
 * messages are recorded in mClickedMessages, and on resume doLoop polls each one's done flag and
 * updates the matching row when the flag changes.
 */
package cn.zenbevo.cmss.mcoa.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseResponse;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.gson.GsonUtils;
import cn.zenbevo.cmss.mcoa.Config;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.api.AppApiService;
import cn.zenbevo.cmss.mcoa.entity.NoticeMessage;
import cn.zenbevo.cmss.mcoa.push.MyNotification;
import cn.zenbevo.cmss.mcoa.work.bean.AddAppBean;
import cn.zenbevo.cmss.mcoa.work.bean.PendingInfo;
import cn.zenbevo.cmss.mcoa.work.bean.ToDoEntity;
import cn.zenbevo.cmss.mcoa.work.processor.ToDoProcessor;
import cn.zenbevo.cmss.mcoa.work.ui.fragment.WorkFragment;
import cn.zenbevo.cmss.mcoa.work.util.LinkageUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;

public class NoticeListActivity extends AppBaseActivity {
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private NoticeListAdapter mAdapter;

    /**
     * Owned by this activity but handed by reference to the adapter, so changes here reach the
     * screen only after mAdapter.refresh() or notifyDataSetChanged().
     */
    private List<NoticeMessage> mNoticeMessages = new ArrayList<>();

    /**
     * Keys are clones of clicked messages and keep the doFlag seen at click time. The value is
     * false until polling has started for that key and true while it runs; doLoop's onEnd removes
     * the entry.
     */
    private HashMap<NoticeMessage, Boolean> mClickedMessages = new HashMap<>();


    private View mEmptyView;

    /**
     * mCurrentPage is 1-based and counts pages of mPageSize items.
     */
    private int mPageSize = 50;
    private int mCurrentPage = 1;
    /**
     * Set in the request's onBegin and cleared in onSuccess or onFailure; while it is true,
     * refresh and loadMore only show a toast.
     */
    private boolean mLoading = false;
    /**
     * Becomes false only after a load-more page returns fewer than mPageSize items or none;
     * refresh sets it back to true.
     */
    private boolean mHasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        initView();
        bindListener();
        bindView();
        // The spinner shows at once, but the first request is sent only after the 800 ms delay
        // below.
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setRefreshing(true);

        //800毫秒后走刷新
        Observable.timer(800, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).map(new Func1<Long, Object>() {
            @Override
            public Object call(Long aLong) {
                refresh();
                // The timer emits once on the main thread. The map only triggers refresh, and the
                // empty subscribe discards its null result.
                return null;
            }
        }).subscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so messages clicked before leaving this screen start polling once
        // it is visible again.
        refreshClickedItem();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK reloads the list from page 1.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            refresh();
        }
    }


    private void bindView() {
        mAdapter = new NoticeListAdapter(getActivity(), mItemClickListener, mNoticeMessages);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notice, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean doFlurtherProcess = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_item_more:
                NoticeSettingActivity.startWith(getActivity(),1);
                break;
            default:
                doFlurtherProcess = super.onOptionsItemSelected(item);
        }

        return doFlurtherProcess;
    }

    private void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mEmptyView = findViewById(R.id.tv_empty);

    }

    private void bindListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        //RecyclerView滑动加载更多
        mRecyclerView.addOnScrollListener(mScrollListener);
    }


    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checked on every scroll state change. Nothing loads once the last page is reached or
            // while a request is in flight.
            if (mHasMore && !mLoading) {
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Load-more starts when a drag begins with the last visible row within ten of the
                // end. For example, with 50 items it starts once position 40 or later is visible.
                if (lastVisibleItemPosition >= mNoticeMessages.size() - 10
                        && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loadMore();
                }
            }
        }
    };

    private void refresh() {
        Logger.d("refresh");
        if (mLoading) {
            PromptUtils.showToastShort(getActivity(), "正在请求数据,请稍后");
        } else {
            // Resets paging so that loadData(true) fetches page 1 and load-more can run again
            // after a short page stopped it.
            mCurrentPage = 1;
            mHasMore = true;
            loadData(true);
        }
    }

    private void loadMore() {
        if (mLoading) {
            PromptUtils.showToastShort(getActivity(), "正在请求数据,请稍后");
        } else {
            // The page is advanced before the request, and onFailure steps it back, so a failed
            // page is fetched again on the next attempt.
            mCurrentPage++;
            loadData(false);
        }
    }


    /**
     * Fetches page mCurrentPage of mPageSize items. When refresh is true the result replaces the
     * list; when it is false the result is appended.
     */
    private void loadData(final boolean refresh) {

        addSubscription(
                RetrofitManager.getInstance()
                        .getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class)
                        .getMessages("android", mCurrentPage, mPageSize, "1", "2")
                        .retryWhen(new RetryLogin())
                        .compose(RxHelper.<AppBaseResponse<JsonObject>>applySchedulers())
                        .subscribe(new AppBaseSubscriber<JsonObject>(new AppBaseApiCallback<JsonObject>() {

                            @Override
                            public void onBegin() {
                                super.onBegin();

                                mLoading = true;
                            }

                            @Override
                            public void onSuccess(JsonObject response) {
                                super.onSuccess(response);
                                if (refresh) {
                                    // The old items are cleared only once a response arrives, so
                                    // they stay visible during a refresh.
                                    mNoticeMessages.clear();
                                }
                                JsonArray jsonArray = response.getAsJsonArray("dataList");
                                if (jsonArray != null) {
                                    if (jsonArray.size() > 0) {
                                        List<NoticeMessage> tmpMessages = GsonUtils.getInstance().getGson().fromJson(jsonArray.toString(), new TypeToken<List<NoticeMessage>>() {
                                        }.getType());
                                        mNoticeMessages.addAll(tmpMessages);
                                        // Example: a load-more page that returns 20 of 50 items
                                        // sets mHasMore to false. A short first page from a
                                        // refresh does not, so the next drag can still request
                                        // page 2.
                                        if (!refresh && tmpMessages.size() < mPageSize) {
                                            mHasMore = false;
                                        }
                                    } else {
                                        if (!refresh) {
                                            mHasMore = false;
                                        }
                                    }
                                } else {
                                    if (!refresh) {
                                        mHasMore = false;
                                    }
                                }

                                // Rebuilds the adapter's time header map before redrawing, since
                                // the list content changed.
                                mAdapter.refresh();
                                if (mNoticeMessages.size() == 0) {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);

                                } else {
                                    mEmptyView.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                }

                                mLoading = false;
                                mRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(String errMsg, String msg) {
                                super.onFailure(errMsg, msg);
                                PromptUtils.showToastShort(getActivity(), msg);
                                // Only load-more advanced the page, so only it is rolled back; a
                                // failed refresh stays on page 1.
                                if (!refresh) {
                                    mCurrentPage -= 1;
                                }

                                // If items are already shown, a failure leaves the list as it was
                                // and only shows the toast.
                                if (mNoticeMessages.size() == 0) {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                                mLoading = false;
                                mRefreshLayout.setRefreshing(false);
                            }
                        }))
        );


    }

    private NoticeListAdapter.OnNoticeItemClickListener mItemClickListener = new NoticeListAdapter.OnNoticeItemClickListener() {
        @Override
        public void onClick(int position) {
            NoticeMessage message = mNoticeMessages.get(position);
            // The system notification is cleared on every click, including clicks that open
            // nothing.
            MyNotification.getInstance(getActivity()).removeNotificationById(message.getId());
            if (message.getIsNeedPc() == 1) {
                //返回1时需在PC端处理
                PromptUtils.showToastShort(getActivity(), "请至PC端处理");
            } else {
                // A module opens only when the message has raw data and its app code matches an
                // entry in WorkFragment.mAppListEntities; otherwise the click does nothing
                // further.
                if (!TextUtils.isEmpty(message.getRawData())) {
                    AddAppBean.AppListEntity appListEntity = ToDoProcessor.getInstance().getAppEntityByAppCode(WorkFragment.mAppListEntities, message.getAppCode());
                    if (appListEntity != null) {
                        ToDoEntity toDoEntity = new ToDoEntity();
                        toDoEntity.setTitle(false);
                        toDoEntity.setAppTitle(message.getTitle());
                        toDoEntity.setAppInfoDto(appListEntity);
                        PendingInfo pendingInfo = new PendingInfo();
                        pendingInfo.setAppCode(message.getAppCode());
                        pendingInfo.setRawData(message.getRawData());
                        toDoEntity.setPendingInfo(pendingInfo);
                        new LinkageUtil().goIntoModule(getActivity(), null, toDoEntity);
                        // A clone is stored so the poll compares against the doFlag at click time
                        // even if the list item changes later. containsKey keeps a second record
                        // from being added while one is pending or polling.
                        if(!mClickedMessages.containsKey(message)) {
                            mClickedMessages.put(message.clone(), false);
                        }
                    }
                }

            }


        }
    };

    private void refreshClickedItem() {
        if(mClickedMessages.size() == 0) {
            return;
        }

        for(Map.Entry<NoticeMessage, Boolean> entry : mClickedMessages.entrySet()) {
            NoticeMessage noticeMessage = entry.getKey();
            boolean done = entry.getValue();
            if(!done) {
                // Each pending entry is flipped to true before its poll starts, so a later resume
                // does not start a second poll for the same message.
                entry.setValue(true);
                doLoop(noticeMessage);
            }
        }
    }

    /**
     * 轮询刷新doFlag
     */
    private void doLoop(final NoticeMessage message) {
        // Polls the done flag once per second, at most 8 times, and each tick sends one
        // getMessageDoneFlag request for the message id.
        addSubscription(Observable.interval(1, TimeUnit.SECONDS).take(8).flatMap(new Func1<Long, Observable<AppBaseResponse<JsonObject>>>() {
            @Override
            public Observable<AppBaseResponse<JsonObject>> call(Long aLong) {
                return RetrofitManager.getInstance()
                        .getApiService(Config.getMCOAPlatformBaseUrl(), AppApiService.class)
                        .getMessageDoneFlag(message.getId());
            }
        })
                .takeUntil(new Func1<AppBaseResponse<JsonObject>, Boolean>() {
                    // Stops the poll at the first response whose doFlag differs from the clone's;
                    // that response is still delivered to onSuccess.
                    @Override
                    public Boolean call(AppBaseResponse<JsonObject> response) {
                        //有变化停止轮询
                        return response.getBody().get("doFlag").getAsInt() != message.getDoFlag();
                    }
                })
                .compose(RxHelper.<AppBaseResponse<JsonObject>>applySchedulers())
                .subscribe(new AppBaseSubscriber<JsonObject>(new AppBaseApiCallback<JsonObject>() {
                    @Override
                    public void onBegin() {
                        super.onBegin();
                    }

                    @Override
                    public void onSuccess(JsonObject response) {
                        super.onSuccess(response);
                        // Example: the message was clicked at doFlag 0 and the third poll returns
                        // 1. Polling stops, the equal message in mNoticeMessages gets doFlag 1,
                        // and its row is redrawn with the done icon.
                        int doFlag = response.get("doFlag").getAsInt();
                        //最后返回doFlag != message.getDoFlag()就更新
                        if (doFlag != message.getDoFlag()) {
                            int index = mNoticeMessages.indexOf(message);
                            if(index != -1) {
                                NoticeMessage notice = mNoticeMessages.get(index);
                                notice.setDoFlag(doFlag);
                                // Redraws without rebuilding the time header map, unlike
                                // mAdapter.refresh().
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMsg, String msg) {
                        super.onFailure(errMsg, msg);
                        mClickedMessages.remove(msg);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Removing the entry when polling ends lets the next click on this message
                        // record it and poll again.
                        mClickedMessages.remove(message);
                    }
                }))
        );

    }

}

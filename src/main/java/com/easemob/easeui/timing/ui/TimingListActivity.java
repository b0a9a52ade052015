/*
 * Shows the user's scheduled (timed) messages in a pull-to-refresh list, fetched from the platform
 * API each time the screen resumes or is pulled down. loadData requests the list, splits the
 * entries by push flag into already-sent and still-waiting groups, and rebuilds the single list
 * the adapter displays as sent entries, one separator entry, then waiting entries by ascending
 * push time. The layout views bound in bindView must exist before initData and initEvent use them.
 * Two static helpers convert between millisecond timestamps and "yyyy-MM-dd HH:mm" strings.
 */
package com.easemob.easeui.timing.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.network.RetrofitManager;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.gson.GsonUtils;

import com.easemob.easeui.R;
import com.easemob.easeui.timing.api.TimingAPIService;
import com.easemob.easeui.timing.ui.adapter.TimingListAdapter;
import com.easemob.easeui.timing.ui.bean.TimingListBean;
import com.easemob.easeui.ui.custom.activities.BaseActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendarel.uem.amberio.UEMAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TimingListActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private LinearLayout mLLCancel;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The list the adapter renders, shared by reference, so it must only be changed in place and
     * followed by notifyDataSetChanged.
     */
    private List<TimingListBean.ListBean> mListBeanList = new ArrayList<>();
    /**
     * Scratch groups rebuilt on each successful response and then copied into mListBeanList; they
     * are never shown directly.
     */
    private List<TimingListBean.ListBean> mHasSendList = new ArrayList<>();
    private List<TimingListBean.ListBean> mWaitSendList = new ArrayList<>();

    private TimingListAdapter mTimingListAdapter;

    @Override
    protected int getContentId() {
        return R.layout.activity_timing_list;
    }

    @Override
    protected void bindView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rc);
        mLLCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorAccent,
                R.color.top_bar_red_bg,
                R.color.colorPrimaryDark);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is handed the same list object that loadData later clears and refills.
        mTimingListAdapter = new TimingListAdapter(this, mListBeanList);
        mRecyclerView.setAdapter(mTimingListAdapter);
    }

    @Override
    protected void initEvent() {
        mLLCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                finish();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reruns the whole request, which replaces the list contents rather
                // than appending.
                loadData();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than once at creation covers both the first display and every return
        // to this screen, so edits made elsewhere show up.
        loadData();
    }

    private void loadData() {
        // The service is built against the auth module's platform base URL. retryWhen(RetryLogin)
        // resubscribes to the request under RetryLogin's rules before the schedulers are applied,
        // and the callbacks below drive the refresh spinner.
        RetrofitManager.getInstance().
                getApiService(AuthModule.getInstance().mPlatformBaseUrl,
                        TimingAPIService.class).
                getListTiming().retryWhen(new RetryLogin()).
                compose(RxHelper.applySchedulers()).
                subscribe(new AppBaseSubscriber<JsonObject>(
                        new AppBaseApiCallback<JsonObject>() {
                            @Override
                            public void onBegin() {
                                super.onBegin();
                                // The spinner is shown for both resume loads and pull-to-refresh,
                                // not only for pulls.
                                mSwipeRefreshLayout.setRefreshing(true);
                            }

                            @Override
                            public void onSuccess(JsonObject result) {
                                super.onSuccess(result);
                                JsonArray array = result.getAsJsonArray("list");
                                // Gson returns null when the response has no "list" member, and in
                                // that case the displayed list keeps its previous contents.
                                if (null != array) {
                                    // The lists are cleared when a list arrives, as this runs on each
                                    // resume and each pull-to-refresh; without clearing, entries would
                                    // be duplicated. They are cleared in place because the adapter
                                    // holds mListBeanList itself, and the adapter is told below.
                                    mListBeanList.clear();
                                    mHasSendList.clear();
                                    mWaitSendList.clear();
                                    for (int i = 0; i < array.size(); i++) {
                                        JsonObject object1 = array.get(i).getAsJsonObject();
                                        TimingListBean.ListBean listBean =
                                                GsonUtils.getInstance().getGson().fromJson(object1.toString(),
                                                        TimingListBean.ListBean.class);
                                        // Flag 1 means sent and 0 means waiting. Entries with any
                                        // other flag are dropped from the display.
                                        if (listBean.getPushFlag() == 1) {
                                            mHasSendList.add(listBean);
                                        } else if (listBean.getPushFlag() == 0) {
                                            mWaitSendList.add(listBean);
                                        }
                                    }
                                    mListBeanList.addAll(mHasSendList);
                                    // A blank entry with flag 2 marks the boundary between the two
                                    // groups and is added even when both groups are empty. For
                                    // example, 2 sent and 3 waiting entries give 6 rows with the
                                    // marker at index 2.
                                    TimingListBean.ListBean listBean = new TimingListBean.ListBean();
                                    listBean.setPushFlag(2);
                                    mListBeanList.add(listBean);

                                    // Only the waiting group is sorted, earliest push time first,
                                    // while sent entries keep server order. For example, push
                                    // times 300, 100 and 200 end up as 100, 200, 300.
                                    Collections.sort(mWaitSendList, new Comparator<TimingListBean.ListBean>() {
                                        @Override
                                        public int compare(TimingListBean.ListBean lhs, TimingListBean.ListBean rhs) {
                                            // The comparison avoids subtracting the times, since a
                                            // long difference cast to int could overflow and flip
                                            // the order.
                                            return lhs.getPushTime() > rhs.getPushTime() ? 1 :
                                                    (lhs.getPushTime() == rhs.getPushTime() ? 0 : -1);
                                        }
                                    });
                                    mListBeanList.addAll(mWaitSendList);
                                    mTimingListAdapter.notifyDataSetChanged();
                                    // The spinner is cleared here as well as in onEnd and
                                    // onFailure, so a successful load stops it even before onEnd
                                    // runs.
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                super.onFailure(errorCode, errorMessage);
                                // On failure the previous list stays on screen, and only the
                                // spinner is stopped.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onEnd() {
                                super.onEnd();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }));
    }

    /**
     * Formats milliseconds since the epoch in the device's default time zone, dropping seconds. A
     * new formatter is created per call, so no SimpleDateFormat instance is shared between
     * callers.
     */
    public static String timeStampToString(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(timeStamp);
    }

    /**
     * Parses the same minute-precision pattern back to milliseconds and returns 0 if parsing
     * throws, including for null input. A value that went through timeStampToString loses its
     * seconds, so 90,000 ms past a minute boundary comes back as 60,000 ms past it.
     */
    public static long getTime(String user_time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long l = 0;
        try {
            l = simpleDateFormat.parse(user_time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }
}

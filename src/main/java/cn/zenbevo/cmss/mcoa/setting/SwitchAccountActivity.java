/*
 * Shows the accounts the signed-in employee can switch to. onCreate sets up the toolbar, then
 * finds the list and progress views, then calls loadData. loadData looks up the saved user in the
 * local contact store and asks the SSO service for the linked user list. The callback fills
 * SwitchAccountAdapter with the current account first, then each linked account found in the
 * store. The progress panel hides the list until the request settles, and showProgress lets the
 * adapter show it again when a row starts a switch.
 */
package cn.zenbevo.cmss.mcoa.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import cn.zenbevo.cmss.auth.api.RetryLogin;
import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.network.AppBaseApiCallback;
import cn.zenbevo.cmss.lib.network.AppBaseSubscriber;
import cn.zenbevo.cmss.lib.utils.RxHelper;
import cn.zenbevo.cmss.lib.utils.crypto.MD5Util;
import cn.zenbevo.cmss.lib.view.HorizontalDividerItemDecoration;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.app.BaseActivity;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.model.UserInfo;
import cn.zenbevo.cmss.mcoa.model.UserInfoList;

import java.util.ArrayList;

import rx.Subscription;

public class SwitchAccountActivity extends BaseActivity {
    /**
     * Saved user id read in loadData; it is used both to look up the employee and as the id of the
     * first row.
     */
    private String mCurrentId;
    private SwitchAccountAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayout mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_account);
        initToolbar();
        initViews();
        // loadData must run after initViews because it touches mProgress and mRecyclerView at
        // once.
        loadData();
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_accounts);
        mProgress = (LinearLayout) findViewById(R.id.ll_switch_progress);
    }

    private void loadData() {
        mCurrentId = getSavedUserId();

        // Progress stays visible and the list hidden until the request either succeeds or fails.
        mProgress.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        ArrayList<UserInfo> infoArrayList = new ArrayList<>();
        // The adapter starts on an empty list so the RecyclerView has something to bind before any
        // data arrives.
        mAdapter = new SwitchAccountAdapter(this, infoArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.bg_primary)
                        .marginResId(R.dimen.space_18, R.dimen.space_0)
                        .sizeResId(R.dimen.space_1)
                        .build());
        // Without a local record for the saved id there is no login name to query with, so the
        // screen closes instead.
        ContactEmployeeInfo info = ContactSqlLiteProcessor.getInstance().getEmployeeById(mCurrentId);
        if (info != null) {
            // The password argument is an MD5 hash of the login name followed by a fixed suffix,
            // encoded as UTF-8. The stream is wrapped in RetryLogin and RxHelper.applySchedulers
            // before subscribing.
            Subscription subscription = AuthModule.getInstance().getSSOService()
                    .getUserInfoList(info.getLoginName(), MD5Util.MD5(info.getLoginName() + "migussopassword", "UTF-8"))
                    .retryWhen(new RetryLogin())
                    .compose(RxHelper.applySchedulers())
                    .subscribe(new AppBaseSubscriber(new AppBaseApiCallback<UserInfoList>() {
                        @Override
                        public void onSuccess(UserInfoList data) {
                            super.onSuccess(data);
                            mProgress.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // Swapping in a new empty list makes the current account the first
                            // row, whatever the adapter held before.
                            mAdapter.switchInfo(new ArrayList<>());
                            // The current account row is built from the signed-in login name and
                            // the saved id, not from the response.
                            UserInfo currentInfo = new UserInfo();
                            currentInfo.setLoginName(AuthModule.getInstance().getLoginName());
                            currentInfo.setId(mCurrentId);
                            mAdapter.addInfo(currentInfo);
                            for (UserInfo userInfo : data.userInfoList) {
                                // The id is the absolute hash of userId in decimal; for example
                                // "abc" hashes to 96354 and becomes "96354". The row is kept only
                                // if that id exists in the contact store, which onBindViewHolder
                                // relies on.
                                userInfo.setId(String.valueOf(Math.abs(userInfo.getUserId().hashCode())));
                                ContactEmployeeInfo employeeInfo = ContactSqlLiteProcessor.getInstance().getEmployeeById(userInfo.getId());
                                if (employeeInfo != null) {
                                    // The shown login name comes from the response's username
                                    // field.
                                    userInfo.setLoginName(userInfo.getUsername());
                                    mAdapter.addInfo(userInfo);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                            mProgress.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // The initial list is empty, so a failure normally leaves a single
                            // row, and the adapter's click handler then does nothing.
                            UserInfo currentInfo = new UserInfo();
                            currentInfo.setLoginName(AuthModule.getInstance().getLoginName());
                            currentInfo.setId(mCurrentId);
                            mAdapter.addInfo(currentInfo);
                            mAdapter.notifyDataSetChanged();
                        }
                    }));
            mSubscriptions.add(subscription);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enabling home-as-up makes the toolbar send android.R.id.home, which
        // onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.switch_account);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation acts like the back button rather than starting a parent screen.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called by SwitchAccountAdapter when a row starts a switch; it shows the panel but leaves the
     * list visible.
     */
    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }
}

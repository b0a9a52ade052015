/*
 * Lists the members of the group named by the "username" extra, filters them by a typed name, and
 * opens a chat detail filtered to the tapped member. initData resolves member ids into profiles in
 * users and binds the adapter, so bindView must run first. Text changes are debounced by 300 ms
 * and sent to doQuery. A non-empty pattern keeps only the name-search hits that are group members,
 * and an empty pattern reloads the full member list from the group.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.GroupDetailMembersAdapter;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SearchByMemberActivity extends BaseActivity {

    /**
     * members holds the member ids and users their resolved profiles in the same order; users is
     * the set that searches are intersected with.
     */
    ArrayList<String> members = new ArrayList<>();
    ArrayList<EaseUser> users = new ArrayList<>();

    private EditText mQuery;
    private TextView mCancel;
    private ListView mList;
    private ImageView mBack;
    GroupDetailMembersAdapter mAdapter;
    private String mUserName;
    private EMGroup group;
    /**
     * Reused for every search and cleared at its start, so results never pile up across queries.
     */
    private ArrayList<EaseUser> mSearchList = new ArrayList<>();

    @Override
    protected int getContentId() {
        return R.layout.activity_search_by_member;
    }

    @Override
    protected void bindView() {
        mBack = (ImageView) findViewById(R.id.iv_back);
        mQuery = (EditText) findViewById(R.id.query);
        mCancel = (TextView) findViewById(R.id.cancel);
        mList = (ListView) findViewById(R.id.list);
        // Cancel stays hidden until the first non-empty text change shows it.
        mCancel.setVisibility(View.GONE);
    }


    @Override
    protected void initEvent() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                finish();
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                finish();
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                UEMAgent.onItemClick(this, adapterView, view, position, l);
                // Passes the tapped member and the group id with isGroup true, so the detail
                // screen shows that member's messages in this group.
                EaseUser user = (EaseUser) adapterView.getItemAtPosition(position);
                Intent intent = new Intent(SearchByMemberActivity.this, ChatDetailActivity.class);
                intent.putExtra("is_by_member", true);
                intent.putExtra("member", user.getUsername());
                intent.putExtra("username", mUserName);
                intent.putExtra("isGroup", true);
                startActivity(intent);
            }
        });
        //设置搜索加载替换为rxjava监听输入
        RxTextView.textChangeEvents(mQuery)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TextViewTextChangeEvent>() {
                    @Override
                    public void call(TextViewTextChangeEvent charSequence) {
                        // The pattern is trimmed here, so input made only of spaces takes the
                        // empty branch and brings back the full member list.
                        String pattern = charSequence.text().toString().trim();
                        if (pattern.length() > 0) {
                            mCancel.setVisibility(View.VISIBLE);
                            doQuery(pattern.toString().trim());
                        } else {
                            doQuery("");
                            mCancel.setVisibility(View.GONE);
                        }
                    }
                });

    }

    @Override
    protected void initData() {
        mUserName = getIntent().getStringExtra("username");
        // A missing or empty extra, or a group the client can't find, leaves both lists empty and
        // the adapter shows nothing.
        if (!TextUtils.isEmpty(mUserName)) {
            group = EMClient.getInstance().groupManager().getGroup(mUserName);
            if (group != null) {
                members.addAll(group.getMembers());
            }
            for (int i = 0; i < members.size(); i++) {
                EaseUser user = EaseUserUtils.getUserInfo(members.get(i));
                users.add(user);
            }
        }

        mAdapter = new GroupDetailMembersAdapter(this, users, mUserName);
        mList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void doQuery(String pattern) {
        if (pattern.length() > 0) {
            mSearchList.clear();
            List<CustomContactsUser> employeeInfoList = EaseUserUtils.queryEmployeeByName(this, pattern);
            for (CustomContactsUser employeeInfo : employeeInfoList) {
                EaseUser easeUser = EaseUserUtils.getUserInfo(employeeInfo.getLoginName());
                mSearchList.add(easeUser);
            }

            //retainAll()求交集
            mSearchList.retainAll(users);

            mAdapter.refresh(mSearchList);
        } else {
            // Clearing the search fetches the group again, so the list reflects its current
            // membership and not the list loaded in initData.
            members.clear();
            users.clear();
            group = EMClient.getInstance().groupManager().getGroup(mUserName);
            if (group != null) {
                members.addAll(group.getMembers());
            }
            for (int i = 0; i < members.size(); i++) {
                EaseUser user = EaseUserUtils.getUserInfo(members.get(i));
                users.add(user);
            }
            mAdapter.refresh(users);
        }

    }


}

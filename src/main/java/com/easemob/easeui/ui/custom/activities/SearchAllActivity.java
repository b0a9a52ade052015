/*
 * Searches contacts, joined groups and stored messages for one typed pattern and shows each kind
 * in its own section, with "more" links and a chat or detail screen opened on tap. Text changes
 * are debounced by 400 ms and passed to doQuery, which rebuilds the shared lists users, groups and
 * messageInfos, refreshes the adapters that have hits and then calls the int overload of
 * updateResult to show or hide each section. Emptying the box runs clearResults instead, which
 * uses the boolean overload. initView needs the views from bindView and the adapters from
 * initData, so both must have run before it.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenbevo.cmss.lib.statistics.StatisticsHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.QueryGroupAdapter;
import com.easemob.easeui.adapter.QueryMessageInfoAdapter;
import com.easemob.easeui.adapter.QueryUserAdapter;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.model.EMKeywordSearchInfo;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SearchAllActivity extends BaseActivity {

    /**
     * These lists back the three adapters; doQuery assigns new list objects to users and groups,
     * so the adapters receive current data only through refresh.
     */
    ArrayList<CustomContactsUser> users;
    ArrayList<EMGroup> groups;
    ArrayList<EMKeywordSearchInfo> messageInfos;

    EditText query;
    TextView cancel;

    ListView contractsList;
    QueryUserAdapter contractsAdapter;
    ListView groupsList;
    QueryGroupAdapter groupsAdapter;
    ListView conversationsList;
    QueryMessageInfoAdapter messageInfoAdapter;

    View queryResult;
    View resultContracts;
    View resultGroups;
    View resultConversations;
    View blank;

    View moreContracts;
    View moreGroups;
    View moreConversations;

    /**
     * Shown only by the int overload of updateResult when a query finds nothing; the boolean
     * overload always hides it.
     */
    private FrameLayout mFLEmpty;//没有搜索结果内容

    /**
     * Creating the lists here means initData can hand non-null lists to the adapters before any
     * query has run.
     */
    public SearchAllActivity() {
        users = new ArrayList<>();
        groups = new ArrayList<>();
        messageInfos = new ArrayList<>();
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_search_all;
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void bindView() {
        super.bindView();
        query = (EditText) findViewById(R.id.query);
        cancel = (TextView) findViewById(R.id.cancel);
        contractsList = (ListView) findViewById(R.id.contracts_list);
        resultContracts = findViewById(R.id.result_contracts);
        groupsList = (ListView) findViewById(R.id.groups_list);
        resultGroups = findViewById(R.id.result_groups);
        conversationsList = (ListView) findViewById(R.id.conversations_list);
        resultConversations = findViewById(R.id.result_conversations);
        queryResult = findViewById(R.id.query_result);
        blank = findViewById(R.id.blank);
        moreContracts = findViewById(R.id.more_contracts);
        moreGroups = findViewById(R.id.more_groups);
        moreConversations = findViewById(R.id.more_conversations);

        mFLEmpty = (FrameLayout) findViewById(R.id.fl_empty);
    }

    @Override
    protected void initData() {
        super.initData();
        // Every adapter starts with an empty pattern and limited mode, which pairs with the "more"
        // links that updateResult shows once a section has more than three hits.
        contractsAdapter = new QueryUserAdapter(this, users, "");
        groupsAdapter = new QueryGroupAdapter(this, groups, "");
        messageInfoAdapter = new QueryMessageInfoAdapter(this, messageInfos, "");
        contractsAdapter.setLimited(true);
        groupsAdapter.setLimited(true);
        messageInfoAdapter.setLimited(true);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // 监听字符输入变化
        RxTextView.textChanges(query)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // The length test uses the untrimmed text, so input made only of spaces
                        // still calls doQuery, with an empty trimmed pattern. observeOn is needed
                        // because debounce emits off the main thread and the views below must be
                        // touched on it.
                        if (charSequence.length() > 0) {
                            doQuery(charSequence.toString().trim());
                            cancel.setVisibility(View.VISIBLE);
                        } else {
                            clearResults();
                            cancel.setVisibility(View.GONE);
                        }
                    }
                });

        contractsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                UEMAgent.onItemClick(this, adapterView, view, position, l);
                // Tapping your own entry shows a toast instead of opening a chat with yourself.
                CustomContactsUser user = (CustomContactsUser) adapterView.getItemAtPosition(position);
                if (user != null)
                    if (user.getLoginName().equals(EMClient.getInstance().getCurrentUser())) {
                        Toast.makeText(SearchAllActivity.this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                    } else {
                        goChat(user.getLoginName(), true);
                    }
            }
        });
        groupsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                UEMAgent.onItemClick(this, adapterView, view, position, l);
                EMGroup group = (EMGroup) adapterView.getItemAtPosition(position);
                if (group != null)
                    goChat(group.getGroupId(), false);
            }
        });
        conversationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                UEMAgent.onItemClick(this, adapterView, view, position, l);
                EMKeywordSearchInfo info = (EMKeywordSearchInfo) adapterView.getItemAtPosition(position);
                if (info != null) {
                    // The adapter decides by position whether the row is a group conversation, and
                    // that choice picks the chat type below.
                    boolean isGroup = messageInfoAdapter.isGroup(position);
                    // With more than one hit in a conversation, the user goes to a detail list of
                    // matches; with a single hit, the chat opens directly with that message's id.
                    if (info.getCount() > 1) {
                        goDetail(info.getUsername(), isGroup);
                    } else if (isGroup) {
                        IMHelper.getInstance().goGroupChat(SearchAllActivity.this, info.getUsername(), info.getMessage().getMsgId());
                    } else {
                        IMHelper.getInstance().goSingleChat(SearchAllActivity.this, info.getUsername(), info.getMessage().getMsgId());
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        contractsList.setAdapter(contractsAdapter);
        groupsList.setAdapter(groupsAdapter);
        conversationsList.setAdapter(messageInfoAdapter);
        // The cancel text stays hidden until the first non-empty text change.
        cancel.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reruns the current query whenever the screen returns to the foreground, so results are
        // rebuilt after coming back from a chat or detail screen.
        if (query.getText().length() > 0) {
            doQuery(query.getText().toString().trim());
        }
    }

    public void cancel(View view) {
        query.setText("");
        finish();
    }

    private void clearResults() {
        // Uses the boolean overload, so empty input shows the blank view rather than the
        // no-results frame.
        updateResult(false, false, false);
        users.clear();
        groups.clear();
        messageInfos.clear();
        contractsAdapter.refresh(users, "");
        groupsAdapter.refresh(groups, "");
        messageInfoAdapter.refresh(messageInfos, "");
    }

    private void doQuery(String pattern) {
        // 写点击搜索上报
        String account = (String) SPUtils.get(this, "email", "");
        Map<String, String> event = StatisticsHelper.getInstance().getSearchMap(account, "2", pattern, "message", "会话搜索", "");
        StatisticsHelper.getInstance().onEventAmber(this, "search_event", event);

        // 清除上次结果
        users.clear();
        groups.clear();
        messageInfos.clear();

        // 查询联系人
        users = EaseUserUtils.queryEmployeeByName(this, pattern);
        if (users.size() > 0) {
            contractsAdapter.refresh(users, pattern);
        }

        // 查询群聊
        groups = new ArrayList<>();
        List<EMGroup> gList = EMClient.getInstance().groupManager().getAllGroups();
        // A group matches when its name or description contains the pattern, ignoring case, or
        // when its owner's nickname does. The contains check keeps a group matched both ways from
        // being added twice. For example, pattern "Ab" matches a group named "lab meeting",
        // because "lab meeting".contains("ab") is true.
        for (EMGroup group : gList) {
            if ((!TextUtils.isEmpty(group.getGroupName()) && group.getGroupName().toLowerCase().contains(pattern.toLowerCase()))
                    || (group.getDescription().toLowerCase().contains(pattern.toLowerCase()))) {
                groups.add(group);
            }
            if (!TextUtils.isEmpty(group.getOwner())) {
                if (EaseUserUtils.getUserInfo(group.getOwner()).getNick().toLowerCase().contains(pattern.toLowerCase())) {
                    if (!groups.contains(group)) {
                        groups.add(group);
                    }
                }
            }
        }
        if (groups.size() > 0) {
            groupsAdapter.refresh(groups, pattern);
        }

        // 查询消息

        Map<String, EMKeywordSearchInfo> lowerKeywordInfoList = getKeywordInfoList(pattern.toLowerCase());
        // The message search runs once with the lowercased pattern and once with the uppercased
        // one, and the results are keyed by conversation username. Lowercase hits are added first.
        // An uppercase hit is added only for a username not already present, and the uppercase map
        // is read only when the lowercase map is non-null. For example, "Hi" searches "hi" and
        // "HI".
        Map<String, EMKeywordSearchInfo> upperKeywordInfoList = getKeywordInfoList(pattern.toUpperCase());
        if (lowerKeywordInfoList != null) {
            for (EMKeywordSearchInfo info : lowerKeywordInfoList.values()) {
                messageInfos.add(info);
            }
            if (upperKeywordInfoList != null) {
                Set<String> usernames = upperKeywordInfoList.keySet();
                for (String username : usernames) {
                    if (!lowerKeywordInfoList.containsKey(username)) {
                        EMKeywordSearchInfo info = upperKeywordInfoList.get(username);
                        messageInfos.add(info);
                    }
                }
            }
        }

        if (messageInfos.size() > 0) {
            messageInfoAdapter.refresh(messageInfos, pattern);
        }

        // Hit counts, not the lists themselves, drive which sections and "more" links are visible.
        updateResult(users.size(), groups.size(), messageInfos.size());
    }

    /**
     * Used only by clearResults. With no results it shows the blank view and hides the results
     * container, and it leaves the "more" links as they were.
     */
    private void updateResult(boolean contracts, boolean groups, boolean messages) {
        boolean noResult = !contracts && !groups && !messages;
        if (noResult) {
            mFLEmpty.setVisibility(View.GONE);
            blank.setVisibility(View.VISIBLE);
            queryResult.setVisibility(View.GONE);
        } else {
            mFLEmpty.setVisibility(View.GONE);
            blank.setVisibility(View.GONE);
            queryResult.setVisibility(View.VISIBLE);
            resultContracts.setVisibility(contracts ? View.VISIBLE : View.GONE);
            resultGroups.setVisibility(groups ? View.VISIBLE : View.GONE);
            resultConversations.setVisibility(messages ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Used by doQuery. With zero hits in all three it shows mFLEmpty. Otherwise each section with
     * hits is shown, and its "more" link appears above three hits. For example, counts 5, 0, 2
     * show contacts with its link, hide groups, and show messages without a link.
     */
    private void updateResult(int contracts, int groups, int messages) {

        boolean c = contracts > 0;
        boolean g = groups > 0;
        boolean m = messages > 0;
        boolean noResult = !c && !g && !m;

        if (noResult) {
            mFLEmpty.setVisibility(View.VISIBLE);
            blank.setVisibility(View.GONE);
            queryResult.setVisibility(View.GONE);
        } else {
            mFLEmpty.setVisibility(View.GONE);
            blank.setVisibility(View.GONE);
            queryResult.setVisibility(View.VISIBLE);

            resultContracts.setVisibility(c ? View.VISIBLE : View.GONE);
            moreContracts.setVisibility(contracts > 3 ? View.VISIBLE : View.GONE);

            resultGroups.setVisibility(g ? View.VISIBLE : View.GONE);
            moreGroups.setVisibility(groups > 3 ? View.VISIBLE : View.GONE);

            resultConversations.setVisibility(m ? View.VISIBLE : View.GONE);
            moreConversations.setVisibility(messages > 3 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only group chats get a chatType extra of 2; single chats leave it out, so ChatActivity falls
     * back to its own default.
     */
    private void goChat(String id, boolean isSingle) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", id);
        if (!isSingle) {
            intent.putExtra("chatType", 2);
        }
        this.startActivity(intent);
    }

    /**
     * Passes the trimmed query as "data", so the detail screen can repeat the same search for that
     * one conversation.
     */
    private void goDetail(String id, boolean isGroup) {
        Intent intent = new Intent(this, SearchConversationDetailActivity.class)
                .putExtra("data", query.getText().toString().trim())
                .putExtra("username", id)
                .putExtra("isGroup", isGroup);
        this.startActivity(intent);
    }

    /**
     * Each showMore handler hands the trimmed query to a screen that lists every hit of one kind.
     */
    public void showMoreContracts(View view) {
        Intent intent = new Intent(this, SearchContractsActivity.class)
                .putExtra("data", query.getText().toString().trim());
        this.startActivity(intent);
    }

    public void showMoreGroups(View view) {
        Intent intent = new Intent(this, SearchGroupsActivity.class)
                .putExtra("data", query.getText().toString().trim());
        this.startActivity(intent);
    }

    public void showMoreConversations(View view) {
        Intent intent = new Intent(this, SearchConversationActivity.class)
                .putExtra("data", query.getText().toString().trim());
        this.startActivity(intent);
    }

}

/*
 * Searches the messages of one chat by keyword, either a one-to-one chat or a group, where the
 * chat id arrives as the "userId" extra and "isGroup" picks the mode. Each change to the query box
 * runs a local message-database search and feeds the result list into the adapter. When the box is
 * cleared, the results are cleared and the shortcut rows come back: search by time always, and
 * search by member for groups only. Tapping a result opens the chat and passes along that
 * message's id. The field data is shared by both search methods and the adapter.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.QueryMessageSingleAdapter;
import com.easemob.easeui.model.EMKeywordSearchInfo;
import com.easemob.easeui.utils.IMHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * 单聊和群聊中 消息搜索
 */
public class SearchSingleAndGroupConversationActivity extends BaseActivity {

    EditText query;
    TextView cancel;
    TextView type;
    ListView list;

    QueryMessageSingleAdapter adapter;

    /**
     * Holds the "userId" extra: the group id for group chats, otherwise the other user's name,
     * which doQuery matches against.
     */
    @SuppressWarnings("WeakerAccess")
    String groupId;
    @SuppressWarnings("WeakerAccess")
    boolean isGroup;

    /**
     * Backs the adapter, but both search methods replace this reference with the list the SDK
     * returns, so a later clear() empties that returned list.
     */
    private ArrayList<EMMessage> data = new ArrayList<>();
    private RelativeLayout mSearchByTime;
    private RelativeLayout mSearchByMember;
    private TextView mTVDes;
    private ImageView mBack;
    private TextView mTVDesMember;

    @Override
    protected int getContentId() {
        return R.layout.activity_search_single_and_group_detail;
    }

    @Override
    protected void bindView() {
        super.bindView();
        query = (EditText) findViewById(R.id.query);
        cancel = (TextView) findViewById(R.id.cancel);
        type = (TextView) findViewById(R.id.type);
        list = (ListView) findViewById(R.id.list);

        mSearchByTime = (RelativeLayout) findViewById(R.id.rl_search_by_time);

        mBack = (ImageView) findViewById(R.id.iv_back);

        mTVDes = (TextView) findViewById(R.id.tv_des);

        mSearchByMember = (RelativeLayout) findViewById(R.id.rl_search_by_member);

        mTVDesMember = (TextView) findViewById(R.id.tv_des_member);
    }

    @Override
    protected void initData() {
        super.initData();
        groupId = getIntent().getStringExtra("userId");
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        // Starts with the empty list and an empty keyword, so nothing is listed until a search
        // runs.
        adapter = new QueryMessageSingleAdapter(this, data, "");
        // Member search only makes sense in a group, so a one-to-one chat hides both member rows
        // from the start.
        if (!isGroup) {
            mSearchByMember.setVisibility(View.GONE);
            mTVDesMember.setVisibility(View.GONE);
        } else {
            mSearchByMember.setVisibility(View.VISIBLE);
            mTVDesMember.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The raw length is tested but the trimmed text is searched, so input of only
                // spaces still searches with an empty keyword.
                if (s.length() > 0) {
                    // search
                    if (isGroup) {
                        doQueryGroup(s.toString().trim());
                    } else {
                        doQuery(s.toString().trim());
                    }
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    // Restores the shortcut rows that a search hid; the member rows are only
                    // restored for groups, matching initData.
                    clearResults();
                    cancel.setVisibility(View.GONE);

                    mSearchByTime.setVisibility(View.VISIBLE);
                    mTVDes.setVisibility(View.VISIBLE);
                    if (isGroup) {
                        mSearchByMember.setVisibility(View.VISIBLE);
                        mTVDesMember.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);
                // Rows are EMMessage objects from the adapter; a null item does nothing.
                EMMessage message = (EMMessage) parent.getItemAtPosition(position);
                if (message != null) {
                    // Group results open the group held in the message's recipient field, while
                    // one-to-one results open the chat with the message's user name.
                    if (isGroup) {
                        IMHelper.getInstance().goGroupChat(SearchSingleAndGroupConversationActivity.this, message.getTo(), message.getMsgId());
                    } else {
                        IMHelper.getInstance().goSingleChat(SearchSingleAndGroupConversationActivity.this, message.getUserName(), message.getMsgId());
                    }
                }
            }
        });

        mSearchByTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // 按照时间搜索
                Intent intent = new Intent(SearchSingleAndGroupConversationActivity.this, SearchByTimeActivity.class);
                // The time search gets the chat id under "username" plus the group flag; the
                // member search below needs no flag because its row is only shown for groups.
                intent.putExtra("username", groupId);
                intent.putExtra("isGroup", isGroup);
                startActivity(intent);
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                finish();
            }
        });

        mSearchByMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                Intent intent = new Intent(SearchSingleAndGroupConversationActivity.this, SearchByMemberActivity.class);
                intent.putExtra("username", groupId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        type.setText("消息记录");
        list.setAdapter(adapter);
        // Prefills the box from the "data" extra; if the watcher is already registered, this runs
        // a search at once.
        query.setText(getIntent().getStringExtra("data"));
    }

    public void back(View view) {
        finish();
    }

    /**
     * Clearing the text fires the watcher, which resets the list and rows, before the screen
     * closes.
     */
    public void cancel(View v) {
        query.setText("");
        finish();
    }

    private void clearResults() {
        data.clear();
        adapter.refresh(data, "");
    }

    /**
     * Single-chat search: getKeywordInfoList returns hits keyed by user, and for each hit whose
     * username ends with groupId, the keyword is searched again over that user's Chat
     * conversation. When several entries qualify, the last assignment wins. A null map leaves data
     * empty and shows the shortcut rows again.
     */
    private void doQuery(String text) {
        data.clear();
        Map<String, EMKeywordSearchInfo> username_msgIds = getKeywordInfoList(text);
        if (username_msgIds != null) {
            mSearchByTime.setVisibility(View.GONE);
            mTVDes.setVisibility(View.GONE);

            mSearchByMember.setVisibility(View.GONE);
            mTVDesMember.setVisibility(View.GONE);

            Collection<EMKeywordSearchInfo> collection = username_msgIds.values();
            for (EMKeywordSearchInfo info : collection) {
                if (info.getUsername().endsWith(groupId)) {
                    EMMessage message = info.getMessage();
                    message.getMsgTime();
                    // Searches from the current time toward older messages (UP), with no count
                    // limit (Integer.MAX_VALUE) and null for the sender argument.
                    data = (ArrayList<EMMessage>) EMClient.getInstance().chatManager().getConversation(message.getUserName(), EMConversation.EMConversationType.Chat).searchMsgFromDB(text, System.currentTimeMillis(), Integer.MAX_VALUE, null, EMConversation.EMSearchDirection.UP);
                }
            }
        } else {
            mSearchByTime.setVisibility(View.VISIBLE);
            mTVDes.setVisibility(View.VISIBLE);
            if (isGroup) {
                mSearchByMember.setVisibility(View.VISIBLE);
                mTVDesMember.setVisibility(View.VISIBLE);
            }
        }
        // The keyword is passed along with the results, so the adapter gets both.
        adapter.refresh(data, text);
    }

    // 点击搜索详情
    private void goDetail(String username, boolean isgroup) {
        startActivity(new Intent(this, SearchConversationDetailActivity.class).putExtra("data", query.getText().toString().trim()).putExtra("username", username).putExtra("isGroup", isgroup));
    }

    /**
     * Group search goes straight to the groupId GroupChat conversation with the same unbounded,
     * newest-first search, and always hides the shortcut rows, even when nothing is found.
     */
    private void doQueryGroup(String text) {
        data.clear();
        data = (ArrayList<EMMessage>) EMClient.getInstance().chatManager().getConversation(groupId, EMConversation.EMConversationType.GroupChat).searchMsgFromDB(text, System.currentTimeMillis(), Integer.MAX_VALUE, null, EMConversation.EMSearchDirection.UP);

        mSearchByTime.setVisibility(View.GONE);
        mTVDes.setVisibility(View.GONE);

        mSearchByMember.setVisibility(View.GONE);
        mTVDesMember.setVisibility(View.GONE);

        adapter.refresh(data, text);
    }


}

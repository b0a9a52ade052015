/*
 * Lists part of a conversation's history, filtered in one of two ways: by sender when
 * "is_by_member" is set, or else by message time. Tapping an entry reopens the chat at that
 * message through IMHelper. The BaseActivity hooks share the data list and the adapter, and
 * initData has to run before initView because initView sets the adapter that initData builds.
 */
package com.easemob.easeui.ui.custom.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.QueryMessageSingleAdapter;
import com.easemob.easeui.utils.IMHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录详情
 */
public class ChatDetailActivity extends BaseActivity {
    private ListView mList;
    ArrayList<EMMessage> data = new ArrayList<>();
    private QueryMessageSingleAdapter adapter;
    private EMConversation mConversation;
    private boolean mIsGroup;
    private LinearLayout mBack;

    @Override
    protected int getContentId() {
        return R.layout.activity_chat_detail;
    }

    @Override
    protected void bindView() {
        mList = (ListView) findViewById(R.id.list);
        mBack = (LinearLayout) findViewById(R.id.ll_back);
    }

    @Override
    protected void initData() {
        String username = getIntent().getStringExtra("username");
        long startTime = getIntent().getLongExtra("startTime", -1);
        long endTime = getIntent().getLongExtra("endTime", -1);
        boolean isMember = getIntent().getBooleanExtra("is_by_member", false);
        String member = getIntent().getStringExtra("member");
        // Chooses whether an item tap opens a group chat or a single chat.
        mIsGroup = getIntent().getBooleanExtra("isGroup", false);
        //获取此会话的所有消息
        mConversation = EMClient.getInstance().chatManager().getConversation(username);
        List<EMMessage> emMessages = mConversation.getAllMessages();
        data.clear();
        // In member mode only the sender is checked and the time extras are ignored.
        for (EMMessage emMessage : emMessages) {
            if (isMember) {
                if (emMessage.getFrom().equals(member)) {
                    data.add(emMessage);
                }
            } else {
                long created = emMessage.getMsgTime();
                //过滤时间
                if (created >= startTime && created < endTime ) {
                    data.add(emMessage);
                }
            }
        }
        // Built over the filtered list. The list is cleared and refilled before this, so running
        // initData again does not add duplicates.
        adapter = new QueryMessageSingleAdapter(this, data, "");
    }

    @Override
    protected void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                finish();
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);
                EMMessage message = (EMMessage) parent.getItemAtPosition(position);
                if (message != null) {
                    // A group message's "to" field is the group id, so the group chat opens by
                    // that id. A single chat opens by the message's user name. Both pass the
                    // message id.
                    if (mIsGroup) {
                        IMHelper.getInstance().goGroupChat(ChatDetailActivity.this, message.getTo(), message.getMsgId());
                    } else {
                        IMHelper.getInstance().goSingleChat(ChatDetailActivity.this, message.getUserName(), message.getMsgId());
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Relies on initData having already built the adapter.
        mList.setAdapter(adapter);
    }
}

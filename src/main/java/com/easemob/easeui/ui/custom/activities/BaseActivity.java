package com.easemob.easeui.ui.custom.activities;

import android.os.Bundle;

import com.easemob.easeui.model.EMKeywordSearchInfo;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the chat's own screens: onCreate sets the layout of getContentId(), then calls bindView,
 * initData, initView and initEvent in that order; a screen that finishes in initData goes no further.
 */
public class BaseActivity extends EaseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContentId() != 0) {
            setContentView(getContentId());
        }
        bindView();
        initData();
        if (isFinishing()) {
            return;
        }
        initView();
        initEvent();
    }

    /** The layout of the screen; 0 where the screen sets its own. */
    protected int getContentId() {
        return 0;
    }

    protected void bindView() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initEvent() {
    }

    /**
     * The conversations whose text messages hold the keyword, by conversation id: how many hits,
     * and the newest one. Null where there is none.
     */
    protected Map<String, EMKeywordSearchInfo> getKeywordInfoList(String keyword) {
        Map<String, EMKeywordSearchInfo> infos = new LinkedHashMap<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            List<EMMessage> hits = conversation.searchMsgFromDB(keyword, System.currentTimeMillis(), Integer.MAX_VALUE,
                    null, EMConversation.EMSearchDirection.UP);
            if (!hits.isEmpty()) {
                EMKeywordSearchInfo info = new EMKeywordSearchInfo();
                info.setUsername(conversation.conversationId());
                info.setCount(hits.size());
                info.setMessage(hits.get(0));
                infos.put(conversation.conversationId(), info);
            }
        }
        return infos.isEmpty() ? null : infos;
    }
}

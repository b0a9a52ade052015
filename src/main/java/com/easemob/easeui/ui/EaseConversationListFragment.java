package com.easemob.easeui.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.easemob.easeui.R;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.db.GroupDao;
import com.easemob.easeui.model.CustomGroup;
import com.easemob.easeui.widget.EaseConversationList;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.ConversationHelper;
import com.hyphenate.chat.CustomConversation;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The conversation list screen: the chats that hold messages and the app's own entries, pinned
 * ones first and then newest first, with a bar that shows while the chat is disconnected.
 */
public class EaseConversationListFragment extends Fragment {
    protected EaseConversationList conversationListView;
    protected EditText query;
    protected FrameLayout errorItemContainer;

    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    onConnectionConnected();
                }
            });
        }

        @Override
        public void onDisconnected(int error) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    onConnectionDisconnected();
                }
            });
        }
    };

    private void runOnUi(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected void initView() {
        conversationListView = (EaseConversationList) getView().findViewById(R.id.list);
        query = (EditText) getView().findViewById(R.id.query);
        errorItemContainer = (FrameLayout) getView().findViewById(R.id.fl_error_item);
    }

    protected void setUpView() {
        EMClient.getInstance().addConnectionListener(connectionListener);
        if (EMClient.getInstance().isConnected()) {
            onConnectionConnected();
        } else {
            onConnectionDisconnected();
        }
        refresh();
    }

    protected void onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE);
    }

    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    /** Reads the conversations again. */
    public void refresh() {
        if (conversationListView != null) {
            conversationListView.setConversations(loadConversationList());
        }
    }

    /** The app's own entries changed (new mail, documents...): the list is read again. */
    public void refreshCustom() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    protected List<Pair<Long, CustomConversation>> loadConversationList() {
        final List<Pair<Long, CustomConversation>> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getAllMessages().size() != 0) {
                list.add(new Pair<>(conversation.getLastMessage().getMsgTime(), ConversationHelper.parseEMConversation(conversation)));
            }
        }
        EaseUI.SYOASettingsProvider settings = EaseUI.getInstance().getSyoaSettingsProvider();
        if (settings != null) {
            list.addAll(settings.getCustomEntrances());
        }
        final GroupDao groupDao = new GroupDao(getActivity());
        Collections.sort(list, new Comparator<Pair<Long, CustomConversation>>() {
            @Override
            public int compare(Pair<Long, CustomConversation> a, Pair<Long, CustomConversation> b) {
                boolean aTop = isTop(groupDao, a.second);
                boolean bTop = isTop(groupDao, b.second);
                if (aTop != bTop) {
                    return aTop ? -1 : 1;
                }
                return b.first.compareTo(a.first);
            }
        });
        return list;
    }

    private static boolean isTop(GroupDao groupDao, CustomConversation conversation) {
        CustomGroup group = EaseConversationList.isCustomEntrance(conversation) ? null : groupDao.getGroup(conversation.getCustomField());
        return group != null && group.isInTop();
    }

    @Override
    public void onDestroy() {
        EMClient.getInstance().removeConnectionListener(connectionListener);
        super.onDestroy();
    }
}

package com.easemob.easeui;

import static com.easemob.easeui.ImTestSupport.rowShowing;
import static com.easemob.easeui.ImTestSupport.open;
import static com.easemob.easeui.ImTestSupport.receive;
import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.easemob.easeui.ui.custom.activities.ChatActivity;
import com.easemob.easeui.ui.custom.activities.CollectionDetailActivity;
import com.easemob.easeui.ui.custom.activities.ForwardActivity;
import com.easemob.easeui.ui.custom.activities.MyCollectionActivity;
import com.easemob.easeui.ui.custom.activities.SearchAllActivity;
import com.easemob.easeui.ui.custom.fragments.ConversationListFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The chat screens, on the chat stand-in (signed in as zhangwei) and the chat server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Before
    public void signIn() throws Exception {
        ImTestSupport.signIn();
    }


    /** Opened as the conversation list opens a single chat: a text sent shows, and so does the reply given to the stand-in. */
    @Test
    public void chatSendsAndReceives() throws Exception {
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "lina"));
        View root = chat.getWindow().getDecorView();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明天开会");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(await(() -> showsText(root, "明天开会")));
        assertEquals("明天开会", ((com.hyphenate.chat.EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation("lina").getLastMessage().getBody()).getMessage());
        receive("lina", "收到");
        assertTrue(await(() -> showsText(root, "收到")));
    }

    /** The message tab (MainActivity adds the fragment): each conversation shows with its last message; a tap opens its chat. */
    @Test
    public void conversationListShowsConversations() throws Exception {
        receive("wangfang", "周报已发");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new ConversationListFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        assertTrue(await(() -> showsText(root, "周报已发")));
        android.widget.ListView list = root.findViewById(R.id.list);
        int row = rowShowing(list, "周报已发");
        list.performItemClick(list.getChildAt(row), row, 0);
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wangfang", next.getStringExtra("userId"));
    }

    /** Search (from the conversation list's search bar): a word finds the conversation holding it (people: ChatFromStartTest). */
    @Test
    public void searchFindsMessages() throws Exception {
        receive("lina", "机房巡检安排");
        SearchAllActivity search = open(SearchAllActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.query)).setText("巡检");
        assertTrue(await(() -> search.findViewById(R.id.result_conversations).getVisibility() == View.VISIBLE
                && showsText(search.findViewById(R.id.conversations_list), "李娜")));
    }

    /** Forward (the chat's long-press menu passes the message id): the recent conversations are offered; the one confirmed gets the message. */
    @Test
    public void forwardOffersRecentConversations() throws Exception {
        EMMessage m = receive("lina", "请转给王芳");
        receive("wangfang", "好的");
        ForwardActivity forward = open(ForwardActivity.class, new Intent().putExtra("forward_msg_id", m.getMsgId()));
        View root = forward.getWindow().getDecorView();
        assertTrue(await(() -> showsText(root, "王芳") && showsText(root, "李娜")));
        android.widget.ListView list = forward.findViewById(R.id.list);
        int row = rowShowing(list, "王芳");
        list.performItemClick(list.getChildAt(row), row, 0);
        Intent confirm = Shadows.shadowOf(forward).getNextStartedActivityForResult().intent;
        assertEquals("wangfang", confirm.getStringExtra("username"));
        Shadows.shadowOf(forward).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("username", "wangfang"));
        assertTrue(await(() -> ((com.hyphenate.chat.EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation("wangfang").getLastMessage().getBody()).getMessage().equals("请转给王芳")));
    }

    /** My collection lists what the chat server keeps for this user only; a row opens its detail. */
    @Test
    public void collectionListsThisUsersItems() throws Exception {
        MyCollectionActivity collection = open(MyCollectionActivity.class, new Intent());
        View root = collection.getWindow().getDecorView();
        assertTrue(await(() -> showsText(root, "季度运维总结请于周五前提交")));
        assertTrue(!showsText(root, "机房巡检表"));
        android.widget.ListView list = collection.findViewById(R.id.lv_collection);
        int row = rowShowing(list, "季度运维总结请于周五前提交");
        list.performItemClick(list.getChildAt(row), list.getFirstVisiblePosition() + row, 0);
        Activity detail = open(CollectionDetailActivity.class, Shadows.shadowOf(collection).getNextStartedActivityForResult().intent);
        assertTrue(showsText(detail.getWindow().getDecorView(), "季度运维总结请于周五前提交") && showsText(detail.getWindow().getDecorView(), "工作"));
    }
}

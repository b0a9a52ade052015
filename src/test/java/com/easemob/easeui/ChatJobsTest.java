package com.easemob.easeui;

import static com.easemob.easeui.ImTestSupport.answered;
import static com.easemob.easeui.ImTestSupport.bubble;
import static com.easemob.easeui.ImTestSupport.menu;
import static com.easemob.easeui.ImTestSupport.openNext;
import static com.easemob.easeui.ImTestSupport.rowShowing;
import static com.easemob.easeui.ImTestSupport.open;
import static com.easemob.easeui.ImTestSupport.receive;
import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.scrollTo;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.easemob.easeui.ui.custom.activities.ChatActivity;
import com.easemob.easeui.ui.custom.activities.CollectionDetailActivity;
import com.easemob.easeui.ui.custom.activities.DownloadFileActivity;
import com.easemob.easeui.ui.custom.activities.ForwardActivity;
import com.easemob.easeui.ui.custom.activities.ForwardMessageActivity;
import com.easemob.easeui.ui.custom.activities.GroupsActivity;
import com.easemob.easeui.ui.custom.activities.SelectSingleActivity;
import com.easemob.easeui.widget.zxing.ZxingActivity;
import cn.zendarel.weekreport.ReportJobs;
import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import com.easemob.easeui.ui.custom.activities.MyCollectionActivity;
import com.easemob.easeui.ui.custom.activities.SearchAllActivity;
import com.easemob.easeui.ui.custom.activities.SearchGroupsActivity;
import com.easemob.easeui.ui.custom.activities.ShareAlertDialog;
import com.easemob.easeui.ui.custom.fragments.ConversationListFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /** The conversation list's "+" (after the program's start and sign-in): a new single chat, the group list, the scanner. */
    @Test
    public void plusMenuOpensSingleChatGroupsAndScanner() throws Exception {
        MainActivity main = Start.signIn("zhangwei", "Zw#2026pass");
        Start.tab(main, "会话");
        Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        String[][] entries = {{"发起单聊", SelectSingleActivity.class.getName()}, {"群聊", GroupsActivity.class.getName()},
                {"扫一扫", ZxingActivity.class.getName()}};
        for (String[] entry : entries) {
            main.findViewById(R.id.right_layout).performClick();
            ReportJobs.tap(Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), entry[0]);
            assertEquals(entry[1], Start.nextStarted(main).getComponent().getClassName());
        }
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

    /** Search finding more than three groups: "更多群组" opens all the groups found. */
    @Test
    public void searchOffersMoreGroups() throws Exception {
        for (String name : new String[]{"夜班一组", "夜班二组", "夜班三组", "夜班四组"}) ImTestSupport.group(name, "lina");
        SearchAllActivity search = open(SearchAllActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.query)).setText("夜班");
        assertTrue(await(() -> search.findViewById(R.id.more_groups).getVisibility() == View.VISIBLE));
        ReportJobs.tap(search.getWindow().getDecorView(), "更多群组");
        SearchGroupsActivity groups = openNext(search, SearchGroupsActivity.class);
        assertTrue(await(() -> showsText(groups.getWindow().getDecorView(), "夜班四组")));
    }

    /** Forward (from a message's long-press menu): the recent conversations are offered; the one confirmed gets the message. */
    @Test
    public void forwardOffersRecentConversations() throws Exception {
        receive("wangfang", "好的");
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "lina"));
        receive("lina", "请转给王芳");
        menu(chat, bubble(chat, "请转给王芳"), "转发");
        ForwardActivity forward = openNext(chat, ForwardActivity.class);
        View root = forward.getWindow().getDecorView();
        assertTrue(await(() -> showsText(root, "王芳") && showsText(root, "李娜")));
        android.widget.ListView list = forward.findViewById(R.id.list);
        int row = rowShowing(list, "王芳");
        list.performItemClick(list.getChildAt(row), row, 0);
        answered(forward, ShareAlertDialog.class, confirm -> confirm.findViewById(R.id.confirm).performClick());
        assertTrue(await(() -> ((com.hyphenate.chat.EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation("wangfang").getLastMessage().getBody()).getMessage().equals("请转给王芳")));
    }

    /** A file from lina, downloaded (its bubble, then the download screen), forwards from its long-press menu to 王芳's chat. */
    @Test
    public void downloadedFileForwardsToAnotherChat() throws Exception {
        receive("wangfang", "好的");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "巡检报告.pdf");
        Files.write(file.toPath(), new byte[4096]);
        EMMessage sent = EMMessage.createReceiveMessage(EMMessage.Type.FILE);
        sent.addBody(new EMNormalFileMessageBody(file));
        sent.setFrom("lina");
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "lina"));
        EMClient.getInstance().chatManager().deliver(Collections.singletonList(sent));
        bubble(chat, "巡检报告.pdf").performClick();
        DownloadFileActivity download = openNext(chat, DownloadFileActivity.class);
        download.findViewById(R.id.btn_download).performClick();
        assertTrue(await(() -> new File(download.getIntent().getStringExtra("localPath")).length() == 4096));
        menu(chat, bubble(chat, "巡检报告.pdf"), "转发");
        ForwardActivity forward = openNext(chat, ForwardActivity.class);
        android.widget.ListView list = forward.findViewById(R.id.list);
        assertTrue(await(() -> showsText(list, "王芳")));
        int row = rowShowing(list, "王芳");
        list.performItemClick(list.getChildAt(row), row, 0);
        answered(forward, ShareAlertDialog.class, confirm -> confirm.findViewById(R.id.confirm).performClick());
        assertTrue(await(() -> EMClient.getInstance().chatManager().getConversation("wangfang").getLastMessage().getBody() instanceof EMNormalFileMessageBody));
        assertEquals("巡检报告.pdf", ((EMNormalFileMessageBody) EMClient.getInstance().chatManager().getConversation("wangfang").getLastMessage().getBody()).getFileName());
    }

    /** A file without an extension from lina, here already, opens from its bubble and forwards to 王芳's chat. */
    @Test
    public void fileWithoutAnExtensionOpensAndForwards() throws Exception {
        receive("wangfang", "好的");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "值班表");
        Files.write(file.toPath(), new byte[1024]);
        EMMessage sent = EMMessage.createReceiveMessage(EMMessage.Type.FILE);
        sent.addBody(new EMNormalFileMessageBody(file));
        sent.setFrom("lina");
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "lina"));
        EMClient.getInstance().chatManager().deliver(Collections.singletonList(sent));
        bubble(chat, "值班表").performClick();
        assertEquals(file.getPath(), Shadows.shadowOf(chat).getNextStartedActivity().getStringExtra("filePath"));
        menu(chat, bubble(chat, "值班表"), "转发");
        ForwardActivity forward = openNext(chat, ForwardActivity.class);
        android.widget.ListView list = forward.findViewById(R.id.list);
        assertTrue(await(() -> showsText(list, "王芳")));
        int row = rowShowing(list, "王芳");
        list.performItemClick(list.getChildAt(row), row, 0);
        answered(forward, ShareAlertDialog.class, confirm -> confirm.findViewById(R.id.confirm).performClick());
        assertTrue(await(() -> EMClient.getInstance().chatManager().getConversation("wangfang").getLastMessage().getBody() instanceof EMNormalFileMessageBody));
        assertEquals("值班表", ((EMNormalFileMessageBody) EMClient.getInstance().chatManager().getConversation("wangfang").getLastMessage().getBody()).getFileName());
    }

    /** Forward to someone without a recent chat: 创建新的聊天 opens the person picker with the message to forward. */
    @Test
    public void forwardToANewChatOpensThePicker() throws Exception {
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "lina"));
        receive("lina", "转给新同事");
        menu(chat, bubble(chat, "转给新同事"), "转发");
        ForwardActivity forward = openNext(chat, ForwardActivity.class);
        ReportJobs.tap(forward.getWindow().getDecorView(), "创建新的聊天");
        ForwardMessageActivity pick = openNext(forward, ForwardMessageActivity.class);
        assertEquals(EMClient.getInstance().chatManager().getConversation("lina").getLastMessage().getMsgId(),
                pick.getIntent().getStringExtra("forward_msg_id"));
    }

    /** My collection lists what the chat server keeps for this user only; a row opens its detail. */
    @Test
    public void collectionListsThisUsersItems() throws Exception {
        MyCollectionActivity collection = open(MyCollectionActivity.class, new Intent());
        View root = collection.getWindow().getDecorView();
        android.widget.ListView list = collection.findViewById(R.id.lv_collection);
        assertTrue(await(() -> scrollTo(list, "季度运维总结请于周五前提交")));
        assertTrue(!showsText(root, "机房巡检表"));
        int row = rowShowing(list, "季度运维总结请于周五前提交");
        list.performItemClick(list.getChildAt(row), list.getFirstVisiblePosition() + row, 0);
        Activity detail = open(CollectionDetailActivity.class, Shadows.shadowOf(collection).getNextStartedActivityForResult().intent);
        assertTrue(showsText(detail.getWindow().getDecorView(), "季度运维总结请于周五前提交") && showsText(detail.getWindow().getDecorView(), "工作"));
        ReportJobs.tap(root, "返回");
        assertTrue(collection.isFinishing());
    }
}

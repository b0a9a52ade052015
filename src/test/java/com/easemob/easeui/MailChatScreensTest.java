package com.easemob.easeui;

import static com.easemob.easeui.ImTestSupport.rowShowing;
import static com.easemob.easeui.ImTestSupport.open;
import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.model.CollectionBean;
import com.easemob.easeui.model.FileBean;
import com.easemob.easeui.ui.custom.activities.ChatActivity;
import com.easemob.easeui.ui.custom.activities.CombineDetailActivity;
import com.easemob.easeui.ui.custom.activities.DownloadFileActivity;
import com.easemob.easeui.ui.custom.activities.EasePhotoViewPagerActivity;
import com.easemob.easeui.ui.custom.activities.MailChatGroupActivity;
import com.easemob.easeui.ui.custom.activities.MailShareViewActivity;
import com.easemob.easeui.ui.custom.activities.ShareActivity;
import com.easemob.easeui.ui.custom.activities.ShareAlertDialog;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat's mail group and mail view, combined messages with their file download, and sharing to a chat. */
@RunWith(RobolectricTestRunner.class)
public class MailChatScreensTest {

    @Before
    public void signIn() throws Exception {
        ImTestSupport.signIn();
    }


    /** Clicks the first visible view under root that shows exactly the text. */
    private static boolean click(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The chat opened as the conversation list opens it; the bubble of its last message tapped; the screen that opens. */
    private static Intent tapLastMessage(Intent chatIntent, String shown) throws Exception {
        ChatActivity chat = open(ChatActivity.class, chatIntent);
        ListView rows = ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView();
        assertTrue(await(() -> showsText(rows, shown)));
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.bubble).performClick();
        assertTrue(await(() -> Shadows.shadowOf(chat).peekNextStartedActivity() != null));
        return Shadows.shadowOf(chat).getNextStartedActivity();
    }

    private static Bundle mail(String... members) {
        Bundle b = new Bundle();
        b.putString("groupNameStr", "机房搬迁讨论");
        b.putString("groupDesStr", "机房搬迁通知");
        b.putString("url", "<p>搬迁定于周六</p><table><tr><td>A区</td></tr></table>");
        b.putBoolean("isOpen", false);
        b.putStringArray("members", members);
        return b;
    }

    /** Mail group chat (a mail's bundle): confirmed, the group is made with the mail's people and opens; the mail it holds opens its view. */
    @Test
    public void mailGroupChatIsMadeAndItsMailOpens() throws Exception {
        MailChatGroupActivity start = open(MailChatGroupActivity.class, new Intent().putExtra("bundle", mail("lina", "wangfang")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(showsText(dialog.getWindow().getDecorView(), "非通讯录联系人将不会包含在群聊中"));
        click(dialog.getWindow().getDecorView(), "确定");
        assertTrue(await(() -> Shadows.shadowOf(start).peekNextStartedActivity() != null));
        Intent chat = Shadows.shadowOf(start).getNextStartedActivity();
        EMGroup group = EMClient.getInstance().groupManager().getGroup(chat.getStringExtra("userId"));
        assertEquals("机房搬迁讨论", group.getGroupName());
        assertTrue(group.getMembers().containsAll(Arrays.asList("lina", "wangfang")));
        MailShareViewActivity view = open(MailShareViewActivity.class, tapLastMessage(chat, "机房搬迁通知"));
        android.webkit.WebView web = view.findViewById(R.id.quoted_html);
        assertEquals(mail().getString("url"), Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /** Cancelled, no group is made and the screen closes. */
    @Test
    public void mailGroupChatCancelledMakesNoGroup() throws Exception {
        int groups = EMClient.getInstance().groupManager().getAllGroups().size();
        MailChatGroupActivity start = open(MailChatGroupActivity.class, new Intent().putExtra("bundle", mail("lina")));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertTrue(start.isFinishing());
        assertEquals(groups, EMClient.getInstance().groupManager().getAllGroups().size());
        assertNull(Shadows.shadowOf(start).getNextStartedActivity());
    }

    private static CollectionBean item(String from, int type, String content, long time) {
        CollectionBean b = new CollectionBean();
        b.setLoginName(from);
        b.setMessageType(type);
        b.setMessageContent(content);
        b.setUpdateTime(String.valueOf(time));
        b.setMessageId("m" + time);
        return b;
    }

    /** A combined message received (as the sender's forward makes it), its text and a file sent the day before. */
    private static EMMessage receiveCombined(File remote) {
        FileBean file = new FileBean();
        file.setFileName(remote.getName());
        file.setPath(remote.getAbsolutePath());
        file.setSize(String.valueOf(remote.length()));
        long now = System.currentTimeMillis();
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom("lina");
        m.addBody(new EMTextMessageBody("合并转发[共2条消息]"));
        m.setAttribute("internal_type", "combine");
        m.setAttribute("combine_content", new Gson().toJson(Arrays.asList(item("wangfang", 5, new Gson().toJson(file), now - 86400000L),
                item("lina", 0, "钥匙在前台", now))));
        EMClient.getInstance().chatManager().deliver(Collections.singletonList(m));
        return m;
    }

    private static File remoteFile(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "remote/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), "值班：张伟".getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Combined message (its row tapped in the chat): its messages and their date range; a file in it downloads and is then handed to the preview. */
    @Test
    public void combinedMessageShowsItsMessagesAndDownloadsAFile() throws Exception {
        EMClient.getInstance().chatManager().deleteConversation("lina", true); // other tests' rows in lina's chat
        File remote = remoteFile("值班表.txt");
        receiveCombined(remote);
        CombineDetailActivity detail = open(CombineDetailActivity.class, tapLastMessage(new Intent().putExtra("userId", "lina"), "合并转发"));
        View root = detail.getWindow().getDecorView();
        assertTrue(showsText(root, "王芳") && showsText(root, "值班表.txt") && showsText(root, "钥匙在前台"));
        assertTrue(((TextView) detail.findViewById(R.id.time_sum)).getText().toString().contains(" ~ "));
        ListView list = detail.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
        DownloadFileActivity download = open(DownloadFileActivity.class, next);
        assertTrue(showsText(download.getWindow().getDecorView(), "值班表.txt"));
        assertEquals("下载(15B)", ((TextView) download.findViewById(R.id.btn_download)).getText().toString());
        download.findViewById(R.id.btn_download).performClick();
        File local = new File(next.getStringExtra("localPath"));
        assertTrue(await(() -> Shadows.shadowOf(download).peekNextStartedActivity() != null));
        assertEquals(local.getPath(), Shadows.shadowOf(download).getNextStartedActivity().getStringExtra("filePath"));
        assertTrue(download.isFinishing());
        assertEquals("值班：张伟", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        // once on disk, the combined message hands the file on itself
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(local.getPath(), Shadows.shadowOf(detail).getNextStartedActivity().getStringExtra("filePath"));
    }

    /** A combined message gone from the chat store, or a file without an address: the screen says so and closes. */
    @Test
    public void missingCombinedMessageOrFileCloses() throws Exception {
        CombineDetailActivity detail = open(CombineDetailActivity.class, new Intent().putExtra("msg_id", "gone"));
        assertEquals("消息不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        DownloadFileActivity download = open(DownloadFileActivity.class, new Intent().putExtra("title", "文件").putExtra("fileName", "a.txt"));
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(download.isFinishing());
    }

    /** A download that fails: the message is given and the screen closes. */
    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "m1_b.txt");
        DownloadFileActivity download = open(DownloadFileActivity.class, new Intent().putExtra("title", "文件").putExtra("fileName", "b.txt")
                .putExtra("size", 10L).putExtra("localPath", local.getAbsolutePath()).putExtra("remotePath", "/no/such/b.txt"));
        download.findViewById(R.id.btn_download).performClick();
        assertTrue(await(download::isFinishing));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(download.getString(R.string.Failed_to_download_file)));
    }

    /** Share (the photo viewer's long-press menu, opened from a shared picture in the chat): the chat picked gets the picture's share. */
    @Test
    public void sharePictureFromTheViewerToAChat() throws Exception {
        String pic = remoteFile("巡检.png").getAbsolutePath();
        ImTestSupport.receive("wangfang", "收到");
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom("lina");
        m.addBody(new EMTextMessageBody("分享"));
        m.setAttribute("internal_type", "share");
        m.setAttribute("shareType", "1");
        m.setAttribute("title", "机房巡检照片");
        m.setAttribute("url", pic);
        EMClient.getInstance().chatManager().deliver(Collections.singletonList(m));
        EasePhotoViewPagerActivity viewer = open(EasePhotoViewPagerActivity.class, tapLastMessage(new Intent().putExtra("userId", "lina"), "机房巡检照片"));
        ((ViewGroup) viewer.findViewById(R.id.view_pager)).getChildAt(0).performLongClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享至IM");
        assertTrue(await(() -> Shadows.shadowOf(viewer).peekNextStartedActivity() != null));
        ShareActivity share = open(ShareActivity.class, Shadows.shadowOf(viewer).getNextStartedActivity());
        ListView list = share.findViewById(R.id.list);
        int row = rowShowing(list, "王芳");
        list.performItemClick(list.getChildAt(row), row, 0);
        Intent confirm = Shadows.shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(ShareAlertDialog.class.getName(), confirm.getComponent().getClassName());
        Shadows.shadowOf(share).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("username", "wangfang"));
        assertEquals(share.getString(R.string.share_done), ShadowToast.getTextOfLatestToast());
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("wangfang").getLastMessage();
        assertEquals(pic, sent.getStringAttribute("url", null));
        assertEquals("1", sent.getStringAttribute("shareType", null));
    }

    /** A mail's file shared (type email) that is no longer on disk: refused with the message, the share cancelled. */
    @Test
    public void sharingAMissingFileIsCancelled() throws Exception {
        ImTestSupport.receive("lina", "发我附件");
        ShareActivity share = open(ShareActivity.class, new Intent().putExtra("internal_type", "email").putExtra("title", "附件")
                .putExtra("url", "/no/such/附件.pdf"));
        ListView list = share.findViewById(R.id.list);
        int row = rowShowing(list, "李娜");
        list.performItemClick(list.getChildAt(row), row, 0);
        Intent confirm = Shadows.shadowOf(share).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(share).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("username", "lina"));
        assertEquals(share.getString(R.string.File_does_not_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(share).getResultCode());
        assertEquals("发我附件", ((EMTextMessageBody) EMClient.getInstance().chatManager().getConversation("lina").getLastMessage().getBody()).getMessage());
    }
}

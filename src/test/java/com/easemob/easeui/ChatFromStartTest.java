package com.easemob.easeui;

import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zendarel.weekreport.ReportJobs;

import com.easemob.easeui.ui.custom.activities.ChatActivity;
import com.easemob.easeui.ui.custom.activities.DownloadFileActivity;
import com.easemob.easeui.ui.custom.activities.EasePhotoViewPagerActivity;
import com.easemob.easeui.ui.custom.activities.GroupsActivity;
import com.easemob.easeui.ui.custom.activities.NewMessageActivity;
import com.easemob.easeui.ui.custom.activities.PickGroupMemberActivity;
import com.easemob.easeui.ui.custom.activities.PublicGroupsActivity;
import com.easemob.easeui.ui.custom.activities.SearchAllActivity;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import moa.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** The chat's jobs as zhangwei reaches them: signed in on the program's start, the 会话 tab tapped. */
@RunWith(RobolectricTestRunner.class)
public class ChatFromStartTest {
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        StubServer.start();
        main = Start.signIn("zhangwei", "Zw#2026pass");
        Start.tab(main, "会话");
    }

    /** The conversation list shows its rows, and its empty note only while it has none. */
    @Test
    public void conversationListHidesTheEmptyNoteOverItsRows() {
        View root = main.getWindow().getDecorView();
        ListView list = main.findViewById(R.id.list);
        assertTrue(list.getCount() > 0 && list.getVisibility() == View.VISIBLE);
        assertFalse(showsText(root, main.getString(R.string.ease_no_conversation)));
    }

    /** The group message settings, started without a group, say so and close without going on. */
    @Test
    public void messageSettingsWithoutAGroupClose() {
        NewMessageActivity settings = ImTestSupport.open(NewMessageActivity.class, new Intent());
        assertTrue(settings.isFinishing());
        assertEquals("会话不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Lina's picture, file and voice message, delivered by the chat service, open her chat from the list: its title is
     * her name; the picture shows and opens the viewer, the file opens its download screen, the voice message plays; the
     * title bar's 返回 leaves multi-select (from a message's menu) first, then the chat.
     */
    @Test
    public void picturesFilesAndVoiceMessagesShowAndOpen() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File picture = new File(dir, "plan.png"), file = new File(dir, "plan.pdf"), voice = new File(dir, "note.amr");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(file.toPath(), new byte[2048]);
        Files.write(voice.toPath(), new byte[64]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer[] played = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        EMMessage[] sent = {EMMessage.createReceiveMessage(EMMessage.Type.IMAGE), EMMessage.createReceiveMessage(EMMessage.Type.FILE),
                EMMessage.createReceiveMessage(EMMessage.Type.VOICE)};
        sent[0].addBody(new EMImageMessageBody(picture));
        sent[1].addBody(new EMNormalFileMessageBody(file));
        sent[2].addBody(new EMVoiceMessageBody(voice, 3));
        for (EMMessage m : sent) m.setFrom("lina");
        EMClient.getInstance().chatManager().deliver(Arrays.asList(sent));

        ListView conversations = main.findViewById(R.id.list);
        assertTrue(await(() -> showsText(conversations, "李娜")));
        int row = ImTestSupport.rowShowing(conversations, "李娜");
        conversations.performItemClick(conversations.getChildAt(row), conversations.getFirstVisiblePosition() + row, 0);
        ChatActivity chat = ImTestSupport.open(ChatActivity.class, Start.nextStarted(main));
        assertEquals("李娜", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        ListView messages = ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView();
        assertTrue(await(() -> messages.getCount() >= 3));
        View image = bubble(messages, sent[0]);
        assertTrue(((ImageView) image.findViewById(R.id.avatar)).getDrawable() != null);
        image.performClick();
        assertEquals(EasePhotoViewPagerActivity.class.getName(), Shadows.shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        View pdf = bubble(messages, sent[1]);
        assertTrue(showsText(pdf, "plan.pdf") && showsText(pdf, "2.0KB"));
        pdf.performClick();
        DownloadFileActivity download = ImTestSupport.openNext(chat, DownloadFileActivity.class);
        assertTrue(showsText(download.getWindow().getDecorView(), "plan.pdf"));
        download.findViewById(R.id.btn_download).performClick();
        assertTrue(await(() -> new File(download.getIntent().getStringExtra("localPath")).length() == 2048));
        bubble(messages, sent[2]).performClick();
        assertTrue(played[0] != null && played[0].isPlaying());
        ImTestSupport.menu(chat, bubble(messages, sent[1]), "多选");
        assertTrue(chat.findViewById(R.id.ll_more).isShown());
        ReportJobs.tap(chat.getWindow().getDecorView(), "返回");
        assertTrue(!chat.isFinishing() && !chat.findViewById(R.id.ll_more).isShown() && chat.findViewById(R.id.input_menu).isShown());
        ReportJobs.tap(chat.getWindow().getDecorView(), "返回");
        assertTrue(chat.isFinishing());
    }

    /** Search (the list's search box): a name finds the person; a word that finds nothing leaves only the empty note. */
    @Test
    public void searchWithNoResultShowsOnlyItsNote() throws Exception {
        main.findViewById(R.id.query).requestFocus();
        SearchAllActivity search = ImTestSupport.open(SearchAllActivity.class, Start.nextStarted(main));
        View root = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.query)).setText("李娜");
        assertTrue(await(() -> showsText(root, "李娜") && search.findViewById(R.id.result_contracts).isShown()));
        ((EditText) search.findViewById(R.id.query)).setText("无此人");
        assertTrue(await(() -> search.findViewById(R.id.fl_empty).isShown()));
        assertFalse(search.findViewById(R.id.contracts_list).isShown());
    }

    /**
     * The group list (as the main screen opens it) offers a new group, begun by picking its members, and the public
     * groups; a single chat's 聊天设置 opens the chat's settings.
     */
    @Test
    public void groupListAndSingleChatSettingsOpenTheirScreens() throws Exception {
        GroupsActivity groups = ImTestSupport.open(GroupsActivity.class, new Intent());
        ListView list = groups.findViewById(R.id.list);
        int row = ImTestSupport.rowShowing(list, "新建群聊");
        list.performItemClick(list.getChildAt(row), row, row);
        PickGroupMemberActivity pick = ImTestSupport.openNext(groups, PickGroupMemberActivity.class);
        assertTrue(pick.getIntent().getStringExtra("groupId") == null && pick.getIntent().getStringExtra("groupName") == null);
        row = ImTestSupport.rowShowing(list, "添加公开群");
        list.performItemClick(list.getChildAt(row), row, row);
        ImTestSupport.openNext(groups, PublicGroupsActivity.class);

        ChatActivity chat = ImTestSupport.open(ChatActivity.class, new Intent().putExtra("userId", "lina"));
        chat.findViewById(R.id.chat_details).performClick();
        Intent settings = Shadows.shadowOf(chat).getNextStartedActivity();
        assertTrue(settings.getComponent().getClassName().endsWith("ShowSingleSettingActivity"));
        assertEquals("lina", settings.getStringExtra("username"));
    }

    /** The bubble of the message in the chat's list, scrolled to. */
    private static View bubble(ListView messages, EMMessage message) {
        for (int p = 0; p < messages.getCount(); p++) {
            if (((EMMessage) messages.getItemAtPosition(p)).getMsgId().equals(message.getMsgId())) {
                messages.setSelection(p);
                Start.idle(0.1);
                return messages.getChildAt(p - messages.getFirstVisiblePosition()).findViewById(R.id.bubble);
            }
        }
        throw new AssertionError("no row for " + message.getMsgId());
    }
}

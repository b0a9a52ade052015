package com.easemob.easeui;

import static com.easemob.easeui.ImTestSupport.open;
import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.zenbevo.cmss.mcoa.contact.module.ContactConstants;

import com.easemob.easeui.ui.VoiceTurnTextActivity;
import com.easemob.easeui.ui.custom.activities.ChatActivity;
import com.easemob.easeui.ui.custom.activities.ChatDetailActivity;
import com.easemob.easeui.ui.custom.activities.EasePhotoViewPagerActivity;
import com.easemob.easeui.ui.custom.activities.ImageGridActivity;
import com.easemob.easeui.ui.custom.activities.SearchByMemberActivity;
import com.easemob.easeui.ui.custom.fragments.ChatFragment;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.PathUtil;
import com.zendarel.ai.jni.AI;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The chat's media screens (speech to text, the video picker, the picture viewer's save) and the search by member. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    @Before
    public void signIn() throws Exception {
        ImTestSupport.signIn();
    }


    /** The chat's newest message row, scrolled to (conversations keep earlier tests' messages). */
    private static View lastRow(ChatActivity chat) throws InterruptedException {
        ListView rows = ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView();
        rows.setSelection(rows.getCount() - 1);
        assertTrue(await(() -> rows.getCount() > 0 && rows.getLastVisiblePosition() == rows.getCount() - 1));
        return rows.getChildAt(rows.getChildCount() - 1);
    }

    /** A message that a member sends to the group. */
    private static void groupMessage(String groupId, String from, String text) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setChatType(EMMessage.ChatType.GroupChat);
        m.setFrom(from);
        m.setTo(groupId);
        m.addBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().deliver(Collections.singletonList(m));
    }

    /** Opens speech-to-text on a voice message that lina sends (audio of the given bytes), as the chat's long-press menu does. */
    private VoiceTurnTextActivity voiceToText(byte[] audio) throws Exception {
        File voice = File.createTempFile("voice", ".amr");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(voice.getAbsolutePath()),
                android.media.MediaFormat.createAudioFormat("audio/amr-wb", 16000, 1), audio);
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "lina"));
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);
        m.addBody(new EMVoiceMessageBody(voice, 3));
        fromLina(m);
        ImTestSupport.menu(chat, lastRow(chat).findViewById(R.id.bubble), "转文字");
        assertTrue(await(() -> Shadows.shadowOf(chat).peekNextStartedActivity() != null));
        return open(VoiceTurnTextActivity.class, Shadows.shadowOf(chat).getNextStartedActivity());
    }

    /** Speech to text: the voice message's audio goes to the speech service, and the words it hears show. */
    @Test
    public void voiceMessageTurnsToText() throws Exception {
        AI.answer("明天上午十点开会");
        VoiceTurnTextActivity turn = voiceToText(new byte[5000]);
        assertTrue(await(() -> showsText(turn.getWindow().getDecorView(), "明天上午十点开会")));
        assertTrue(showsText(turn.getWindow().getDecorView(), "转换成功"));
    }

    /** A clip that the service hears no words in shows "not recognised". */
    @Test
    public void voiceWithoutWordsIsNotRecognised() throws Exception {
        VoiceTurnTextActivity turn = voiceToText(new byte[3000]);
        assertTrue(await(() -> "未能识别，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(showsText(turn.getWindow().getDecorView(), "未能识别，请重试"));
    }

    /** A clip that the service gets no response data for is sent once more without a message; the second time the
     * screen gives up with the network message. */
    @Test
    public void voiceWithoutAudioIsRetriedOnceThenFails() throws Exception {
        VoiceTurnTextActivity turn = voiceToText(new byte[0]);
        assertTrue(await(() -> "网络不稳定，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(showsText(turn.getWindow().getDecorView(), "网络不稳定，请稍后重试"));
    }

    /** A picture shared in a chat (a share message of type 1): its viewer's save copies it to the chat's pictures. */
    @Test
    public void sharedPictureIsSaved() throws Exception {
        File picture = File.createTempFile("duty", ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "lina"));
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.addBody(new EMTextMessageBody("[分享]"));
        m.setAttribute("internal_type", "share");
        m.setAttribute("shareType", "1");
        m.setAttribute("title", "值班表");
        m.setAttribute("url", picture.getAbsolutePath());
        fromLina(m);
        View row = lastRow(chat);
        assertTrue(showsText(row, "值班表"));
        row.findViewById(R.id.bubble).performClick();
        EasePhotoViewPagerActivity viewer = open(EasePhotoViewPagerActivity.class, Shadows.shadowOf(chat).getNextStartedActivity());
        assertEquals("1/1", viewer.getTitle().toString());
        viewer.findViewById(R.id.iv_save_image).performClick();
        assertTrue(await(() -> "图片已保存".equals(ShadowToast.getTextOfLatestToast())));
        assertArrayEquals(Files.readAllBytes(picture.toPath()),
                Files.readAllBytes(new File(PathUtil.getInstance().getImagePath(), picture.getName()).toPath()));
    }

    /** A picture that can't be fetched leaves no file and no message. */
    @Test
    public void pictureThatCantBeFetchedIsNotSaved() {
        java.util.ArrayList<String> urls = new java.util.ArrayList<>();
        urls.add(System.getProperty("moa.server") + "/no/such/picture.png");
        EasePhotoViewPagerActivity viewer = open(EasePhotoViewPagerActivity.class, new Intent()
                .putStringArrayListExtra("key_photo_list", urls).putExtra("key_current_position", 0));
        viewer.findViewById(R.id.iv_save_image).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(new File(PathUtil.getInstance().getImagePath(), "picture.png").exists());
    }

    /** The video picker (the chat's extend menu, with camera and microphone allowed): the device's videos;
     * the one picked goes back to the chat with its path and length. */
    @Test
    public void videoPickerHandsThePickedVideoBack() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        for (Object[] video : new Object[][]{{"巡检.mp4", 15000}, {"例会.mp4", 62000}}) {
            ContentValues v = new ContentValues();
            v.put("_display_name", (String) video[0]);
            v.put("duration", (Integer) video[1]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        }
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "lina"));
        ((ChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.container)).onExtendMenuItemClick(6, null);
        ImageGridActivity picker = open(ImageGridActivity.class, Shadows.shadowOf(chat).getNextStartedActivityForResult().intent);
        ListView list = (ListView) picker.getSupportFragmentManager().findFragmentByTag("ImageGridActivity").getView();
        assertEquals(2, list.getCount());
        assertTrue(showsText(list, "巡检.mp4") && showsText(list, "例会.mp4"));
        int row = showsText(list.getChildAt(0), "例会.mp4") ? 0 : 1;
        list.performItemClick(list.getChildAt(row), row, row);
        assertTrue(picker.isFinishing());
        Intent picked = Shadows.shadowOf(picker).getResultIntent();
        assertTrue(picked.getStringExtra("path").matches(".*/Movies/例会.*\\.mp4"));
        assertEquals(62000, picked.getIntExtra("dur", 0));
    }

    /** The address book's people in their department (a shown one), as the search by name finds them. */
    private static void departments() {
        ContentValues org = new ContentValues();
        org.put("id", 7);
        org.put("org_name", "运维部");
        org.put("org_type", 0);
        org.put("show_flag", 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactConstants.Database.ORGANIZATION_URI, org);
        ContentValues v = new ContentValues();
        v.put("department_id", 7);
        RuntimeEnvironment.getApplication().getContentResolver().update(ContactConstants.Database.EMPLOYEE_URI, v, null, null);
    }

    /** Search by member (from a group's record search): a name finds that member only; a tap opens their messages in the group. */
    @Test
    public void searchByMemberNameFindsTheirMessages() throws Exception {
        departments();
        EMGroup g = group("值守组", "lina", "wangfang");
        groupMessage(g.getGroupId(), "wangfang", "三号机柜告警已处理");
        groupMessage(g.getGroupId(), "lina", "收到");
        SearchByMemberActivity search = open(SearchByMemberActivity.class, new Intent().putExtra("username", g.getGroupId()));
        ListView list = search.findViewById(R.id.list);
        ((EditText) search.findViewById(R.id.query)).setText("王芳");
        assertTrue(await(() -> list.getCount() == 1 && showsText(list, "王芳")));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ChatDetailActivity detail = open(ChatDetailActivity.class, Shadows.shadowOf(search).getNextStartedActivity());
        View root = detail.getWindow().getDecorView();
        assertTrue(showsText(root, "三号机柜告警已处理"));
        assertFalse(showsText(root, "收到"));
    }

    /** A later name finds its member too, and an empty box lists all members again; someone outside the group is not found. */
    @Test
    public void searchByMemberKeepsTheWholeGroup() throws Exception {
        departments();
        EMGroup g = group("巡检二组", "lina", "wangfang");
        SearchByMemberActivity search = open(SearchByMemberActivity.class, new Intent().putExtra("username", g.getGroupId()));
        ListView list = search.findViewById(R.id.list);
        EditText query = search.findViewById(R.id.query);
        query.setText("王芳");
        assertTrue(await(() -> list.getCount() == 1));
        query.setText("李娜");
        assertTrue(await(() -> list.getCount() == 1 && showsText(list, "李娜")));
        query.setText("");
        assertTrue(await(() -> list.getCount() == 3));
        EMGroup other = group("小组", "lina");
        SearchByMemberActivity small = open(SearchByMemberActivity.class, new Intent().putExtra("username", other.getGroupId()));
        ((EditText) small.findViewById(R.id.query)).setText("王芳");
        assertTrue(await(() -> small.findViewById(R.id.cancel).getVisibility() == View.VISIBLE));
        assertEquals(0, ((ListView) small.findViewById(R.id.list)).getCount());
    }

    private final java.util.List<String> groups = new java.util.ArrayList<>();

    private final java.util.List<EMMessage> received = new java.util.ArrayList<>();

    /** A message that lina sends (gone after the test, as other tests read her chat's last rows). */
    private void fromLina(EMMessage m) {
        m.setFrom("lina");
        EMClient.getInstance().chatManager().deliver(Collections.singletonList(m));
        received.add(m);
    }

    /** A group of this user's with the members given; gone after the test (other tests list the user's groups). */
    private EMGroup group(String name, String... members) throws Exception {
        EMGroup g = ImTestSupport.group(name, members);
        groups.add(g.getGroupId());
        return g;
    }

    @After
    public void forget() throws Exception {
        for (String id : groups) {
            EMClient.getInstance().groupManager().destroyGroup(id);
        }
        for (EMMessage m : received) {
            EMClient.getInstance().chatManager().getConversation("lina").removeMessage(m.getMsgId());
        }
    }
}

package com.easemob.easeui;

import static com.easemob.easeui.ImTestSupport.open;
import static com.easemob.easeui.ImTestSupport.openNext;
import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.easeui.ui.custom.activities.ChatActivity;
import com.easemob.easeui.ui.custom.activities.EasePhotoViewPagerActivity2;
import com.easemob.easeui.ui.custom.activities.GroupDetailsActivity;
import com.easemob.easeui.ui.custom.activities.MiGuShowSingleSettingActivity;
import com.easemob.easeui.ui.custom.activities.SearchByMemberActivity;
import com.easemob.easeui.ui.custom.activities.SearchByTimeActivity;
import com.easemob.easeui.ui.custom.activities.SearchSingleAndGroupConversationActivity;
import com.easemob.easeui.utils.IMHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat's record search (from a group's details or a single chat's settings) and the second picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class ImSearchScreensTest {

    /** The host app turns the search rows on; the flag lives on in the one IMHelper, so it goes back off after each test. */
    @Before
    public void signIn() throws Exception {
        ImTestSupport.signIn();
        IMHelper.getInstance().setSendStatus(true);
    }

    @After
    public void searchOff() {
        IMHelper.getInstance().setSendStatus(false);
    }



    /** The record search of a new group of this user with lina and wangfang, opened from the group's details. */
    private static SearchSingleAndGroupConversationActivity groupSearch(EMGroup g) {
        GroupDetailsActivity details = open(GroupDetailsActivity.class, new Intent().putExtra("groupId", g.getGroupId()));
        View row = details.findViewById(R.id.rl_search_group);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        return openNext(details, SearchSingleAndGroupConversationActivity.class);
    }

    private static EMGroup group() throws Exception {
        return ImTestSupport.group("检索组", "lina", "wangfang");
    }

    private static EMMessage groupText(String groupId, String from, String text) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.setTo(groupId);
        m.setChatType(EMMessage.ChatType.GroupChat);
        m.addBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().deliver(java.util.Collections.singletonList(m));
        return m;
    }

    /** Group record search: a word lists the group's messages that hold it; a tap opens the group chat at that message. */
    @Test
    public void groupSearchOpensTheChatAtTheMessage() throws Exception {
        EMGroup g = group();
        EMMessage hit = groupText(g.getGroupId(), "lina", "明天上午机房巡检");
        groupText(g.getGroupId(), "wangfang", "周五聚餐");
        SearchSingleAndGroupConversationActivity search = groupSearch(g);
        ((EditText) search.findViewById(R.id.query)).setText("巡检");
        ListView list = search.findViewById(R.id.list);
        assertEquals(1, list.getCount());
        assertTrue(await(() -> showsText(list, "明天上午机房巡检") && showsText(list, "李娜")));
        assertEquals(View.GONE, search.findViewById(R.id.rl_search_by_time).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chat = Shadows.shadowOf(search).peekNextStartedActivity();
        assertEquals(g.getGroupId(), chat.getStringExtra("userId"));
        assertEquals(2, chat.getIntExtra("chatType", 1));
        assertEquals(hit.getMsgId(), chat.getStringExtra("messageId"));
        ChatActivity opened = openNext(search, ChatActivity.class);
        assertTrue(await(() -> showsText(opened.getWindow().getDecorView(), "明天上午机房巡检")));
    }

    /** The group search's entries: by time (with the group flag) and by member start their screens for this group. */
    @Test
    public void groupSearchEntriesStartTheirScreens() throws Exception {
        EMGroup g = group();
        SearchSingleAndGroupConversationActivity search = groupSearch(g);
        search.findViewById(R.id.rl_search_by_time).performClick();
        Intent byTime = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(SearchByTimeActivity.class.getName(), byTime.getComponent().getClassName());
        assertEquals(g.getGroupId(), byTime.getStringExtra("username"));
        assertTrue(byTime.getBooleanExtra("isGroup", false));
        search.findViewById(R.id.rl_search_by_member).performClick();
        Intent byMember = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(SearchByMemberActivity.class.getName(), byMember.getComponent().getClassName());
        assertEquals(g.getGroupId(), byMember.getStringExtra("username"));
    }

    /** Single-chat record search (from the chat's settings): no member entry; a word found nowhere keeps the time entry
     * over an empty list; a word of this chat lists its message; cancel closes the screen. */
    @Test
    public void singleSearchWithoutHitsKeepsTheTimeEntry() throws Exception {
        String word = "周报" + System.nanoTime();
        ImTestSupport.receive("lina", word + "已经发到邮箱");
        MiGuShowSingleSettingActivity settings = open(MiGuShowSingleSettingActivity.class, new Intent().putExtra("username", "lina"));
        settings.findViewById(R.id.rl_search_single).performClick();
        SearchSingleAndGroupConversationActivity search = openNext(settings, SearchSingleAndGroupConversationActivity.class);
        assertEquals(View.GONE, search.findViewById(R.id.rl_search_by_member).getVisibility());
        EditText query = search.findViewById(R.id.query);
        ListView list = search.findViewById(R.id.list);
        query.setText("年终奖");
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_search_by_time).getVisibility());
        query.setText(word);
        assertEquals(1, list.getCount());
        assertTrue(await(() -> showsText(list, word + "已经发到邮箱")));
        search.findViewById(R.id.cancel).performClick();
        assertTrue(search.isFinishing());
    }

    /** The second picture viewer (which nothing starts), opened as its startWith opens it: it shows the given picture
     * of those passed; its page's save (a button the page keeps hidden) and a long press's "save" write it to the app's
     * folder of the storage. */
    @Test
    public void photoViewerShowsAndSavesAPicture() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        for (String name : Arrays.asList("a.png", "b.png")) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(file.getAbsolutePath());
        }
        EasePhotoViewPagerActivity2 viewer = open(EasePhotoViewPagerActivity2.class, new Intent()
                .putStringArrayListExtra("key_photo_list", photos).putExtra("key_current_position", 1));
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 2", String.valueOf(viewer.getSupportActionBar().getTitle()));
        View page = pager.getChildAt(0);
        File folder = new File(Environment.getExternalStorageDirectory(), viewer.getString(R.string.app_name));
        page.findViewById(R.id.iv_save_image).performClick();
        assertTrue(await(() -> "图片已保存".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(folder.list((d, n) -> n.matches("\\d+\\.jpg")).length > 0);
        page.findViewById(R.id.gestureImageView).performLongClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(showsText(sheet, "保存图片"));
        click(sheet, "保存图片");
        File saved = new File(folder, "b.png.jpg");
        assertTrue(await(() -> "图片已保存".equals(ShadowToast.getTextOfLatestToast()) && saved.length() > 0));
    }

    private static boolean click(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view.performClick();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) if (click(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}

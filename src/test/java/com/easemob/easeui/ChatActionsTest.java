package com.easemob.easeui;

import static com.easemob.easeui.ImTestSupport.answered;
import static com.easemob.easeui.ImTestSupport.bubble;
import static com.easemob.easeui.ImTestSupport.group;
import static com.easemob.easeui.ImTestSupport.menu;
import static com.easemob.easeui.ImTestSupport.openNext;
import static com.easemob.easeui.ImTestSupport.rowShowing;
import static com.easemob.easeui.ImTestSupport.open;
import static com.easemob.easeui.ImTestSupport.receive;
import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.easeui.timing.api.NetManager;
import com.easemob.easeui.timing.listener.TimingListener;
import com.easemob.easeui.timing.ui.TimingDetailActivity;
import com.easemob.easeui.timing.ui.TimingEditActivity;
import com.easemob.easeui.timing.ui.TimingListActivity;
import com.easemob.easeui.db.GroupDao;
import com.easemob.easeui.ui.custom.activities.ChatActivity;
import com.easemob.easeui.ui.custom.activities.ChatDetailActivity;
import com.easemob.easeui.ui.custom.activities.SearchByTimeActivity;
import com.easemob.easeui.ui.custom.activities.ShowSingleSettingActivity;
import com.easemob.easeui.widget.zxing.ZxingActivity;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.easemob.easeui.ui.custom.activities.CollectionDetailActivity;
import com.easemob.easeui.ui.custom.activities.CombineDetailActivity;
import com.easemob.easeui.ui.custom.activities.ForwardActivity;
import com.easemob.easeui.ui.custom.activities.ShareAlertDialog;
import cn.zendarel.weekreport.ReportJobs;
import com.easemob.easeui.ui.custom.activities.EditGroupAnnouncementActivity;
import com.easemob.easeui.ui.custom.activities.GroupAnnouncementActivity;
import com.easemob.easeui.ui.custom.activities.GroupDetailsActivity;
import com.easemob.easeui.ui.custom.activities.MyCollectionActivity;
import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.utils.SensitiveWordHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the chat screens do with the servers: a message's long-press menu and multi-select (copy, delete, collect, combined
 * forward), publish a group notice, read a scheduled message. */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {

    @Before
    public void signIn() throws Exception {
        ImTestSupport.signIn();
    }


    /** A message's long-press menu: copy puts its text on the clipboard; delete takes it out of the chat. */
    @Test
    public void longPressMenuCopiesAndDeletes() throws Exception {
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "lina"));
        receive("lina", "工单号 1217-08");
        menu(chat, bubble(chat, "工单号 1217-08"), "复制");
        assertEquals("工单号 1217-08", ((android.content.ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        menu(chat, bubble(chat, "工单号 1217-08"), "删除");
        assertTrue(await(() -> !showsText(chat.findViewById(R.id.message_list), "工单号 1217-08")));
        assertFalse(EMClient.getInstance().chatManager().getConversation("lina").getAllMessages().stream().anyMatch(m ->
                m.getBody() instanceof com.hyphenate.chat.EMTextMessageBody && "工单号 1217-08".equals(((com.hyphenate.chat.EMTextMessageBody) m.getBody()).getMessage())));
    }

    /** Multi-select (from the menu): the messages picked are collected together, and My collection lists them; one's detail
     * cancels it. */
    @Test
    public void multiSelectCollectsThePickedMessages() throws Exception {
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "lina"));
        receive("lina", "下周检修窗口是周三晚上");
        receive("lina", "备件清单已更新");
        menu(chat, bubble(chat, "下周检修窗口是周三晚上"), "多选");
        bubble(chat, "下周检修窗口是周三晚上").performClick();
        bubble(chat, "备件清单已更新").performClick();
        ReportJobs.tap(chat.getWindow().getDecorView(), "收藏");
        assertTrue(await(() -> chat.getString(R.string.ease_collect_success).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.input_menu).getVisibility());
        MyCollectionActivity collection = open(MyCollectionActivity.class, new Intent());
        assertTrue(await(() -> showsText(collection.getWindow().getDecorView(), "下周检修窗口是周三晚上")
                && showsText(collection.getWindow().getDecorView(), "备件清单已更新")));
        android.widget.ListView list = collection.findViewById(R.id.lv_collection);
        int row = rowShowing(list, "备件清单已更新");
        list.performItemClick(list.getChildAt(row), list.getFirstVisiblePosition() + row, 0);
        CollectionDetailActivity detail = open(CollectionDetailActivity.class, Shadows.shadowOf(collection).getNextStartedActivityForResult().intent);
        detail.findViewById(R.id.iv_right).performClick();
        ReportJobs.tap(Shadows.shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView(), "取消收藏");
        assertTrue(await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()) && detail.isFinishing()));
        MyCollectionActivity again = open(MyCollectionActivity.class, new Intent());
        assertTrue(await(() -> showsText(again.getWindow().getDecorView(), "下周检修窗口是周三晚上")));
        assertFalse(showsText(again.getWindow().getDecorView(), "备件清单已更新"));
    }

    /** My collection searched: the row tapped opens its own item's detail. */
    @Test
    public void searchedCollectionRowOpensItsOwnDetail() throws Exception {
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "lina"));
        receive("lina", "机房钥匙在前台");
        receive("lina", "周五例会改到三楼");
        menu(chat, bubble(chat, "机房钥匙在前台"), "多选");
        bubble(chat, "机房钥匙在前台").performClick();
        bubble(chat, "周五例会改到三楼").performClick();
        ReportJobs.tap(chat.getWindow().getDecorView(), "收藏");
        assertTrue(await(() -> chat.getString(R.string.ease_collect_success).equals(ShadowToast.getTextOfLatestToast())));
        MyCollectionActivity collection = open(MyCollectionActivity.class, new Intent());
        ListView list = collection.findViewById(R.id.lv_collection);
        assertTrue(await(() -> showsText(list, "机房钥匙在前台") && showsText(list, "周五例会改到三楼")));
        String later = rowShowing(list, "机房钥匙在前台") > 0 ? "机房钥匙在前台" : "周五例会改到三楼";
        ((EditText) collection.findViewById(R.id.et_search)).setText(later);
        assertTrue(await(() -> list.getCount() == 1 && list.getChildCount() == 1));
        list.performItemClick(list.getChildAt(0), 0, 0);
        CollectionDetailActivity detail = open(CollectionDetailActivity.class, Shadows.shadowOf(collection).getNextStartedActivityForResult().intent);
        assertTrue(showsText(detail.getWindow().getDecorView(), later));
    }

    /** A picture and a file from lina, collected together (multi-select): My collection lists the file with its name and
     * size; the picture's detail shows it at its own proportion (80:40). */
    @Test
    public void collectedPictureAndFileKeepTheirDetails() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir(), picture = new File(dir, "机柜.png"), file = new File(dir, "备件清单.xlsx");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(file.toPath(), new byte[3072]);
        EMMessage[] sent = {EMMessage.createReceiveMessage(EMMessage.Type.IMAGE), EMMessage.createReceiveMessage(EMMessage.Type.FILE)};
        sent[0].addBody(new EMImageMessageBody(picture));
        sent[1].addBody(new EMNormalFileMessageBody(file));
        for (EMMessage m : sent) m.setFrom("lina");
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "lina"));
        EMClient.getInstance().chatManager().deliver(Arrays.asList(sent));
        menu(chat, bubble(chat, "备件清单.xlsx"), "多选");
        ListView rows = ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView();
        rows.getChildAt(rowShowing(rows, "备件清单.xlsx") - 1).findViewById(R.id.bubble).performClick();
        bubble(chat, "备件清单.xlsx").performClick();
        ReportJobs.tap(chat.getWindow().getDecorView(), "收藏");
        assertTrue(await(() -> chat.getString(R.string.ease_collect_success).equals(ShadowToast.getTextOfLatestToast())));
        MyCollectionActivity collection = open(MyCollectionActivity.class, new Intent());
        ListView list = collection.findViewById(R.id.lv_collection);
        assertTrue(await(() -> showsText(list, "备件清单.xlsx") && showsText(list, "3.0KB")));
        int row = 0;
        while (!list.getChildAt(row).findViewById(R.id.ll_image).isShown()) row++;
        list.performItemClick(list.getChildAt(row), list.getFirstVisiblePosition() + row, 0);
        CollectionDetailActivity detail = open(CollectionDetailActivity.class, Shadows.shadowOf(collection).getNextStartedActivityForResult().intent);
        View image = detail.findViewById(R.id.ll_image);
        assertEquals(image.getLayoutParams().width / 2, image.getLayoutParams().height);
    }

    /** Combined forward: nothing picked is refused; two picked go to the conversation chosen as one chat record, which opens
     * them again. */
    @Test
    public void combinedForwardSendsOneChatRecord() throws Exception {
        receive("wangfang", "收到");
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "lina"));
        receive("lina", "三号机柜告警");
        receive("lina", "已派人处理");
        menu(chat, bubble(chat, "三号机柜告警"), "多选");
        ReportJobs.tap(chat.getWindow().getDecorView(), "合并转发");
        assertEquals("请先选择消息", ShadowToast.getTextOfLatestToast());
        bubble(chat, "三号机柜告警").performClick();
        bubble(chat, "已派人处理").performClick();
        ReportJobs.tap(chat.getWindow().getDecorView(), "合并转发");
        ForwardActivity forward = openNext(chat, ForwardActivity.class);
        android.widget.ListView list = forward.findViewById(R.id.list);
        assertTrue(await(() -> showsText(list, "王芳")));
        int row = rowShowing(list, "王芳");
        list.performItemClick(list.getChildAt(row), row, 0);
        answered(forward, ShareAlertDialog.class, confirm -> {
            assertTrue(showsText(confirm.getWindow().getDecorView(), "合并转发[共2条消息]"));
            ReportJobs.tap(confirm.getWindow().getDecorView(), "确定");
        });
        EMMessage record = EMClient.getInstance().chatManager().getConversation("wangfang").getLastMessage();
        assertEquals("combine", record.getStringAttribute("internal_type", null));
        ChatActivity toWang = open(ChatActivity.class, new Intent().putExtra("userId", "wangfang"));
        bubble(toWang, "[共2条聊天记录]").performClick();
        CombineDetailActivity detail = openNext(toWang, CombineDetailActivity.class);
        assertTrue(await(() -> showsText(detail.getWindow().getDecorView(), "三号机柜告警")
                && showsText(detail.getWindow().getDecorView(), "已派人处理")));
    }

    /** The owner publishes a group notice (group details, 群公告, 发布): too short is refused with the rule; a full one is
     * stored and then shown. */
    @Test
    public void ownerPublishesAGroupNotice() throws Exception {
        EMGroup group = group("值班群", "lina");
        GroupDetailsActivity details = open(GroupDetailsActivity.class, new Intent().putExtra("groupId", group.getGroupId()));
        ReportJobs.tap(details.getWindow().getDecorView(), "群公告");
        GroupAnnouncementActivity notice = openNext(details, GroupAnnouncementActivity.class);
        assertTrue(showsText(notice.getWindow().getDecorView(), "暂无公告"));
        ReportJobs.tap(notice.getWindow().getDecorView(), "发布");
        Intent started = Shadows.shadowOf(notice).peekNextStartedActivityForResult().intent;
        EditGroupAnnouncementActivity edit = openNext(notice, EditGroupAnnouncementActivity.class);
        ((EditText) edit.findViewById(R.id.et_title)).setText("通知");
        ((EditText) edit.findViewById(R.id.et_content)).setText("周五停电");
        ReportJobs.tap(edit.getWindow().getDecorView(), "保存");
        assertEquals("请输入4~40字的标题和15~250字的正文", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_title)).setText("机房停电通知");
        ((EditText) edit.findViewById(R.id.et_content)).setText("本周五晚八点至十点机房停电，请提前保存好工作。");
        ReportJobs.tap(edit.getWindow().getDecorView(), "保存");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm).performClick();
        assertTrue(await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()) && edit.isFinishing()));
        Shadows.shadowOf(notice).receiveResult(started, Shadows.shadowOf(edit).getResultCode(), Shadows.shadowOf(edit).getResultIntent());
        assertTrue(showsText(notice.getWindow().getDecorView(), "机房停电通知"));
    }

    /** A scheduled message opened from the list (by its id) shows its receiver and text. */
    @Test
    public void timingDetailShowsTheMessage() throws Exception {
        TimingDetailActivity detail = open(TimingDetailActivity.class, new Intent().putExtra("id", 501));
        View root = detail.getWindow().getDecorView();
        assertTrue(await(() -> showsText(root, "周一例会提醒") && showsText(root, "李娜")));
    }

    /** Search by time (from the chat's settings): today's range keeps today's messages and leaves out older ones. */
    @Test
    public void searchByTimeShowsThatDaysMessages() throws Exception {
        EMClient.getInstance().chatManager().deleteConversation("wangfang", true); // other tests' messages of today
        receive("wangfang", "今天的会议纪要");
        EMMessage old = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        old.setFrom("wangfang");
        old.setMsgTime(System.currentTimeMillis() - 3 * 86400000L);
        old.addBody(new com.hyphenate.chat.EMTextMessageBody("三天前的通知"));
        EMClient.getInstance().chatManager().saveMessage(old);
        SearchByTimeActivity search = open(SearchByTimeActivity.class, new Intent().putExtra("username", "wangfang"));
        search.findViewById(R.id.iv_custom_edit_save).performClick();
        Intent next = Shadows.shadowOf(search).getNextStartedActivity();
        ChatDetailActivity detail = open(ChatDetailActivity.class, next);
        assertTrue(await(() -> showsText(detail.getWindow().getDecorView(), "今天的会议纪要")));
        assertFalse(showsText(detail.getWindow().getDecorView(), "三天前的通知"));
    }

    /** Pinning a single chat (its settings screen) is stored on the chat server first, then kept here. */
    @Test
    public void pinningAChatIsStoredAfterTheServerAgrees() throws Exception {
        ShowSingleSettingActivity settings = open(ShowSingleSettingActivity.class, new Intent().putExtra("username", "lina"));
        ((android.widget.CompoundButton) settings.findViewById(R.id.sw_top)).setChecked(true);
        assertTrue(await(() -> new GroupDao(settings).getGroup("lina") != null && new GroupDao(settings).getGroup("lina").isInTop()));
    }

    /** The scanner opens with its camera view; the light button switches the light and its label. */
    @Test
    public void scannerTogglesTheLight() throws Exception {
        ZxingActivity scanner = open(ZxingActivity.class, new Intent());
        scanner.findViewById(R.id.iv_zxing_light).performClick();
        assertTrue(showsText(scanner.getWindow().getDecorView(), scanner.getString(R.string.zxing_close_light)));
    }

    /** Once connected the chat loads the sensitive words from its server; a text forwarded with one goes out masked. */
    @Test
    public void sensitiveWordsAreMaskedInTextsSent() throws Exception {
        assertTrue(await(() -> SensitiveWordHelper.getInstance().transforForSensertive("机密文件").equals("****")));
        IMHelper.getInstance().sendTextMessage("请把机密文件发我", "lina", false);
        assertEquals("请把****发我", ((com.hyphenate.chat.EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation("lina").getLastMessage().getBody()).getMessage());
    }

    /** A scheduled message is edited from its detail (which hands the loaded message on), then deleted there too. */
    @Test
    public void timingMessageIsEditedAndDeleted() throws Exception {
        com.google.gson.JsonObject[] made = new com.google.gson.JsonObject[1];
        NetManager.getInstance().newTimingMessage("待改的提醒", "4", String.valueOf(System.currentTimeMillis() + 7200000L), "10003",
                new java.util.ArrayList<>(), new TimingListener() {
                    public void success(com.google.gson.JsonObject o) { made[0] = o; }
                    public void fail(String msg) { }
                    public void error() { }
                });
        assertTrue(await(() -> made[0] != null));
        TimingDetailActivity detail = open(TimingDetailActivity.class, new Intent().putExtra("id", made[0].get("id").getAsInt()));
        assertTrue(await(() -> showsText(detail.getWindow().getDecorView(), "待改的提醒")));
        detail.findViewById(R.id.iv_edit).performClick();
        TimingEditActivity edit = open(TimingEditActivity.class, Shadows.shadowOf(detail).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.edit_text)).setText("改过的提醒");
        edit.findViewById(R.id.tv_send).performClick();
        assertTrue(await(() -> "更新定时消息成功".equals(ShadowToast.getTextOfLatestToast())));
        TimingDetailActivity again = open(TimingDetailActivity.class, new Intent().putExtra("id", made[0].get("id").getAsInt()));
        assertTrue(await(() -> showsText(again.getWindow().getDecorView(), "改过的提醒")));
        edit.findViewById(R.id.tv_delete).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        TimingListActivity list = open(TimingListActivity.class, new Intent());
        assertTrue(await(() -> showsText(list.getWindow().getDecorView(), "周一例会提醒")));
        assertFalse(showsText(list.getWindow().getDecorView(), "改过的提醒"));
    }
}

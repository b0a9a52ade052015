package com.easemob.easeui;

import static com.easemob.easeui.ImTestSupport.group;
import static com.easemob.easeui.ImTestSupport.open;
import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.timing.ui.TimingDetailActivity;
import com.easemob.easeui.timing.ui.TimingEditActivity;
import com.easemob.easeui.timing.ui.TimingListActivity;
import com.easemob.easeui.timing.ui.TimingNewMessageActivity;
import com.easemob.easeui.timing.ui.TimingTypeActivity;
import com.easemob.easeui.ui.custom.activities.AllGroupMembersActivity;
import com.easemob.easeui.ui.custom.activities.ChatActivity;
import com.easemob.easeui.ui.custom.activities.GroupDetailsActivity;
import com.easemob.easeui.ui.custom.activities.NewGroupActivity;
import com.easemob.easeui.utils.EaseUserUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The group screens on the chat stand-in, and the scheduled messages on the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupAndTimingJobsTest {

    @Before
    public void signIn() throws Exception {
        ImTestSupport.signIn();
    }


    /** New group, with the members the picker hands on: saving creates the group (owner included) and opens its chat. */
    @Test
    public void newGroupCreatesTheGroupAndOpensItsChat() throws Exception {
        ArrayList<CustomContactsUser> members = new ArrayList<>();
        members.add(EaseUserUtils.getEmployeeByName(RuntimeEnvironment.getApplication(), "lina"));
        members.add(EaseUserUtils.getEmployeeByName(RuntimeEnvironment.getApplication(), "wangfang"));
        NewGroupActivity screen = open(NewGroupActivity.class, new Intent().putExtra("members", members));
        assertTrue(showsText(screen.getWindow().getDecorView(), "李娜、王芳、张伟"));
        cn.zendarel.weekreport.ReportJobs.tap(screen.getWindow().getDecorView(), "保存");
        assertTrue(await(() -> screen.isFinishing()));
        Intent chat = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        EMGroup group = EMClient.getInstance().groupManager().getGroup(chat.getStringExtra("userId"));
        assertEquals("李娜、王芳、张伟", group.getGroupName());
        assertEquals(3, group.getMemberCount());
    }

    /** Without members (no pick handed on) the screen refuses to save: no name can be made. */
    @Test
    public void newGroupWithoutMembersIsRefused() throws Exception {
        int before = EMClient.getInstance().groupManager().getAllGroups().size();
        NewGroupActivity screen = open(NewGroupActivity.class, new Intent());
        cn.zendarel.weekreport.ReportJobs.tap(screen.getWindow().getDecorView(), "保存");
        assertTrue(showsText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "群名称不能为空"));
        assertEquals(before, EMClient.getInstance().groupManager().getAllGroups().size());
    }

    /** Group details (the chat's detail button passes the group id): name, members, the owner's delete-and-exit; its "all members" lists them. */
    @Test
    public void groupDetailsShowTheGroup() throws Exception {
        EMGroup group = group("机房值班", "lina");
        GroupDetailsActivity screen = open(GroupDetailsActivity.class, new Intent().putExtra("groupId", group.getGroupId()));
        View root = screen.getWindow().getDecorView();
        assertTrue(await(() -> showsText(root, "机房值班") && showsText(root, "全部成员(2)")));
        assertTrue(showsText(root, "删除并退出"));
        AllGroupMembersActivity all = open(AllGroupMembersActivity.class, new Intent().putExtra("groupId", group.getGroupId()));
        assertTrue(await(() -> showsText(all.getWindow().getDecorView(), "李娜") && showsText(all.getWindow().getDecorView(), "张伟")));
    }

    /** The scheduled messages: this user's, sent and waiting, from the platform (signing in again when its session is gone). */
    @Test
    public void timingListShowsThisUsersMessages() throws Exception {
        TimingListActivity screen = open(TimingListActivity.class, new Intent());
        View root = screen.getWindow().getDecorView();
        assertTrue(await(() -> showsText(root, "周一例会提醒") && showsText(root, "已发出的节日问候")));
        assertFalse(showsText(root, "别人的定时消息"));
    }

    /** While the list that the screen asks again on resuming is on its way, the rows shown still open their messages. */
    @Test
    public void timingRowsStayWhileTheListIsAskedAgain() throws Exception {
        org.robolectric.android.controller.ActivityController<TimingListActivity> screen =
                org.robolectric.Robolectric.buildActivity(TimingListActivity.class).setup().visible();
        RecyclerView rows = screen.get().findViewById(R.id.rc);
        assertTrue(await(() -> showsText(rows, "已发出的节日问候")));
        screen.pause().resume();
        for (int i = 0; i < rows.getChildCount(); i++) if (showsText(rows.getChildAt(i), "已发出的节日问候")) rows.getChildAt(i).performClick();
        assertEquals(502, Shadows.shadowOf(screen.get()).getNextStartedActivity().getIntExtra("id", 0));
    }

    /** A waiting message with no attachment, its text emptied in its edit (from its detail), is refused as empty. */
    @Test
    public void emptiedTimingMessageIsRefused() throws Exception {
        TimingDetailActivity detail = open(TimingDetailActivity.class, new Intent().putExtra("id", 501));
        assertTrue(await(() -> showsText(detail.getWindow().getDecorView(), "周一例会提醒")));
        detail.findViewById(R.id.iv_edit).performClick();
        TimingEditActivity edit = open(TimingEditActivity.class, Shadows.shadowOf(detail).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.edit_text)).setText("");
        edit.findViewById(R.id.tv_send).performClick();
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** A detail opened by the id of a message the platform no longer has (a chat's timer row outlives it) says so. */
    @Test
    public void goneTimingMessageDetailSaysSo() throws Exception {
        open(TimingDetailActivity.class, new Intent().putExtra("id", 999999));
        assertTrue(await(() -> "定时消息不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A new message whose time has passed is listed among the sent ones. */
    @Test
    public void timingMessageIsSentWhenItsTimeHasPassed() throws Exception {
        TimingNewMessageActivity screen = open(TimingNewMessageActivity.class, new Intent().putExtra("to_username", "lina"));
        ((EditText) screen.findViewById(R.id.edit_text)).setText("一秒后的提醒");
        screen.mPushTime = System.currentTimeMillis() + 1000L;
        screen.findViewById(R.id.tv_send).performClick();
        assertTrue(await(() -> "新建定时消息成功".equals(ShadowToast.getTextOfLatestToast())));
        Thread.sleep(1000);
        TimingListActivity list = open(TimingListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rc);
        assertTrue(await(() -> showsText(rows, "一秒后的提醒")));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (showsText(rows.getChildAt(i), "一秒后的提醒")) assertEquals(1, rows.getChildViewHolder(rows.getChildAt(i)).getItemViewType());
        }
    }

    /** A new message with a file picked (the system's picker answers its path): the list's row opens its detail, which shows the file's row. */
    @Test
    public void timingMessageWithAFileShowsItInItsDetail() throws Exception {
        TimingNewMessageActivity screen = open(TimingNewMessageActivity.class, new Intent().putExtra("to_username", "lina"));
        ((EditText) screen.findViewById(R.id.edit_text)).setText("附件提醒");
        pickFile(screen, "值班表.pdf");
        screen.mPushTime = System.currentTimeMillis() + 86400000L;
        screen.findViewById(R.id.tv_send).performClick();
        assertTrue(await(() -> "新建定时消息成功".equals(ShadowToast.getTextOfLatestToast())));
        TimingListActivity list = open(TimingListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rc);
        assertTrue(await(() -> showsText(rows, "附件提醒")));
        for (int i = 0; i < rows.getChildCount(); i++) if (showsText(rows.getChildAt(i), "附件提醒")) rows.getChildAt(i).performClick();
        TimingDetailActivity detail = ImTestSupport.openNext(list, TimingDetailActivity.class);
        RecyclerView files = detail.findViewById(R.id.rv_else);
        assertTrue(await(() -> files.getChildCount() == 1 && showsText(files, "附件")));
        list.findViewById(R.id.ll_cancel).performClick();
        assertTrue(list.isFinishing());
    }

    /** A new scheduled message (the chat's timing item passes the chat partner): without a time it is refused; with one it is stored. */
    @Test
    public void newTimingMessageNeedsATimeAndIsStored() throws Exception {
        TimingNewMessageActivity screen = open(TimingNewMessageActivity.class, new Intent().putExtra("to_username", "lina"));
        ((EditText) screen.findViewById(R.id.edit_text)).setText("下周二巡检");
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("发送时间不能为空", ShadowToast.getTextOfLatestToast());
        screen.mPushTime = System.currentTimeMillis() + 86400000L;
        screen.findViewById(R.id.tv_send).performClick();
        assertTrue(await(() -> "新建定时消息成功".equals(ShadowToast.getTextOfLatestToast())));
        TimingListActivity list = open(TimingListActivity.class, new Intent());
        assertTrue(await(() -> showsText(list.getWindow().getDecorView(), "下周二巡检")));
    }

    /** A new message typed as 彩信 (after 短信 was picked) is sent with a file, which a 短信 refuses. */
    @Test
    public void mmsMessageIsSentWithAFile() throws Exception {
        TimingNewMessageActivity screen = open(TimingNewMessageActivity.class, new Intent().putExtra("to_username", "lina"));
        ((EditText) screen.findViewById(R.id.edit_text)).setText("彩信提醒");
        screen.findViewById(R.id.rl_message_type).performClick();
        ImTestSupport.answered(screen, TimingTypeActivity.class, type -> {
            type.findViewById(R.id.rl_sms).performClick();
            type.findViewById(R.id.rl_mms).performClick();
            type.findViewById(R.id.ll_cancel).performClick();
        });
        pickFile(screen, "彩信附件.pdf");
        screen.mPushTime = 4102444860000L; // after the other waiting rows, so that it moves none of them
        screen.findViewById(R.id.tv_send).performClick();
        assertTrue(await(() -> "新建定时消息成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A new message typed as 短信, edited from its detail without picking the type again, is still listed as 短信. */
    @Test
    public void editedSmsMessageStaysAnSms() throws Exception {
        TimingNewMessageActivity screen = open(TimingNewMessageActivity.class, new Intent().putExtra("to_username", "lina"));
        ((EditText) screen.findViewById(R.id.edit_text)).setText("周三值班提醒");
        screen.findViewById(R.id.rl_message_type).performClick();
        ImTestSupport.answered(screen, TimingTypeActivity.class, type -> {
            type.findViewById(R.id.rl_sms).performClick();
            type.findViewById(R.id.ll_cancel).performClick();
        });
        screen.mPushTime = System.currentTimeMillis() + 86400000L;
        screen.findViewById(R.id.tv_send).performClick();
        assertTrue(await(() -> "新建定时消息成功".equals(ShadowToast.getTextOfLatestToast())));
        TimingListActivity list = open(TimingListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rc);
        assertTrue(await(() -> showsText(rows, "周三值班提醒")));
        for (int i = 0; i < rows.getChildCount(); i++) if (showsText(rows.getChildAt(i), "周三值班提醒")) rows.getChildAt(i).performClick();
        TimingDetailActivity detail = ImTestSupport.openNext(list, TimingDetailActivity.class);
        assertTrue(await(() -> showsText(detail.getWindow().getDecorView(), "周三值班提醒")));
        detail.findViewById(R.id.iv_edit).performClick();
        TimingEditActivity edit = ImTestSupport.openNext(detail, TimingEditActivity.class);
        ((EditText) edit.findViewById(R.id.edit_text)).setText("周四值班提醒");
        edit.findViewById(R.id.tv_send).performClick();
        assertTrue(await(() -> "更新定时消息成功".equals(ShadowToast.getTextOfLatestToast())));
        RecyclerView again = open(TimingListActivity.class, new Intent()).findViewById(R.id.rc);
        assertTrue(await(() -> showsText(again, "周四值班提醒")));
        for (int i = 0; i < again.getChildCount(); i++) {
            if (showsText(again.getChildAt(i), "周四值班提醒")) assertTrue(showsText(again.getChildAt(i), "短信"));
        }
        edit.findViewById(R.id.tv_delete).performClick(); // leaves the list as it was
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Taps the file button; the system's picker answers with a new file of that name. */
    private static void pickFile(TimingNewMessageActivity screen, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[1024]);
        screen.findViewById(R.id.iv_select_file).performClick();
        Shadows.shadowOf(screen).receiveResult(Shadows.shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }
}

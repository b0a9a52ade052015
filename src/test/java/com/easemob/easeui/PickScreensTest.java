package com.easemob.easeui;

import static com.easemob.easeui.ImTestSupport.open;
import static com.easemob.easeui.ImTestSupport.openNext;
import static com.easemob.easeui.ImTestSupport.group;
import static cn.zenbevo.cmss.mcoa.contact.SignedIn.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.contact.SignedIn;

import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.ui.custom.activities.AlertDialog;
import com.easemob.easeui.ui.custom.activities.ChatActivity;
import com.easemob.easeui.ui.custom.activities.ForwardMessageActivity;
import com.easemob.easeui.ui.custom.activities.GroupDetailsActivity;
import com.easemob.easeui.ui.custom.activities.GroupsActivity;
import com.easemob.easeui.ui.custom.activities.NewGroupActivity;
import com.easemob.easeui.ui.custom.activities.PickContactNoCheckboxActivity;
import com.easemob.easeui.ui.custom.activities.PickGroupMemberActivity;
import com.easemob.easeui.ui.custom.activities.SelectBusinessCardActivity;
import com.easemob.easeui.ui.custom.activities.SelectSingleActivity;
import com.easemob.easeui.ui.custom.activities.SelectUserOfDepartmentActivity;
import com.easemob.easeui.ui.custom.activities.SelectUserOfSubDepartmentActivity;
import com.easemob.easeui.ui.custom.fragments.ChatFragment;
import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.utils.IMLoginCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Picking people by department: the pickers of the chat and their index, sub-department and search panes, over the
 * address book that the sign-in syncs (示例公司: 运维部 with 张伟, 张伟(副), 王强 and 赵磊, its 网络组 with 王芳; 市场部 with 李娜). */
@RunWith(RobolectricTestRunner.class)
public class PickScreensTest {

    @Before
    public void signIn() throws Exception {
        assertEquals("数据更新成功", SignedIn.zhangwei());
        IMHelper.getInstance().login("zhangwei", "Zw#2026pass", new IMLoginCallBack() {
            public void onSuccess() { }
            public void onError(int code, String message) { }
            public void onProgress(int progress, String status) { }
        });
    }

    @After
    public void forgetImageLoader() throws Exception {
        SignedIn.forgetImageLoader();
    }



    /** The list of a picker's pane: 0 search, 1 sub-department, 2 department index (as the picker adds them). */
    private static ListView pane(Activity picker, int i) {
        return ((ViewGroup) picker.findViewById(R.id.content_container)).getChildAt(i).findViewById(R.id.list);
    }

    /** Whether the view shows the text (a row keeps the texts of its hidden parts, which don't count). */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView) return ((TextView) view).getText().toString().contains(text);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private static int row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return i;
        return -1;
    }

    /** Taps the first row that shows the text, scrolling down to it, as a finger does: the row's own click, else the list's item click. */
    private static void tap(ListView list, String text) throws InterruptedException {
        assertTrue(text, settle(() -> {
            if (row(list, text) >= 0) return true;
            list.setSelection(list.getFirstVisiblePosition() + 1);
            return false;
        }));
        View row = list.getChildAt(row(list, text));
        if (!row.performClick()) list.performItemClick(row, list.getPositionForView(row), row.getId());
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }


    /** Business card (from the chat): the index, a department, its sub-department, back up, a search; the one tapped is handed back. */
    @Test
    public void businessCardIsPickedByDepartmentAndSearch() throws Exception {
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "lina"));
        ((ChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.container)).onExtendMenuItemClick(18, null);
        SelectBusinessCardActivity pick = openNext(chat, SelectBusinessCardActivity.class);
        ListView index = pane(pick, 2), sub = pane(pick, 1), search = pane(pick, 0);
        assertTrue(settle(() -> shows(index, "我的部门") && shows(index, "示例公司") && shows(index, "市场部")));
        tap(index, "运维部");
        tap(sub, "网络组");
        assertTrue(settle(() -> shows(sub, "王芳")));
        pick.onBackPressed();
        // the user's own row is left out of the department
        assertTrue(settle(() -> shows(sub, "张伟(副)") && sub.getCount() == 4));
        type(pick, R.id.query, "娜娜");
        tap(search, "娜娜(李娜)");
        assertTrue(pick.isFinishing());
        assertEquals("lina", shadowOf(pick).getResultIntent().getStringExtra("loginName"));
    }

    /** Start a single chat (from the main screen): the search leaves the user out; back closes the search, then the title bar's 返回 the level, then the screen. */
    @Test
    public void contractLevelBackClosesSearchThenLevelThenScreen() throws Exception {
        SelectSingleActivity select = open(SelectSingleActivity.class, new Intent());
        ListView index = pane(select, 2), sub = pane(select, 1), search = pane(select, 0);
        tap(index, "市场部");
        type(select, R.id.query, "张伟");
        assertTrue(settle(() -> search.getCount() == 1 && shows(search, "张伟(副)")));
        select.onBackPressed();
        assertTrue(settle(() -> ((View) search.getParent()).getVisibility() == View.GONE && ((View) sub.getParent()).isShown()));
        assertEquals("", text(select, R.id.query));
        assertTrue(shows(sub, "李娜"));
        View back = cn.zendarel.weekreport.ReportJobs.find(select.getWindow().getDecorView(), "返回");
        back.performClick();
        assertTrue(settle(() -> ((View) index.getParent()).isShown() && ((View) sub.getParent()).getVisibility() == View.GONE));
        back.performClick();
        assertTrue(select.isFinishing());
    }

    /** Forward to several (a text, as the forward screen hands it on): ticks in a department and in the search, a second tap
     * unticks; the confirm counts them and hands the ticked on to the dialog. */
    @Test
    public void forwardTicksSeveralInMultiSelect() throws Exception {
        ForwardMessageActivity forward = open(ForwardMessageActivity.class, new Intent().putExtra("text", "下午三点开会")
                .putExtra("inCombine", false).putStringArrayListExtra("images", new ArrayList<>()));
        ListView index = pane(forward, 2), sub = pane(forward, 1), search = pane(forward, 0);
        forward.findViewById(R.id.multi_select).performClick();
        tap(index, "运维部");
        tap(sub, "张伟(副)");
        type(forward, R.id.query, "王");
        tap(search, "王芳");
        assertEquals("确定(2)", text(forward, R.id.confirm));
        tap(search, "王芳");
        assertEquals("确定(1)", text(forward, R.id.confirm));
        forward.findViewById(R.id.confirm).performClick();
        ArrayList<?> targets = (ArrayList<?>) shadowOf(forward).getNextStartedActivity().getSerializableExtra("targets");
        assertEquals(1, targets.size());
        assertEquals("zhangwei_b", ((CustomContactsUser) targets.get(0)).getLoginName());
    }

    /**
     * A new group (the group list's 新建群聊): four people ticked and confirmed go on to the new group, which saving makes; its
     * row labelled 公开群 switched on, the group is public. Its chat's title, the default name of five, keeps to one line
     * clear of 聊天设置.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the title's text measured as drawn
    public void groupListMakesANewGroupOfThePicked() throws Exception {
        GroupsActivity groups = open(GroupsActivity.class, new Intent());
        tap((ListView) groups.findViewById(R.id.list), "新建群聊");
        PickGroupMemberActivity pick = openNext(groups, PickGroupMemberActivity.class);
        ListView index = pane(pick, 2), sub = pane(pick, 1);
        tap(index, "市场部");
        tap(sub, "李娜");
        pick.onBackPressed();
        tap(index, "运维部");
        tap(sub, "张伟(副)");
        tap(sub, "王强");
        tap(sub, "网络组");
        tap(sub, "王芳");
        assertEquals("(4)", text(pick, R.id.count));
        cn.zendarel.weekreport.ReportJobs.tap(pick.getWindow().getDecorView(), "确定");
        NewGroupActivity group = openNext(pick, NewGroupActivity.class);
        View publicRow = (View) cn.zendarel.weekreport.ReportJobs.find(group.getWindow().getDecorView(), "公开群（可被搜索）").getParent();
        publicRow.findViewById(R.id.cb_public).performClick();
        cn.zendarel.weekreport.ReportJobs.tap(group.getWindow().getDecorView(), "保存");
        assertTrue(settle(group::isFinishing));
        Intent next = shadowOf(group).getNextStartedActivity();
        String id = next.getStringExtra("userId");
        assertEquals(5, EMClient.getInstance().groupManager().getGroup(id).getMemberCount());
        assertTrue(EMClient.getInstance().groupManager().getGroup(id).isPublic());
        ChatActivity chat = open(ChatActivity.class, next);
        TextView title = chat.findViewById(R.id.chat_title);
        assertTrue(title.getText().toString().endsWith("...") && title.getLineCount() == 1 && title.getLayout().getEllipsisCount(0) > 0);
        assertTrue(title.getRight() <= chat.findViewById(R.id.chat_details).getLeft());
    }

    /** Add members (from the group details): by department and by search; the ones ticked, in that order, are handed back. */
    @Test
    public void pickGroupMemberTicksByDepartmentAndSearch() throws Exception {
        EMGroup g = group("拉人组", "lina");
        GroupDetailsActivity details = open(GroupDetailsActivity.class, new Intent().putExtra("groupId", g.getGroupId()));
        cn.zendarel.weekreport.ReportJobs.tap(details.getWindow().getDecorView(), "添加成员");
        PickGroupMemberActivity pick = openNext(details, PickGroupMemberActivity.class);
        ListView index = pane(pick, 2), sub = pane(pick, 1), search = pane(pick, 0);
        tap(index, "运维部");
        tap(sub, "网络组");
        tap(sub, "王芳");
        assertEquals("(1)", text(pick, R.id.count));
        pick.onBackPressed();
        type(pick, R.id.query, "zwf");
        tap(search, "张伟(副)");
        assertEquals("(2)", text(pick, R.id.count));
        cn.zendarel.weekreport.ReportJobs.tap(pick.getWindow().getDecorView(), "确定");
        assertArrayEquals(new String[]{"wangfang", "zhangwei_b"}, shadowOf(pick).getResultIntent().getStringArrayExtra("newmembers"));
    }

    /** Add members to a group one short of 1000 (as the other group details open it): members and the user can't be ticked;
     * one more can, a second is refused. */
    @Test
    public void pickGroupMemberSkipsMembersAndKeepsTheGroupLimit() throws Exception {
        EMGroup g = group("满员组", "lina");
        PickGroupMemberActivity pick = open(PickGroupMemberActivity.class, new Intent().putExtra("groupId", g.getGroupId())
                .putExtra("groupName", "满员组").putExtra("allCount", 999));
        ListView index = pane(pick, 2), sub = pane(pick, 1);
        tap(index, "市场部");
        tap(sub, "李娜");
        pick.onBackPressed();
        tap(index, "运维部");
        tap(sub, "张伟");
        assertEquals("(0)", text(pick, R.id.count));
        tap(sub, "张伟(副)");
        tap(sub, "网络组");
        tap(sub, "王芳");
        assertEquals("单个群组人数已达最大人数限制1000", ShadowToast.getTextOfLatestToast());
        assertEquals("(1)", text(pick, R.id.count));
    }

    /** Picking by department (no caller in the code: started with the extras it reads): the search filters; a department
     * opens the sub-department screen; the person confirmed there is handed back through both. */
    @Test
    public void selectUserOfDepartmentHandsBackTheConfirmedPerson() throws Exception {
        SelectUserOfDepartmentActivity dep = open(SelectUserOfDepartmentActivity.class, new Intent().putExtra("orgId", 1).putExtra("title", "示例公司"));
        ListView list = dep.findViewById(R.id.list);
        assertEquals("示例公司", text(dep, R.id.tv_contact_details));
        type(dep, R.id.et_search, "市场");
        assertEquals(1, list.getCount());
        type(dep, R.id.et_search, "");
        tap(list, "运维部");
        Intent toSub = shadowOf(dep).peekNextStartedActivityForResult().intent;
        SelectUserOfSubDepartmentActivity sub = openNext(dep, SelectUserOfSubDepartmentActivity.class);
        ListView subList = sub.findViewById(R.id.list);
        tap(subList, "网络组");
        tap(subList, "王芳");
        Intent toDialog = shadowOf(sub).peekNextStartedActivityForResult().intent;
        AlertDialog dialog = openNext(sub, AlertDialog.class);
        assertEquals("确定转发给王芳？", text(dialog, R.id.tv_message));
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(sub).receiveResult(toDialog, shadowOf(dialog).getResultCode(), new Intent());
        assertTrue(sub.isFinishing());
        shadowOf(dep).receiveResult(toSub, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
        assertTrue(dep.isFinishing());
        assertEquals("wangfang", ((CustomContactsUser) shadowOf(dep).getResultIntent().getSerializableExtra("selectUser")).getLoginName());
    }

    /** One-to-one: the person picked in the sub-department opens their chat; both pickers close. */
    @Test
    public void selectUserOneToOneOpensTheChat() throws Exception {
        SelectUserOfDepartmentActivity dep = open(SelectUserOfDepartmentActivity.class, new Intent().putExtra("orgId", 1)
                .putExtra("title", "示例公司").putExtra("isOneToOne", true));
        tap(dep.findViewById(R.id.list), "运维部");
        Intent toSub = shadowOf(dep).peekNextStartedActivityForResult().intent;
        SelectUserOfSubDepartmentActivity sub = openNext(dep, SelectUserOfSubDepartmentActivity.class);
        tap(sub.findViewById(R.id.list), "张伟(副)");
        assertEquals("zhangwei_b", shadowOf(sub).getNextStartedActivity().getStringExtra("userId"));
        assertTrue(sub.isFinishing());
        shadowOf(dep).receiveResult(toSub, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        assertTrue(dep.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dep).getResultCode());
    }

    /** The sub-department screen: the user can't pick themself; back goes up a level, then closes; a search that widens again
     * finds again what the narrower one dropped. */
    @Test
    public void subDepartmentRefusesTheUserAndWidensItsSearch() throws Exception {
        SelectUserOfSubDepartmentActivity sub = open(SelectUserOfSubDepartmentActivity.class, new Intent().putExtra("orgId", 11)
                .putExtra("isOneToOne", false).putExtra("title", "运维部"));
        ListView list = sub.findViewById(R.id.list);
        tap(list, "张伟");
        assertEquals("无效联系人", ShadowToast.getTextOfLatestToast());
        tap(list, "网络组");
        assertEquals(1, list.getCount());
        sub.onBackPressed();
        assertEquals(5, list.getCount());
        type(sub, R.id.et_search, "张伟(");
        assertEquals(1, list.getCount());
        type(sub, R.id.et_search, "张伟");
        assertEquals(2, list.getCount());
        sub.onBackPressed();
        assertTrue(sub.isFinishing());
    }

    /** Departments without check boxes (no caller in the code; it reads no extras): the user's department and the top level;
     * the search filters them. */
    @Test
    public void pickContactNoCheckboxShowsAndFiltersDepartments() throws Exception {
        PickContactNoCheckboxActivity pick = open(PickContactNoCheckboxActivity.class, new Intent());
        ListView list = pick.findViewById(R.id.list);
        assertTrue(pick.findViewById(R.id.my_depart_container).isShown());
        assertEquals("运维部", text(pick, R.id.tv_my_depart));
        assertTrue(settle(() -> shows(list, "示例公司")));
        type(pick, R.id.et_search, "市场");
        assertEquals(0, list.getCount());
        type(pick, R.id.et_search, "");
        assertEquals(1, list.getCount());
    }
}

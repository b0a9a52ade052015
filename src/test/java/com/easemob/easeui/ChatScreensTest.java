package com.easemob.easeui;

import static com.easemob.easeui.ImTestSupport.open;
import static com.easemob.easeui.ImTestSupport.openNext;
import static com.easemob.easeui.ImTestSupport.group;
import static com.easemob.easeui.ImTestSupport.rowShowing;
import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import android.support.v7.widget.SwitchCompat;

import com.easemob.easeui.api.APIService;
import com.easemob.easeui.api.RetrofitClient;
import com.easemob.easeui.db.GroupDao;
import com.easemob.easeui.db.NickDao;
import com.easemob.easeui.timing.ui.TimingNewMessageActivity;
import com.easemob.easeui.timing.ui.TimingTypeActivity;
import com.easemob.easeui.ui.ArtActivity;
import com.easemob.easeui.ui.custom.activities.ChatActivity;
import cn.zenbevo.cmss.cordova.CordovaViewActivity;
import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.community.EaseTransitActivity;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import com.easemob.easeui.ui.custom.activities.DeleteGroupMemberActivity;
import com.easemob.easeui.ui.custom.activities.EditActivity;
import com.easemob.easeui.ui.custom.activities.EditLabelActivity;
import com.easemob.easeui.ui.custom.activities.GroupDetailsActivity;
import com.easemob.easeui.ui.custom.activities.ForwardMessageActivity;
import com.easemob.easeui.ui.custom.activities.GroupFileActivity;
import com.easemob.easeui.ui.custom.activities.GroupSimpleDetailActivity;
import com.easemob.easeui.ui.custom.activities.GroupsActivity;
import com.easemob.easeui.ui.custom.activities.NewMessageActivity;
import com.easemob.easeui.ui.custom.activities.PickGroupMemberActivity;
import com.easemob.easeui.ui.custom.activities.PublicGroupsActivity;
import com.easemob.easeui.ui.custom.activities.GroupNickActivity;
import com.easemob.easeui.ui.custom.activities.MiGuGroupDetailsActivity;
import com.easemob.easeui.ui.custom.activities.MiGuGroupViewAllMemberActivity;
import com.easemob.easeui.ui.custom.activities.MiGuShowSingleSettingActivity;
import com.easemob.easeui.ui.custom.activities.ModifyGroupDesActivity;
import com.easemob.easeui.ui.custom.activities.SearchByMemberActivity;
import com.easemob.easeui.ui.custom.activities.SelectBusinessCardActivity;
import com.easemob.easeui.ui.custom.activities.SelectOwnerActivity;
import com.easemob.easeui.ui.custom.activities.SelectSingleActivity;
import com.easemob.easeui.ui.custom.activities.ShareAlertDialog;
import com.easemob.easeui.ui.custom.activities.ShareToIMActivity;
import com.easemob.easeui.ui.custom.fragments.ChatFragment;
import cn.zendarel.weekreport.ReportJobs;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.zxing.ZxingActivity;
import com.easemob.easeui.widget.zxing.ZxingResultActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The chat's smaller screens, each opened as its caller opens it, on the chat stand-in and the chat server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    @Before
    public void signIn() throws Exception {
        ImTestSupport.signIn();
    }



    /** The intent that the details screen starts (by its handler), opened as it is. */

    /** Group files (from the group details): the list shows the files the server holds for the group. */
    @Test
    public void groupFilesShowTheServersFiles() throws Exception {
        EMGroup g = group("文件组", "lina");
        RetrofitClient.builderRetrofit().create(APIService.class).addUploadGroupFileInfo(g.getGroupId(), "lina", "/sdcard/值班表.xlsx",
                "/files/duty.xlsx", "", "值班表.xlsx", "2048").toBlocking().first();
        GroupDetailsActivity details = open(GroupDetailsActivity.class, new Intent().putExtra("groupId", g.getGroupId()));
        ReportJobs.tap(details.getWindow().getDecorView(), "群文件");
        GroupFileActivity files = openNext(details, GroupFileActivity.class);
        assertTrue(await(() -> showsText(files.getWindow().getDecorView(), "值班表.xlsx")));
    }

    /** Group files searched: the row tapped opens its own file, and the one long-pressed is the one deleted. */
    @Test
    public void searchedGroupFileRowIsTheOneOpenedAndDeleted() throws Exception {
        EMGroup g = group("文件搜索组", "lina");
        for (String name : new String[] {"值班表.xlsx", "巡检记录.docx"})
            RetrofitClient.builderRetrofit().create(APIService.class).addUploadGroupFileInfo(g.getGroupId(), "zhangwei", "/sdcard/" + name,
                    "/files/" + g.getGroupId() + name, "", name, "2048").toBlocking().first();
        GroupDetailsActivity details = open(GroupDetailsActivity.class, new Intent().putExtra("groupId", g.getGroupId()));
        ReportJobs.tap(details.getWindow().getDecorView(), "群文件");
        GroupFileActivity files = openNext(details, GroupFileActivity.class);
        ListView list = files.findViewById(R.id.lv_files);
        assertTrue(await(() -> list.getCount() == 2 && list.getChildCount() == 2));
        String second = rowShowing(list, "值班表.xlsx") == 1 ? "值班表.xlsx" : "巡检记录.docx", first = second.equals("值班表.xlsx") ? "巡检记录.docx" : "值班表.xlsx";
        ((EditText) files.findViewById(R.id.et_search)).setText(second.substring(0, 3));
        assertTrue(await(() -> list.getCount() == 1 && list.getChildCount() == 1 && showsText(list.getChildAt(0), second)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(second, Shadows.shadowOf(files).getNextStartedActivity().getStringExtra("fileName"));
        list.getChildAt(0).performLongClick();
        ReportJobs.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() == 1));
        assertTrue(await(() -> showsText(list, first) && !showsText(list, second)));
    }

    /** Group nick: saving sends it to the server and keeps it locally. */
    @Test
    public void groupNickIsSaved() throws Exception {
        EMGroup g = group("昵称组", "lina");
        GroupDetailsActivity details = open(GroupDetailsActivity.class, new Intent().putExtra("groupId", g.getGroupId()));
        ReportJobs.tap(details.getWindow().getDecorView(), "我在本群的昵称");
        GroupNickActivity nick = openNext(details, GroupNickActivity.class);
        ((EditText) nick.findViewById(R.id.et_content)).setText("值班张");
        ReportJobs.tap(nick.getWindow().getDecorView(), "保存");
        assertTrue(await(() -> nick.isFinishing()));
        assertEquals("值班张", new NickDao(nick).getGroupNick(g.getGroupId(), "zhangwei"));
        assertEquals("值班张", RetrofitClient.builderRetrofit().create(APIService.class).getGroupNick(g.getGroupId(), 0)
                .toBlocking().first().getData().getList().get(0).getNickName());
    }

    /** Group description: too short is refused; a full one, handed back to the details, is saved on the server and the group. */
    @Test
    public void modifyGroupDescriptionSavesIt() throws Exception {
        EMGroup g = group("简介组", "lina");
        GroupDetailsActivity details = open(GroupDetailsActivity.class, new Intent().putExtra("groupId", g.getGroupId()));
        ReportJobs.tap(details.getWindow().getDecorView(), "群简介");
        Intent started = Shadows.shadowOf(details).peekNextStartedActivityForResult().intent;
        ModifyGroupDesActivity des = openNext(details, ModifyGroupDesActivity.class);
        EditText text = des.findViewById(R.id.edittext);
        text.setText("机房值班");
        ReportJobs.tap(des.getWindow().getDecorView(), "保存");
        assertEquals("请输入至少15字的群简介", ShadowToast.getTextOfLatestToast());
        text.setText("本群用于机房值班的交接、巡检记录和故障通报");
        ReportJobs.tap(des.getWindow().getDecorView(), "保存");
        Shadows.shadowOf(details).receiveResult(started, Shadows.shadowOf(des).getResultCode(), Shadows.shadowOf(des).getResultIntent());
        assertTrue(await(() -> "群简介已修改".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("本群用于机房值班的交接、巡检记录和故障通报", EMClient.getInstance().groupManager().getGroup(g.getGroupId()).getDescription());
    }

    /** Select owner: lists the other members; the one chosen and confirmed, handed back, becomes the owner on the server. */
    @Test
    public void selectOwnerTransfersTheGroup() throws Exception {
        EMGroup g = group("转让组", "lina", "wangfang");
        GroupDetailsActivity details = open(GroupDetailsActivity.class, new Intent().putExtra("groupId", g.getGroupId()));
        ReportJobs.tap(details.getWindow().getDecorView(), "群主管理权转让");
        Intent started = Shadows.shadowOf(details).peekNextStartedActivityForResult().intent;
        SelectOwnerActivity select = openNext(details, SelectOwnerActivity.class);
        ListView list = select.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        int lina = "lina".equals(list.getItemAtPosition(0)) ? 0 : 1;
        list.performItemClick(list.getChildAt(lina), lina, lina);
        ReportJobs.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("lina", Shadows.shadowOf(select).getResultIntent().getStringExtra("selectedUser"));
        Shadows.shadowOf(details).receiveResult(started, Shadows.shadowOf(select).getResultCode(), Shadows.shadowOf(select).getResultIntent());
        assertTrue(await(() -> "转让成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Edit label (from a collection's detail): a new label is saved on the server and handed back. */
    @Test
    public void editLabelSavesTheLabel() throws Exception {
        EditLabelActivity edit = open(EditLabelActivity.class, new Intent().putExtra("msgId", "c2").putExtra("label", ""));
        ((EditText) edit.findViewById(R.id.et_label)).setText("巡检");
        edit.findViewById(R.id.bt_right).performClick();
        assertTrue(await(() -> edit.isFinishing()));
        assertEquals("巡检", Shadows.shadowOf(edit).getResultIntent().getStringExtra("label"));
    }

    /** Group details of the other look (from a group chat): all members, the owner's delete-and-exit; its all-members screen
     * shows them; its delete-members screen removes the chosen. */
    @Test
    public void miGuGroupDetailsAndDeleteMembers() throws Exception {
        EMGroup g = group("巡检组", "lina", "wangfang");
        MiGuGroupDetailsActivity details = open(MiGuGroupDetailsActivity.class, new Intent().putExtra("groupId", g.getGroupId()));
        View root = details.getWindow().getDecorView();
        assertTrue(await(() -> showsText(root, "全部成员(3)") && showsText(root, "删除并退出")));
        ReportJobs.tap(details.getWindow().getDecorView(), "全部成员(3)");
        MiGuGroupViewAllMemberActivity all = openNext(details, MiGuGroupViewAllMemberActivity.class);
        assertTrue(await(() -> showsText(all.getWindow().getDecorView(), "李娜") && showsText(all.getWindow().getDecorView(), "王芳")));
        android.widget.GridView grid = details.findViewById(R.id.max_gridView);
        View add = grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv); // the + cell after the members
        assertTrue(add.getHeight() > 0 && showsText(grid.getChildAt(grid.getChildCount() - 1), "添加"));
        add.performClick();
        assertEquals(3, openNext(details, PickGroupMemberActivity.class).getIntent().getIntExtra("allCount", 0));
        ReportJobs.tap(details.getWindow().getDecorView(), "删除成员");
        DeleteGroupMemberActivity delete = openNext(details, DeleteGroupMemberActivity.class);
        delete.findViewById(R.id.tv_select_all).performClick();
        ReportJobs.tap(delete.getWindow().getDecorView(), "删除");
        ReportJobs.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(await(() -> "删除完成".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("[zhangwei]", EMClient.getInstance().groupManager().getGroup(g.getGroupId()).getMembers().toString());
    }

    /** Group files, album and report (as zhangwei from the start: the group list, the group's chat, its details): the
     * server knows the group's community space, so the three rows show; each opens its community page for that space,
     * served with the group's files. The chat's extend menu opens the user's own community pages to share from. */
    @Test
    public void groupDetailsOpenTheGroupsCommunityPages() throws Exception {
        EMGroup g = group("社区组", "lina");
        for (String file : new String[]{"值班表.xlsx", "巡检照片.jpg"}) {
            RetrofitClient.builderRetrofit().create(APIService.class).addUploadGroupFileInfo(g.getGroupId(), "lina", "/sdcard/" + file,
                    "/files/" + file, "", file, "2048").toBlocking().first();
        }
        MainActivity main = Start.signIn("zhangwei", "Zw#2026pass");
        Start.tab(main, "会话");
        main.findViewById(R.id.right_layout).performClick();
        ReportJobs.tap(Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), "群聊");
        GroupsActivity groups = open(GroupsActivity.class, Start.nextStarted(main));
        ListView list = groups.findViewById(R.id.list);
        list.setSelection(list.getCount() - 1); // the newest group (earlier tests leave theirs)
        assertTrue(await(() -> showsText(list, "社区组")));
        int row = ImTestSupport.rowShowing(list, "社区组");
        list.performItemClick(list.getChildAt(row), list.getFirstVisiblePosition() + row, 0);
        ChatActivity chat = openNext(groups, ChatActivity.class);
        assertEquals(g.getGroupId(), chat.getIntent().getStringExtra("userId"));
        // the input's extend menu (scrolled to its end) opens the user's community disk, albums and collections to share
        String[][] shares = {{"云盘", "share_network.html", "巡检手册.pdf"}, {"相册", "share_album.html", "部门团建"}, {"收藏", "share_collect.html", "防火墙策略梳理完成"}};
        for (String[] s : shares) {
            GridView menu = chat.findViewById(R.id.extend_menu);
            if (menu.getVisibility() != View.VISIBLE) chat.findViewById(R.id.btn_more).performClick();
            Start.idle(0.5);
            menu.setSelection(menu.getCount() - 1);
            ReportJobs.tap(menu, s[0]);
            open(EaseTransitActivity.class, Start.nextStarted(chat));
            String url = Start.nextStarted(chat).getBundleExtra("subsystemParam").getString("subsystemUrl");
            assertTrue(url, url.contains("/mec-webapp/views/" + s[1] + "?ticket=") && cn.zenbevo.cmss.mcoa.community.TransitJobsTest.body(url).contains(s[2]));
        }
        chat.findViewById(R.id.chat_details).performClick();
        MiGuGroupDetailsActivity details = openNext(chat, MiGuGroupDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        String[][] rows = {{"群文件", "group_file.html?id=", "值班表.xlsx"}, {"群相册", "public_album.html?id=", "alt=\"巡检照片.jpg\""},
                {"举报群", "reform_group.html?id=", "垃圾广告"}};
        assertTrue(await(() -> showsText(root, "举报群")));
        String space = null;
        for (String[] r : rows) {
            ReportJobs.tap(root, r[0]);
            open(EaseTransitActivity.class, Start.nextStarted(details));
            CordovaViewActivity page = Robolectric.buildActivity(CordovaViewActivity.class, Start.nextStarted(details)).setup().get();
            String url = Shadows.shadowOf((WebView) page.findViewById(R.id.cordovaWebView)).getLastLoadedUrl();
            assertTrue(url, url.matches(".*/mec-webapp/views/" + r[1].replace("?", "\\?") + "\\d+&ticket=.+"));
            String id = url.replaceAll(".*id=(\\d+).*", "$1");
            assertTrue(space == null || space.equals(id));
            space = id;
            assertEquals(r[0], page.getTitle().toString());
            assertTrue(url, cn.zenbevo.cmss.mcoa.community.TransitJobsTest.body(url).contains(r[2]));
        }
    }

    /** Edit (the group's name, from the details): the name handed back renames the group. */
    @Test
    public void editRenamesTheGroup() throws Exception {
        EMGroup g = group("旧名组", "lina");
        GroupDetailsActivity details = open(GroupDetailsActivity.class, new Intent().putExtra("groupId", g.getGroupId()));
        ReportJobs.tap(details.getWindow().getDecorView(), "群名称");
        Intent started = Shadows.shadowOf(details).peekNextStartedActivityForResult().intent;
        EditActivity edit = openNext(details, EditActivity.class);
        assertEquals("旧名组", ((EditText) edit.findViewById(R.id.edittext)).getText().toString());
        ((EditText) edit.findViewById(R.id.edittext)).setText("新名组");
        ReportJobs.tap(edit.getWindow().getDecorView(), "保存");
        Shadows.shadowOf(details).receiveResult(started, Shadows.shadowOf(edit).getResultCode(), Shadows.shadowOf(edit).getResultIntent());
        assertTrue(await(() -> "新名组".equals(EMClient.getInstance().groupManager().getGroup(g.getGroupId()).getGroupName())));
    }

    /** New-message settings (from the group details): sound and vibration start on; switching sound off is kept for the group. */
    @Test
    public void newMessageSettingsAreKept() throws Exception {
        EMGroup g = group("提醒组", "lina");
        GroupDetailsActivity details = open(GroupDetailsActivity.class, new Intent().putExtra("groupId", g.getGroupId()));
        ReportJobs.tap(details.getWindow().getDecorView(), "新消息设置");
        NewMessageActivity settings = openNext(details, NewMessageActivity.class);
        SwitchCompat sound = settings.findViewById(R.id.sw_sound);
        assertTrue(sound.isChecked() && ((SwitchCompat) settings.findViewById(R.id.sw_vib)).isChecked());
        sound.setChecked(false);
        assertFalse(new GroupDao(settings).getGroup(g.getGroupId()).isAllowSound());
    }

    /** Groups (from the main screen): the user's groups; a tap opens the group's chat. */
    @Test
    public void groupsListOpensAGroupChat() throws Exception {
        EMGroup g = group("通讯组", "lina");
        GroupsActivity groups = open(GroupsActivity.class, new Intent());
        ListView list = groups.findViewById(R.id.list);
        int row = 3; // under the search bar, new group and public groups rows
        while (!((com.easemob.easeui.adapter.GroupAdapter) list.getAdapter()).getItem(row - 3).getGroupName().equals("通讯组")) row++;
        list.setSelection(row);
        assertTrue(await(() -> showsText(list, "通讯组")));
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        assertEquals(g.getGroupId(), Shadows.shadowOf(groups).getNextStartedActivity().getStringExtra("userId"));
    }

    /** Groups' search: a query shortened by a letter shows again the groups that match it. */
    @Test
    public void groupSearchShortenedShowsTheGroupsAgain() throws Exception {
        group("巡检一组", "lina");
        group("巡检二组", "lina");
        GroupsActivity groups = open(GroupsActivity.class, new Intent());
        ListView list = groups.findViewById(R.id.list);
        assertTrue(await(() -> groups.findViewById(R.id.query) != null));
        EditText query = groups.findViewById(R.id.query);
        query.setText("巡检一");
        assertTrue(await(() -> showsText(list, "巡检一组") && !showsText(list, "巡检二组")));
        query.setText("巡检");
        assertTrue(await(() -> showsText(list, "巡检一组") && showsText(list, "巡检二组")));
    }

    /**
     * Public groups: the public groups; a tap opens the group's short detail (name, owner, introduction), whose member enters
     * its chat; 搜索 opens the search by group id, whose 返回 leads back.
     */
    @Test
    public void publicGroupsOpenTheGroupsDetail() throws Exception {
        EMGroupOptions options = new EMGroupOptions();
        options.maxUsers = 200;
        options.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
        EMGroup g = EMClient.getInstance().groupManager().createGroup("公开技术群", "交流运维技术", new String[]{"lina"}, "", options);
        PublicGroupsActivity groups = open(PublicGroupsActivity.class, new Intent());
        ListView list = groups.findViewById(R.id.list);
        assertTrue(await(() -> showsText(list, "公开技术群")));
        int row = 0;
        while (!showsText(list.getChildAt(row), "公开技术群")) row++;
        list.performItemClick(list.getChildAt(row), row, row);
        GroupSimpleDetailActivity detail = openNext(groups, GroupSimpleDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        assertTrue(await(() -> showsText(root, "公开技术群") && showsText(root, "张伟") && showsText(root, "交流运维技术")));
        ReportJobs.tap(root, "进入群聊");
        assertEquals(g.getGroupId(), Shadows.shadowOf(detail).getNextStartedActivity().getStringExtra("userId"));
        ReportJobs.tap(groups.getWindow().getDecorView(), "搜索");
        Activity search = openNext(groups, com.easemob.easeui.ui.custom.activities.PublicGroupsSeachActivity.class);
        ReportJobs.tap(search.getWindow().getDecorView(), "返回");
        assertTrue(search.isFinishing());
        ReportJobs.tap(groups.getWindow().getDecorView(), "返回");
        assertTrue(groups.isFinishing());
    }

    /** Forward (a shared text, as the forward screen hands it on): the confirm dialog names the person and text; confirmed, the text is sent. */
    @Test
    public void forwardSendsTheTextToThePersonConfirmed() throws Exception {
        ForwardMessageActivity forward = open(ForwardMessageActivity.class, new Intent().putExtra("text", "下午三点开会")
                .putExtra("inCombine", false).putStringArrayListExtra("images", new ArrayList<>()));
        forward.userItemClicked(EaseUserUtils.getEmployeeByName(forward, "lina"));
        Intent started = Shadows.shadowOf(forward).peekNextStartedActivityForResult().intent;
        ShareAlertDialog dialog = openNext(forward, ShareAlertDialog.class);
        View root = dialog.getWindow().getDecorView();
        assertTrue(showsText(root, "转发至:") && showsText(root, "李娜") && showsText(root, "下午三点开会"));
        ReportJobs.tap(root, "确定");
        Shadows.shadowOf(forward).receiveResult(started, Activity.RESULT_OK, Shadows.shadowOf(dialog).getResultIntent());
        assertTrue(await(() -> "下午三点开会".equals(((EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation("lina").getLastMessage().getBody()).getMessage())));
    }

    /** Pick members (from the group details): the person picked and confirmed, handed back, joins the group. */
    @Test
    public void pickGroupMemberAddsThePicked() throws Exception {
        EMGroup g = group("加人组", "lina");
        GroupDetailsActivity details = open(GroupDetailsActivity.class, new Intent().putExtra("groupId", g.getGroupId()));
        ReportJobs.tap(details.getWindow().getDecorView(), "添加成员");
        Intent started = Shadows.shadowOf(details).peekNextStartedActivityForResult().intent;
        PickGroupMemberActivity pick = openNext(details, PickGroupMemberActivity.class);
        pick.updateSelectedMember(EaseUserUtils.getEmployeeByName(pick, "wangfang"), true);
        ReportJobs.tap(pick.getWindow().getDecorView(), "确定");
        Shadows.shadowOf(details).receiveResult(started, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        assertTrue(await(() -> showsText(details.getWindow().getDecorView(), "全部成员(3)")));
        assertTrue(EMClient.getInstance().groupManager().getGroup(g.getGroupId()).getMembers().contains("wangfang"));
    }

    /** Search by member (from a group's record search): the group's members; a tap opens that member's messages in the group. */
    @Test
    public void searchByMemberOpensTheMembersMessages() throws Exception {
        EMGroup g = group("查找组", "lina", "wangfang");
        SearchByMemberActivity search = open(SearchByMemberActivity.class, new Intent().putExtra("username", g.getGroupId()));
        ListView list = search.findViewById(R.id.list);
        assertTrue(showsText(list, "李娜") && showsText(list, "王芳"));
        int row = 0;
        while (!showsText(list.getChildAt(row), "王芳")) row++;
        list.performItemClick(list.getChildAt(row), row, row);
        Intent next = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals("wangfang", next.getStringExtra("member"));
        assertEquals(g.getGroupId(), next.getStringExtra("username"));
    }

    /** Single-chat settings (the chat's 聊天设置): the person's name; 消息免打扰 mutes the chat, 置顶聊天 pins it on the chat
     * server, 清空聊天记录 (confirmed) empties it. */
    @Test
    public void singleChatSettingsMutePinAndClear() throws Exception {
        ImTestSupport.receive("wangfang", "设置前的消息");
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "wangfang"));
        chat.findViewById(R.id.chat_details).performClick();
        MiGuShowSingleSettingActivity settings = openNext(chat, MiGuShowSingleSettingActivity.class);
        View root = settings.getWindow().getDecorView();
        assertTrue(showsText(root, "王芳") && showsText(root, "消息免打扰") && showsText(root, "置顶聊天"));
        settings.findViewById(R.id.sw_undisturbe).performClick();
        assertFalse(new GroupDao(settings).getGroup("wangfang").isAllowNotify());
        settings.findViewById(R.id.sw_top).performClick();
        assertTrue(await(() -> new GroupDao(settings).getGroup("wangfang").isInTop()));
        ReportJobs.tap(root, "清空聊天记录");
        ReportJobs.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(settings.isFinishing());
        assertEquals(null, EMClient.getInstance().chatManager().getConversation("wangfang"));
    }

    /** Share to chat (a note, as the share screen's "new chat" hands it on): the person confirmed gets the note's message. */
    @Test
    public void shareToIMSendsTheNote() throws Exception {
        ShareToIMActivity share = open(ShareToIMActivity.class, new Intent().putExtra("internal_type", "note").putExtra("title", "值班周报")
                .putExtra("url", "http://127.0.0.1/note/7").putExtra("sid", "7"));
        share.userItemClicked(EaseUserUtils.getEmployeeByName(share, "wangfang"));
        Intent started = Shadows.shadowOf(share).peekNextStartedActivityForResult().intent;
        ShareAlertDialog dialog = openNext(share, ShareAlertDialog.class);
        assertTrue(showsText(dialog.getWindow().getDecorView(), "分享至:") && showsText(dialog.getWindow().getDecorView(), "值班周报"));
        ReportJobs.tap(dialog.getWindow().getDecorView(), "确定");
        Shadows.shadowOf(share).receiveResult(started, Activity.RESULT_OK, Shadows.shadowOf(dialog).getResultIntent());
        assertTrue(await(() -> "值班周报".equals(EMClient.getInstance().chatManager().getConversation("wangfang").getLastMessage()
                .getStringAttribute("title", null))));
    }

    /** Business card (from the chat's extend menu): the person picked is sent to the chat as a card. */
    @Test
    public void businessCardIsSentToTheChat() throws Exception {
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "lina"));
        ((ChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.container)).onExtendMenuItemClick(18, null);
        Intent started = Shadows.shadowOf(chat).peekNextStartedActivityForResult().intent;
        SelectBusinessCardActivity pick = openNext(chat, SelectBusinessCardActivity.class);
        pick.userItemClicked(EaseUserUtils.getEmployeeByName(pick, "wangfang"));
        Shadows.shadowOf(chat).receiveResult(started, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        assertTrue(await(() -> "wangfang".equals(EMClient.getInstance().chatManager().getConversation("lina").getLastMessage()
                .getStringAttribute("loginName", null))));
    }

    /** Art text (from the chat's extend menu): names the chat partner; blank is refused; the text sent goes out in the chosen font. */
    @Test
    public void artTextIsSentToTheChat() throws Exception {
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "wangfang"));
        ((ChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.container)).onExtendMenuItemClick(20, null);
        Intent started = Shadows.shadowOf(chat).peekNextStartedActivityForResult().intent;
        ArtActivity art = openNext(chat, ArtActivity.class);
        assertTrue(showsText(art.getWindow().getDecorView(), "王芳"));
        art.findViewById(R.id.send).performClick();
        assertEquals("请不要发送空白消息", ShadowToast.getTextOfLatestToast());
        ((EditText) art.findViewById(R.id.et)).setText("新年快乐");
        art.findViewById(R.id.btn_poet).performClick();
        art.findViewById(R.id.send).performClick();
        Shadows.shadowOf(chat).receiveResult(started, Activity.RESULT_OK, Shadows.shadowOf(art).getResultIntent());
        assertTrue(await(() -> EMClient.getInstance().chatManager().getConversation("wangfang").getLastMessage().getIntAttribute("fontindex", 0) == 2));
    }

    /** Art text closed by 取消 after typing hands no text back to be sent. */
    @Test
    public void artTextCancelledIsNotSent() throws Exception {
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "wangfang"));
        ((ChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.container)).onExtendMenuItemClick(20, null);
        ArtActivity art = openNext(chat, ArtActivity.class);
        ((EditText) art.findViewById(R.id.et)).setText("新年快乐");
        art.findViewById(R.id.cancel).performClick();
        assertTrue(art.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(art).getResultCode());
    }

    /** Message type (from a new scheduled message): SMS chosen and confirmed, handed back, is what the new message shows. */
    @Test
    public void timingTypeSetsTheMessageType() throws Exception {
        TimingNewMessageActivity message = open(TimingNewMessageActivity.class, new Intent().putExtra("to_username", "lina"));
        message.findViewById(R.id.rl_message_type).performClick();
        Intent started = Shadows.shadowOf(message).peekNextStartedActivityForResult().intent;
        TimingTypeActivity type = openNext(message, TimingTypeActivity.class);
        type.findViewById(R.id.rl_sms).performClick();
        type.findViewById(R.id.ll_cancel).performClick();
        assertEquals(1, Shadows.shadowOf(type).getResultIntent().getIntExtra("type", 0));
        Shadows.shadowOf(message).receiveResult(started, Activity.RESULT_OK, Shadows.shadowOf(type).getResultIntent());
        assertTrue(showsText(message.getWindow().getDecorView(), "短信"));
    }

    /** Start a single chat (from the main screen): the person picked opens their chat and the picker closes. */
    @Test
    public void selectSingleOpensTheChat() throws Exception {
        SelectSingleActivity select = open(SelectSingleActivity.class, new Intent());
        select.userItemClicked(EaseUserUtils.getEmployeeByName(select, "lina"));
        assertTrue(select.isFinishing());
        assertEquals("lina", Shadows.shadowOf(select).getNextStartedActivity().getStringExtra("userId"));
    }

    /** Scan result after a code that could not be read (as the scanner opens it): shows the failure; its cancel closes the scanner too. */
    @Test
    public void zxingResultShowsAFailedScan() throws Exception {
        ZxingResultActivity result = open(ZxingResultActivity.class, new Intent().putExtra("success", false));
        assertTrue(showsText(result.getWindow().getDecorView(), "扫描失败"));
        result.findViewById(R.id.btn_zxing_login_cancel).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(result).getResultCode());
    }

    /** A web sign-in code scanned (as the scanner's decoder hands it on): the server holds it, the confirm signs it in once. */
    @Test
    public void scannedSignInCodeIsConfirmedOnce() throws Exception {
        ZxingActivity scanner = open(ZxingActivity.class, new Intent());
        java.lang.reflect.Field decoded = ZxingActivity.class.getDeclaredField("analyzeCallback");
        decoded.setAccessible(true);
        ((com.uuzuche.lib_zxing.activity.CodeUtils.AnalyzeCallback) decoded.get(scanner)).onAnalyzeSuccess(null, "miguqrlogin-w1");
        assertTrue(await(() -> Shadows.shadowOf(scanner).peekNextStartedActivity() != null));
        ZxingResultActivity result = openNext(scanner, ZxingResultActivity.class);
        result.findViewById(R.id.btn_zxing_login).performClick();
        assertTrue(await(result::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(result).getResultCode());
        ZxingResultActivity again = open(ZxingResultActivity.class, new Intent().putExtra("success", true).putExtra("uuid", "miguqrlogin-w1"));
        again.findViewById(R.id.btn_zxing_login).performClick();
        assertTrue(await(() -> again.getString(R.string.zxing_expire).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    }
}

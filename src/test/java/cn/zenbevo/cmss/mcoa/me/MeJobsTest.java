package cn.zenbevo.cmss.mcoa.me;

import static cn.zenbevo.cmss.mcoa.contact.SignedIn.settle;
import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.community.TransitJobsTest;
import cn.zenbevo.cmss.mcoa.contact.SignedIn;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.me.crop.CropMainActivity;
import cn.zenbevo.cmss.mcoa.me.ui.MeEditActivity;
import cn.zenbevo.cmss.mcoa.me.ui.NickNameEditActivity;


import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The "me" tab, its profile editing (nickname) and the community counts. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        moa.server.StubServer.start();
    }

    @After
    public void forgetImageLoader() throws Exception {
        SignedIn.forgetImageLoader();
    }

    /** Signs in on the sign-in screen and taps the 我 tab. */
    private static MainActivity meTab(String user, String password) throws Exception {
        MainActivity main = Start.signIn(user, password);
        Start.tab(main, "我");
        return main;
    }

    /** From the start: each row of the me tab is labelled and opens its screen; the avatar and background open the crop screen. */
    @Test
    public void meTabRowsOpenTheirScreens() throws Exception {
        MainActivity main = meTab("zhangwei", "Zw#2026pass");
        View root = main.getWindow().getDecorView();
        assertTrue(showsText(root, "张伟"));
        // each row: its label, then the screen it opens (a community page by its title), then what that page shows of his
        String[][] rows = {{"切换帐号", "SwitchAccountActivity"}, {"动态", "我的动态", "今晚十点核心交换机割接"}, {"粉丝", "我的粉丝", "周敏"},
                {"好友", "我的好友", "黄磊"}, {"我的专辑", "我的专辑", "机房巡检（24 张）"}, {"我的网盘", "我的网盘", "巡检手册.pdf"},
                {"我的积分", "我的积分", "当前积分：49"}, {"我的收藏", "我的收藏", "经营分析看板增加了月度对比图"}, {"我的赞", "我的赞", "年会节目征集"},
                {"浏览记录", "浏览记录", "2026-12-14 08:30 浏览 王强"}, {"草稿箱", "草稿箱", "春节值班安排初稿"}, {"回收站", "回收站", "订餐统计"},
                {"我的黑名单", "我的黑名单", "吴刚"}, {"设置", "SettingActivity"}};
        for (String[] row : rows) {
            assertTrue(row[0], SignedIn.click(root, row[0]));
            Intent next = Start.nextStarted(main);
            String opened = next.hasExtra("subsystemParam") ? next.getBundleExtra("subsystemParam").getString("subsystemAppName")
                    : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
            assertEquals(row[1], opened);
            if (row.length > 2) assertTrue(row[0], TransitJobsTest.body(next.getBundleExtra("subsystemParam").getString("subsystemUrl")).contains(row[2]));
        }
        main.findViewById(R.id.iv_head).performClick();
        Intent avatar = Start.nextStarted(main);
        CropMainActivity crop = Robolectric.buildActivity(CropMainActivity.class, avatar).setup().visible().get();
        assertTrue(showsText(crop.getWindow().getDecorView(), "选择头像"));
        assertTrue(crop.findViewById(R.id.fl_select_cartoon_picture).getHeight() > 0);
        main.findViewById(R.id.iv_top).performClick();
        crop = Robolectric.buildActivity(CropMainActivity.class, Start.nextStarted(main)).setup().visible().get();
        assertTrue(showsText(crop.getWindow().getDecorView(), "选择背景"));
        assertEquals(View.GONE, crop.findViewById(R.id.fl_select_cartoon_picture).getVisibility());
        // the storage permissions granted as the user did once: the gallery opens
        shadowOf(crop.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignedIn.click(crop.getWindow().getDecorView(), "从手机相册选择");
        assertEquals(Intent.ACTION_PICK, shadowOf(crop).getNextStartedActivityForResult().intent.getAction());
        shadowOf(crop.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SignedIn.click(crop.getWindow().getDecorView(), "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(crop).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void meTabShowsProfileAndCountsThenEditsTheNickname() throws Exception {
        MainActivity main = meTab("zhangwei", "Zw#2026pass");
        View root = main.getWindow().getDecorView();
        assertTrue(await(() -> "12".equals(((TextView) main.findViewById(R.id.tv_activity_count)).getText().toString())));
        assertEquals("5", ((TextView) main.findViewById(R.id.tv_fans_count)).getText().toString());
        assertTrue(showsText(root, "张伟"));
        main.findViewById(R.id.tv_signature).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        MeEditActivity me = Robolectric.buildActivity(MeEditActivity.class, edit).setup().visible().get();
        me.findViewById(R.id.tv_nick_name).performClick();
        NickNameEditActivity nick = Robolectric.buildActivity(NickNameEditActivity.class, shadowOf(me).getNextStartedActivity()).setup().visible().get();
        assertEquals("编辑花名", ((TextView) nick.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) nick.findViewById(R.id.et_input)).setText(" 小伟 ");
        assertEquals("保存", shadowOf(nick).getOptionsMenu().findItem(R.id.menu_item_save).getTitle().toString());
        shadowOf(nick).clickMenuItem(R.id.menu_item_save);
        assertTrue(await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(nick.isFinishing());
        String zhangwei = String.valueOf(Math.abs("10001".hashCode())); // an account with a sub-account: its address-book id
        assertEquals("小伟", ContactSqlLiteProcessor.getInstance().getEmployeeById(zhangwei).getNickName());
        // the server keeps it: a local loss is mended by the next sync, which asks only for what changed since the last one
        ContactSqlLiteProcessor.getInstance().updateSingle(Integer.parseInt(zhangwei), "nick_name", "");
        assertEquals("数据更新成功", SignedIn.sync());
        assertEquals("小伟", ContactSqlLiteProcessor.getInstance().getEmployeeById(zhangwei).getNickName());
    }

    /** A user of the address book whose department isn't under the welfare organisation: his name shows, the 我的福利 row doesn't. */
    @Test
    public void meTabShowsTheUsersNameAndHidesTheWelfareRowOutsideItsOrganisation() throws Exception {
        MainActivity main = meTab("wangqiang", "Wq#2026pass");
        assertTrue(showsText(main.getWindow().getDecorView(), "王强"));
        assertEquals(View.GONE, main.findViewById(R.id.view_my_welfare).getVisibility());
    }

    /** A user without community data: the counters read 0 and the server's message shows. */
    @Test
    public void communityCountsFailWithTheServersMessage() throws Exception {
        MainActivity main = meTab("lina", "Ln!2026pass");
        assertTrue(settle(() -> "未开通社区".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_subscriber_count)).getText().toString());
        assertTrue(showsText(main.getWindow().getDecorView(), "娜娜（李娜）"));
    }
}

package cn.zenbevo.cmss.mcoa.contact;

import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.ContactDetailActivity;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.ContactInstructionActivity;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.ContactSearchActivity;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.ContactSubListActivity;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.work.WorkJobsTest;

import com.zendarel.ai.jni.AI;


import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

/** The address book: the contact tab, a department, a contact's detail and introduction, the search. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    @After
    public void forgetImageLoader() throws Exception {
        SignedIn.forgetImageLoader();
        ShadowAudioRecord.clearSource();
    }

    @Before
    public void signIn() throws Exception {
        assertEquals("数据更新成功", SignedIn.zhangwei());
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    @Test
    public void contactTabOpensDepartmentThenContactThenIntroduction() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        cn.zenbevo.cmss.mcoa.Start.tab((MainActivity) main, "通讯录");
        ShadowLooper.idleMainLooper();
        View root = main.getWindow().getDecorView();
        assertTrue(await(() -> showsText(root, "我的部门")));
        assertTrue(showsText(root, "示例公司") && showsText(root, "市场部"));
        assertTrue(SignedIn.click(root, "运维部"));
        ContactSubListActivity dept = next(main, ContactSubListActivity.class);
        View list = dept.getWindow().getDecorView();
        assertTrue(await(() -> showsText(list, "张伟(副)")));
        assertTrue(showsText(list, "网络组") && !showsText(list, "李娜"));
        assertTrue(SignedIn.click(list, "张伟(副)"));
        ContactDetailActivity detail = next(dept, ContactDetailActivity.class);
        View card = detail.getWindow().getDecorView();
        assertTrue(showsText(card, "13800000001") && showsText(card, "zhangwei.b@example.com") && showsText(card, "运维部"));
    }

    /** A leader's (level 2) mobile shows only to the levels of the settings; her e-mail (a leader field) shows to all. */
    @Test
    public void leaderDetailHidesMobileAndOpensTheIntroduction() {
        Intent open = new Intent().putExtra("userNo", "10003");
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, open).setup().visible().get();
        View card = detail.getWindow().getDecorView();
        assertTrue(showsText(card, "市场经理") && showsText(card, "lina@example.com") && showsText(card, "娜娜 (李娜)"));
        assertFalse(showsText(card, "13800000003"));
        detail.findViewById(R.id.tv_contact_introduction).performClick();
        ContactInstructionActivity intro = next(detail, ContactInstructionActivity.class);
        assertTrue(showsText(intro.getWindow().getDecorView(), "市场与品牌"));
    }

    @Test
    public void searchMatchesInitialsAndShowsNoResultOtherwise() throws Exception {
        ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().visible().get();
        EditText input = search.findViewById(R.id.contact_list_index_search_input);
        View root = search.getWindow().getDecorView();
        input.setText("LN");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(showsText(root, "李娜"));
        assertFalse(showsText(root, "张伟"));
        input.setText("nobody");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, search.findViewById(R.id.contact_no_result_ll).getVisibility());
        assertFalse(showsText(root, "李娜"));
    }

    /** Voice search: half a second of speech, then silence; the speech service hears a name, which is searched. */
    @Test
    public void voiceSearchEndsAfterTheSpeechAndSearchesTheWordsHeard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        long[] read = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    data[i + 1] = read[0] < 16000 && (i / 64) % 2 == 0 ? (byte) 0x40 : 0;
                }
                read[0] += size;
                SystemClock.sleep(5);
                return size;
            }
        });
        AI.answer("李娜");
        ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().visible().get();
        search.findViewById(R.id.iv_contact_microphone).performClick();
        Intent permissions = shadowOf(search).peekNextStartedActivity();
        if (permissions != null) {
            Robolectric.buildActivity(Class.forName(permissions.getComponent().getClassName()).asSubclass(Activity.class),
                    shadowOf(search).getNextStartedActivity()).setup();
        }
        EditText input = search.findViewById(R.id.contact_list_index_search_input);
        assertTrue(WorkJobsTest.await(() -> "李娜".equals(input.getText().toString())));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(showsText(search.findViewById(R.id.contacts_search_list), "李娜"));
    }
}

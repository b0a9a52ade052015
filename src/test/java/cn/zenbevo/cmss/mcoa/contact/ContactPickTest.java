package cn.zenbevo.cmss.mcoa.contact;

import static cn.zenbevo.cmss.mcoa.contact.SignedIn.click;
import static cn.zenbevo.cmss.mcoa.contact.SignedIn.settle;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.view.View;

import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.contact.module.ContactConstants;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.FrequentContactListActivity;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.FrequentGroupListActivity;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.SelectContactActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking contacts (the select screen and its fragments), the frequent contacts lists, the contact provider. */
@RunWith(RobolectricTestRunner.class)
public class ContactPickTest {

    @After
    public void forgetImageLoader() throws Exception {
        SignedIn.forgetImageLoader();
    }

    @Before
    public void signIn() throws Exception {
        assertEquals("数据更新成功", SignedIn.zhangwei());
    }

    @Test
    public void selectScreenPicksFromADepartmentAndReturnsThePicked() throws Exception {
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class).setup().visible().get();
        View root = select.getWindow().getDecorView();
        assertTrue(settle(() -> showsText(root, "我的部门")));
        assertTrue(click(root, "市场部"));
        assertTrue(settle(() -> showsText(root, "李娜")));
        assertTrue(click(root, "李娜"));
        assertEquals("已选择1人", ((android.widget.TextView) select.findViewById(R.id.tv_selected_count)).getText().toString());
        select.findViewById(R.id.tv_select_finish).performClick();
        assertTrue(select.isFinishing());
        ArrayList<Parcelable> picked = shadowOf(select).getResultIntent().getParcelableArrayListExtra("select_contact_result");
        assertEquals(1, picked.size());
    }

    @Test
    public void starredContactsMakeTheFrequentLists() throws Exception {
        ContactSqlLiteProcessor.getInstance().updateCollectState(10003, true);
        FrequentContactListActivity frequent = Robolectric.buildActivity(FrequentContactListActivity.class).setup().visible().get();
        assertTrue(settle(() -> showsText(frequent.getWindow().getDecorView(), "李娜")));
        assertFalse(showsText(frequent.getWindow().getDecorView(), "王芳"));
        // the select screen's frequent-contacts fragment lists and picks them too
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class).setup().visible().get();
        select.enterFreContactSelectFragment();
        assertTrue(settle(() -> showsText(select.getWindow().getDecorView(), "李娜")));
        assertTrue(click(select.getWindow().getDecorView(), "李娜"));
        assertEquals("已选择1人", ((android.widget.TextView) select.findViewById(R.id.tv_selected_count)).getText().toString());
        FrequentGroupListActivity groups = Robolectric.buildActivity(FrequentGroupListActivity.class).setup().visible().get();
        assertTrue(settle(() -> showsText(groups.getWindow().getDecorView(), "李娜")));
    }

    /** The provider answers the tables its callers query; an unknown table is refused. */
    @Test
    public void providerAnswersItsTablesAndRefusesOthers() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactConstants.Database.EMPLOYEE_URI,
                null, "org_id=?", new String[]{"11"}, "user_order")) {
            assertEquals(4, c.getCount());
            c.moveToFirst();
            assertEquals("张伟", c.getString(c.getColumnIndex("name")));
        }
        ContentValues v = new ContentValues();
        v.put("position", "组长");
        assertEquals(1, RuntimeEnvironment.getApplication().getContentResolver().update(ContactConstants.Database.EMPLOYEE_URI, v, "id=?", new String[]{"10004"}));
        assertEquals("组长", ContactSqlLiteProcessor.getInstance().getContactPosition(10004).trim());
        try {
            RuntimeEnvironment.getApplication().getContentResolver().query(
                    android.net.Uri.withAppendedPath(cn.zenbevo.cmss.mcoa.contact.db.ContactProvider.CONTACT_AUTHORITY_URI, "tb_unknown"), null, null, null, null);
            throw new AssertionError("unknown table answered");
        } catch (IllegalArgumentException expected) {
        }
    }
}

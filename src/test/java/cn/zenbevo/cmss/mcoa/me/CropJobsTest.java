package cn.zenbevo.cmss.mcoa.me;

import static com.zendarel.solution.SolutionTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.contact.SignedIn;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.me.crop.CropActivity;
import cn.zenbevo.cmss.mcoa.me.crop.CropMainActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing a default background (saved on the server and in the address book) and the crop screen. */
@RunWith(RobolectricTestRunner.class)
public class CropJobsTest {

    @After
    public void forgetImageLoader() throws Exception {
        SignedIn.forgetImageLoader();
    }

    @Test
    public void defaultBackgroundIsSaved() throws Exception {
        SignedIn.as("zhangwei_b", "Zw#2026sub");
        Intent intent = new Intent().putExtra(CropMainActivity.SET_MODE, CropMainActivity.SET_TOP_BG);
        CropMainActivity crop = Robolectric.buildActivity(CropMainActivity.class, intent).setup().visible().get();
        assertEquals("选择背景", ((TextView) crop.findViewById(R.id.tv_top_tittle)).getText().toString());
        GridView grid = crop.findViewById(R.id.grv_bg_default);
        assertEquals(8, grid.getAdapter().getCount());
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv_attachment_icon).performClick();
        assertTrue(await(() -> "背景修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(crop.isFinishing());
        String sub = String.valueOf(Math.abs("10002".hashCode())); // a sub-account's address-book id
        String url = ContactSqlLiteProcessor.getInstance().getEmployeeById(sub).getTopBgUrl();
        assertTrue(url.contains("/file/v1/files/"));
        ContactSqlLiteProcessor.getInstance().updateSingle(Integer.parseInt(sub), "top_bg_url", "");
        SignedIn.sync();
        assertEquals(url, ContactSqlLiteProcessor.getInstance().getEmployeeById(sub).getTopBgUrl());
    }

    /** The crop screen needs both pictures' addresses, else it answers the error. */
    @Test
    public void cropRefusesWithoutThePicturesAddresses() {
        CropActivity none = Robolectric.buildActivity(CropActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(96, shadowOf(none).getResultCode());
    }
}

package com.zendarel.impression.mvp.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.zendarel.impression.R;
import com.zendarel.impression.view.MatrixImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicPreviewFragmentTest {

    @Test
    public void pageShowsItsPicture() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PicPreviewFragment page = new PicPreviewFragment();
        page.setPicUrl(System.getProperty("moa.server", "http://127.0.0.1:18080") + "/pic/1.png");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertNotNull(page.getView());
        assertTrue(page.getView().findViewById(R.id.sol_pre_img) instanceof MatrixImageView);
        assertTrue(page.getView().findViewById(R.id.sol_pre_img).isShown());
    }
}

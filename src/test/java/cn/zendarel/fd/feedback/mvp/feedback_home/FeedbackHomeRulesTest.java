package cn.zendarel.fd.feedback.mvp.feedback_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.zendarel.fd.feedback.bean.MediaFolderBean;
import cn.zendarel.fd.feedback.bean.UpdateFileBean;
import cn.zendarel.fd.feedback.mvp.feedback_result.FeedbackResultActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen's attachment slots and its submit rule.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackHomeRulesTest {

    private FeedbackHomeMainActivity home;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(FeedbackHomeMainActivity.class).setup().get();
    }

    private static ArrayList<MediaFolderBean> media(int n) {
        ArrayList<MediaFolderBean> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new MediaFolderBean("/sdcard/DCIM/" + i + ".jpg", i, true, false));
        }
        return list;
    }

    @Test
    public void pickedMediaTakeTheSlotsAndTheAddSlotGoesAtFour() {
        RecyclerView slots = home.getRecyclerView();
        assertEquals(1, slots.getAdapter().getItemCount());
        home.onActivityResult(203, Activity.RESULT_OK, new Intent().putExtra("show_list", media(2)));
        assertEquals(3, slots.getAdapter().getItemCount());
        home.onActivityResult(203, Activity.RESULT_OK, new Intent().putExtra("show_list", media(4)));
        assertEquals(4, slots.getAdapter().getItemCount());
    }

    @Test
    public void submitNeedsTextAndSendsItWithTheAttachments() {
        home.onActivityResult(203, Activity.RESULT_OK, new Intent().putExtra("show_list", media(1)));
        home.getEditText().setText("闪退了");
        android.view.View submit = null;
        for (android.view.View v : home.getWindow().getDecorView().getTouchables()) {
            if (v instanceof android.widget.TextView && "提交".contentEquals(((android.widget.TextView) v).getText())) {
                submit = v;
            }
        }
        assertTrue(submit.isEnabled());
        submit.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedbackResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("闪退了", started.getStringExtra("param_fd_content"));
        ArrayList<UpdateFileBean> files = (ArrayList<UpdateFileBean>) started.getSerializableExtra("param_file_list");
        assertEquals(1, files.get(0).fileNo);
        assertTrue(files.get(0).isAdded);
    }
}

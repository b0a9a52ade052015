package cn.zendarel.me.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;

import com.suke.widget.SwitchButton;
import com.zendarel.impression.R;
import com.zendarel.solution.SolutionTestSupport;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.mvp.TrainStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The training mini-app's 我的 page, as zhangwei opens it. */
@RunWith(RobolectricTestRunner.class)
public class MePresenterTest {

    @Test
    public void showsTheSignedInUserAndLabelledRows() throws Exception {
        Activity home = TrainStart.home();
        TrainStart.tab(home, "我的");
        TrainStart.shows(home, "zhangwei");
        TrainStart.shows(home, "（张伟）");
        TrainStart.shows(home, "学习时长");
        TrainStart.shows(home, "我的学习任务");
        TrainStart.shows(home, "服务热线");
    }

    /** The exam-message switch shows the server's status and turns the messages off on the server. */
    @Test
    public void examMessageSwitchFollowsTheServer() throws Exception {
        Activity home = TrainStart.home();
        TrainStart.tab(home, "我的");
        SwitchButton hinter = home.findViewById(R.id.sol_switch_exam_hinter);
        assertTrue(SolutionTestSupport.await(hinter::isChecked));
        long t = android.os.SystemClock.uptimeMillis(); // a tap on the switch
        hinter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, hinter.getWidth() / 2f, hinter.getHeight() / 2f, 0));
        hinter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, hinter.getWidth() / 2f, hinter.getHeight() / 2f, 0));
        cn.zenbevo.cmss.mcoa.Start.idle(1);
        assertTrue(SolutionTestSupport.await(() -> TrainRepo.api().getStatusForSendMessage("zhangwei").toBlocking().first().contains("\"status\":0")));
        assertFalse(hinter.isChecked());
    }

    /** 清除缓存 asks first with the app's own 取消 / 确定; 确定 clears the cache and says how much it freed. */
    @Test
    public void clearCacheAsksInTheAppsWords() throws Exception {
        Activity home = TrainStart.home();
        TrainStart.tab(home, "我的");
        TrainStart.tap(home, "清除缓存");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("取消", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("确定", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(SolutionTestSupport.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已清除缓存")));
    }
}

package cn.zenbevo.cmss.mcoa.push;

import static com.zendarel.solution.SolutionTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.notice.NewsNoticeTransferActivity;
import cn.zenbevo.cmss.mcoa.notice.TodoTransferActivity;

import cn.zenbevo.cmss.iflylib.VoiceBroadcastService;

import com.easemob.easeui.utils.IMHelper;
import com.elsavan.bean.BroadcastBean;
import com.hyphenate.chat.EMChatService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The push side: a pass-through message becomes a notification; the minute tick keeps the services running. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static Notification push(String json) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MyIntentService.class).putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(MyIntentService.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(await(() -> !shadowOf(manager).getAllNotifications().isEmpty()));
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void newsMessageShowsANotificationThatOpensTheNewsPage() throws Exception {
        Notification n = push("{\"id\":7,\"appType\":3,\"title\":\"新闻速递\",\"content\":\"年会安排\",\"json\":{\"url\":\"\"}}");
        assertEquals("新闻速递", shadowOf(n).getContentTitle().toString());
        assertEquals("年会安排", shadowOf(n).getContentText().toString());
        assertEquals("您有新的新闻提醒", n.tickerText.toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NewsNoticeTransferActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("新闻", open.getStringExtra("title"));
        assertEquals(MainActivity.NEWS_URL, open.getStringExtra("url"));
    }

    @Test
    public void documentMessageOpensTheTodoWithItsFunction() throws Exception {
        Notification n = push("{\"id\":9,\"appType\":1,\"appCode\":\"oa\",\"title\":\"请审批\",\"content\":\"差旅报销\",\"rawData\":\"openTodo(9)\",\"json\":{\"url\":\"\"}}");
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TodoTransferActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(9, open.getIntExtra("id", 0));
        assertEquals("javascript:openTodo(9)", open.getStringExtra("rawData"));
    }

    @Test
    public void noticeInTheBackgroundIsReadAloudWhenTheSettingIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IMHelper.getInstance().getModel().setSettingNoticeBroadcast(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        push("{\"id\":8,\"appType\":4,\"title\":\"停电通知\",\"content\":\"周六检修\",\"json\":{\"url\":\"\"}}");
        Intent[] start = new Intent[1];
        assertTrue(await(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (VoiceBroadcastService.class.getName().equals(i.getComponent().getClassName())) start[0] = i;
            }
            return start[0] != null;
        }));
        BroadcastBean bean = start[0].getParcelableExtra(VoiceBroadcastService.BROADCAST_BEAN);
        assertEquals("您有一条公告，停电通知", bean.getStrToBroad());
    }

    @Test
    public void minuteTickRestartsChatAndPush() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i.getComponent().getClassName());
        assertTrue(started.toString(), started.contains(EMChatService.class.getName()));
        assertTrue(started.toString(), started.contains(PushService.class.getName()));
    }
}

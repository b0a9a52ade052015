package cn.zenbevo.cmss.mcoa;

import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.contact.SignedIn;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.login.LoginActivity;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.me.crop.CropActivity;
import cn.zenbevo.cmss.mcoa.me.crop.CropBaseActivity;
import cn.zenbevo.cmss.mcoa.me.crop.CropMainActivity;
import cn.zenbevo.cmss.mcoa.setting.SettingActivity;
import cn.zenbevo.cmss.mcoa.setting.SwitchAccountActivity;

import com.easemob.easeui.timing.ui.TimingNewMessageActivity;
import com.easemob.easeui.ui.custom.activities.SearchByTimeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import moa.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The shell's last jobs: the account switch, the date picker in its host, the crop to a file. */
@RunWith(RobolectricTestRunner.class)
public class ShellRemainingJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @After
    public void forgetImageLoader() throws Exception {
        SignedIn.forgetImageLoader();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** From the main screen: the 我 tab, 设置, 切换帐号; waits until the account list holds both accounts. */
    private static SwitchAccountActivity accounts(MainActivity main) throws Exception {
        Start.tab(main, "我");
        main.findViewById(R.id.view_setting).performClick();
        SettingActivity settings = open(SettingActivity.class, Start.nextStarted(main));
        settings.findViewById(R.id.rl_switch_account).performClick();
        SwitchAccountActivity accounts = open(SwitchAccountActivity.class, shadowOf(settings).getNextStartedActivity());
        RecyclerView list = accounts.findViewById(R.id.rv_accounts);
        assertTrue(SignedIn.settle(() -> list.getChildCount() == 2));
        return accounts;
    }

    /**
     * zhangwei switches to his sub-account and back, each account listing the other: zhangwei_b, new on this phone,
     * signs in on the sign-in; zhangwei's password, kept by his sign-in, signs him in again by itself.
     */
    @Test
    public void switchingToTheSubAccountAndBackListsTheOtherAccountEachWay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SwitchAccountActivity accounts = accounts(Start.signIn("zhangwei", "Zw#2026pass"));
        RecyclerView list = accounts.findViewById(R.id.rv_accounts);
        assertTrue(showsText(list.getChildAt(0), "张伟") && showsText(list.getChildAt(1), "张伟(副)"));
        list.getChildAt(1).performClick();
        LoginActivity login = open(LoginActivity.class, Start.nextStarted(accounts));
        assertEquals("logout", SPUtils.get(app, "login_out", ""));
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangwei_b");
        ((EditText) login.findViewById(R.id.et_password)).setText("Zw#2026sub");
        login.findViewById(R.id.bt_login).performClick();
        accounts = accounts(open(MainActivity.class, Start.nextStarted(login)));
        list = accounts.findViewById(R.id.rv_accounts);
        assertTrue(showsText(list.getChildAt(0), "张伟(副)") && showsText(list.getChildAt(1), "张伟"));
        list.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, accounts.findViewById(R.id.ll_switch_progress).getVisibility());
        assertEquals(MainActivity.class.getName(), Start.nextStarted(accounts).getComponent().getClassName());
        assertEquals("帐号zhangwei切换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张伟", ContactSqlLiteProcessor.getInstance().getEmployeeById((String) SPUtils.get(app, "userId", "")).getName());
    }

    /** Moves a picker's wheel to the value as a swipe does (the listener hears of it). */
    private static void turn(NumberPicker picker, int value) throws Exception {
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(picker, value, true);
    }

    /** The search by time (from the chat's settings) picks its days in the date picker. */
    @Test
    public void datesPickedInThePickerReachTheSearchByTime() throws Exception {
        SearchByTimeActivity search = open(SearchByTimeActivity.class, new Intent().putExtra("username", "wangfang"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy年MM月dd日");
        Calendar weekOn = Calendar.getInstance();
        weekOn.add(Calendar.DAY_OF_MONTH, 7);
        search.findViewById(R.id.rl_start_time).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("选择日期", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        picker.findViewById(R.id.tv_one_week).performClick();
        assertEquals(day.format(weekOn.getTime()), ((TextView) search.findViewById(R.id.tv_start_time)).getText().toString());

        search.findViewById(R.id.rl_end_time).performClick();
        ShadowLooper.idleMainLooper();
        Dialog end = ShadowDialog.getLatestDialog();
        Calendar nextYear = Calendar.getInstance();
        nextYear.set(Calendar.YEAR, nextYear.get(Calendar.YEAR) + 1);
        turn(end.findViewById(R.id.np_first), nextYear.get(Calendar.YEAR));
        end.findViewById(R.id.tv_confirm).performClick();
        assertEquals(day.format(nextYear.getTime()), ((TextView) search.findViewById(R.id.tv_end_time)).getText().toString());
    }

    /** A new scheduled message picks its sending time in the picker: a day, an hour and a minute, on the minute. */
    @Test
    public void timePickedInThePickerReachesTheScheduledMessage() throws Exception {
        TimingNewMessageActivity message = open(TimingNewMessageActivity.class, new Intent().putExtra("to_username", "lina"));
        message.findViewById(R.id.rl_send_time).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("选择时间", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 1);
        at.set(Calendar.HOUR_OF_DAY, 9);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        NumberPicker day = picker.findViewById(R.id.np_first);
        turn(day, day.getValue() + 1);
        turn(picker.findViewById(R.id.np_second), 9);
        turn(picker.findViewById(R.id.np_third), 30);
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals(at.getTimeInMillis(), message.mPushTime);
        assertTrue(showsText(message.getWindow().getDecorView(), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(at.getTime())));
    }

    /** A picture from the gallery is cropped square into a file, uploaded and saved as the avatar. */
    @Test
    public void galleryPictureIsCroppedToAFileAndBecomesTheAvatar() throws Exception {
        SignedIn.zhangwei();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CropMainActivity main = open(CropMainActivity.class, new Intent().putExtra(CropMainActivity.SET_MODE, CropMainActivity.SET_PHOTO));
        main.findViewById(R.id.fl_select_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        CropActivity cropper = open(CropActivity.class, crop.intent);
        cropper.findViewById(R.id.iv_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Uri file = shadowOf(cropper).getResultIntent().getParcelableExtra(CropBaseActivity.EXTRA_OUTPUT_URI);
        Bitmap cropped = BitmapFactory.decodeFile(file.getPath());
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertTrue(await(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ContactSqlLiteProcessor.getInstance().getEmployeeById((String) SPUtils.get(app, "userId", "")).getAvatarUrl().contains("/moap/files/"));
    }
}
